/*
 * Builds the home tab. onCreateView reads cityadmin_id from the "cityAdmin" preferences, binds the
 * cart bar to the static fields, sets up four two-column grids and queues five POST requests with
 * that id: one for categories and one per product list. Replies arrive in any order, and each
 * fills only its own view, so the requests do not depend on each other. onResume runs after
 * onCreateView; it redraws the bar from DatabaseHandler and refreshes whichever lists already have
 * adapters. readProduct is shared with Product, so every product reply is parsed the same way.
 */
package com.torvavel.mazboxuser.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torvavel.mazboxuser.Activity.Cart_activity;
import com.torvavel.mazboxuser.Activity.My_Account;
import com.torvavel.mazboxuser.Activity.Product;
import com.torvavel.mazboxuser.Activity.Search;
import com.torvavel.mazboxuser.Adapter.AllProduct_Adapter;
import com.torvavel.mazboxuser.Adapter.Adapter_Subsofday;
import com.torvavel.mazboxuser.Adapter.Category2_Adapter;
import com.torvavel.mazboxuser.Adapter.Category3_Adapetr;
import com.torvavel.mazboxuser.Model.AllProducts_Model;
import com.torvavel.mazboxuser.Model.Category2_Model;
import com.torvavel.mazboxuser.Model.Category3_Model;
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
 * Home tab: search and account entries, the city's categories, four product lists and the cart
 * bar. The bar's views are static because the product adapters write to them.
 */
