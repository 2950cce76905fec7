/*
 * Lists products in listitem_allproduct_home rows, each with a buy-once button, a plus/minus
 * quantity stepper and a subscribe button. A local cart, a DatabaseHandler, is kept in step with
 * these controls. On each bind, the adapter checks whether the product is in the cart and shows
 * either the stepper with the stored quantity or the buy-once button. The buy-once, plus and minus
 * touch handlers write the new quantity through setCart or removeItemFromCart. They then refresh
 * the static Home_Fragment views: the cart bar reltive_main, the price total and the item count.
 * Those static views must exist before any row is bound or touched.
 */
package com.torvavel.mazboxuser.Adapter;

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
import com.torvavel.mazboxuser.Activity.subscription;
import com.torvavel.mazboxuser.Fragments.Home_Fragment;
import com.torvavel.mazboxuser.Model.AllProducts_Model;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.BaseURL;
import com.torvavel.mazboxuser.utils.DatabaseHandler;

import java.util.HashMap;
import java.util.List;

public class Adapter_Subsofday extends RecyclerView.Adapter<Adapter_Subsofday.holder> {

    /**
     * Set in onCreateViewHolder. Glide, the cart handler and every intent started here use it.
     */
    Context context;
    List<AllProducts_Model> allProducts_models;
    /**
     * Replaced with a new handler on every bind. The anonymous listeners read this field, not a
     * local, so they always use the most recently created handler.
     */
    private DatabaseHandler dbcart;

    public Adapter_Subsofday(List<AllProducts_Model> allProducts_models) {
        this.allProducts_models = allProducts_models;

    }

