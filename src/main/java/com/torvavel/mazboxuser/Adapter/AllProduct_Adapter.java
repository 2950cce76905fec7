/*
 * Shows a list of products with an image, name, description, quantity, unit, price and an optional
 * subscription button, and lets the user add, raise, lower or remove each product's quantity in a
 * local cart. Binding reads the cart through DatabaseHandler to choose between the buy button and
 * the quantity stepper. Each touch handler builds a map of product fields, writes it with the
 * quantity taken from the row's number label, then refreshes the total and item count on static
 * views of Home_Fragment. The checkout button on that fragment is given a listener that opens the
 * cart screen. The subscribe button starts the subscription screen with the product's details as
 * extras.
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
import com.torvavel.mazboxuser.Activity.subscription;
import com.torvavel.mazboxuser.Fragments.Home_Fragment;
import com.torvavel.mazboxuser.Model.AllProducts_Model;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.BaseURL;
import com.torvavel.mazboxuser.utils.DatabaseHandler;

import java.util.HashMap;
import java.util.List;

/**
 * Binds AllProducts_Model entries to rows inflated from listitem_allproduct_home.
 */
public class AllProduct_Adapter extends RecyclerView.Adapter<AllProduct_Adapter.holder> {
    /**
     * Set in onCreateViewHolder from the parent, so binding, Glide loads, intents and the cart
     * handler all rely on a row having been created first.
     */
    Context context;
    List<AllProducts_Model> allProducts_models;
    /**
     * Replaced on every bind; the touch handlers read this field when they run, so they use the
     * most recently created handler.
     */
    private DatabaseHandler dbcart;
    String defaultValue="0";

