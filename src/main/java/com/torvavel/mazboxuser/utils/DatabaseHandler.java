/*
 * Stores the cart in a local SQLite table keyed by product_id, so each product appears at most
 * once. setCart writes or replaces a row from a product map and a quantity. The readers query the
 * same table and return the quantity as a whole number, the row count, the total price, or all
 * rows as maps. Each call gets the database from SQLiteOpenHelper, so callers hold no connection.
 */
package com.torvavel.mazboxuser.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The local cart: one row per product, holding the product's fields as the adapters put them in
 * the map, and its quantity.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DB_NAME = "cart.db";
    private static final String CART_TABLE = "cart";
    private static final String COLUMN_QTY = "qty";
    /**
     * The map keys setCart reads and getCartAll writes. A key absent from the map stores a null in
     * that column.
     */
    private static final String[] COLUMNS = {"product_id", "product_name", "category_id",
            "product_description", "price", "product_image", "unit", "stock"};

    public DatabaseHandler(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + CART_TABLE + " (product_id TEXT PRIMARY KEY, product_name TEXT,"
                + " category_id TEXT, product_description TEXT, price TEXT, product_image TEXT,"
                + " unit TEXT, stock TEXT, " + COLUMN_QTY + " REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts the product, or replaces its row, with qty as its new quantity.
     */
    public void setCart(HashMap<String, String> map, Float qty) {
        ContentValues values = new ContentValues();
        for (String column : COLUMNS) {
            values.put(column, map.get(column));
        }
        // qty is a REAL column, so fractional quantities are stored but read back truncated by
        // getInt, e.g. 2.5 becomes "2".
        values.put(COLUMN_QTY, qty);
        // REPLACE on the product_id primary key overwrites the whole row rather than adding to the
        // quantity, e.g. setCart with 1 and then with 3 leaves 3.
        getWritableDatabase().insertWithOnConflict(CART_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean isInCart(String id) {
        // Relies on getCartItemQty returning null only when no row matches.
        return getCartItemQty(id) != null;
    }

    /**
     * The quantity as a whole number ("2"), or null when the product is not in the cart.
     */
    public String getCartItemQty(String id) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT " + COLUMN_QTY + " FROM " + CART_TABLE + " WHERE product_id = ?", new String[]{id});
        try {
            return cursor.moveToFirst() ? String.valueOf(cursor.getInt(0)) : null;
        } finally {
            cursor.close();
        }
    }

    public int getCartCount() {
        // Counts rows, that is distinct products, not units: products with qty 3 and 1 give 2.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + CART_TABLE, null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    public String getTotalAmount() {
        // price is TEXT and SQLite converts it for the multiplication, e.g. "40" times 2.0 gives
        // 80.0, returned as "80.0". TOTAL gives 0.0 on an empty cart, where SUM would give null.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT TOTAL(price * " + COLUMN_QTY + ") FROM " + CART_TABLE, null);
        try {
            cursor.moveToFirst();
            return String.valueOf(cursor.getDouble(0));
        } finally {
            cursor.close();
        }
    }

    public ArrayList<HashMap<String, String>> getCartAll() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + CART_TABLE, null);
        try {
            while (cursor.moveToNext()) {
                HashMap<String, String> map = new HashMap<>();
                for (String column : COLUMNS) {
                    map.put(column, cursor.getString(cursor.getColumnIndex(column)));
                }
                // qty is returned as a whole number, as in getCartItemQty, under the key "qty".
                map.put(COLUMN_QTY, String.valueOf(cursor.getInt(cursor.getColumnIndex(COLUMN_QTY))));
                list.add(map);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void removeItemFromCart(String id) {
        getWritableDatabase().delete(CART_TABLE, "product_id = ?", new String[]{id});
    }

    public void clearCart() {
        getWritableDatabase().delete(CART_TABLE, null, null);
    }
}
