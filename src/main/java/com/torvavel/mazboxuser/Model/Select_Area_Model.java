package com.torvavel.mazboxuser.Model;

/**
 * One delivery area of a city.
 */
public class Select_Area_Model {
    /**
     * The name is the only thing kept for an area.
     */
    private String area_name;

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
