/*
 * Lists cities in a RecyclerView, each row showing the city's name and an image that Glide loads
 * from the category image base URL with the city's image name appended. The context is taken from
 * the parent when a row is created and is used for the image loads during later binds.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvavel.mazboxuser.Model.select_city_model;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.BaseURL;

import java.util.List;

public class select_city_Adapter extends RecyclerView.Adapter<select_city_Adapter.holder> {
    List<select_city_model> selectCityModels;
    Context context;

    public select_city_Adapter(List<select_city_model> selectCityModels) {
        this.selectCityModels = selectCityModels;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_select_city, viewGroup, false);
        // Stored for Glide in onBindViewHolder, which receives no parent, so creation must happen
        // before any bind.
        context=viewGroup.getContext();
        return new holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull holder viewHolder, int i) {
        select_city_model cityModel=selectCityModels.get(i);

        // For a city image name of "x.png", the request URL is the category image base followed by
        // "x.png"; the load runs asynchronously and is cached on disk.
        Glide.with(context).load(BaseURL.IMG_CATEGORY_URL + cityModel.getCity_image()).crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(viewHolder.city_image);

         viewHolder.city_name.setText(cityModel.getCity_name());

    }

    @Override
    public int getItemCount() {
        return selectCityModels.size();
    }

    public class holder extends RecyclerView.ViewHolder {
        ImageView city_image;
        TextView city_name;

        /**
         * Caches the image and name views once per inflated row so each bind only sets their
         * contents.
         */
        public holder(@NonNull View itemView) {
            super(itemView);
            city_image=(ImageView)itemView.findViewById(R.id.city_image);
            city_name=(TextView)itemView.findViewById(R.id.city);

        }
    }
}
