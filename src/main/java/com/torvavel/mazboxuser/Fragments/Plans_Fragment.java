/*
 * Lists the signed-in user's subscriptions in a two-line list view. onCreateView inflates the
 * layout, reads user_id from the saved session and then calls showsubscription. That method posts
 * the id through the app's shared Volley queue and, when the reply arrives, fills the list from
 * its data array. Until a reply with a passing status comes back, the list stays empty.
 */
package com.torvavel.mazboxuser.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.AppController;
import com.torvavel.mazboxuser.utils.BaseURL;
import com.torvavel.mazboxuser.utils.CustomVolleyJsonRequest;
import com.torvavel.mazboxuser.utils.Session_management;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plans tab: the user's subscriptions, each with its plan, quantity and start date.
 */
public class Plans_Fragment extends Fragment {
    ListView subscriptions_list;
    String user_id;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plans, container, false);
        subscriptions_list = (ListView) view.findViewById(R.id.subscriptions_list);
        // Must run before showsubscription below, which copies this value into the request params.
        user_id = new Session_management(getActivity()).getUserDetails().get("user_id");
        showsubscription();
        return view;
    }

    /*////////////////////////////////subscriptions Api////////////////////////////////////////*/
    private void showsubscription() {
        String tag_json_obj = "json store req";
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.showsubscription, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    // The check passes for any status text containing the character 1, e.g. "1".
                    // The null check matters because the reply can arrive after the fragment has
                    // left its activity, and SimpleAdapter needs that activity as its context.
                    if (response.getString("status").contains("1") && getActivity() != null) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Rows are collected first and the adapter is set once at the end. A
                        // JSONException on any entry therefore leaves the list as it was, not half
                        // filled.
                        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject subscription = jsonArray.getJSONObject(i);
                            HashMap<String, String> row = new HashMap<>();
                            row.put("product_name", subscription.getString("product_name"));
                            // The second text line joins three reply fields, e.g. plans "Daily"
                            // and order_qty "2" give "Daily, quantity 2, from " followed by
                            // start_date.
                            row.put("detail", subscription.getString("plans") + ", quantity "
                                    + subscription.getString("order_qty") + ", from " + subscription.getString("start_date"));
                            rows.add(row);
                        }
                        // SimpleAdapter pairs keys with view ids by position: product_name goes to
                        // text1 and detail to text2.
                        subscriptions_list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                                new String[]{"product_name", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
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
        // The Support and Wallet screens give their requests this same tag, so the tag does not
        // tell them apart.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }
}
