/*
 * Product search screen that posts a keyword and a city-admin id to BaseURL.search and lists the
 * matches in a two-column grid, with a cart summary bar read from the local DatabaseHandler.
 * onCreate takes the city-admin id from the "cityAdmin" preferences and a starting term from the
 * "serach" extra, and searches at once unless that term contains "false". Each later change in the
 * SearchView text calls search() again. On a success status the reply rebuilds the shared product
 * list and a new SearchAdapter is set; the checkout text opens Cart_activity.
 */
package com.torvavel.mazboxuser.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torvavel.mazboxuser.Adapter.SearchAdapter;
import com.torvavel.mazboxuser.Model.AllProducts_Model;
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

public class Search extends AppCompatActivity {
    RecyclerView recycler_search;
    /**
     * visibile_rl and the three TextViews below are static and public, and every onCreate
     * reassigns them, so they point at the views of the latest Search created.
     */
    public static RelativeLayout visibile_rl;
    /**
     * One list reused by every search: each reply clears it and each new adapter is given this
     * same list.
     */
    List<AllProducts_Model> allProducts_models=new ArrayList<>();
    public static TextView pricetv, itemstv,checkouttv;
    SearchView searchView;
    Button back;
    SharedPreferences cityAdminprefrence;
    String cityadmin_id, search_item;
    private DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        back = (Button)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        cityAdminprefrence = getSharedPreferences("cityAdmin", MODE_PRIVATE);
        db = new DatabaseHandler(this);
        // Defaults to "" when no id was saved, and that empty id is then sent as is.
        cityadmin_id = cityAdminprefrence.getString("cityadmin_id", "");
        Log.d("jd",cityadmin_id);
        visibile_rl = (RelativeLayout)findViewById(R.id.reltive_main);
        pricetv =(TextView)findViewById(R.id.price);
        itemstv =(TextView)findViewById(R.id.item);
        checkouttv =(TextView)findViewById(R.id.checkout);
        recycler_search = (RecyclerView)findViewById(R.id.recycler_search);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        recycler_search.setLayoutManager(layoutManager);
        // The extra key is spelled "serach", so callers must use that key; the extra must be
        // present, since a null fails in the Log call and in contains below.
        search_item = getIntent().getStringExtra("serach");
        Log.d("dsgdsg",search_item);


        // Any term that contains "false", such as "false" itself, skips the first search and the
        // grid starts empty.
        if (!search_item.contains("false")) {
            search(search_item);

        }
        // The cart bar is filled once here from the local database; with 3 items the text becomes
        // " 3 Items", because String.valueOf receives the already joined string.
        if (db.getCartCount() > 0) {
            visibile_rl.setVisibility(View.VISIBLE);
            pricetv.setText("₹ " + db.getTotalAmount());
            itemstv.setText(" " + String.valueOf(db.getCartCount() + " Items"));
        } else {
            visibile_rl.setVisibility(View.GONE);
        }


        checkouttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent=new Intent(Search.this,Cart_activity.class);
               startActivity(intent);
            }
        });

        searchView = (SearchView) findViewById(R.id.search_bar);
        // Keeps the search field expanded instead of showing only an icon.
        searchView.setIconifiedByDefault(false);
        String text = "<font color = #111111>Search in all apps</font>";
        // Html.fromHtml turns the font tag into a colored, styled hint.
        searchView.setQueryHint(Html.fromHtml(text));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting adds no request of its own, since each text change has already
                // searched; false lets the SearchView do its default action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every change in the text sends a request; search() cancels the earlier one, so
                // a slower, older reply cannot replace the newer results.
                if (s.length() > 0) {
                    search(s);
                   // The grid is shown as soon as the request is queued, so earlier results stay
                   // visible until the reply arrives.
                   recycler_search.setVisibility(View.VISIBLE);
                } else if (s.length() == 0) {
                    // Clearing the text only hides the grid; a pending request is not cancelled,
                    // and its reply still sets an adapter on the hidden grid.
                    recycler_search.setVisibility(View.GONE);
                }
                return false;
            }

        });
    }

    /**
     * Builds the POST parameters, cancels queued search requests by tag, then queues the new one;
     * the reply rebuilds allProducts_models.
     */
    private void search(final String searchkeyword) {
        // cancelAll below matches this tag, so any request queued under "search req" is dropped
        // when a new search starts.
        String tag_json_obj = "search req";
        Map<String, String> params = new HashMap<>();
        params.put("cityadmin_id", cityadmin_id);
        params.put("keyword", searchkeyword);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.search, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("Tag", response.toString());
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");
                    // Results are cleared before the status is checked, and a new adapter is set
                    // only on success. The shown adapter shares this list, so it is told at once;
                    // a failed status then shows no results.
                    allProducts_models.clear();
                    if (recycler_search.getAdapter() != null) {
                        recycler_search.getAdapter().notifyDataSetChanged();
                    }

                    // A status such as "1" passes; any other status leaves the list empty after
                    // the clear above.
                    if (status.contains("1")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Every item must carry all ten keys; a missing one throws, ends the loop,
                        // and skips setAdapter, so no new adapter is set for that reply.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String product_name = jsonObject.getString("product_name");
                            String product_image = jsonObject.getString("product_image");
                            String product_discription = jsonObject.getString("description");
                            String Product_price = jsonObject.getString("price");
                            String product_unit = jsonObject.getString("unit");
                            String subscription_price = jsonObject.getString("subscription_price");
                            String product_id = jsonObject.getString("product_id");
                            String catId=jsonObject.getString("category_id");
                            String stock=jsonObject.getString("stock");
                            String qty=jsonObject.getString("qty");
                            AllProducts_Model allProductsModel = new AllProducts_Model();
                            allProductsModel.setProduct_name(product_name);
                            allProductsModel.setProduct_image(product_image);
                            allProductsModel.setDescription(product_discription);
                            allProductsModel.setPrice(Product_price);
                            allProductsModel.setUnit(product_unit);
                            allProductsModel.setSubscription_price(subscription_price);
                            allProductsModel.setProduct_name(product_name);
                            allProductsModel.setProduct_image(product_image);
                            allProductsModel.setProduct_id(product_id);
                            allProductsModel.setCategory_id(catId);
                            allProductsModel.setStock(stock);
                            allProductsModel.setDescription(product_discription);
                            allProductsModel.setPrice(Product_price);
                            allProductsModel.setSubscription_price(subscription_price);
                            allProductsModel.setQty(qty);
                            allProducts_models.add(allProductsModel);

                        }
                        // A new adapter is created for each successful reply rather than reusing
                        // the shown one.
                        SearchAdapter searchAdapter = new SearchAdapter(allProducts_models);
                        recycler_search.setAdapter(searchAdapter);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, such as a timeout or a server error, shows this same
                // connection message.
                Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }

        });
        // Cancels by tag across the whole app queue, so only the newest search can deliver its
        // reply.
        AppController.getInstance().getRequestQueue().cancelAll(tag_json_obj);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }





}
