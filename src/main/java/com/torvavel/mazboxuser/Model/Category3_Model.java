package com.torvavel.mazboxuser.Model;

/**
 * One of the newest products; the same fields as AllProducts_Model.
 */
public class Category3_Model extends AllProducts_Model {
}
