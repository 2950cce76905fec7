/*
 * Lets the user pick a city from a two-column grid filled by a POST to BaseURL.showcity, and
 * stores the choice in shared preferences before moving on. The response handler appends one
 * select_city_model per entry to select_city_models. The touch listener reads that same list by
 * the tapped position, so a tap only works once the list holds that position. A tap writes the
 * city admin id to the "cityAdmin" file and the city id to the "cityid" file. It then opens
 * Edit_Address when the "check" value contains "true", and MainActivity otherwise.
 */
package com.torvavel.mazboxuser.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torvavel.mazboxuser.Adapter.select_city_Adapter;
import com.torvavel.mazboxuser.Model.select_city_model;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.AppController;
import com.torvavel.mazboxuser.utils.BaseURL;
import com.torvavel.mazboxuser.utils.ConnectivityReceiver;
import com.torvavel.mazboxuser.utils.CustomVolleyJsonRequest;
import com.torvavel.mazboxuser.utils.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class select_city extends AppCompatActivity {
    /**
     * Three preference files: cityprefrences ("cityid") and cityadminid_prefrences ("cityAdmin")
     * receive the tapped city, and check_pref ("check") decides which screen follows.
     */
    SharedPreferences cityprefrences,cityadminid_prefrences,check_pref;
    SharedPreferences.Editor editor,editorcity;
    /**
     * Filled by showcity's response and indexed by the touch listener's position; it is never
     * cleared, so entries only accumulate.
     */
    List<select_city_model> select_city_models = new ArrayList<>();
    RecyclerView select_city_list;
    Context context;
    String cityadmin_id;
    String value;
    String city_id;
    Button back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);


        cityadminid_prefrences=getSharedPreferences("cityAdmin",MODE_PRIVATE);
        cityadmin_id=cityadminid_prefrences.getString("cityadmin_id","");
        cityprefrences=getSharedPreferences("cityid",MODE_PRIVATE);
        check_pref=getSharedPreferences("check",MODE_PRIVATE);
        // Read once at creation, so a "check" value changed while this screen is open is not seen
        // until the activity is created again.
        value=check_pref.getString("value","");

       /* select_city_recycle hook*/
        select_city_list = (RecyclerView) findViewById(R.id.select_city_recycle);
        // Two columns, so positions 0 and 1 fill the first row, 2 and 3 the second, and so on.
        select_city_list.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        select_city_list.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), select_city_list, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A substring test: a stored "true" routes to Edit_Address, while the empty
                // default or any value without "true" routes to MainActivity. Both branches store
                // the same two ids.
                if (value.contains("true")){
                    Intent intent=new Intent(getApplicationContext(), Edit_Address.class);
                    editor =cityadminid_prefrences.edit();
                    editorcity =cityprefrences.edit();
                    String s=select_city_models.get(position).getCityadmin_id();
                    String c=select_city_models.get(position).getCity_id();
                    editor.putString("cityadmin_id",s);
                    editorcity.putString("city_id",c);
                    // commit writes synchronously, so both ids are saved before the next activity
                    // starts and reads them.
                    editor.commit();
                    editorcity.commit();
                    startActivity(intent);
                }else {
                Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                editor =cityadminid_prefrences.edit();
                editorcity =cityprefrences.edit();
                String s=select_city_models.get(position).getCityadmin_id();
                String c=select_city_models.get(position).getCity_id();
                editor.putString("cityadmin_id",s);
                editorcity.putString("city_id",c);
                editor.commit();
                editorcity.commit();
                startActivity(intent);
            }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        /*check internet connection*/
        if (ConnectivityReceiver.isConnected()) {
            showcity();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(select_city.this);
            // The OK button only closes the dialog and sends no request, so the grid stays empty
            // until the activity is started again.
            builder.setMessage("Check Your Internet Connection").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    /*///////////////////////////////////show city Api///////////////////////////////////////////*/
    private void showcity() {

        String tag_json_obj = "json store req";
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.showcity,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {

                    // getString throws JSONException when "status" or "message" is absent, which
                    // skips the whole list.
                    String status = response.getString("status");
                    String message = response.getString("message");
                    // Any status containing the character 1 counts as success; any other response
                    // is ignored and the grid stays empty.
                    if (status.contains("1")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String city_name = jsonObject.getString("city_name");
                            String city_image = jsonObject.getString("city_image");
                            String cityadmin_id= jsonObject.getString("cityadmin_id");
                            // Each entry needs all four keys; the first entry missing one throws
                            // and ends the loop, and the cities added before it stay on screen.
                            String city_id= jsonObject.getString("city_id");

                            Log.d("df",cityadmin_id);

                            select_city_model select_city_model = new select_city_model();
                            /*set values*/
                            select_city_model.setCity_name(city_name);
                            select_city_model.setCity_image(city_image);
                            select_city_model.setCityadmin_id(cityadmin_id);
                            select_city_model.setCity_id(city_id);

                            select_city_models.add(select_city_model);

                            // A new adapter over the shared list is set after each added city, so
                            // the grid always shows every entry parsed so far; after n entries it
                            // holds all n.
                            select_city_Adapter select_city_adapter = new select_city_Adapter(select_city_models);
                            select_city_list.setAdapter(select_city_adapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Without the list no city can be picked, so the user is offered the request again.
                new AlertDialog.Builder(select_city.this).setMessage("Check Your Internet Connection").setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Sends a new request; the error path adds nothing to the list, so a retry
                        // does not duplicate cities.
                        showcity();
                    }
                }).show();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);

    }
}
