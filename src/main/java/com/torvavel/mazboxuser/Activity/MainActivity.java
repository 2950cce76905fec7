/*
 * Builds a four-tab screen. At creation it reads the "value" intent extra to pick which fragment
 * first fills container_12, then wires eight click handlers, a button and a layout per tab, and
 * each one repaints all four tabs before swapping the fragment. It also posts a currency request
 * through the app's Volley queue and keeps the last returned sign in a public static field. Tab
 * state exists only in the views' enabled flags, tints and text colours, so every handler sets all
 * four tabs explicitly. The Back key is intercepted with a confirm dialog whose Yes opens the
 * device home screen rather than finishing the activity.
 */
package com.torvavel.mazboxuser.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torvavel.mazboxuser.Fragments.Home_Fragment;
import com.torvavel.mazboxuser.Fragments.Plans_Fragment;
import com.torvavel.mazboxuser.Fragments.Support_Fragment;
import com.torvavel.mazboxuser.Fragments.Wallet_Fragment;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.AppController;
import com.torvavel.mazboxuser.utils.BaseURL;
import com.torvavel.mazboxuser.utils.CustomVolleyJsonRequest;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts four tabs (home, wallet, plans, support) in container_12. Each tab has a button and a
 * layout that behave the same: homeButton/homeLayout for home, walletButton/walletLayout for
 * wallet, plansButton/plansLayout for plans, and supportButton/supportLayout for support. The
 * active tab is tinted black and disabled, and the others are tinted grey and enabled.
 */
