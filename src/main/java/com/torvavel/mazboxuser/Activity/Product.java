/*
 * Lists one category's products in a two-column grid. category_id and category_name come from the
 * launching intent, as Home_Fragment's category row sets them, and cityadmin_id comes from the
 * "cityAdmin" preferences. The reply's entries are parsed with Home_Fragment.readProduct into
 * Category2_Model and shown by App_Product_Adapter. The cart bar is bound to static fields in
 * onCreate and filled from DatabaseHandler when the cart already has rows; checkout opens
 * Cart_activity.
 */
package com.torvavel.mazboxuser.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torvavel.mazboxuser.Adapter.App_Product_Adapter;
import com.torvavel.mazboxuser.Fragments.Home_Fragment;
import com.torvavel.mazboxuser.Model.Category2_Model;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.AppController;
import com.torvavel.mazboxuser.utils.BaseURL;
import com.torvavel.mazboxuser.utils.CustomVolleyJsonRequest;
import com.torvavel.mazboxuser.utils.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The products of one category, with its own cart bar; App_Product_Adapter writes to the static
 * bar views.
 */
public class Product extends AppCompatActivity {
    /**
     * These are static so the adapter can reach them without a reference to this screen. Each new
     * Product overwrites them, and they are separate from Home_Fragment's bar fields.
     */
    public static RelativeLayout visibile_rlayout;
    public static TextView pricetvl, itemstvl;
    RecyclerView product_list;
    String cityadmin_id, category_id;
    private DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        // The title is whatever category_name the intent carries, as set by the category row.
        setTitle(getIntent().getStringExtra("category_name"));
        db = new DatabaseHandler(this);
        cityadmin_id = getSharedPreferences("cityAdmin", MODE_PRIVATE).getString("cityadmin_id", "");
        category_id = getIntent().getStringExtra("category_id");
        visibile_rlayout = (RelativeLayout) findViewById(R.id.reltive_main);
        pricetvl = (TextView) findViewById(R.id.price);
        itemstvl = (TextView) findViewById(R.id.item);
        findViewById(R.id.checkout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Product.this, Cart_activity.class));
            }
        });
        // The bar is filled only when the count is above zero; for example, a count of 3 and a
        // total of 120 show "₹ 120" and " 3 Items".
        if (db.getCartCount() > 0) {
            visibile_rlayout.setVisibility(View.VISIBLE);
            pricetvl.setText("₹ " + db.getTotalAmount());
            itemstvl.setText(" " + db.getCartCount() + " Items");
        }
        product_list = (RecyclerView) findViewById(R.id.product_list);
        product_list.setLayoutManager(new GridLayoutManager(this, 2));
        // Called after the grid has its layout manager, so the reply can set the adapter directly.
        product();
    }

    /*////////////////////////////////category products Api////////////////////////////////////////*/
    private void product() {
        String tag_json_obj = "json store req";
        Map<String, String> params = new HashMap<>();
        params.put("cityadmin_id", cityadmin_id);
        params.put("category_id", category_id);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.appproduct, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    // Without a status containing "1", the grid gets no adapter and stays empty.
                    if (response.getString("status").contains("1")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        List<Category2_Model> models = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // readProduct fills the given Category2_Model and returns it typed, so
                            // it goes straight into the list. A missing key throws, and the whole
                            // list is skipped.
                            models.add(Home_Fragment.readProduct(new Category2_Model(), jsonArray.getJSONObject(i)));
                        }
                        product_list.setAdapter(new App_Product_Adapter(models));
                    }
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
