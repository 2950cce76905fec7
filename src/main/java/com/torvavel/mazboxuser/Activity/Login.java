/*
 * Validates the two fields, then posts user_phone and user_password to the login endpoint. A reply
 * whose status contains "1" must carry a data object. Its five user fields are saved with
 * createLoginSession, which is where the user_id read by the other screens comes from, and the
 * user moves on to select_city. Any other status shows the server message.
 */
package com.torvavel.mazboxuser.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the user in with mobile number and password, stores the session and moves on to the city
 * choice.
 */
public class Login extends AppCompatActivity {
    EditText mobile, password;
    Button login;
    Session_management session_management;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        session_management = new Session_management(getApplicationContext());
        mobile = (EditText) findViewById(R.id.mobile);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_phone = mobile.getText().toString().trim();
                // The password is trimmed too, so " abc " is sent as "abc".
                String user_password = password.getText().toString().trim();
                // The checks run in order, so only the first empty field gets an error per tap.
                if (user_phone.isEmpty()) {
                    mobile.setError("Enter your mobile number");
                } else if (user_password.isEmpty()) {
                    password.setError("Enter your password");
                } else {
                    login(user_phone, user_password);
                }
            }
        });
    }

    private void login(String user_phone, String user_password) {
        String tag_json_obj = "json store req";
        Map<String, String> params = new HashMap<>();
        // These keys are the form field names the endpoint receives, and both values are the
        // trimmed texts.
        params.put("user_phone", user_phone);
        params.put("user_password", user_password);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.login, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");
                    if (status.contains("1")) {
                        JSONObject user = response.getJSONObject("data");
                        // getString throws if data is absent or any of the five keys is missing;
                        // the catch then skips both the session and the navigation.
                        session_management.createLoginSession(user.getString("user_id"), user.getString("user_email"),
                                user.getString("user_name"), user.getString("user_phone"), user.getString("user_image"));
                        // The session is stored before the next screen opens.
                        startActivity(new Intent(Login.this, select_city.class));
                        // finish() removes the login screen, so going back from select_city does
                        // not return here.
                        finish();
                    } else {
                        // On failure both fields stay filled for another try.
                        Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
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
