/*
 * Holds one product's fields as strings taken from a reply, with a plain getter and setter for
 * each field and no checks. price, subscription_price, stock and qty are kept as text, so any
 * arithmetic must parse them first. Category2_Model and Category3_Model extend it without adding
 * fields.
 */
package com.torvavel.mazboxuser.Model;

/**
 * One product as the backend's product lists send it; every field is the reply's string.
 */
public class AllProducts_Model {
    /**
     * The only identifier held. DatabaseHandler keys its cart rows by a product_id column.
     */
    private String product_id;
    private String product_name;
    private String product_image;
    private String description;
    private String price;
    private String unit;
    private String subscription_price;
    private String category_id;
    private String stock;
    /**
     * qty and stock are separate; nothing here ties one to the other or limits qty by stock.
     */
    private String qty;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSubscription_price() {
        return subscription_price;
    }

    public void setSubscription_price(String subscription_price) {
        this.subscription_price = subscription_price;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
