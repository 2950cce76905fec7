/*
 * Binds each product in a list to a card with its image, name, description, unit, price and, when
 * a subscription price exists, a subscribe button. Each card can add the product to a local cart
 * database, step its quantity up or down, or remove it. After each cart change, the total amount
 * and item count in static views of the Search screen are refreshed from the database. The
 * quantity lives in the card's number view and is read back from it to compute the next quantity
 * written. The context captured in onCreateViewHolder is used by every later bind and handler, so
 * creation must run first.
 */
package com.torvavel.mazboxuser.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvavel.mazboxuser.Activity.Cart_activity;
import com.torvavel.mazboxuser.Activity.MainActivity;
import com.torvavel.mazboxuser.Activity.Search;
import com.torvavel.mazboxuser.Activity.subscription;
import com.torvavel.mazboxuser.Fragments.Home_Fragment;
import com.torvavel.mazboxuser.Model.AllProducts_Model;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.BaseURL;
import com.torvavel.mazboxuser.utils.DatabaseHandler;

import java.util.HashMap;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.holder> {
    List<AllProducts_Model> allProducts_models;
    String  defaultQty="0";
    /**
     * Set from the parent in onCreateViewHolder and then shared by Glide, the cart database and
     * the intents started from the cards.
     */
    Context context;
    /**
     * Replaced by a new handler on each bind; the touch handlers read this field when they fire,
     * so they use whichever handler the latest bind created.
     */
    private DatabaseHandler dbcart;
    /**
     * The list reference is kept, not copied, so getItemCount reflects later changes to it, which
     * the RecyclerView only picks up once the adapter is notified.
     */
    public SearchAdapter(List<AllProducts_Model> allProducts_models) {
        this.allProducts_models = allProducts_models;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_allproduct_home, viewGroup, false);
        // Captured here because onBindViewHolder has no parent to take it from; every bind depends
        // on this having run.
        context = viewGroup.getContext();
        return new holder(itemView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final holder viewHolder, final int i) {
        final AllProducts_Model allProducts_model = allProducts_models.get(i);
        // Opened afresh for every row bound, so cart state is always read from the database rather
        // than from a cached copy.
        dbcart = new DatabaseHandler(context);
        // The image URL is the category image base with the product's image name appended; Glide
        // loads it asynchronously into the recycled view and caches it on disk.
        Glide.with(context).load(BaseURL.IMG_CATEGORY_URL + allProducts_model.getProduct_image()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(viewHolder.image_product);

        // Checkout is a static view of the home fragment; every bind sets the same listener again,
        // each opening the cart screen with this adapter's context.
        Home_Fragment.checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, Cart_activity.class);
                context.startActivity(i);
            }
        });

        viewHolder.text_product.setText(allProducts_model.getProduct_name());
        viewHolder.discrip_product.setText(allProducts_model.getDescription());
        viewHolder.qty.setText(allProducts_model.getQty());
        viewHolder.litre_product.setText(allProducts_model.getUnit());
        String sign = MainActivity.currency_sign;
        // For example, a sign of "$" and a price of "40" give "MRP: $40".
        String price = "MRP: " + sign + allProducts_model.getPrice();
        viewHolder.price_product.setText(price);

        // A subscription price that is empty or contains the text null counts as absent; INVISIBLE
        // keeps the button's space, so the card layout does not shift between rows.
        if (allProducts_model.getSubscription_price().contains("null") || allProducts_model.getSubscription_price().isEmpty()) {
            viewHolder.subscribe.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.subscribe.setVisibility(View.VISIBLE);
            viewHolder.subscribe.setText("SUBSCRIBE @ " + sign + allProducts_model.getSubscription_price());
        }

        // Rows are recycled, so both branches set both visibilities; an item already in the cart
        // shows its stored quantity in the stepper instead of the buy button.
        if (dbcart.isInCart(allProducts_model.getProduct_id())) {
            viewHolder.number.setText(dbcart.getCartItemQty(allProducts_models.get(i).getProduct_id()));
            viewHolder.buyonce.setVisibility(View.GONE);
            viewHolder.relative_qunatity.setVisibility(View.VISIBLE);
        } else {
            viewHolder.buyonce.setVisibility(View.VISIBLE);
            viewHolder.relative_qunatity.setVisibility(View.GONE);
        }



        // Runs on the up event that ends a tap, not on the press or a scroll. Returning false lets
        // the button go on handling the event.
        viewHolder.buyonce.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) return false;
                // Swaps the buy button for the quantity stepper at once, before the cart is
                // touched.
                viewHolder.buyonce.setVisibility(View.GONE);
                viewHolder.relative_qunatity.setVisibility(View.VISIBLE);

                Home_Fragment.reltive_main.setVisibility(View.VISIBLE);
                // The map carries the product fields handed to the cart database; here the image
                // is stored as a full URL.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("product_id", allProducts_model.getProduct_id());
                map.put("product_name", allProducts_model.getProduct_name());
                map.put("category_id", allProducts_model.getCategory_id());
                map.put("product_description", allProducts_model.getDescription());
                map.put("price", allProducts_model.getPrice());
                map.put("product_image", BaseURL.IMG_CATEGORY_URL + allProducts_model.getProduct_image());
                map.put("unit", allProducts_model.getUnit());
                map.put("stock", allProducts_model.getStock());
                // If the product is already in the cart, nothing is written and only the displayed
                // quantity and totals are refreshed from the database.
                if (dbcart.isInCart(map.get("product_id"))) {
                    viewHolder.number.setText(dbcart.getCartItemQty(map.get("product_id")));
                    Search.pricetv.setText("₹ " + dbcart.getTotalAmount());
                    Search.itemstv.setText(" " + dbcart.getCartCount() + " Items");

                } else {
                    // A new item starts at quantity 1, and the Search screen's summary bar is
                    // shown before the row is written.
                    viewHolder.number.setText("1");
                    Search.visibile_rl.setVisibility(View.VISIBLE);
                    // The quantity is parsed from the number view just set, so the database
                    // receives 1.0.
                    dbcart.setCart(map, Float.valueOf(viewHolder.number.getText().toString()));
                    Search.pricetv.setText("₹ " + dbcart.getTotalAmount());
                    Search.itemstv.setText(" " + dbcart.getCartCount() + " Items");
                }
                return false;
            }
        });

        viewHolder.plus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) return false;
                viewHolder.plus.setVisibility(View.VISIBLE);
                Home_Fragment.reltive_main.setVisibility(View.VISIBLE);
                // A displayed "0" blocks the step. Otherwise, for example "2" becomes 3 and
                // setCart receives 3.0, the new total quantity rather than the step of one.
                if (!viewHolder.number.getText().toString().equalsIgnoreCase("0")) {
                    int qt = Integer.valueOf(viewHolder.number.getText().toString()) + 1;
                    viewHolder.number.setText(String.valueOf(qt));
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("product_id", allProducts_model.getProduct_id());
                    map.put("product_name", allProducts_model.getProduct_name());
                    map.put("category_id", allProducts_model.getCategory_id());
                    map.put("product_description", allProducts_model.getDescription());
                    map.put("price", allProducts_model.getPrice());
                    map.put("product_image", BaseURL.IMG_CATEGORY_URL + allProducts_model.getProduct_image());
                    map.put("unit", allProducts_model.getUnit());
                    map.put("stock", allProducts_model.getStock());
                    dbcart.setCart(map, Float.valueOf(viewHolder.number.getText().toString()));
                    Search.pricetv.setText("₹ " + dbcart.getTotalAmount());
                    Search.itemstv.setText(" " + dbcart.getCartCount() + " Items");
                }
                return false;
            }
        });

        viewHolder.minus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) return false;
                // Parses the displayed quantity. Above 1 it is lowered and rewritten (3 gives 2),
                // exactly 1 removes the item, and 0 or below does nothing.
                int qt = Integer.valueOf(viewHolder.number.getText().toString());
                if (qt > 1) {
                    qt = qt - 1;
                    viewHolder.number.setText(String.valueOf(qt));

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("product_id", allProducts_model.getProduct_id());
                    map.put("product_name", allProducts_model.getProduct_name());
                    map.put("category_id", allProducts_model.getCategory_id());
                    map.put("product_description", allProducts_model.getDescription());
                    map.put("price", allProducts_model.getPrice());
                    map.put("product_image", allProducts_model.getProduct_image());
                    map.put("unit", allProducts_model.getUnit());
                    map.put("stock", allProducts_model.getStock());
                    dbcart.setCart(map, Float.valueOf(viewHolder.number.getText().toString()));
                    Search.pricetv.setText("₹ " + dbcart.getTotalAmount());
                    Search.itemstv.setText(" " + dbcart.getCartCount() + " Items");
                } else if (qt == 1) {
                    // At this point the quantity is 1, so the inner branch always runs.
                    viewHolder.number.setText(String.valueOf(qt));
                    if (viewHolder.number.getText().toString().contains("1")) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("product_id", allProducts_model.getProduct_id());
                        map.put("product_name", allProducts_model.getProduct_name());
                        map.put("category_id", allProducts_model.getCategory_id());
                        map.put("product_description", allProducts_model.getDescription());
                        map.put("price", allProducts_model.getPrice());
                        map.put("product_image", allProducts_model.getProduct_image());
                        map.put("unit", allProducts_model.getUnit());
                        map.put("stock", allProducts_model.getStock());
                        // Only the product id is used for the removal; the rest of the map is not
                        // read.
                        dbcart.removeItemFromCart(map.get("product_id"));
                        // Hides the stepper and restores the buy button so the card matches an
                        // item no longer in the cart.
                        viewHolder.relative_qunatity.setVisibility(View.GONE);
                        viewHolder.buyonce.setVisibility(View.VISIBLE);
                        Search.pricetv.setText("₹ " + dbcart.getTotalAmount());
                        Search.itemstv.setText(" " + dbcart.getCartCount() + " Items");
                        // Once the last item leaves the cart, the summary bars on both the home
                        // fragment and the Search screen are hidden.
                        if (dbcart.getCartCount() == 0) {
                            Home_Fragment.reltive_main.setVisibility(View.GONE);
                            Search.visibile_rl.setVisibility(View.GONE);
                            Search.pricetv.setText("₹ " + dbcart.getTotalAmount());
                            Search.itemstv.setText(" " + dbcart.getCartCount() + " Items");
                        }
                    }
                }
                return false;
            }
        });

        // Opens the subscription screen with the product's fields as extras; the image is passed
        // as the bare name, without the base URL.
        viewHolder.subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, subscription.class);
                i.putExtra("product_name", allProducts_model.getProduct_name());
                i.putExtra("product_image", allProducts_model.getProduct_image());
                i.putExtra("description", allProducts_model.getDescription());
                i.putExtra("unit", allProducts_model.getUnit());
                i.putExtra("productid", allProducts_model.getProduct_id());
                i.putExtra("sub_price", allProducts_model.getSubscription_price());
                i.putExtra("price", allProducts_model.getPrice());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return allProducts_models.size();
    }

    /**
     * Looks up each child view once per inflated row, so binds only set values on the cached
     * references.
     */
    public class holder extends RecyclerView.ViewHolder {
        TextView text_product,discrip_product,litre_product,price_product;
        TextView catgory_name,qty;
        ImageView image_product;
        Button subscribe,buyonce;
        RelativeLayout relative_qunatity;
        TextView minus,number,plus;
        public holder(@NonNull View itemView) {
            super(itemView);
            text_product=(TextView)itemView.findViewById(R.id.text_product);
            discrip_product=(TextView)itemView.findViewById(R.id.discrip_product);
            litre_product=(TextView)itemView.findViewById(R.id.litre_product);
            price_product=(TextView)itemView.findViewById(R.id.price_product);
            image_product=(ImageView)itemView.findViewById(R.id.image_product);
            subscribe=(Button)itemView.findViewById(R.id.subsscribe_12);
            qty=(TextView)itemView.findViewById(R.id.qty);
            buyonce=(Button)itemView.findViewById(R.id.btn_buyonce);
            relative_qunatity=(RelativeLayout)itemView.findViewById(R.id.relative_quantity);
            plus=(TextView)itemView.findViewById(R.id.plus);
            minus=(TextView)itemView.findViewById(R.id.minus1);
            number=(TextView)itemView.findViewById(R.id.number);
        }
    }

    private void updateintent() {
        Intent updates = new Intent("Grocery_cart");
        updates.putExtra("type", "update");
        context.sendBroadcast(updates);
    }
}
