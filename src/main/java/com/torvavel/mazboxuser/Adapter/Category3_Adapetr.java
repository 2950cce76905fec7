/*
 * Fills product rows for a list of category models and keeps each row's cart controls in step with
 * a local cart store. onCreateViewHolder inflates the shared product layout and saves the parent
 * context, which onBindViewHolder and the listeners need for the DatabaseHandler, Glide and
 * activity starts. Binding sets the row's text, image and subscribe label, then chooses the buy
 * button or the quantity stepper from the cart state. Each tap on buy, plus or minus updates the
 * cart and then the static total, count and bar views on Home_Fragment, so that fragment must have
 * created them first. The subscribe button hands the product's fields to the subscription
 * activity.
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
import com.torvavel.mazboxuser.Model.Category3_Model;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.BaseURL;
import com.torvavel.mazboxuser.utils.DatabaseHandler;

import java.util.HashMap;
import java.util.List;

public class Category3_Adapetr extends RecyclerView.Adapter<Category3_Adapetr.holder>{

    /**
     * List kept by reference from the constructor; getItemCount returns its size and bind position
     * i indexes it directly.
     */
    List<Category3_Model> allProducts_models;
    /**
     * Reassigned to a new handler on every bind; listeners read the field at tap time, so they use
     * whichever handler the latest bind created.
     */
    private DatabaseHandler dbcart;

    /**
     * Null until onCreateViewHolder first runs; binding and every listener depend on it.
     */
    Context context;
    String defaultValue="0";
    int count=1;
    public Category3_Adapetr(List<Category3_Model> allProducts_models){
        this.allProducts_models=allProducts_models;
    }
    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_allproduct_home, viewGroup, false);
        // The constructor receives no context, so the parent's context is captured here for later
        // binds.
        context = viewGroup.getContext();
        return new holder(itemView);
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final holder viewHolder, int i) {
        final Category3_Model allProductsModel =allProducts_models.get(i);

        dbcart=new DatabaseHandler(context);

        // Loads the category image base URL followed by the model's image name, with all disk
        // caching enabled.
        Glide.with(context).load(BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(viewHolder.image_product);

        // Every bind replaces the listener on the single checkout view in Home_Fragment, so the
        // most recently bound row's listener is active; each one starts Cart_activity.
        Home_Fragment.checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, Cart_activity.class);
                context.startActivity(intent);

            }
        });

        viewHolder.text_product.setText(allProductsModel.getProduct_name());
        viewHolder.discrip_product.setText(allProductsModel.getDescription());
        viewHolder.qty.setText(allProductsModel.getQty());
        viewHolder.litre_product.setText(allProductsModel.getUnit());
        // Read from the static field on each bind, so a change to the currency sign appears on
        // rows bound after it.
        String sign= MainActivity.currency_sign;
        viewHolder.price_product.setText("MRP: "+sign + allProductsModel.getPrice());

        // An empty value, or one containing the text "null", makes the subscribe button INVISIBLE
        // while keeping its layout space; otherwise, with sign "$" and price 45, it reads
        // "SUBSCRIBE @ $45".
        if(allProductsModel.getSubscription_price().contains("null") || allProductsModel.getSubscription_price().isEmpty()){
            viewHolder.subscribe.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.subscribe.setVisibility(View.VISIBLE);
            viewHolder.subscribe.setText("SUBSCRIBE @ "+sign+allProductsModel.getSubscription_price());
        }
        // Visibility is set in both branches because a recycled row may still show the previous
        // product's stepper or button. The stored quantity text goes straight into the label,
        // which plus and minus later parse with Integer.valueOf.
        if (dbcart.isInCart(allProductsModel.getProduct_id())){

            viewHolder.number.setText(dbcart.getCartItemQty(allProducts_models.get(i).getProduct_id()));
            viewHolder.buyonce.setVisibility(View.GONE);
            viewHolder.relative_qunatity.setVisibility(View.VISIBLE);

        }else {

            viewHolder.buyonce.setVisibility(View.VISIBLE);
            viewHolder.relative_qunatity.setVisibility(View.GONE);

        }


        // The touch listener returns false and acts only on the up event that ends a tap. The
        // isInCart branch keeps an item already in the cart from being reset to 1.
        viewHolder.buyonce.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                // The swap to the stepper and the cart bar on Home_Fragment happen before the cart
                // check, so they occur whether or not the product was already added.
                viewHolder.buyonce.setVisibility(View.GONE);
                viewHolder.relative_qunatity.setVisibility(View.VISIBLE);
                Home_Fragment.reltive_main.setVisibility(View.VISIBLE);

                // The map passes the product's fields to setCart by key; on this path the image is
                // stored as a full URL with the category base.
                HashMap<String, String> productDetailsMap = new HashMap<>();
                productDetailsMap.put("product_id", allProductsModel.getProduct_id());
                productDetailsMap.put("product_name", allProductsModel.getProduct_name());
                productDetailsMap.put("category_id", allProductsModel.getCategory_id());
                productDetailsMap.put("product_description", allProductsModel.getDescription());
                productDetailsMap.put("price",allProductsModel.getPrice());
                productDetailsMap.put("product_image",BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                productDetailsMap.put("unit",allProductsModel.getUnit());
                productDetailsMap.put("stock",allProductsModel.getStock());

                if (dbcart.isInCart(productDetailsMap.get("product_id"))) {
                    viewHolder.number.setText(dbcart.getCartItemQty(productDetailsMap.get("product_id")));
                    Home_Fragment.price.setText("₹ "+dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" "+String.valueOf(dbcart.getCartCount() + " Items"));

                } else {
                    // The saved quantity is read back from this label, so it is 1.0; the count
                    // label then reads, for 2 products, " 2 Items", and the total carries a fixed
                    // ₹ sign.
                    viewHolder.number.setText("1");
                    dbcart.setCart(productDetailsMap, Float.valueOf(viewHolder.number.getText().toString()));
                    Home_Fragment.price.setText("₹ "+dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" "+String.valueOf(dbcart.getCartCount() + " Items"));

                }


                // Returning false does not consume the event, so the button's own press handling
                // continues.
                return false;
            }
        });

        viewHolder.plus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                viewHolder.plus.setVisibility(View.VISIBLE);
                Home_Fragment.reltive_main.setVisibility(View.VISIBLE);

                // A label of "0" skips the increment; any other text must parse as a whole number,
                // and the incremented value is shown and saved.
                if (!(viewHolder.number.getText().toString().equalsIgnoreCase("0"))) {

                    // Every tap adds 1, so 1 becomes 2.
                    int number = Integer.valueOf(viewHolder.number.getText().toString()) + 1;
                    viewHolder.number.setText(String.valueOf(number));

                    HashMap<String, String> productDetailsMap = new HashMap<>();
                    productDetailsMap.put("product_id", allProductsModel.getProduct_id());
                    productDetailsMap.put("product_name", allProductsModel.getProduct_name());
                    productDetailsMap.put("category_id", allProductsModel.getCategory_id());
                    productDetailsMap.put("product_description", allProductsModel.getDescription());
                    productDetailsMap.put("price",allProductsModel.getPrice());
                    productDetailsMap.put("product_image",BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                    productDetailsMap.put("unit",allProductsModel.getUnit());
                    productDetailsMap.put("stock",allProductsModel.getStock());

                    // Passes the new label value as a float, e.g. 2.0 after a tap from 1.
                    dbcart.setCart(productDetailsMap, Float.valueOf(viewHolder.number.getText().toString()));

                    Home_Fragment.price.setText("₹ "+dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" "+String.valueOf(dbcart.getCartCount() + " Items"));

                }

                return false;
            }
        });

        // Parses the label and splits on it: above 1 decrements and saves, exactly 1 removes the
        // product, and 0 or a negative value leaves everything as it is.
        viewHolder.minus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;

                int itemnumber = Integer.valueOf(viewHolder.number.getText().toString());
                // For a label of 4 this shows "3", passes 3.0 to setCart and refreshes the
                // Home_Fragment totals.
                if (itemnumber > 1) {

                    itemnumber = itemnumber - 1;
                    viewHolder.number.setText(String.valueOf(itemnumber));

                    HashMap<String, String> productDetailsMap = new HashMap<>();
                    productDetailsMap.put("product_id", allProductsModel.getProduct_id());
                    productDetailsMap.put("product_name", allProductsModel.getProduct_name());
                    productDetailsMap.put("category_id", allProductsModel.getCategory_id());
                    productDetailsMap.put("product_description", allProductsModel.getDescription());
                    productDetailsMap.put("price",allProductsModel.getPrice());
                    productDetailsMap.put("product_image",allProductsModel.getProduct_image());
                    productDetailsMap.put("unit",allProductsModel.getUnit());
                    productDetailsMap.put("stock",allProductsModel.getStock());

                    dbcart.setCart(productDetailsMap, Float.valueOf(viewHolder.number.getText().toString()));

                    Home_Fragment.price.setText("₹ "+dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" "+String.valueOf(dbcart.getCartCount() + " Items"));

                } else if (itemnumber==1) {
                    // At 1 the product is deleted from the cart rather than stored with quantity
                    // 0, and the row goes back to showing the buy button.
                    viewHolder.number.setText(String.valueOf(itemnumber));

                    if (viewHolder.number.getText().toString().contains("1")) {

                        HashMap<String, String> productDetailsMap = new HashMap<>();
                        productDetailsMap.put("product_id", allProductsModel.getProduct_id());
                        productDetailsMap.put("product_name", allProductsModel.getProduct_name());
                        productDetailsMap.put("category_id", allProductsModel.getCategory_id());
                        productDetailsMap.put("product_description", allProductsModel.getDescription());
                        productDetailsMap.put("price",allProductsModel.getPrice());
                        productDetailsMap.put("product_image",allProductsModel.getProduct_image());
                        productDetailsMap.put("unit",allProductsModel.getUnit());
                        productDetailsMap.put("stock",allProductsModel.getStock());

                        // Removal uses only the product id entry of the map.
                        dbcart.removeItemFromCart(productDetailsMap.get("product_id"));
                        viewHolder.relative_qunatity.setVisibility(View.GONE);
                        viewHolder.buyonce.setVisibility(View.VISIBLE);

                        Home_Fragment.price.setText("₹ "+dbcart.getTotalAmount());
                        Home_Fragment.items.setText(" "+String.valueOf(dbcart.getCartCount() + " Items"));

                        // When no products remain the Home_Fragment cart bar is hidden and the
                        // labels are written once more, so the count reads " 0 Items".
                        if(dbcart.getCartCount()==0){
                            Home_Fragment.reltive_main.setVisibility(View.GONE);
                            Home_Fragment.price.setText("₹ "+dbcart.getTotalAmount());
                            Home_Fragment.items.setText(" "+String.valueOf(dbcart.getCartCount() + " Items"));
                        }

                    }
                }

                return false;

            }
        });

        // Starts the subscription activity with the product's fields as extras under keys such as
        // "productid" and "sub_price", which that activity must read by the same names; the image
        // extra is the bare name from the model.
        viewHolder.subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, subscription.class);
                intent.putExtra("product_name",allProductsModel.getProduct_name());
                intent.putExtra("product_image",allProductsModel.getProduct_image());
                intent.putExtra("description",allProductsModel.getDescription());
                intent.putExtra("unit",allProductsModel.getUnit());
                intent.putExtra("productid",allProductsModel.getProduct_id());
                intent.putExtra("sub_price",allProductsModel.getSubscription_price());
                intent.putExtra("price",allProductsModel.getPrice());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Because the list is held by reference, items added to it elsewhere appear only after the
        // adapter is notified.
        return allProducts_models.size();
    }

    /**
     * Broadcasts action "Grocery_cart" with "type" set to "update" through the saved context,
     * which exists only after a row has been created.
     */
    private void updateintent() {
        Intent updates = new Intent("Grocery_cart");
        updates.putExtra("type", "update");
        context.sendBroadcast(updates);
    }

    /**
     * Keeps references to the row's views, found once by id at creation so each bind reuses them;
     * the minus control is id minus1 and the subscribe button is subsscribe_12.
     */
    public class holder extends RecyclerView.ViewHolder {
        TextView text_product,discrip_product,price_product,litre_product,qty,plus,minus,number,catgory_name;
        ImageView image_product;
        Button buyonce,subscribe;
        RelativeLayout relative_qunatity;
        public holder(@NonNull View itemView) {
            super(itemView);
            text_product=(TextView) itemView.findViewById(R.id.text_product);
            discrip_product=(TextView) itemView.findViewById(R.id.discrip_product);
            litre_product=(TextView) itemView.findViewById(R.id.litre_product);
            price_product=(TextView) itemView.findViewById(R.id.price_product);
            image_product=(ImageView) itemView.findViewById(R.id.image_product);
            subscribe=(Button) itemView.findViewById(R.id.subsscribe_12);
            qty=(TextView) itemView.findViewById(R.id.qty);
            buyonce=(Button) itemView.findViewById(R.id.btn_buyonce);
            relative_qunatity=(RelativeLayout)itemView.findViewById(R.id.relative_quantity);
            plus=(TextView)itemView.findViewById(R.id.plus);
            minus=(TextView)itemView.findViewById(R.id.minus1);
            number=(TextView)itemView.findViewById(R.id.number);
        }
    }

}
