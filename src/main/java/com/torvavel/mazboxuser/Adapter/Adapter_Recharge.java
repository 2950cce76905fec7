/*
 * Shows a recharge history as rows of listitem_showrecharge, one row per Recharge_Model. Each row
 * shows the date, the amount and the status. No click handling is attached.
 */
package com.torvavel.mazboxuser.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavel.mazboxuser.Model.Recharge_Model;
import com.torvavel.mazboxuser.R;

import java.util.List;

public class Adapter_Recharge extends RecyclerView.Adapter<Adapter_Recharge.holder> {

    /**
     * Taken from the parent in onCreateViewHolder.
     */
    Context context;
    List<Recharge_Model> recharge_models;


    /**
     * Holds the given list by reference. Row count and binding both read it directly.
     */
    public Adapter_Recharge(List<Recharge_Model> recharge_models) {
        this.recharge_models = recharge_models;
    }

    @NonNull
    @Override
    public Adapter_Recharge.holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_showrecharge, viewGroup, false);

        context = viewGroup.getContext();
        return new holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Adapter_Recharge.holder viewHolder, final int i) {
        final Recharge_Model recharge_model = recharge_models.get(i);


        // The values go straight to setText, so they are shown as text only while the getters
        // return strings. An int would be taken as a resource id.
        viewHolder.date_recharge.setText(recharge_model.getDate_of_recharge());
        viewHolder.price_product.setText(recharge_model.getAmount());
        viewHolder.status.setText(recharge_model.getRecharge_status());

    }

    @Override
    public int getItemCount() {
        // One row for each model in the list. An empty list shows no rows.
        return recharge_models.size();
    }

    /**
     * Only date_recharge, price_product and status are looked up. The other view fields stay null,
     * so binding code must not touch them.
     */
    public class holder extends RecyclerView.ViewHolder {
        TextView catgory_name, price_product, unit_product, description_product;
        TextView date_recharge;
        ImageView city_image;
        Button sub_button;
        TextView status;

        public holder(@NonNull View itemView) {
            super(itemView);


            date_recharge = itemView.findViewById(R.id.date_Recharge);

            price_product = itemView.findViewById(R.id.recharge_price);
            status = itemView.findViewById(R.id.status);


            }

    }
}
