/*
 * Checks the text field, then posts user_id and the trimmed issue text to report_issue. The
 * server's message is always toasted. The screen closes only when status contains "1", so on
 * failure the typed text stays for another send.
 */
package com.torvavel.mazboxuser.Activity;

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
 * Sends the user's description of an issue with an order.
 */
public class Complain extends AppCompatActivity {
    EditText issue;
    Button send;
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        // user_id comes from the stored login session, as on the other screens.
        user_id = new Session_management(getApplicationContext()).getUserDetails().get("user_id");
        issue = (EditText) findViewById(R.id.issue);
        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty and shows the
                // field error instead of sending.
                if (issue.getText().toString().trim().isEmpty()) {
                    issue.setError("Describe the issue");
                } else {
                    // The text is trimmed again here, so leading and trailing spaces never reach
                    // the server.
                    report_issue(issue.getText().toString().trim());
                }
            }
        });
    }

    /*////////////////////////////////report issue Api////////////////////////////////////////*/
    private void report_issue(String text) {
        String tag_json_obj = "json store req";
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        // The request carries only these two fields.
        params.put("issue", text);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.report_issue, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    // The toast is shown before the status check and through the application
                    // context, so the message still appears after finish() closes the screen.
                    Toast.makeText(getApplicationContext(), "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                    if (response.getString("status").contains("1")) {
                        finish();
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
        // Queued under the same tag as the other requests in these screens.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }
}
