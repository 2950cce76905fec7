/*
 * Shows the frequently asked questions as a two-line list, with the question above the answer.
 * onCreateView finds the list and calls faq, which posts a request with no params through the
 * shared Volley queue. On a reply whose status passes, it builds one row per entry of the data
 * array and sets a new adapter.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Support tab: the frequently asked questions with their answers.
 */
public class Support_Fragment extends Fragment {
    ListView faq_list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);
        faq_list = (ListView) view.findViewById(R.id.faq_list);
        faq();
        return view;
    }

    /*////////////////////////////////faq Api////////////////////////////////////////*/
    private void faq() {
        String tag_json_obj = "json store req";
        // Null params give an empty POST body, since CustomVolleyJsonRequest returns them from
        // getParams unchanged.
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.faq, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    // getActivity() is null if the reply arrives after the fragment is detached.
                    // The adapter is built only while there is an activity to use as its context.
                    if (response.getString("status").contains("1") && getActivity() != null) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // If any entry lacks question or answer, getString throws. The catch below
                        // then skips setting the adapter, so the list shows nothing new.
                        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> row = new HashMap<>();
                            row.put("question", jsonArray.getJSONObject(i).getString("question"));
                            row.put("answer", jsonArray.getJSONObject(i).getString("answer"));
                            rows.add(row);
                        }
                        // Keys and view ids pair by position: question goes to text1 and answer to
                        // text2.
                        faq_list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                                new String[]{"question", "answer"}, new int[]{android.R.id.text1, android.R.id.text2}));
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
