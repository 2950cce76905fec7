/*
 * Posts user_id to showaddress and shows an address from the reply. The change button writes
 * "true" under "value" in the "check" preferences and opens select_city while this screen stays
 * underneath. Edit_Address later writes "false" and starts this screen again with CLEAR_TOP.
 */
package com.torvavel.mazboxuser.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.AppController;
import com.torvavel.mazboxuser.utils.BaseURL;
import com.torvavel.mazboxuser.utils.CustomVolleyJsonRequest;
import com.torvavel.mazboxuser.utils.Session_management;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the address that subscriptions are delivered to and starts changing it: the city is
 * chosen again, and the "check" flag sends that choice on to Edit_Address.
 */
public class Subscription_Addresss extends AppCompatActivity {
    TextView address;
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_address);
        user_id = new Session_management(getApplicationContext()).getUserDetails().get("user_id");
        address = (TextView) findViewById(R.id.address);
        findViewById(R.id.change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() stores the flag before select_city starts, so the flag is already set
                // when that screen runs.
                getSharedPreferences("check", MODE_PRIVATE).edit().putString("value", "true").commit();
                // This screen is not finished, so it is still in the task when Edit_Address
                // returns to it.
                startActivity(new Intent(Subscription_Addresss.this, select_city.class));
            }
        });
        // Runs only from onCreate, so a newly saved address shows when this screen is created
        // again.
        showaddress();
    }

    /*////////////////////////////////address Api////////////////////////////////////////*/
    private void showaddress() {
        String tag_json_obj = "json store req";
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.showaddress, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    // A status without "1" leaves the address text unchanged.
                    if (response.getString("status").contains("1")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // The newest address is the last one, as in subscription.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each pass overwrites the text, so the last entry of data is what
                            // stays. With no entries, the text is left as the layout sets it.
                            address.setText(jsonArray.getJSONObject(i).getString("address"));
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
