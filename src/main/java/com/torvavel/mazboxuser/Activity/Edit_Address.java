/*
 * Collects a new delivery address. On open it loads the areas of the city whose id is stored in
 * the "cityid" preferences, and a tap on an area row stores its name and shows it. Save posts
 * user_id, city_id, the chosen area and the trimmed street text to add_address. On success it
 * resets the "check" flag that Subscription_Addresss set before the city choice and returns there;
 * otherwise the server message is toasted.
 */
package com.torvavel.mazboxuser.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torvavel.mazboxuser.Adapter.Select_Area_Adapter;
import com.torvavel.mazboxuser.Model.Select_Area_Model;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.AppController;
import com.torvavel.mazboxuser.utils.BaseURL;
import com.torvavel.mazboxuser.utils.CustomVolleyJsonRequest;
import com.torvavel.mazboxuser.utils.RecyclerTouchListener;
import com.torvavel.mazboxuser.utils.Session_management;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a new delivery address in the city just chosen in select_city: an area from the city's
 * list and the street address.
 */
public class Edit_Address extends AppCompatActivity {
    RecyclerView area_list;
    /**
     * Filled by showarea and handed to the adapter as the same list, so a tapped position indexes
     * both.
     */
    List<Select_Area_Model> select_area_models = new ArrayList<>();
    TextView selected_area;
    EditText new_address;
    /**
     * Only area has a start value. It stays "" until a row is tapped, and it is sent as "" if save
     * is pressed first.
     */
    String user_id, city_id, area = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        user_id = new Session_management(getApplicationContext()).getUserDetails().get("user_id");
        // Falls back to "" when no city id is stored, and that empty id is then sent to both
        // endpoints.
        city_id = getSharedPreferences("cityid", MODE_PRIVATE).getString("city_id", "");
        selected_area = (TextView) findViewById(R.id.selected_area);
        new_address = (EditText) findViewById(R.id.new_address);
        area_list = (RecyclerView) findViewById(R.id.area_list);
        area_list.setLayoutManager(new LinearLayoutManager(this));
        // Taps can only reach rows after the areas reply has set the adapter; before that the list
        // is empty.
        area_list.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), area_list, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the row's index in select_area_models, so a tap on the third row
                // takes the area_name of data[2].
                area = select_area_models.get(position).getArea_name();
                selected_area.setText(area);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address must hold something besides spaces; the area is not checked.
                if (new_address.getText().toString().trim().isEmpty()) {
                    new_address.setError("Enter your address");
                } else {
                    add_address(new_address.getText().toString().trim());
                }
            }
        });
        showarea();
    }

    /*////////////////////////////////areas Api////////////////////////////////////////*/
    private void showarea() {
        String tag_json_obj = "json store req";
        Map<String, String> params = new HashMap<>();
        params.put("city_id", city_id);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.showarea, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    // When status lacks "1", no adapter is set and the list stays blank.
                    if (response.getString("status").contains("1")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Select_Area_Model select_area_model = new Select_Area_Model();
                            // Only area_name is read from each entry. A missing key throws and
                            // ends the loop, which leaves the list without an adapter.
                            select_area_model.setArea_name(jsonArray.getJSONObject(i).getString("area_name"));
                            select_area_models.add(select_area_model);
                        }
                        area_list.setAdapter(new Select_Area_Adapter(select_area_models));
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

    /*////////////////////////////////add address Api////////////////////////////////////////*/
    private void add_address(String address) {
        String tag_json_obj = "json store req";
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("city_id", city_id);
        params.put("area", area);
        params.put("address", address);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.add_address, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    if (response.getString("status").contains("1")) {
                        // commit() writes the flag synchronously, so it is stored before the next
                        // screen starts. Writing "false" ends the address-change flow that
                        // Subscription_Addresss began with "true".
                        getSharedPreferences("check", MODE_PRIVATE).edit().putString("value", "false").commit();
                        Intent intent = new Intent(Edit_Address.this, Subscription_Addresss.class);
                        // If Subscription_Addresss is already in the task, CLEAR_TOP removes the
                        // screens stacked above it, such as the city choice and this one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        // Only failures show the server message; on success the user just sees the
                        // address screen.
                        Toast.makeText(getApplicationContext(), "" + response.getString("message"), Toast.LENGTH_SHORT).show();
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