public class MainActivity extends AppCompatActivity {
    LinearLayout tabLayout;
    /**
     * The wrapping layout of each tab, which also takes taps. Its enabled flag is toggled together
     * with its button's flag in every click handler.
     */
    LinearLayout homeLayout,walletLayout,plansLayout,supportLayout;
    Button homeButton, walletButton, plansButton, supportButton;
    /**
     * Label of each tab, recoloured black or grey with its button so the label always matches the
     * tint.
     */
    TextView home,wallet,plans,support;
    String value;
    /**
     * Static, so it is shared by every instance and outlives this activity. Within this class it
     * is assigned only in the currency() response handler, so it holds whatever the most recent
     * parsed response supplied.
     */
    public static String currency_sign;
    /**
     * setBackgroundTintList, used throughout onCreate, needs API 21. The annotation only informs
     * lint and adds no runtime version check.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // getStringExtra returns null when the extra is absent, for example on a plain launch. It
        // is replaced with an empty string so the home branch is taken.
        value = getIntent().getStringExtra("value");
        if (value==null){
            value = "";
        }



        // These lookups depend on setContentView having run first. Before the layout is inflated,
        // findViewById finds nothing and the casts would yield null fields.
        homeButton=(Button)findViewById(R.id.button_12);
        walletButton=(Button)findViewById(R.id.button_34);
        plansButton=(Button)findViewById(R.id.button_45);
        supportButton=(Button)findViewById(R.id.button_56);

        homeLayout=(LinearLayout)findViewById(R.id.button_1);
        walletLayout=(LinearLayout)findViewById(R.id.button_3);
        plansLayout=(LinearLayout)findViewById(R.id.button_4);
        supportLayout=(LinearLayout)findViewById(R.id.button_5);

        home=(TextView)findViewById(R.id.home);
        wallet=(TextView)findViewById(R.id.wallet);
        plans=(TextView)findViewById(R.id.plans);
        support=(TextView)findViewById(R.id.support);
        // Runs before the initial tab is chosen, but the response arrives asynchronously later.
        // The fragment created below is therefore built before this request can set currency_sign.
        currency();
        // Substring match, checked in order: a value such as "plan_wallet" opens plans because
        // "plan" is tested first. Any value containing neither word, including "", falls through
        // to home.
        if (value.contains("plan")){
            Log.d("dfas",value);
            homeButton.setEnabled(true);
            walletButton.setEnabled(true);
            plansButton.setEnabled(false);
            supportButton.setEnabled(true);
            // Black tint marks the active tab and grey marks the others. The same pairing is
            // repeated in every branch and handler.
            homeButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
            walletButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
            plansButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
            supportButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));

            home.setTextColor(getResources().getColor(R.color.grey));
            wallet.setTextColor(getResources().getColor(R.color.grey));
            plans.setTextColor(getResources().getColor(R.color.black));
            support.setTextColor(getResources().getColor(R.color.grey));

            // replace removes whatever fragment currently sits in container_12. Nothing is added
            // to the back stack, so Back never returns to the previous tab and always reaches
            // onBackPressed.
            Plans_Fragment plans_fragment = new Plans_Fragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container_12, plans_fragment);
            // commit schedules the transaction instead of running it at once; the fragment
            // attaches on a later pass of the main thread.
            transaction.commit();

        }
        else if (value.contains("wallet")){
            Log.d("dfas",value);
            homeButton.setEnabled(true);
            walletButton.setEnabled(false);
            plansButton.setEnabled(true);
            supportButton.setEnabled(true);
            homeButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
            walletButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
            plansButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
            supportButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));

            home.setTextColor(getResources().getColor(R.color.grey));
            wallet.setTextColor(getResources().getColor(R.color.black));
            plans.setTextColor(getResources().getColor(R.color.grey));
            support.setTextColor(getResources().getColor(R.color.grey));

            // Same pattern as the plans branch: a fresh Wallet_Fragment replaces the container's
            // contents.
            Wallet_Fragment   wallet_fragment = new Wallet_Fragment();
            FragmentTransaction
                    transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container_12, wallet_fragment);
            transaction.commit();
        }
        else{
            // Default branch for any other value. Only the home button and label are set here. The
            // other buttons and all four layouts keep the enabled state and tint given by the
            // layout XML.
            Home_Fragment fragmenthome = new Home_Fragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container_12, fragmenthome);
            transaction.commit();
            // Disabling the active button stops a second tap from rebuilding the same fragment. It
            // is re-enabled only when another tab is chosen.
            homeButton.setEnabled(false);
            homeButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
            home.setTextColor(getResources().getColor(R.color.black));
        }



        // Selecting home disables both the home button and the home layout, and re-enables the
        // other three pairs. A disabled view still receives touches but does not call its click
        // listener.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeButton.setEnabled(false);
                walletButton.setEnabled(true);
                plansButton.setEnabled(true);
                supportButton.setEnabled(true);
                // The layouts are toggled as well as the buttons. Without this, a tap on the
                // active tab's layout area would still fire its own listener and reload the
                // fragment.
                homeLayout.setEnabled(false);
                walletLayout.setEnabled(true);
                plansLayout.setEnabled(true);
                supportLayout.setEnabled(true);
                // All four tints and all four text colours are reset, not just the old and new
                // tab. That is needed because the handler cannot tell which tab was active before.
                walletButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                plansButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                supportButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                homeButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                home.setTextColor(getResources().getColor(R.color.black));
                wallet.setTextColor(getResources().getColor(R.color.grey));
                plans.setTextColor(getResources().getColor(R.color.grey));
                support.setTextColor(getResources().getColor(R.color.grey));
                // A new instance is created on each selection, so the previous home fragment is
                // discarded when it is replaced.
                Home_Fragment fragmenthome = new Home_Fragment();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.replace(R.id.container_12, fragmenthome);

                transaction.commit();
            }
        });
        // Same effect as the homeButton handler, so a tap on the layout area and a tap on the
        // button stay in sync.
        homeLayout.setOnClickListener(new View.OnClickListener() {
            // Annotated for the same API 21 requirement of setBackgroundTintList as onCreate.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                homeButton.setEnabled(false);
                walletButton.setEnabled(true);
                plansButton.setEnabled(true);
                supportButton.setEnabled(true);
                homeLayout.setEnabled(false);
                walletLayout.setEnabled(true);
                plansLayout.setEnabled(true);
                supportLayout.setEnabled(true);
                walletButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                plansButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                supportButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                homeButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                home.setTextColor(getResources().getColor(R.color.black));
                wallet.setTextColor(getResources().getColor(R.color.grey));
                plans.setTextColor(getResources().getColor(R.color.grey));
                support.setTextColor(getResources().getColor(R.color.grey));
                Home_Fragment fragmenthome = new Home_Fragment();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.replace(R.id.container_12, fragmenthome);

                transaction.commit();
            }
        });

        // Wallet tab: walletButton goes black and disabled, and the other three are re-enabled
        // and tinted grey.
        walletButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home, plans and support are re-enabled and only wallet is disabled, so exactly
                // one tab is inactive after this handler runs.
                homeButton.setEnabled(true);
                walletButton.setEnabled(false);
                plansButton.setEnabled(true);
                supportButton.setEnabled(true);
                homeLayout.setEnabled(true);
                walletLayout.setEnabled(false);
                plansLayout.setEnabled(true);
                supportLayout.setEnabled(true);
                homeButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                walletButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                plansButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                supportButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                home.setTextColor(getResources().getColor(R.color.grey));
                wallet.setTextColor(getResources().getColor(R.color.black));
                plans.setTextColor(getResources().getColor(R.color.grey));
                support.setTextColor(getResources().getColor(R.color.grey));
                // A fresh Wallet_Fragment replaces the container contents, as in the onCreate
                // wallet branch.
                Wallet_Fragment wallet_fragment = new Wallet_Fragment();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.replace(R.id.container_12, wallet_fragment);

                transaction.commit();
            }
        });
        // Mirrors the walletButton handler. Both must be changed together to keep the wallet tab
        // consistent.
        walletLayout.setOnClickListener(new View.OnClickListener() {
            // Same API 21 requirement as the other handlers that set tint lists.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                homeButton.setEnabled(true);
                walletButton.setEnabled(false);
                plansButton.setEnabled(true);
                supportButton.setEnabled(true);
                homeLayout.setEnabled(true);
                walletLayout.setEnabled(false);
                plansLayout.setEnabled(true);
                supportLayout.setEnabled(true);
                homeButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                walletButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                plansButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                supportButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                home.setTextColor(getResources().getColor(R.color.grey));
                wallet.setTextColor(getResources().getColor(R.color.black));
                plans.setTextColor(getResources().getColor(R.color.grey));
                support.setTextColor(getResources().getColor(R.color.grey));
                Wallet_Fragment wallet_fragment = new Wallet_Fragment();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.replace(R.id.container_12, wallet_fragment);

                transaction.commit();
            }
        });
        // Plans tab: plansButton and plansLayout are disabled while the plans fragment is shown.
        plansButton.setOnClickListener(new View.OnClickListener() {
            // Unlike the plans branch in onCreate, this handler also sets the four layouts'
            // enabled flags.
            @Override
            public void onClick(View v) {
                homeButton.setEnabled(true);
                walletButton.setEnabled(true);
                plansButton.setEnabled(false);
                supportButton.setEnabled(true);
                homeLayout.setEnabled(true);
                walletLayout.setEnabled(true);
                plansLayout.setEnabled(false);
                supportLayout.setEnabled(true);
                homeButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                walletButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                plansButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                supportButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                home.setTextColor(getResources().getColor(R.color.grey));
                wallet.setTextColor(getResources().getColor(R.color.grey));
                plans.setTextColor(getResources().getColor(R.color.black));
                support.setTextColor(getResources().getColor(R.color.grey));
                // Same fragment swap as the plans branch at startup. The previous fragment in
                // container_12 is removed and nothing goes on the back stack.
                Plans_Fragment plans_fragment = new Plans_Fragment();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.replace(R.id.container_12, plans_fragment);

                transaction.commit();
            }
        });

        // Support tab: supportButton and supportLayout are disabled while the support fragment is
        // shown.
        supportButton.setOnClickListener(new View.OnClickListener() {
            // The support tab can only be reached by tapping. No startup value selects it, because
            // onCreate checks for only "plan" and "wallet".
            @Override
            public void onClick(View v) {
                homeButton.setEnabled(true);
                walletButton.setEnabled(true);
                plansButton.setEnabled(true);
                supportButton.setEnabled(false);
                homeLayout.setEnabled(true);
                walletLayout.setEnabled(true);
                plansLayout.setEnabled(true);
                supportLayout.setEnabled(false);
                homeButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                walletButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                plansButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                supportButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                home.setTextColor(getResources().getColor(R.color.grey));
                wallet.setTextColor(getResources().getColor(R.color.grey));
                plans.setTextColor(getResources().getColor(R.color.grey));
                support.setTextColor(getResources().getColor(R.color.black));
                // A new Support_Fragment is created on every selection and replaces the current
                // one.
                Support_Fragment support_fragment = new Support_Fragment();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.replace(R.id.container_12, support_fragment);

                transaction.commit();
            }
        });


        // Mirrors the plansButton handler for taps on the plans layout.
        plansLayout.setOnClickListener(new View.OnClickListener() {
            // Changing the plans tab's behaviour means editing this handler, the plansButton
            // handler and the plans branch in onCreate together.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                homeButton.setEnabled(true);
                walletButton.setEnabled(true);
                plansButton.setEnabled(false);
                supportButton.setEnabled(true);
                homeLayout.setEnabled(true);
                walletLayout.setEnabled(true);
                plansLayout.setEnabled(false);
                supportLayout.setEnabled(true);
                homeButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                walletButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                plansButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                supportButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                home.setTextColor(getResources().getColor(R.color.grey));
                wallet.setTextColor(getResources().getColor(R.color.grey));
                plans.setTextColor(getResources().getColor(R.color.black));
                support.setTextColor(getResources().getColor(R.color.grey));
                Plans_Fragment plans_fragment = new Plans_Fragment();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.replace(R.id.container_12, plans_fragment);

                transaction.commit();
            }
        });
        // Mirrors the supportButton handler for taps on the support layout.
        supportLayout.setOnClickListener(new View.OnClickListener() {
            // Changing the support tab's behaviour means editing this handler and the
            // supportButton handler together.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                homeButton.setEnabled(true);
                walletButton.setEnabled(true);
                plansButton.setEnabled(true);
                supportButton.setEnabled(false);
                homeLayout.setEnabled(true);
                walletLayout.setEnabled(true);
                plansLayout.setEnabled(true);
                supportLayout.setEnabled(false);
                homeButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                walletButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                plansButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                supportButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                home.setTextColor(getResources().getColor(R.color.grey));
                wallet.setTextColor(getResources().getColor(R.color.grey));
                plans.setTextColor(getResources().getColor(R.color.grey));
                support.setTextColor(getResources().getColor(R.color.black));
                Support_Fragment support_fragment = new Support_Fragment();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.replace(R.id.container_12, support_fragment);

                transaction.commit();
            }
        });
    }
    /**
     * Sends a POST to BaseURL.currency with null as the third constructor argument and handles the
     * reply in the listeners below. The method returns at once, and any result lands later in
     * currency_sign.
     */
    private void currency() {
        // Tag string handed to the request queue together with the request.
        String tag_json_obj = "json store req";



        HashMap<String, String> params = new HashMap<>();

        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.currency, null,
                new Response.Listener<JSONObject>() {

                    // Volley delivers this callback on the main thread, so assigning the static
                    // field here does not race with UI code reading it on that thread.
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Tag", response.toString());

                        try {

                            // Both "status" and "message" must be present. getString throws
                            // JSONException for a missing key, which jumps to the catch and leaves
                            // currency_sign unchanged.
                            String status = response.getString("status");
                            String message = response.getString("message");
                            // Substring test: "1" passes, and so does any other status text
                            // containing the digit, such as "10"; "0" fails and skips the data.
                            if (status.contains("1")) {
                                JSONArray   jsonArray = response.getJSONArray("data");

                                // Each entry overwrites currency_sign, so the last element wins.
                                // For example, with two entries the sign comes from the second. An
                                // empty array leaves the field as it was.
                                for (int i=0;i<jsonArray.length();i++){

                                    // If an entry lacks "currency_sign", the exception ends the
                                    // loop, and the value from the last good entry before it
                                    // stays.
                                    currency_sign = jsonArray.getJSONObject(i).getString("currency_sign");

                                }
                            }


                        } catch (JSONException e) {
                            // Parse failures are only printed to the log; the screen keeps working
                            // with whatever currency_sign already held.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network or server errors are handled here with an empty body, so on failure
            // currency_sign keeps its prior value, which may be null.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The request is queued through the AppController singleton with the tag above; Volley
        // then runs it off the main thread.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest,
                tag_json_obj);
    }



    /**
     * Overrides Back without calling super, so pressing Back never finishes this activity directly
     * and only shows the dialog.
     */
    @Override
    public void onBackPressed() {
        // The builder uses this activity as its context. Because of setCancelable(false) below,
        // neither Back nor an outside tap dismisses the dialog; only Yes or No closes it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(R.string.app_name);
        // Sets the dialog's icon next to the app-name title.
        alertDialogBuilder.setIcon(R.drawable.gohybrid);

        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure you want to exit")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            // Yes starts the launcher instead of calling finish, so this activity
                            // stays in its task in the background.
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                // if this button is clicked, go to
                                // the home screen
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                // ACTION_MAIN with CATEGORY_HOME resolves to the device's home
                                // screen app.
                                intent.addCategory(Intent.CATEGORY_HOME);
                                // NEW_TASK makes the launcher start in its own task instead of on
                                // top of this activity's task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            // No only dismisses the dialog. The current tab and fragment stay
                            // exactly as they were.
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
}
