/*
 * Supplies a RecyclerView with one row per category, each showing a drawable icon and a title from
 * a CategoriesModel. The list passed in is held by reference and read on every bind, so its size
 * and order decide what is shown.
 */
package com.milezo.instantcardmaker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milezo.instantcardmaker.R;
import com.milezo.instantcardmaker.model.CategoriesModel;

import java.util.List;

public class CategoriesListAdapter extends RecyclerView.Adapter<CategoriesListAdapter.MyViewHolder> {

    private List<CategoriesModel> categoriesModelList;

    public CategoriesListAdapter(List<CategoriesModel> categoriesModelList) {
        this.categoriesModelList = categoriesModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself while still
        // using the parent's layout parameters.
        View categoryItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_category_view, parent, false);
        return new MyViewHolder(categoryItemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CategoriesModel categoriesModel = categoriesModelList.get(position);

        // getImageUrl must return a drawable resource id, because setImageResource takes one.
        holder.categoryIconIV.setImageResource(categoriesModel.getImageUrl());
        holder.categoryTitleTV.setText(categoriesModel.getImageTitle());

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; a null list throws here.
        return categoriesModelList.size();
    }

    /**
     * The holder looks up both child views once, so later binds only set their contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView categoryIconIV;
        public TextView categoryTitleTV;

        public MyViewHolder(View itemView) {
            super(itemView);

            categoryIconIV = itemView.findViewById(R.id.categoryIconIV);
            categoryTitleTV = itemView.findViewById(R.id.categoryTitleTV);

        }
    }

}
