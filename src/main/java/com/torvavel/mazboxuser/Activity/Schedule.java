/*
 * Loads the delivered orders for the session's user_id from showcompleted. It copies five text
 * fields of each entry into a Completed_Model and shows the list with Adapter_Completed. Nothing
 * else is requested, and the list is built once each time the screen is created.
 */
package com.torvavel.mazboxuser.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torvavel.mazboxuser.Adapter.Adapter_Completed;
import com.torvavel.mazboxuser.Model.Completed_Model;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.AppController;
import com.torvavel.mazboxuser.utils.BaseURL;
import com.torvavel.mazboxuser.utils.CustomVolleyJsonRequest;
import com.torvavel.mazboxuser.utils.Session_management;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's delivered orders; each row can report an issue.
 */
public class Schedule extends AppCompatActivity {
    RecyclerView completed_list;
    /**
     * Read from the stored login session in onCreate, before the request is sent.
     */
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        user_id = new Session_management(getApplicationContext()).getUserDetails().get("user_id");
        completed_list = (RecyclerView) findViewById(R.id.completed_list);
        // A plain vertical list with one row per order, unlike the two-column product grids.
        completed_list.setLayoutManager(new LinearLayoutManager(this));
        showcompleted();
    }

    /*////////////////////////////////completed orders Api////////////////////////////////////////*/
    private void showcompleted() {
        String tag_json_obj = "json store req";
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.showcompleted, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    // When status lacks "1", the list never gets an adapter and stays blank.
                    if (response.getString("status").contains("1")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        List<Completed_Model> completed_models = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each entry must hold product_name, product_image, description, unit
                            // and price. getString throws on any missing key, and the catch skips
                            // the whole list.
                            JSONObject order = jsonArray.getJSONObject(i);
                            Completed_Model completed_model = new Completed_Model();
                            completed_model.setProduct_name(order.getString("product_name"));
                            completed_model.setProduct_image(order.getString("product_image"));
                            completed_model.setDescription(order.getString("description"));
                            completed_model.setUnit(order.getString("unit"));
                            // The price is kept as the reply's string; no number is parsed here.
                            completed_model.setPrice(order.getString("price"));
                            completed_models.add(completed_model);
                        }
                        // The adapter is set once, after all entries are read, with the list built
                        // from this reply.
                        completed_list.setAdapter(new Adapter_Completed(completed_models));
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
        // Queued under the shared tag used by every request in these screens.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }
}