    @NonNull
    @Override
    public Adapter_Subsofday.holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_allproduct_home, viewGroup, false);

        context = viewGroup.getContext();
        return new holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Adapter_Subsofday.holder viewHolder, final int i) {
        final AllProducts_Model allProducts_model = allProducts_models.get(i);
        dbcart = new DatabaseHandler(context);
        Glide.with(context)
                .load(BaseURL.IMG_CATEGORY_URL + allProducts_model.getProduct_image())
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(viewHolder.image_product);
        // checkout is one shared view, so each bind replaces its click listener. Every replacement
        // does the same thing: it opens Cart_activity.
        Home_Fragment.checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,Cart_activity.class);
                context.startActivity(intent);
            }
        });


        viewHolder.text_product.setText(allProducts_model.getProduct_name());
        viewHolder.discrip_product.setText(allProducts_model.getDescription());
        viewHolder.qty.setText(allProducts_model.getQty());

        viewHolder.litre_product.setText(allProducts_model.getUnit());

        String symbol = MainActivity.currency_sign;
        viewHolder.price_product.setText("MRP: " + symbol + allProducts_model.getPrice());

        // The subscribe button is hidden when the subscription price is empty or contains "null",
        // for example a literal "null" sent as text. INVISIBLE keeps its space in the layout. The
        // getter must not return a Java null, or this check throws.
        if (allProducts_model.getSubscription_price().contains("null")
                || allProducts_model.getSubscription_price().isEmpty()) {
            viewHolder.subscribe.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.subscribe.setVisibility(View.VISIBLE);
            viewHolder.subscribe.setText("SUBSCRIBE @ " + symbol + allProducts_model.getSubscription_price());
        }
        // Both branches set visibility because recycled rows carry the state of the product they
        // showed before. A product in the cart shows its stored quantity in the stepper.
        if (dbcart.isInCart(allProducts_models.get(i).getProduct_id())) {
            viewHolder.number.setText(dbcart.getCartItemQty(allProducts_models.get(i).getProduct_id()));
            viewHolder.buyonce.setVisibility(View.GONE);
            viewHolder.relative_qunatity.setVisibility(View.VISIBLE);
        } else {
            viewHolder.buyonce.setVisibility(View.VISIBLE);
            viewHolder.relative_qunatity.setVisibility(View.GONE);
        }


        // onTouch acts only on the up event that ends a tap. A product missing from the cart is
        // inserted at quantity 1; one already there only refreshes the display. Returning false
        // leaves the event unconsumed.
        viewHolder.buyonce.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                viewHolder.buyonce.setVisibility(View.GONE);
                viewHolder.relative_qunatity.setVisibility(View.VISIBLE);
                Home_Fragment.reltive_main.setVisibility(View.VISIBLE);

                // Collects the product's fields for setCart. The image is stored with the base URL
                // already prepended.
                HashMap<String, String> cart = new HashMap<>();
                cart.put("product_id", allProducts_model.getProduct_id());
                cart.put("product_name", allProducts_model.getProduct_name());
                cart.put("category_id", allProducts_model.getCategory_id());
                cart.put("product_description", allProducts_model.getDescription());
                cart.put("price", allProducts_model.getPrice());
                cart.put("product_image", BaseURL.IMG_CATEGORY_URL + allProducts_model.getProduct_image());
                cart.put("unit", allProducts_model.getUnit());
                cart.put("stock", allProducts_model.getStock());
                // Reached when the cart already holds the product, for example after a rebind.
                // Only the display is refreshed; the stored quantity stays as it is.
                if (dbcart.isInCart(cart.get("product_id"))) {

                    viewHolder.number.setText(dbcart.getCartItemQty(cart.get("product_id")));
                    // The total is prefixed with a fixed "₹ ", not with
                    // MainActivity.currency_sign.
                    Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                    // getCartCount() + " Items" is string concatenation, so a count of 3 shows " 3
                    // Items".
                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + (" Items")));
                } else {
                    viewHolder.number.setText("1");
                    Home_Fragment.reltive_main.setVisibility(View.VISIBLE);
                    // The quantity is read back from the text just set, so "1" becomes 1.0f. The
                    // stored value then matches what the row shows.
                    dbcart.setCart(cart, Float.valueOf(viewHolder.number.getText().toString()));
                    Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + (" Items")));
                }
                return false;
            }
        });


        // On a tap's up event, the shown quantity goes up by one and is saved; for example, "2"
        // becomes "3" and 3.0f is stored. When the text reads "0", nothing changes.
        viewHolder.plus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                viewHolder.plus.setVisibility(View.VISIBLE);
                Home_Fragment.reltive_main.setVisibility(View.VISIBLE);
                if ((viewHolder.number.getText().toString().equalsIgnoreCase("0"))){

                }else {
                    // Integer.valueOf throws NumberFormatException if the number view holds
                    // anything other than an integer.
                    int number_now = Integer.valueOf(viewHolder.number.getText().toString()) + 1;
                    viewHolder.number.setText(String.valueOf(number_now));
                    HashMap<String, String> cart = new HashMap<>();
                    cart.put("product_id", allProducts_model.getProduct_id());
                    cart.put("product_name", allProducts_model.getProduct_name());
                    cart.put("category_id", allProducts_model.getCategory_id());
                    cart.put("product_description", allProducts_model.getDescription());
                    cart.put("price", allProducts_model.getPrice());
                    cart.put("product_image", BaseURL.IMG_CATEGORY_URL + allProducts_model.getProduct_image());
                    cart.put("unit", allProducts_model.getUnit());
                    cart.put("stock", allProducts_model.getStock());
                    dbcart.setCart(cart, Float.valueOf(viewHolder.number.getText().toString()));
                    Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + (" Items")));

                }

                return false;
            }
        });

        // On a tap's up event, a quantity above 1 drops by one and is saved. At exactly 1, the
        // product leaves the cart and the row goes back to the buy-once button. Values below 1
        // change nothing.
        viewHolder.minus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                // Parses the shown quantity; a non-integer text throws NumberFormatException.
                int number_no = Integer.valueOf(viewHolder.number.getText().toString());
                if (number_no > 1) {
                    number_no -= 1;
                    viewHolder.number.setText(String.valueOf(number_no));
                    HashMap<String, String> cart = new HashMap<>();
                    cart.put("product_id", allProducts_model.getProduct_id());
                    cart.put("product_name", allProducts_model.getProduct_name());
                    cart.put("category_id", allProducts_model.getCategory_id());
                    cart.put("product_description", allProducts_model.getDescription());
                    cart.put("price", allProducts_model.getPrice());
                    cart.put("product_image", allProducts_model.getProduct_image());
                    cart.put("unit", allProducts_model.getUnit());
                    cart.put("stock", allProducts_model.getStock());
                    // For example, "3" becomes "2", and 2.0f is written through setCart with the
                    // same field map.
                    dbcart.setCart(cart, Float.valueOf(viewHolder.number.getText().toString()));
                    Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + (" Items")));

                } else if (number_no == 1) {
                    viewHolder.number.setText(String.valueOf(number_no));
                    if (viewHolder.number.getText().toString().contains("1")) {

                        HashMap<String, String> cart = new HashMap<>();
                        cart.put("product_id", allProducts_model.getProduct_id());
                        cart.put("product_name", allProducts_model.getProduct_name());
                        cart.put("category_id", allProducts_model.getCategory_id());
                        cart.put("product_description", allProducts_model.getDescription());
                        cart.put("price", allProducts_model.getPrice());
                        cart.put("product_image", allProducts_model.getProduct_image());
                        cart.put("unit", allProducts_model.getUnit());
                        cart.put("stock", allProducts_model.getStock());
                        // Removal is keyed only by product_id; the other map entries are not
                        // passed.
                        dbcart.removeItemFromCart(cart.get("product_id"));

                        viewHolder.relative_qunatity.setVisibility(View.GONE);
                        viewHolder.buyonce.setVisibility(View.VISIBLE);
                        Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                        Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + (" Items")));
                        // Hides the cart bar once the last item is gone and resets the total and
                        // count texts to the emptied cart's values.
                        if (dbcart.getCartCount() == 0) {

                            Home_Fragment.reltive_main.setVisibility(View.GONE);

                            Home_Fragment.price.setText("₹ " + dbcart.getTotalAmount());
                            Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + (" Items")));

                        }

                    }
                }


                return false;
            }
        });


        // Opens the subscription screen. The product's name, raw image path without the base URL,
        // description, id, subscription price, unit and price are passed as string extras.
        viewHolder.subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, subscription.class);
                intent.putExtra("product_name",allProducts_model.getProduct_name());
                intent.putExtra("product_image",allProducts_model.getProduct_image());
                intent.putExtra("description",allProducts_model.getDescription());
                intent.putExtra("productid",allProducts_model.getProduct_id());
                intent.putExtra("sub_price",allProducts_model.getSubscription_price());
                intent.putExtra("unit",allProducts_model.getUnit());
                intent.putExtra("price",allProducts_model.getPrice());
                context.startActivity(intent);

            }
        });



    }

    @Override
    public int getItemCount() {
        // One row for each product in the list held from the constructor.
        return allProducts_models.size();
    }

    /**
     * Looks up the row's views once. buyonce and relative_qunatity take turns being visible,
     * depending on whether the product is in the cart.
     */
    public class holder extends RecyclerView.ViewHolder {
        TextView catgory_name, price_product, litre_product, discrip_product, text_product;
        ImageView image_product;
        Button subscribe;
        TextView qty;
        Button buyonce;
        RelativeLayout relative_qunatity;
        TextView plus, minus, number;

        public holder(@NonNull View itemView) {
            super(itemView);

            text_product = itemView.findViewById(R.id.text_product);
            discrip_product = itemView.findViewById(R.id.discrip_product);
            litre_product = itemView.findViewById(R.id.litre_product);
            price_product = itemView.findViewById(R.id.price_product);
            image_product = itemView.findViewById(R.id.image_product);
            subscribe = itemView.findViewById(R.id.subsscribe_12);
            qty = itemView.findViewById(R.id.qty);
            buyonce = itemView.findViewById(R.id.btn_buyonce);
            relative_qunatity = itemView.findViewById(R.id.relative_quantity);
            plus = itemView.findViewById(R.id.plus);
            minus = itemView.findViewById(R.id.minus1);
            number = itemView.findViewById(R.id.number);
        }

    }

    /**
     * Sends a broadcast with the action "Grocery_cart" and the extra type="update". Receivers
     * registered for that action get it through the current context.
     */
    private void updateintent() {
        Intent updates = new Intent("Grocery_cart");
        updates.putExtra("type", "update");
        context.sendBroadcast(updates);

    }

}
