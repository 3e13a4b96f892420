/*
 * Binds a list of frame models into a RecyclerView, inflating each row from the layout id given to
 * the constructor; that layout must contain an ImageView with id frameImage. Each bind hands Glide
 * either the model's local value or its server value, chosen by the frame type, so the same
 * adapter serves both bundled and downloaded frames.
 */
package com.milezo.instantcardmaker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.milezo.instantcardmaker.R;
import com.milezo.instantcardmaker.constants.FrameTypes;
import com.milezo.instantcardmaker.model.ListOfFramesModel;

import java.util.List;

/**
 * Shows one image per frame, in the layout it is given. Local frames load their drawable id, all
 * others their URL or file path.
 */
public class ListOfFramesAdapter extends RecyclerView.Adapter<ListOfFramesAdapter.FrameHolder> {

    /**
     * Held by reference, not copied. A change to the list shows only after the caller notifies the
     * adapter.
     */
    private List<ListOfFramesModel> framesModelList;
    private int layoutId;

    public ListOfFramesAdapter(List<ListOfFramesModel> framesModelList, int layoutId) {
        this.framesModelList = framesModelList;
        this.layoutId = layoutId;
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        ListOfFramesModel framesModel = framesModelList.get(position);
        Glide.with(holder.frameImage.getContext()).load(framesModel.getFrameType().equals(FrameTypes.Local) ?
                framesModel.getCardLocalUrl() : framesModel.getCardServerUrl()).into(holder.frameImage);
    }

    @Override
    public int getItemCount() {
        return framesModelList.size();
    }

    public class FrameHolder extends RecyclerView.ViewHolder {

        public ImageView frameImage;

        public FrameHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does not search the view tree again.
            frameImage = itemView.findViewById(R.id.frameImage);
        }
    }
}
