/*
 * Binds each product model in a list to a product row with image, name, description, quantity,
 * unit, MRP and an optional subscribe button, and lets the user add, increase, decrease or remove
 * that product in the local cart from the row. onCreateViewHolder inflates the row and records the
 * parent's context, which onBindViewHolder and every listener later use to open a DatabaseHandler,
 * load images and start activities. Each cart tap writes through the handler and then rewrites the
 * static price label, item-count label and cart bar on Home_Fragment, so those views must exist
 * before any row is bound. In the shown paths a row shows either the buy button or the quantity
 * stepper, switching between them as the product enters or leaves the cart.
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
import com.torvavel.mazboxuser.Model.Category2_Model;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.BaseURL;
import com.torvavel.mazboxuser.utils.DatabaseHandler;

import java.util.HashMap;
import java.util.List;

public class Category2_Adapter  extends RecyclerView.Adapter<Category2_Adapter.holder>{


    /**
     * Backing list stored by reference from the constructor; its size is the row count and
     * position i in onBindViewHolder indexes it directly.
     */
    List<Category2_Model> allProducts_models;
    /**
     * Replaced by a new handler on every bind; the listeners read this field when tapped, so they
     * use the handler from the most recent bind, not one tied to their own row.
     */
    private DatabaseHandler dbcart;

    /**
     * Null until the first onCreateViewHolder call; every bind and listener depends on it.
     */
    Context context;
    String defaultValue="0";
    int count=1;

    public Category2_Adapter(List<Category2_Model> allProducts_models){
        this.allProducts_models=allProducts_models;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_allproduct_home, viewGroup, false);
        // The constructor takes only the list, so this is the first point where a context is
        // available to the adapter.
        context = viewGroup.getContext();
        return new holder(itemView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final holder viewHolder, final int i) {
       final Category2_Model  allProductsModel=allProducts_models.get(i);

       dbcart=new DatabaseHandler(context);
        final String sign=MainActivity.currency_sign;
       // The image URL is the category image base followed by the model's image name;
       // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on disk.
       Glide.with(context).load(BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(viewHolder.image_product);

       // An empty subscription price, or one containing the text "null", hides the button with
       // INVISIBLE, which keeps its space in the layout; otherwise the label reads, for a sign "$"
       // and price 30, "SUBSCRIBE @ $30".
       if(allProductsModel.getSubscription_price().contains("null") || allProductsModel.getSubscription_price().isEmpty()){
           viewHolder.subscribe.setVisibility(View.INVISIBLE);
       }else{
           viewHolder.subscribe.setVisibility(View.VISIBLE);
           viewHolder.subscribe.setText("SUBSCRIBE @ "+sign+allProductsModel.getSubscription_price());
       }

        // The checkout view on Home_Fragment is shared by all rows and gets a new listener on
        // every bind, so the last bound row's listener is the one in effect; each opens
        // Cart_activity with this adapter's context.
        Home_Fragment.checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,Cart_activity.class);
                context.startActivity(intent);
            }
        });

        viewHolder.text_product.setText(allProductsModel.getProduct_name());
        viewHolder.discrip_product.setText(allProductsModel.getDescription());
        viewHolder.qty.setText(allProductsModel.getQty());
        viewHolder.litre_product.setText(allProductsModel.getUnit());
        viewHolder.price_product.setText("MRP: "+sign + allProductsModel.getPrice());


       // Both branches set visibility explicitly because rows are recycled: a row reused from an
       // in-cart product would otherwise keep showing its stepper. An in-cart product shows the
       // quantity text stored by the handler.
       if (dbcart.isInCart(allProductsModel.getProduct_id())){

           viewHolder.number.setText(dbcart.getCartItemQty(allProducts_models.get(i).getProduct_id()));
           viewHolder.buyonce.setVisibility(View.GONE);
           viewHolder.relative_qunatity.setVisibility(View.VISIBLE);

       }else {

           viewHolder.buyonce.setVisibility(View.VISIBLE);
           viewHolder.relative_qunatity.setVisibility(View.GONE);

       }


        // These are touch listeners that return false; each acts only on the up event that ends a
        // tap, so a scroll that starts on a control changes nothing.
        viewHolder.buyonce.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                // The row swaps to the stepper and the Home_Fragment cart bar is shown before any
                // cart check, so the bar appears even when the product was already in the cart.
                viewHolder.buyonce.setVisibility(View.GONE);
                viewHolder.relative_qunatity.setVisibility(View.VISIBLE);
                Home_Fragment.reltive_main.setVisibility(View.VISIBLE);

                // The product's fields go into the map under the keys passed to setCart; here the
                // image entry is a full URL built from the category image base.
                HashMap<String, String> productDetailsMap = new HashMap<>();
                productDetailsMap.put("product_id", allProductsModel.getProduct_id());
                productDetailsMap.put("product_name", allProductsModel.getProduct_name());
                productDetailsMap.put("category_id", allProductsModel.getCategory_id());
                productDetailsMap.put("product_description", allProductsModel.getDescription());
                productDetailsMap.put("price",allProductsModel.getPrice());
                productDetailsMap.put("product_image",BaseURL.IMG_CATEGORY_URL + allProductsModel.getProduct_image());
                productDetailsMap.put("unit",allProductsModel.getUnit());
                productDetailsMap.put("stock",allProductsModel.getStock());

                // If the product is already in the cart, the handler only refreshes the display
                // and does not reset the quantity to 1.
                if (dbcart.isInCart(productDetailsMap.get("product_id"))) {
                    viewHolder.number.setText(dbcart.getCartItemQty(productDetailsMap.get("product_id")));
                    Home_Fragment.price.setText("₹ "+dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" "+String.valueOf(dbcart.getCartCount() + " Items"));

                } else {
                    viewHolder.number.setText("1");
                    // The quantity saved is parsed back from the label just set, so it is 1.0. For
                    // a cart of 3 items the count label becomes " 3 Items", and the total uses a
                    // fixed ₹ sign rather than MainActivity.currency_sign.
                    dbcart.setCart(productDetailsMap, Float.valueOf(viewHolder.number.getText().toString()));
                    Home_Fragment.price.setText("₹ "+dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" "+String.valueOf(dbcart.getCartCount() + " Items"));
                }


                // Returning false leaves the event unconsumed, so the view's own press handling
                // still runs.
                return false;
            }
        });

        viewHolder.plus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                viewHolder.plus.setVisibility(View.VISIBLE);
                Home_Fragment.reltive_main.setVisibility(View.VISIBLE);

                // A label of "0" blocks the increment; any other label is parsed with
                // Integer.valueOf, so it must hold a whole number, and the result goes to both the
                // label and the cart.
                if (!(viewHolder.number.getText().toString().equalsIgnoreCase("0"))) {

                    // Each tap adds one, so 2 becomes 3.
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

                    // The quantity passed is the label's new value as a float, e.g. 3.0 after a
                    // tap from 2.
                    dbcart.setCart(productDetailsMap, Float.valueOf(viewHolder.number.getText().toString()));

                    Home_Fragment.price.setText("₹ "+dbcart.getTotalAmount());
                    Home_Fragment.items.setText(" "+String.valueOf(dbcart.getCartCount() + " Items"));

                }
                return false;
            }
        });

        // Acts on the parsed label in three cases: above 1 it decrements and saves, at exactly 1
        // it removes the product, and at 0 or below it does nothing.
        viewHolder.minus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                int itemnumber = Integer.valueOf(viewHolder.number.getText().toString());
                // For a label of 3 this writes "2" to the label and passes 2.0 to setCart, then
                // refreshes the Home_Fragment totals.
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

                        // Only the product id from the map is used for removal.
                        dbcart.removeItemFromCart(productDetailsMap.get("product_id"));
                        viewHolder.relative_qunatity.setVisibility(View.GONE);
                        viewHolder.buyonce.setVisibility(View.VISIBLE);

                        Home_Fragment.price.setText("₹ "+dbcart.getTotalAmount());
                        Home_Fragment.items.setText(" "+String.valueOf(dbcart.getCartCount() + " Items"));

                        // When this removal empties the cart the Home_Fragment cart bar is hidden
                        // and the labels are rewritten, so the count reads " 0 Items".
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


       // Opens the subscription screen with the product's fields as extras; the receiving activity
       // must read these exact keys, including "productid" and "sub_price". The image extra is the
       // model's image name without the base URL.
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
        // The list is the constructor's reference, so additions made to it elsewhere appear only
        // after the adapter is notified of the change.
        return allProducts_models.size();
    }


    /**
     * Sends a broadcast with action "Grocery_cart" and extra "type" set to "update" through the
     * stored context, so it needs a row to have been created first.
     */
    private void updateintent() {
        Intent updates = new Intent("Grocery_cart");
        updates.putExtra("type", "update");
        context.sendBroadcast(updates);
    }


    /**
     * Holds the row's views, looked up once by id when the row is created so later binds reuse
     * them; the minus control comes from id minus1 and the subscribe button from subsscribe_12.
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
