/*
 * Loads every cart row from DatabaseHandler once in onCreate, adds a display line to each row, and
 * shows the rows in a two-line list with the total taken from the same database. The buy button
 * sends that same in-memory list to the buyonce endpoint as one JSON array, together with the
 * session's user_id. Only a reply whose status contains "1" empties the local cart and returns to
 * MainActivity; every reply's message is shown as a toast.
 */
package com.torvavel.mazboxuser.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.AppController;
import com.torvavel.mazboxuser.utils.BaseURL;
import com.torvavel.mazboxuser.utils.CustomVolleyJsonRequest;
import com.torvavel.mazboxuser.utils.DatabaseHandler;
import com.torvavel.mazboxuser.utils.Session_management;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout of the local cart: lists its rows and total and orders them all at once from the
 * wallet.
 */
public class Cart_activity extends AppCompatActivity {
    ListView cart_list;
    TextView total;
    Button buy;
    String user_id;
    /**
     * Rows are read once from the database, and both the list adapter and buyonce use this same
     * list, so what is ordered is what was shown when the screen opened.
     */
    ArrayList<HashMap<String, String>> cart;
    private DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        user_id = new Session_management(getApplicationContext()).getUserDetails().get("user_id");
        db = new DatabaseHandler(this);
        cart = db.getCartAll();
        for (HashMap<String, String> row : cart) {
            // Builds the second list line from two row values; for example, qty "2" and price "40"
            // give "2 x ₹ 40". The row map itself is changed in place.
            row.put("detail", row.get("qty") + " x ₹ " + row.get("price"));
        }
        cart_list = (ListView) findViewById(R.id.cart_list);
        cart_list.setAdapter(new SimpleAdapter(this, cart, android.R.layout.simple_list_item_2,
                new String[]{"product_name", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
        total = (TextView) findViewById(R.id.total);
        // The total comes from the database, not from summing the list rows.
        total.setText("Total: ₹ " + db.getTotalAmount());
        buy = (Button) findViewById(R.id.buy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyonce();
            }
        });
    }

    /*////////////////////////////////buy once Api////////////////////////////////////////*/
    private void buyonce() {
        String tag_json_obj = "json store req";
        JSONArray products = new JSONArray();
        try {
            for (HashMap<String, String> row : cart) {
                // Each entry carries only product_id and qty, both as the strings stored in the
                // row, so two rows give [{product_id, qty}, {product_id, qty}].
                products.put(new JSONObject().put("product_id", row.get("product_id")).put("qty", row.get("qty")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        // The array is sent as its JSON text in a single form field, not as nested parameters.
        params.put("products", products.toString());
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.buyonce, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");
                    if (status.contains("1")) {
                        // The cart is emptied only after the server accepts the order, so a
                        // rejected reply keeps every row for another try.
                        db.clearCart();
                        Intent intent = new Intent(Cart_activity.this, MainActivity.class);
                        // With CLEAR_TOP, if MainActivity is already in the task, the screens
                        // above it, this one included, are removed instead of a new copy being
                        // stacked on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    // The toast runs on success and failure alike and uses the application
                    // context, so it still shows after finish().
                    Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }
}
