/*
 * Shows the signed-in user's recharge and bill figures and links to other screens. onCreate reads
 * the user id from Session_management, binds four TextViews and wires a back button and four
 * LinearLayouts that open MainActivity, Schedule or Settings. If a connection is found it calls
 * account(), which posts the id to BaseURL.total_bill through the AppController queue and, on a
 * success status, writes four response strings into the views. Offline, no request is sent and a
 * dialog asks the user to check the connection.
 */
package com.torvavel.mazboxuser.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.AppController;
import com.torvavel.mazboxuser.utils.BaseURL;
import com.torvavel.mazboxuser.utils.ConnectivityReceiver;
import com.torvavel.mazboxuser.utils.CustomVolleyJsonRequest;
import com.torvavel.mazboxuser.utils.Session_management;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Account extends AppCompatActivity {
    /**
     * Filled only by account(), one TextView per amount in the response.
     */
    TextView balance_after,bill_recharge,last_recharge,current_balnce;
    Session_management session_management;
    Button back;
    /**
     * Hold the last strings read from the response; set together and only on a success status.
     */
    String balanceafter,billrecharge,lastrecharge,currentbalance;
    /**
     * Read once in onCreate and sent as the only POST parameter.
     */
    String user_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__account);
        session_management = new Session_management(getApplicationContext());
        user_id = session_management.getUserDetails().get("user_id");
        last_recharge = (TextView)findViewById(R.id.last_recharge);
        balance_after = (TextView)findViewById(R.id.balance_after);
        bill_recharge = (TextView)findViewById(R.id.bill_recharge);
        current_balnce = (TextView)findViewById(R.id.current_balance);
        back = (Button)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           onBackPressed();
            }
        });
        LinearLayout  subsrip = (LinearLayout) findViewById(R.id.subscription_acc);
        subsrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(My_Account.this.getApplicationContext(), MainActivity.class);
                // Both MainActivity links use the same "value" key and differ only in its string,
                // "plan" here and "wallet" below.
                intent.putExtra("value", "plan");
                My_Account.this.startActivity(intent);
            }
        });
        LinearLayout recharge = (LinearLayout )findViewById(R.id.recharge_acc);
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(My_Account.this.getApplicationContext(), MainActivity.class);
                intent.putExtra("value", "wallet");
                My_Account.this.startActivity(intent);
            }
        });

        LinearLayout order  = (LinearLayout) findViewById(R.id.order_acc);
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(My_Account.this.getApplicationContext(), Schedule.class);
                My_Account.this.startActivity(i);

            }
        });
        LinearLayout setting = (LinearLayout)findViewById(R.id.settings_acc);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(My_Account.this.getApplicationContext(), Settings.class);
                My_Account.this.startActivity(i);
            }
        });
        // The connection is checked once per onCreate; when offline, setText is never called, so
        // the views keep their layout text until the activity is created again.
        if (ConnectivityReceiver.isConnected()) {
            account();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(My_Account.this);
            // setCancelable(false) leaves OK as the only way out, and its handler does nothing
            // more, so the screen stays without figures.
            builder.setMessage("Check Your Internet Connection").setCancelable(
                    false).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
    private void account() {
        // The queue groups the request under this tag; nothing in this class cancels it.
        String tag_json_obj = "json store req";
        Map<String, String> params = new HashMap<>();
        params.put("user_id",user_id);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.total_bill, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("Tag", response.toString());
                try {
                    // getString throws JSONException on a missing key, which the catch below logs;
                    // a reply without "message" also ends there even though that value is never
                    // shown.
                    String status = response.getString("status");
                    String message = response.getString("message");
                    // A status such as "1" passes; any status without a 1 leaves the views as they
                    // were.
                    if (status.contains("1")){

                        // All four values are read before any setText, so one missing key leaves
                        // every view unchanged rather than half filled.
                        lastrecharge = response.getString("lastrecharge");
                        balanceafter=response.getString("balanceafterrecharge");
                        billrecharge=response.getString("billafterrecharge");
                        currentbalance=response.getString("currentamount");
                        last_recharge.setText(lastrecharge);
                        balance_after.setText(balanceafter);
                        bill_recharge.setText(billrecharge);
                        current_balnce.setText(currentbalance);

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
        // The request is queued on the app-wide queue held by the AppController singleton.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }

}
