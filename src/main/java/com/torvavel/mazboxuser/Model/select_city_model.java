/*
 * Holds one city as four strings with plain getters and setters and no checks. city_id and
 * cityadmin_id are distinct fields, and nothing here keeps them in step.
 */
package com.torvavel.mazboxuser.Model;

/**
 * One city; cityadmin_id picks the city's products.
 */
public class select_city_model {
    private String city_id;
    private String city_name;
    /**
     * The image value is text as received; no address is built from it here.
     */
    private String city_image;
    private String cityadmin_id;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_image() {
        return city_image;
    }

    public void setCity_image(String city_image) {
        this.city_image = city_image;
    }

    public String getCityadmin_id() {
        return cityadmin_id;
    }

    public void setCityadmin_id(String cityadmin_id) {
        this.cityadmin_id = cityadmin_id;
    }
}
