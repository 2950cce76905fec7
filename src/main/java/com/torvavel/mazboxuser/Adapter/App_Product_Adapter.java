/*
 * Shows the products of a category as rows with an image, name, description, quantity, unit, price
 * and an optional subscription button, backed by a local cart. Binding asks DatabaseHandler
 * whether a product is in the cart, to show either the buy button or the quantity stepper. The
 * touch handlers write product maps with the quantity read from the row's number label, then
 * refresh the total and item count on static views of the Product activity. The checkout button on
 * Home_Fragment is given a listener that opens the cart screen. The subscribe button starts the
 * subscription screen with product details as extras.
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
import com.torvavel.mazboxuser.Activity.Product;
import com.torvavel.mazboxuser.Activity.subscription;
import com.torvavel.mazboxuser.Fragments.Home_Fragment;
import com.torvavel.mazboxuser.Model.Category2_Model;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.BaseURL;
import com.torvavel.mazboxuser.utils.DatabaseHandler;

import java.util.HashMap;
import java.util.List;

/**
 * Binds Category2_Model entries to the same row layout the home product list uses.
 */
public class App_Product_Adapter extends RecyclerView.Adapter<App_Product_Adapter.holder> {
    /**
     * Set in onCreateViewHolder, so every use during binding depends on a row having been created
     * first.
     */
    Context context;
    List<Category2_Model> allProducts_models;
    /**
     * Replaced on every bind; the handlers read the field at touch time, so they use the latest
     * handler.
     */
    private DatabaseHandler dbcart;
    String defaultValue="0";
    /**
     * The plus and minus handlers declare their own local count, which shadows this field.
     */
    int count =1;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public App_Product_Adapter(List<Category2_Model> allProducts_modelList1) {
        allProducts_models = allProducts_modelList1;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_allproduct_home, parent, false);
        // This context is the one Glide, the cart handler and the started activities use.
        context = parent.getContext();
        return new holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final holder holder, final int position) {

        final Category2_Model allProductsModel = allProducts_models.get(position);
        // A fresh cart handler is made for every bound row.
        dbcart = new DatabaseHandler(context);

        // The image URL is the category image base URL plus the model's image name, with disk
        // caching of all forms.
        Glide.with(context).load(BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image())
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(holder.image_product);

        // Each bind installs a listener on the Home_Fragment checkout button that opens
        // Cart_activity, so that static button must already exist when this list binds.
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

        // With a sign "$" and a price "40", the label reads "MRP: $40".
        String sign = MainActivity.currency_sign;

        holder.price_product.setText("MRP: " + sign + allProductsModel.getPrice());


        // Shown only for a non-empty price without the text "null"; otherwise hidden as INVISIBLE,
        // which keeps the button's space in the row.
        if (!allProductsModel.getSubscription_price().contains("null") && !allProductsModel.getSubscription_price().isEmpty()) {

            holder.subscribe.setVisibility(View.VISIBLE);

            holder.subscribe.setText("SUBSCRIBE @ " + sign + allProductsModel.getSubscription_price());

        } else {

            holder.subscribe.setVisibility(View.INVISIBLE);

        }

        // Restores the stepper and stored quantity for products already in the cart, which matters
        // because rows are recycled.
        if (dbcart.isInCart(allProductsModel.getProduct_id())) {
            holder.number.setText(dbcart.getCartItemQty(allProducts_models.get(position).getProduct_id()));
            holder.buyonce.setVisibility(View.GONE);
            holder.relative_qunatity.setVisibility(View.VISIBLE);
        } else {
            holder.buyonce.setVisibility(View.VISIBLE);
            holder.relative_qunatity.setVisibility(View.GONE);
        }

        // This fires on the up event of a tap and returns false. An item already in the cart only
        // has its totals refreshed.
        holder.buyonce.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                holder.buyonce.setVisibility(View.GONE);
                holder.relative_qunatity.setVisibility(View.VISIBLE);
                // Shows the cart bar on the Product activity, not on Home_Fragment as the home
                // list does.
                Product.visibile_rlayout.setVisibility(View.VISIBLE);
                final HashMap<String, String> map = new HashMap<>();
                map.put("product_id", allProductsModel.getProduct_id());
                map.put("product_name", allProductsModel.getProduct_name());
                map.put("category_id", allProductsModel.getCategory_id());
                map.put("product_description", allProductsModel.getDescription());
                map.put("price", allProductsModel.getPrice());
                // The image is stored as the full URL.
                map.put("product_image", BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                map.put("unit", allProductsModel.getUnit());
                map.put("stock", allProductsModel.getStock());

                if (dbcart.isInCart(map.get("product_id"))) {
                    holder.number.setText(dbcart.getCartItemQty(map.get("product_id")));

                    // The total is shown with the rupee sign; the count text for 3 items is " 3
                    // Items".
                    Product.pricetvl.setText("\u20b9 " + dbcart.getTotalAmount());
                    Product.itemstvl.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                } else {

                    // A new item starts at 1 and is stored with quantity 1.0.
                    holder.number.setText("1");
                    dbcart.setCart(map, Float.valueOf(holder.number.getText().toString()));
                    Product.pricetvl.setText("\u20b9 " + dbcart.getTotalAmount());
                    Product.itemstvl.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                }


                return false;

            }
        });

        // Each tap adds one to the number in the label, on its up event. The label is the only
        // source of the quantity.
        holder.plus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                holder.plus.setVisibility(View.VISIBLE);
                Product.visibile_rlayout.setVisibility(View.VISIBLE);
                // A label of "0" skips the update.
                if (!holder.number.getText().toString().equalsIgnoreCase("0")) {
                    // The label must hold an integer; "2" becomes 3, and the cart row is rewritten
                    // with 3.0.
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

                    Product.pricetvl.setText("\u20b9 " + dbcart.getTotalAmount());
                    Product.itemstvl.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                }
                return false;

            }
        });

        // Lowers the quantity by one on the up event; at 1 the item is removed, and a label below
        // 1 does nothing.
        holder.minus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;

                int count = Integer.valueOf(holder.number.getText().toString());
                // For a label of "4" the new label is "3" and the cart stores 3.0.
                if (count > 1) {
                    count = count - 1;
                    holder.number.setText(String.valueOf(count));
                    final HashMap<String, String> map = new HashMap<>();
                    map.put("product_id", allProductsModel.getProduct_id());
                    map.put("product_name", allProductsModel.getProduct_name());
                    map.put("category_id", allProductsModel.getCategory_id());
                    map.put("product_description", allProductsModel.getDescription());
                    map.put("price", allProductsModel.getPrice());
                    // Here the image is stored as the bare name, while the buy and plus handlers
                    // store the full URL.
                    map.put("product_image", allProductsModel.getProduct_image());
                    map.put("unit", allProductsModel.getUnit());
                    map.put("stock", allProductsModel.getStock());

                    dbcart.setCart(map, Float.valueOf(holder.number.getText().toString()));

                    Product.pricetvl.setText("\u20b9 " + dbcart.getTotalAmount());
                    Product.itemstvl.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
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
                        // Removal is by product id alone.
                        dbcart.removeItemFromCart(map.get("product_id"));
                        holder.relative_qunatity.setVisibility(View.GONE);
                        holder.buyonce.setVisibility(View.VISIBLE);
                        Product.pricetvl.setText("\u20b9 " + dbcart.getTotalAmount());
                        Product.itemstvl.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                        // When the cart empties, the Product activity's cart bar is hidden after
                        // the totals are written.
                        if (dbcart.getCartCount() == 0) {

                            Product.visibile_rlayout.setVisibility(View.GONE);
                            Product.pricetvl.setText("\u20b9 " + dbcart.getTotalAmount());
                            Product.itemstvl.setText(" " + String.valueOf(dbcart.getCartCount() + " Items"));
                        }
                    }
                }

                return false;

            }
        });

        // Unlike the home list, no qty extra is sent; the name, image, description, unit, id,
        // subscription price and price go as string extras.
        holder.subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent(context, subscription.class);

                go.putExtra("product_name", allProductsModel.getProduct_name());

                go.putExtra("product_image", allProductsModel.getProduct_image());

                go.putExtra("description", allProductsModel.getDescription());

                go.putExtra("unit", allProductsModel.getUnit());

                go.putExtra("productid", allProductsModel.getProduct_id());

                go.putExtra("sub_price", allProductsModel.getSubscription_price());

                go.putExtra("price", allProductsModel.getPrice());

                context.startActivity(go);
            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per model in the list.
        return allProducts_models.size();
    }

    /**
     * Holds the row's views so binding does not search the layout each time; subscribe uses the id
     * subsscribe_12 and minus uses minus1.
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
     * Broadcasts the action "Grocery_cart" with type "update", using the context captured at row
     * creation.
     */
    private void updateintent() {
        Intent intent = new Intent("Grocery_cart");
        intent.putExtra("type", "update");
        context.sendBroadcast(intent);
    }
}
