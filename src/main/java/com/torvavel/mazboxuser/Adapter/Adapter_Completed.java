/*
 * Shows finished orders as rows of listitem_complete, one row per Completed_Model. Each row gets a
 * product image, name, description, unit and a price line. The context is captured from the parent
 * in onCreateViewHolder, so binding depends on a holder having been created first, which
 * RecyclerView's call order ensures. The only action in a row is the report button, which opens
 * the Complain screen.
 */
package com.torvavel.mazboxuser.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvavel.mazboxuser.Activity.Complain;
import com.torvavel.mazboxuser.Activity.MainActivity;
import com.torvavel.mazboxuser.Model.Completed_Model;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.BaseURL;

import java.util.List;

public class Adapter_Completed extends RecyclerView.Adapter<Adapter_Completed.holder> {

    /**
     * Assigned in onCreateViewHolder from the parent view group. Glide and the report click both
     * read it, so it is null until the first holder is created.
     */
    Context context;
    List<Completed_Model> completedModels;
    String quantity = "0";
    int count = 1;


    /**
     * Keeps the caller's list reference as is, so changes the caller makes to that list show up
     * after the adapter is notified.
     */
    public Adapter_Completed(List<Completed_Model> completedModels) {
        this.completedModels = completedModels;

    }

    @NonNull
    @Override
    public Adapter_Completed.holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_complete, viewGroup, false);

        context = viewGroup.getContext();
        return new holder(view);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(@NonNull Adapter_Completed.holder viewHolder, final int i) {


        final Completed_Model completed_model = completedModels.get(i);
        // The URL is a plain concatenation, so an image path "a.png" loads IMG_CATEGORY_URL +
        // "a.png". DiskCacheStrategy.ALL keeps the fetched images in Glide's disk cache.
        Glide.with(context)
                .load(BaseURL.IMG_CATEGORY_URL + completed_model.getProduct_image())
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(viewHolder.image_product);

        viewHolder.text_product.setText(completed_model.getProduct_name());
        viewHolder.discrip_product.setText(completed_model.getDescription());
        viewHolder.litre_product.setText(completed_model.getUnit());
        // The currency sign is read from a static field on MainActivity each time a row binds. A
        // sign "₹" and a price "40" show as "MRP: ₹40".
        String symbol = MainActivity.currency_sign;
        viewHolder.price_product.setText("MRP: " + symbol + completed_model.getPrice());

        viewHolder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras, so Complain is not told which product the row
                // belongs to.
                Intent intent = new Intent(context.getApplicationContext(), Complain.class);
                context.startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        return completedModels.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding can reuse the references.
     */
    public class holder extends RecyclerView.ViewHolder {
        TextView catgory_name, price_product, litre_product, discrip_product, text_product;
        ImageView image_product;
        Button subscribe, report;
        RelativeLayout relative_qunatity;
        TextView plus, minus, number;

        public holder(@NonNull View itemView) {
            super(itemView);

            text_product = itemView.findViewById(R.id.text_plan);
            discrip_product = itemView.findViewById(R.id.discription_plan);
            litre_product = itemView.findViewById(R.id.unit_plan);
            price_product = itemView.findViewById(R.id.price_plan);
            image_product = itemView.findViewById(R.id.image_plan);
            subscribe = itemView.findViewById(R.id.subsscribe_12);
            report = itemView.findViewById(R.id.reportissue);
            relative_qunatity = itemView.findViewById(R.id.relative_quantity);
            plus = itemView.findViewById(R.id.plus);
            minus = itemView.findViewById(R.id.minus1);
            number = itemView.findViewById(R.id.number);

        }
    }
}