public class Home_Fragment extends Fragment {
    /**
     * Assigned anew in every onCreateView, so they point at the views of the latest home view.
     * Product keeps its own separate bar fields.
     */
    public static RelativeLayout reltive_main;
    public static TextView checkout, price, items;
    RecyclerView subscription_list, home_list, new_list, all_list;
    LinearLayout category_row;
    /**
     * Read once per onCreateView. It is "" when no city admin is stored, and it is then sent as ""
     * to all five endpoints.
     */
    String cityadmin_id;
    private DatabaseHandler db;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        db = new DatabaseHandler(getActivity());
        cityadmin_id = getActivity().getSharedPreferences("cityAdmin", Context.MODE_PRIVATE).getString("cityadmin_id", "");
        reltive_main = (RelativeLayout) view.findViewById(R.id.reltive_main);
        price = (TextView) view.findViewById(R.id.price);
        items = (TextView) view.findViewById(R.id.item);
        checkout = (TextView) view.findViewById(R.id.checkout);
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cart screen; onResume redraws the bar when the user comes back.
                startActivity(new Intent(getActivity(), Cart_activity.class));
            }
        });
        view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Search.class);
                intent.putExtra("serach", "false");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), My_Account.class));
            }
        });
        category_row = (LinearLayout) view.findViewById(R.id.category_row);
        subscription_list = grid(view, R.id.subscription_list);
        home_list = grid(view, R.id.home_list);
        new_list = grid(view, R.id.new_list);
        // The grids are set up before any request is queued, so each reply finds its layout
        // manager in place.
        all_list = grid(view, R.id.all_list);

        // The five requests are queued back to back without waiting, and the order here is not the
        // order in which replies arrive.
        category();
        products(BaseURL.subscriptionoftheday, subscription_list);
        products(BaseURL.homecategory, home_list);
        products(BaseURL.newhome, new_list);
        products(BaseURL.allappproduct, all_list);
        return view;
    }

    /**
     * The bar and the rows are read again from the cart, which another screen may have changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // getCartCount decides the bar. Above zero, a count of 2 and a total of 90 show " 2 Items"
        // and "₹ 90". At zero the bar is hidden, so an emptied cart also removes it.
        if (db.getCartCount() > 0) {
            reltive_main.setVisibility(View.VISIBLE);
            price.setText("₹ " + db.getTotalAmount());
            items.setText(" " + db.getCartCount() + " Items");
        } else {
            reltive_main.setVisibility(View.GONE);
        }
        // Each adapter is null until that list's reply is handled, and the check skips those.
        // Lists that already have adapters redraw their rows from the adapters' data.
        for (RecyclerView list : new RecyclerView[]{subscription_list, home_list, new_list, all_list}) {
            if (list.getAdapter() != null) {
                list.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Shared set-up: finds the RecyclerView in the inflated view and gives it a two-column grid.
     */
    private RecyclerView grid(View view, int id) {
        RecyclerView list = (RecyclerView) view.findViewById(id);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        return list;
    }

    /**
     * Copies one product of a reply into model.
     */
    public static <T extends AllProducts_Model> T readProduct(T model, JSONObject product) throws JSONException {
        // Reads ten keys as strings. A missing key throws JSONException, which ends the caller's
        // loop, so that list gets no adapter at all.
        model.setProduct_id(product.getString("product_id"));
        model.setProduct_name(product.getString("product_name"));
        model.setProduct_image(product.getString("product_image"));
        model.setDescription(product.getString("description"));
        model.setPrice(product.getString("price"));
        model.setUnit(product.getString("unit"));
        model.setSubscription_price(product.getString("subscription_price"));
        model.setCategory_id(product.getString("category_id"));
        model.setStock(product.getString("stock"));
        model.setQty(product.getString("qty"));
        // Returns the same object typed as T, so callers can add it straight to a list of
        // Category2_Model, Category3_Model or AllProducts_Model.
        return model;
    }

    /*////////////////////////////////category row Api////////////////////////////////////////*/
    private void category() {
        String tag_json_obj = "json store req";
        Map<String, String> params = new HashMap<>();
        params.put("cityadmin_id", cityadmin_id);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.appcategory, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    // The reply can arrive after the fragment has left its activity. getActivity()
                    // is then null and the row is not built, because each chip needs a context.
                    if (response.getString("status").contains("1") && getActivity() != null) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Final copies, so the click listener below can capture this entry's
                            // id and name.
                            final String category_id = jsonArray.getJSONObject(i).getString("category_id");
                            final String category_name = jsonArray.getJSONObject(i).getString("category_name");
                            TextView category = new TextView(getActivity());
                            category.setText(category_name);
                            // setPadding takes pixels: 24 on the left and right, 16 on the top and
                            // bottom.
                            category.setPadding(24, 16, 24, 16);
                            category.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), Product.class);
                                    // These are the two extras Product reads for its request and
                                    // its title.
                                    intent.putExtra("category_id", category_id);
                                    intent.putExtra("category_name", category_name);
                                    startActivity(intent);
                                }
                            });
                            // Chips are appended in reply order to the row from the freshly
                            // inflated layout.
                            category_row.addView(category);
                        }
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

    /*////////////////////////////////product lists Api////////////////////////////////////////*/
    private void products(final String url, final RecyclerView list) {
        String tag_json_obj = "json store req";
        Map<String, String> params = new HashMap<>();
        // All four product endpoints get the same single parameter.
        params.put("cityadmin_id", cityadmin_id);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    if (response.getString("status").contains("1")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Each list's adapter takes its own model type.
                        if (url.equals(BaseURL.homecategory)) {
                            List<Category2_Model> models = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                models.add(readProduct(new Category2_Model(), jsonArray.getJSONObject(i)));
                            }
                            list.setAdapter(new Category2_Adapter(models));
                        } else if (url.equals(BaseURL.newhome)) {
                            List<Category3_Model> models = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                models.add(readProduct(new Category3_Model(), jsonArray.getJSONObject(i)));
                            }
                            list.setAdapter(new Category3_Adapetr(models));
                        } else {
                            List<AllProducts_Model> models = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                models.add(readProduct(new AllProducts_Model(), jsonArray.getJSONObject(i)));
                            }
                            // The last branch serves two urls with the same model.
                            // subscriptionoftheday gets Adapter_Subsofday, and any other url, here
                            // allappproduct, gets AllProduct_Adapter.
                            list.setAdapter(url.equals(BaseURL.subscriptionoftheday)
                                    ? new Adapter_Subsofday(models) : new AllProduct_Adapter(models));
                        }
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
