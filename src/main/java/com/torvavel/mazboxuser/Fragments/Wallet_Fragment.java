/*
 * Lets the user top up a wallet and shows the list of past recharges. onCreateView reads user_id
 * from the session, wires the recharge button and loads the history once. A tap with a non-blank
 * amount calls cash_recharge; on success the field is cleared and show_recharge_history runs
 * again, so the new entry appears. Both requests post user_id through the shared Volley queue, so
 * user_id must be set before either runs. Replies update the views held in the fields.
 */
package com.torvavel.mazboxuser.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torvavel.mazboxuser.Adapter.Adapter_Recharge;
import com.torvavel.mazboxuser.Model.Recharge_Model;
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
 * Wallet tab: recharges the wallet by an amount and lists the past recharges.
 */
public class Wallet_Fragment extends Fragment {
    EditText amount;
    Button recharge;
    RecyclerView recharge_history;
    String user_id;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        // Read first, since both the click handler's request and show_recharge_history below put
        // this value into their params.
        user_id = new Session_management(getActivity()).getUserDetails().get("user_id");
        amount = (EditText) view.findViewById(R.id.amount);
        recharge = (Button) view.findViewById(R.id.btn_recharge);
        recharge_history = (RecyclerView) view.findViewById(R.id.recharge_history);
        // A RecyclerView shows nothing without a layout manager; this one stacks entries
        // vertically.
        recharge_history.setLayoutManager(new LinearLayoutManager(getActivity()));
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only blank input is stopped here. The trimmed text is sent as typed, e.g. " 50 "
                // goes as "50".
                if (amount.getText().toString().trim().isEmpty()) {
                    amount.setError("Enter an amount");
                } else {
                    cash_recharge(amount.getText().toString().trim());
                }
            }
        });
        show_recharge_history();
        return view;
    }

    /*////////////////////////////////recharge Api////////////////////////////////////////*/
    private void cash_recharge(String value) {
        String tag_json_obj = "json store req";
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("amount", value);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.cash_recharge, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    if (response.getString("status").contains("1")) {
                        // The history is reloaded with a fresh request rather than by adding the
                        // entry locally, so the list shows what the server returns.
                        amount.setText("");
                        show_recharge_history();
                    }
                    // The message is shown whether or not the status passed. It uses the
                    // application context, so the toast can appear even after the fragment is
                    // gone. If message is missing, getString throws and no toast appears, though
                    // the field may already be cleared.
                    Toast.makeText(AppController.getInstance(), "" + response.getString("message"), Toast.LENGTH_SHORT).show();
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

    /*////////////////////////////////recharge history Api////////////////////////////////////////*/
    private void show_recharge_history() {
        String tag_json_obj = "json store req";
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.show_recharge_history, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    // Any status text containing 1 passes. Each passing reply builds a new list
                    // and a new Adapter_Recharge, replacing whatever was shown.
                    if (response.getString("status").contains("1")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        List<Recharge_Model> recharge_models = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A missing date_of_recharge, amount or recharge_status makes
                            // getString throw. The catch then leaves the previous adapter in
                            // place.
                            JSONObject row = jsonArray.getJSONObject(i);
                            Recharge_Model recharge_model = new Recharge_Model();
                            recharge_model.setDate_of_recharge(row.getString("date_of_recharge"));
                            recharge_model.setAmount(row.getString("amount"));
                            recharge_model.setRecharge_status(row.getString("recharge_status"));
                            recharge_models.add(recharge_model);
                        }
                        recharge_history.setAdapter(new Adapter_Recharge(recharge_models));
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
