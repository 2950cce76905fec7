/*
 * Builds the subscription screen for one product. Product details arrive as intent extras, the
 * plan list and the user's address are fetched by POST, and a third POST sends the subscription.
 * Fields carry the shared state: plus and minus change count, the address response sets addressid,
 * and the inner Plan_List_Adapter sets planid and then date through a date picker it opens on each
 * plan pick. The subscribe button calls subscribe only once planid is no longer "false" and date
 * is set. A success reply returns to MainActivity, and status 2 opens a wallet recharge popup that
 * swaps in Wallet_Fragment.
 */
package com.torvavel.mazboxuser.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvavel.mazboxuser.Fragments.Wallet_Fragment;
import com.torvavel.mazboxuser.Model.Plan_List_Model;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.AppController;
import com.torvavel.mazboxuser.utils.BaseURL;
import com.torvavel.mazboxuser.utils.ConnectivityReceiver;
import com.torvavel.mazboxuser.utils.CustomVolleyJsonRequest;
import com.torvavel.mazboxuser.utils.Session_management;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class subscription extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    RecyclerView planlist;
    List<Plan_List_Model> planListModels = new ArrayList<>();
    ImageView image_subscrip, minus, plus1, edit;
    Context context;
    Session_management session_management;
    TextView adress, text_one, text_discrip, text_subscrip, litre_subscrip, price_subscrip, qty_subscrip;
    String product_image, product_name, description, qty, unit, price, subprice, user_id;
    private int mYear, mMonth, mDay;
    Button back,subscribe_btn;
    LinearLayout show_l1;
    /**
     * date stays null until a day is picked and then holds it as dd-MM-yyyy; productid comes from
     * the launching intent.
     */
    String date,productid;
    SharedPreferences productprefrences;
    SharedPreferences.Editor editorproduct;
    String addressid;
    /**
     * Starts at 1 and is sent as order_qty; minus never takes it below 1.
     */
    int count = 1;
    /**
     * The text "false" marks that no plan is picked yet; the subscribe click tests for it, and the
     * adapter replaces it with the picked plan's id.
     */
    String planid="false";
    SharedPreferences.Editor editoruser;
    SharedPreferences userprefrence;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        session_management = new Session_management(getApplicationContext());
        HashMap<String, String> user = session_management.getUserDetails();
        // user_id comes from the session and is sent with both the address and the subscribe
        // requests.
        user_id = user.get("user_id");

        /*widgets hook*/
        show_l1=findViewById(R.id.show_l1);
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        productprefrences=getSharedPreferences("productid",MODE_PRIVATE);
        editorproduct=productprefrences.edit();
        productid=getIntent().getStringExtra("productid");
        Log.d("product",productid);
        edit = (ImageView) findViewById(R.id.edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent edit = new Intent(getApplicationContext(), Subscription_Addresss.class);
                startActivity(edit);
            }
        });

        subscribe_btn = (Button) findViewById(R.id.subsscribe_btn);
        minus = (ImageView) findViewById(R.id.minus);
        plus1 = (ImageView) findViewById(R.id.plus1);
        text_one = (TextView) findViewById(R.id.one);
        // The touch listener acts on the up event that ends a tap, so each tap raises count once.
        plus1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                count++;
                text_one.setText(String.valueOf(count));

                return false;
            }
        });



        // The label shows count after the step; count stops at 1.
        minus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;

                if (count > 1) {

                    count--;
                    text_one.setText(String.valueOf(count));
                }
                return false;
            }
        });
        // date is still null here, because only the picker callback sets it, so the button always
        // starts at half opacity.
        if (date == null){
            subscribe_btn.setAlpha(0.5f);

        }else {
            subscribe_btn.setAlpha(1f);
        }
        adress = (TextView) findViewById(R.id.address);


        text_discrip = (TextView) findViewById(R.id.text_discrip);
        text_subscrip = (TextView) findViewById(R.id.text_subscrip);
        litre_subscrip = (TextView) findViewById(R.id.litre_subscrip);
        price_subscrip = (TextView) findViewById(R.id.price_subscrip);
        image_subscrip = (ImageView) findViewById(R.id.image_subscrip);
        qty_subscrip = (TextView) findViewById(R.id.qty_subscrip);
        subscribe_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a plan and a start date are required; while either is missing the click
                // does nothing.
                if (!planid.contains("false") && date != null){
                    subscribe( date);
                }

            }
        });

        product_name = getIntent().getStringExtra("product_name");
        product_image = getIntent().getStringExtra("product_image");
        description = getIntent().getStringExtra("description");
        unit = getIntent().getStringExtra("unit");
        // The currency sign is read from a static field on MainActivity and is prefixed to the
        // price text.
        String sign = MainActivity.currency_sign;
        price = getIntent().getStringExtra("price");
        qty = getIntent().getStringExtra("qty");
        // sub_price is not displayed; it is only sent as subscription_price.
        subprice = getIntent().getStringExtra("sub_price");

        text_discrip.setText(description);
        text_subscrip.setText(product_name);
        price_subscrip.setText(sign + price);
        litre_subscrip.setText(unit);
        qty_subscrip.setText(qty);
        // The image URL is the category image base followed by the product's image name;
        // DiskCacheStrategy.ALL keeps both the source and the resized copy on disk.
        Glide.with(getApplicationContext()).load(
                BaseURL.IMG_CATEGORY_URL + product_image)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(image_subscrip);
        planlist = (RecyclerView) findViewById(R.id.plan_list_recycler);
        planlist.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));


        /*check internet connection*/
        if (ConnectivityReceiver.isConnected()){
            plan_list();
            adress();
        }else {
            AlertDialog.Builder builder=new AlertDialog.Builder(subscription.this);
            builder.setMessage("Check Your Internet Connection").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            AlertDialog alert=builder.create();
            alert.show();
        }
    }

    /**
     * Coming back from Subscription_Addresss, the address may have changed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests the address again without a connectivity check; a failure only shows a toast.
        adress();
    }

    /*/////////////////////////////////plan list Api////////////////////////////////////////*/
    private void plan_list() {
        String tag_json_obj = "json store req";
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.planlist,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {

                    String status = response.getString("status");
                    String message = response.getString("message");
                    // Only a status containing 1 fills the grid, and the adapter is built once
                    // after all plans are added.
                    if (status.contains("1")) {

                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String plan_name = jsonObject.getString("plans");
                            String plan_id = jsonObject.getString("plan_id");

                            Plan_List_Model plan_list_model = new Plan_List_Model();
                            /*set values*/
                            plan_list_model.setPlans(plan_name);
                            plan_list_model.setPlan_id(plan_id);

                            // plan_list is called only from onCreate, so the list is filled once
                            // per activity instance.
                            planListModels.add(plan_list_model);


                        }
                        Plan_List_Adapter plan_list_adapter = new Plan_List_Adapter(planListModels);
                        planlist.setAdapter(plan_list_adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);

    }
    /*////////////////////////////////////adress Api////////////////////////////////////////*/
    private void adress() {

        String tag_json_obj = "json store req";
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);

        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.showaddress,
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {

                    String status = response.getString("status");
                    String message = response.getString("message");
                    if (status.contains("1")) {

                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String address = jsonObject.getString("address");
                            // address_id is read as a number and stored as text. Each entry
                            // overwrites both the label and addressid, so with three addresses the
                            // third is shown and sent with the subscription.
                            addressid=String.valueOf(jsonObject.getInt("address_id"));

                            adress.setText(address);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }

    /**
     * Required by the implemented interface; picked dates reach the anonymous listener built in
     * Plan_List_Adapter instead.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

    /*////////////////////////////////////subscribe Api///////////////////////////////////*/
    private void subscribe(String start_date) {

        // start_date is the dd-MM-yyyy text set by the picker, and addressid is whatever the
        // latest address response stored.
        String tag_json_obj = "json store req";
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("product_id", productid);
        params.put("start_date",start_date);
        params.put("plan_id",planid);
        params.put("subscription_price",subprice);
        // order_qty comes from count, the number on screen.
        params.put("order_qty", String.valueOf(count));
        params.put("address_id",addressid);


        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.subscribe_btn,
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {

                    String status = response.getString("status");
                    String message = response.getString("message");
                    // The statuses are checked in order, so a status containing both 1 and 2 takes
                    // the success branch. MainActivity receives the extra "value" set to "plan".
                    if (status.contains("1")) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("value", "plan");

                        startActivity(intent);
                    }else if (status.contains("2")){
                        /*custome alert dailog box*/
                        final Dialog wallet_dialog =new Dialog(subscription.this);
                        wallet_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        wallet_dialog.setContentView(R.layout.custom_popup_insuff_bls);
                        // Sized to wrap its content rather than fill the window.
                        wallet_dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        wallet_dialog.show();
                        Button recharge=(Button)wallet_dialog.findViewById(R.id.recharge);
                        recharge.setOnClickListener(new View.OnClickListener() {
                            @Override
                             public void onClick(View v) {
                                wallet_dialog.dismiss();
                                Wallet_Fragment wallet_fragment=new Wallet_Fragment();
                               FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
                               // replace needs a view with id container_13 in this activity's
                               // layout to host Wallet_Fragment.
                               fragmentTransaction.replace(R.id.container_13,wallet_fragment);
                               fragmentTransaction.commit();
                            }
                       });
                        // The product section is hidden as soon as the popup shows, not when
                        // recharge is tapped.
                        show_l1.setVisibility(View.GONE);
                         Toast.makeText(getApplicationContext(),""+message,Toast.LENGTH_SHORT).show();
                     }else {
                        Toast.makeText(getApplicationContext(),""+message,Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);

    }

    /*/////////////////////////////////////plan list adapter//////////////////////////////*/
    public class Plan_List_Adapter extends RecyclerView.Adapter<Plan_List_Adapter.holder> {
        /**
         * Holds the activity's planListModels list itself, so positions match what plan_list
         * added.
         */
        List<Plan_List_Model> plan_list_models;
        Context context;
        private SparseBooleanArray selecteditems;
        /**
         * -1 means no plan is highlighted; a click sets it to the clicked row's adapter position.
         */
        int  mSelectedPosition = -1;
        String value = "false";

        public Plan_List_Adapter(List<Plan_List_Model> plan_list_models) {
            this.plan_list_models = plan_list_models;
        }

        public class holder extends RecyclerView.ViewHolder {
            TextView plan_name;
            ImageView city_image;
            Calendar calendar;
            DatePickerDialog datePickerDialog;
            int year,month,dayofmonth;
            TextView calenderview;
            public holder(@NonNull View itemView) {
                super(itemView);
                plan_name = (TextView) itemView.findViewById(R.id.planlist);
             }
        }
        @NonNull
        @Override
        public holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_planlist, viewGroup, false);

            // Kept because onBindViewHolder loads drawables and colors through this context.
            context = viewGroup.getContext();
            return new holder(view);
        }

        /**
         * Context.getDrawable(int) exists only from API 21, which is why the annotation is there.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onBindViewHolder(@NonNull final holder holder, int i) {
            final Plan_List_Model plan_list_model=plan_list_models.get(i);
            // A new empty array is made on every bind, so the setSelected call below always passes
            // false, and the click handler sees only entries put in since the last bind.
            selecteditems = new SparseBooleanArray();

            holder.plan_name.setText(plan_list_model.getPlans());
             // Highlighting is decided by mSelectedPosition, so only one plan is shown as selected
             // after notifyDataSetChanged.
             if (mSelectedPosition == holder.getAdapterPosition()) {
                holder.plan_name.setBackground(context.getDrawable(R.drawable.planlist2));
                holder.plan_name.setTextColor(context.getResources().getColor(R.color.white));

            } else {

                 holder.plan_name.setBackground(context.getDrawable(R.drawable.plan_list));
                 holder.plan_name.setTextColor(context.getResources().getColor(R.color.black));

            }
              holder.plan_name.setSelected(selecteditems.get(i, false));

            holder.plan_name.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceAsColor")
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {
                    // Taken only when this row is recorded in the current array; it restores the
                    // unselected look but leaves planid and mSelectedPosition as they were.
                    if (selecteditems.get(holder.getAdapterPosition(), false)) {
                        selecteditems.delete(holder.getAdapterPosition());
                        holder.plan_name.setSelected(false);
                        holder.plan_name.setBackground(context.getDrawable(R.drawable.plan_list));
                        holder.plan_name.setTextColor(context.getResources().getColor(R.color.black));

                        } else {
                        holder.plan_name.setBackground(context.getDrawable(R.drawable.planlist2));
                        holder.plan_name.setTextColor(context.getResources().getColor(R.color.white));

                         // The position is stored before notifyDataSetChanged so that the rebind
                         // highlights only this row and resets the row picked before.
                         mSelectedPosition = holder.getAdapterPosition();
                        notifyDataSetChanged();
                         // After this the subscribe button waits only for a date.
                         planid=plan_list_model.getPlan_id();

                        /*calendar opening on the next day*/
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        // The picker opens on the day after today in the current month, with the
                        // month 0-based as Calendar returns it.
                        mDay = c.get(Calendar.DAY_OF_MONTH) + 1;


                        DatePickerDialog dialog = new DatePickerDialog(subscription.this, new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view, int year,
                                                  int month, int dayOfMonth) {
                                String m;
                                // month is 0-based, so 1 is added and single digits are padded:
                                // month index 2 and day 7 give "03" and "07". This yyyy-MM-dd text
                                // only goes to the log.
                                if ((month + 1) < 10) {
                                    m = "0" + (month + 1);
                                } else {
                                    m = String.valueOf(month + 1);
                                }
                                String d;
                                if (dayOfMonth < 10) {
                                    d = "0" + dayOfMonth;
                                } else {
                                    d = String.valueOf(dayOfMonth);
                                }
                                String pickedDate = year + "-" + m + "-" + d;
                                Log.e("PickedDate: ", "Date: " + pickedDate);
                                Calendar calendar = Calendar.getInstance();
                                // Sets only the date fields; the time of day stays at the current
                                // time, which the day-first format below drops.
                                calendar.set(year, month , dayOfMonth);

                                DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                // date becomes dd-MM-yyyy; day 7 of month index 2 gives "07-03-"
                                // followed by the year. This is the start_date that subscribe
                                // sends.
                                date = dateFormat.format(calendar.getTime());
                                // Restores the full opacity set low in onCreate; the click still
                                // also needs planid.
                                subscribe_btn.setEnabled(true);
                                subscribe_btn.setAlpha(1f);

                            }
                        }, mYear, mMonth, mDay);
                        // One second before now keeps today selectable, even though the picker
                        // opens on tomorrow.
                        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                        dialog.show();

                        // Recorded in whichever array the latest bind created; the rebind queued
                        // by notifyDataSetChanged replaces that array.
                        selecteditems.put(holder.getAdapterPosition(), true);
                            holder.plan_name.setSelected(true);

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the size of the shared list.
            return plan_list_models.size();
        }
    }


}
