package com.torvavel.mazboxuser.Model;

/**
 * A product of a home category; the same fields as AllProducts_Model.
 */
public class Category2_Model extends AllProducts_Model {
}