    /**
     * Keeps the caller's list itself, not a copy, so getItemCount and binding see later changes to
     * it.
     */
    public AllProduct_Adapter(List<AllProducts_Model> allProducts_modelList1) {
        allProducts_models = allProducts_modelList1;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_allproduct_home, parent, false);
        context = parent.getContext();
        return new AllProduct_Adapter.holder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final holder holder, final int position) {

        final AllProducts_Model allProductsModel = allProducts_models.get(position);
        // The handler needs the context captured at creation time.
        dbcart = new DatabaseHandler(context);

        // The image path is the category image base URL followed by the model's image name, cached
        // on disk in all forms.
        Glide.with(context).load(BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image())
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(holder.image_product);

        // Every bind replaces the fragment's checkout listener; each replacement does the same
        // thing, opening Cart_activity.
        Home_Fragment.checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent checkitem = new Intent(context, Cart_activity.class);
                context.startActivity(checkitem);

            }
        });


        holder.text_product.setText(allProductsModel.getProduct_name());
        holder.discrip_product.setText(allProductsModel.getDescription());
        holder.qty.setText(allProductsModel.getQty());
        holder.litre_product.setText(allProductsModel.getUnit());

        // Read on every bind, so a change to this static value shows up as rows are rebound.
        String sign = MainActivity.currency_sign;

        // With a sign "$" and a price "40", the label reads "MRP: $40".
        holder.price_product.setText("MRP: " + sign + allProductsModel.getPrice());


        // The button shows only when the price is non-empty and does not contain the text "null";
        // for "45" it reads "SUBSCRIBE @ " plus the sign plus "45".
        if (!allProductsModel.getSubscription_price().contains("null") && !allProductsModel.getSubscription_price().isEmpty()) {

            holder.subscribe.setVisibility(View.VISIBLE);

            holder.subscribe.setText("SUBSCRIBE @ " + sign + allProductsModel.getSubscription_price());

        } else {

            // INVISIBLE rather than GONE, so the row keeps the button's space and its layout does
            // not shift.
            holder.subscribe.setVisibility(View.INVISIBLE);

        }

        // A row whose product is already in the cart shows the stored quantity in the stepper in
        // place of the buy button, so recycled rows reflect the cart and not the state of the
        // previous item.
        if (dbcart.isInCart(allProductsModel.getProduct_id())) {
            holder.number.setText(dbcart.getCartItemQty(allProducts_models.get(position).getProduct_id()));
            holder.buyonce.setVisibility(View.GONE);
            holder.relative_qunatity.setVisibility(View.VISIBLE);
        } else {
            holder.buyonce.setVisibility(View.VISIBLE);
            holder.relative_qunatity.setVisibility(View.GONE);
        }

        // This acts only on the up event that ends a tap, and returning false leaves the event to
        // later handlers. An item already in the cart only has its totals refreshed.
        holder.buyonce.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                holder.buyonce.setVisibility(View.GONE);
                holder.relative_qunatity.setVisibility(View.VISIBLE);
                Home_Fragment.reltive_main.setVisibility(View.VISIBLE);
                // The image is stored as a full URL, the base URL plus the image name.
                final HashMap<String, String> map = new HashMap<>();
                map.put("product_id", allProductsModel.getProduct_id());
                map.put("product_name", allProductsModel.getProduct_name());
                map.put("category_id", allProductsModel.getCategory_id());
                map.put("product_description", allProductsModel.getDescription());
                map.put("price", allProductsModel.getPrice());
                map.put("product_image", BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                map.put("unit", allProductsModel.getUnit());
                map.put("stock", allProductsModel.getStock());

                if (dbcart.isInCart(map.get("product_id"))) {
                    holder.number.setText(dbcart.getCartItemQty(map.get("product_id")));
                    // The total always carries the rupee sign here, whatever sign the price label
                    // uses.
                    Home_Fragment.price.setText("\u20b9 " + dbcart.getTotalAmount());
                    // The count and " Items" are joined first; for a count of 3 the text is " 3
                    // Items".
                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                } else {

                    // A new item starts at 1, and the cart is written with that label text parsed
                    // as a float, 1.0.
                    holder.number.setText("1");
                    Home_Fragment.reltive_main.setVisibility(View.VISIBLE);
                    dbcart.setCart(map, Float.valueOf(holder.number.getText().toString()));

                    Home_Fragment.price.setText("\u20b9 " + dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                }

                return false;

            }
        });

        // The label is the only counter. Each tap adds one, on its up event.
        holder.plus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                holder.plus.setVisibility(View.VISIBLE);
                Home_Fragment.reltive_main.setVisibility(View.VISIBLE);
                // A label of "0" leaves the cart unchanged.
                if (!holder.number.getText().toString().equalsIgnoreCase("0")) {
                    // The label must hold an integer or Integer.valueOf throws; "3" becomes 4, and
                    // the cart is then written with 4.0.
                    int count = Integer.valueOf(holder.number.getText().toString()) + 1;
                    holder.number.setText(String.valueOf(count));
                    final HashMap<String, String> map = new HashMap<>();
                    map.put("product_id", allProductsModel.getProduct_id());
                    map.put("product_name", allProductsModel.getProduct_name());
                    map.put("category_id", allProductsModel.getCategory_id());
                    map.put("product_description", allProductsModel.getDescription());
                    map.put("price", allProductsModel.getPrice());
                    map.put("product_image", BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                    map.put("unit", allProductsModel.getUnit());
                    map.put("stock", allProductsModel.getStock());

                    dbcart.setCart(map, Float.valueOf(holder.number.getText().toString()));

                    Home_Fragment.price.setText("\u20b9 " + dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                }
                return false;

            }
        });

        // Lowers the quantity by one on the up event; at 1 the item leaves the cart, and a label
        // of 0 or less changes nothing.
        holder.minus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;

                int count = Integer.valueOf(holder.number.getText().toString());
                // For a label of "3" the label becomes "2" and the cart row is rewritten with 2.0.
                if (count > 1) {
                    count = count - 1;
                    holder.number.setText(String.valueOf(count));
                    final HashMap<String, String> map = new HashMap<>();
                    map.put("product_id", allProductsModel.getProduct_id());
                    map.put("product_name", allProductsModel.getProduct_name());
                    map.put("category_id", allProductsModel.getCategory_id());
                    map.put("product_description", allProductsModel.getDescription());
                    map.put("price", allProductsModel.getPrice());
                    // This map stores the bare image name, without the base URL that the buy and
                    // plus handlers prepend.
                    map.put("product_image", allProductsModel.getProduct_image());
                    map.put("unit", allProductsModel.getUnit());
                    map.put("stock", allProductsModel.getStock());

                    dbcart.setCart(map, Float.valueOf(holder.number.getText().toString()));

                    Home_Fragment.price.setText("\u20b9 " + dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                } else if (count == 1) {
                    // Last unit: drop the item from the cart and show the buy button again
                    holder.number.setText(String.valueOf(count));
                    if (holder.number.getText().toString().contains("1")) {
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("product_id", allProductsModel.getProduct_id());
                        map.put("product_name", allProductsModel.getProduct_name());
                        map.put("category_id", allProductsModel.getCategory_id());
                        map.put("product_description", allProductsModel.getDescription());
                        map.put("price", allProductsModel.getPrice());
                        map.put("product_image", allProductsModel.getProduct_image());
                        map.put("unit", allProductsModel.getUnit());
                        map.put("stock", allProductsModel.getStock());
                        // Removal uses only the product id; the other map entries are not passed
                        // to the cart.
                        dbcart.removeItemFromCart(map.get("product_id"));
                        holder.relative_qunatity.setVisibility(View.GONE);
                        holder.buyonce.setVisibility(View.VISIBLE);
                        Home_Fragment.price.setText("\u20b9 " + dbcart.getTotalAmount());
                        Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                        // Once the cart is empty, the fragment's cart bar is hidden and its total
                        // and count are written again.
                        if (dbcart.getCartCount() == 0) {

                            Home_Fragment.reltive_main.setVisibility(View.GONE);
                            Home_Fragment.price.setText("\u20b9 " + dbcart.getTotalAmount());
                            Home_Fragment.items.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                        }
                    }
                }

                return false;

            }
        });

        // Passes the product's name, image, description, id, subscription price, unit, quantity
        // and price as string extras to the subscription screen.
        holder.subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent(context, subscription.class);

                go.putExtra("product_name", allProductsModel.getProduct_name());

                go.putExtra("product_image", allProductsModel.getProduct_image());

                go.putExtra("description", allProductsModel.getDescription());

                go.putExtra("productid", allProductsModel.getProduct_id());

                go.putExtra("sub_price", allProductsModel.getSubscription_price());

                go.putExtra("unit", allProductsModel.getUnit());

                go.putExtra("qty", allProductsModel.getQty());

                go.putExtra("price", allProductsModel.getPrice());

                context.startActivity(go);
            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per model; the list must not be null.
        return allProducts_models.size();
    }

    /**
     * Looks up each row's views once, so binding does not search the layout again; the subscribe
     * button uses the id subsscribe_12 and minus uses minus1.
     */
    public class holder extends RecyclerView.ViewHolder {
        TextView text_product, discrip_product, price_product, plus, minus, catgory_name, number, qty, litre_product;
        ImageView image_product;
        Button buyonce, subscribe;
        RelativeLayout relative_qunatity;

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
     * Sends a broadcast with the action "Grocery_cart" and the extra type set to "update".
     */
    private void updateintent() {
        Intent intent = new Intent("Grocery_cart");
        intent.putExtra("type", "update");
        context.sendBroadcast(intent);
    }
}
