/*
 * Lists areas in a RecyclerView, each row inflated from the area layout and showing only the
 * area's name; the adapter reads from the list it was given, so changes to that list show once the
 * adapter is notified.
 */
package com.torvavel.mazboxuser.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavel.mazboxuser.Model.Select_Area_Model;
import com.torvavel.mazboxuser.R;

import java.util.List;

public class Select_Area_Adapter extends RecyclerView.Adapter<Select_Area_Adapter.holder> {
    List<Select_Area_Model> select_area_models;
    Context context;

    public Select_Area_Adapter(List<Select_Area_Model> select_area_models) {
        this.select_area_models = select_area_models;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_area, viewGroup, false);
        context = viewGroup.getContext();
        return new holder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull holder viewHolder, int i) {
        // Only the name is bound, so a recycled row simply has its text overwritten.
        Select_Area_Model select_area_model = select_area_models.get(i);
        viewHolder.area_name.setText(select_area_model.getArea_name());

    }

    @Override
    public int getItemCount() {
        return select_area_models.size();
    }

    public class holder extends RecyclerView.ViewHolder {
        ImageView city_image;
        TextView area_name;

        /**
         * Finds the area text view once per inflated row so binds need no lookup.
         */
        public holder(@NonNull View itemView) {
            super(itemView);
            area_name=(TextView)itemView.findViewById(R.id.area);

        }
    }
}
