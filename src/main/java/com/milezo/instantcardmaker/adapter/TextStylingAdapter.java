/*
 * Shows a scrollable set of text samples, one per TextStylingModel, each showing a single styling
 * option. The model's style type picks which one property (size, color, font or shadow) is applied
 * to the sample TextView. A tap on a sample hands its model and position back to the
 * TextStyleItemClickListener given at construction. The Context is taken from the parent when a
 * holder is first created and is later used to load font assets during binding.
 */
package com.milezo.instantcardmaker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milezo.instantcardmaker.R;
import com.milezo.instantcardmaker.constants.TextStylingType;
import com.milezo.instantcardmaker.interfaces.TextStyleItemClickListener;
import com.milezo.instantcardmaker.model.TextStylingModel;

import java.util.ArrayList;

public class TextStylingAdapter extends RecyclerView.Adapter<TextStylingAdapter.TextStylingHolder> {


    private Context context;
    private TextStyleItemClickListener clickListener;
    private ArrayList<TextStylingModel> textStylingModels;

    public TextStylingAdapter(TextStyleItemClickListener clickListener, ArrayList<TextStylingModel> textStylingModels) {
        this.clickListener = clickListener;
        this.textStylingModels = textStylingModels;
    }

    @Override
    public TextStylingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View textStyleItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_styling_item, parent, false);
        // Set here, before any bind, because the font case in onBindViewHolder reads assets
        // through it.
        context = parent.getContext();
        return new TextStylingHolder(textStyleItemView);
    }

    @Override
    public void onBindViewHolder(TextStylingHolder holder, final int position) {
        final TextStylingModel textStylingModel = textStylingModels.get(position);

        // With a null listener the samples are shown but do nothing when tapped.
        if (clickListener != null) {
            holder.textStyling.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(textStylingModel, position);
                }
            });
        }

        // A string switch throws NullPointerException on a null style type; a type matching no
        // case leaves the sample unstyled.
        switch (textStylingModel.getTextStyleType()) {
            case TextStylingType.TextSize:
                holder.textStyling.setTextSize(textStylingModel.getTextSize());
                break;

            case TextStylingType.TextColor:
                holder.textStyling.setTextColor(textStylingModel.getTextColor());
                break;

            case TextStylingType.TextFont:

                // The font name is a file under the assets "fonts" folder; a name of "a.ttf" loads
                // "fonts/a.ttf", and a missing file makes createFromAsset throw.
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/"+textStylingModel.getTextFont());


                holder.textStyling.setTypeface(font, 300);

                break;

            case TextStylingType.TextShadow:

                // Draws a glow of radius 20 with no x or y offset, coloured with the model's text
                // color.
                holder.textStyling.setShadowLayer(20, 0, 0, textStylingModel.getTextColor());
                break;
        }

    }

    @Override
    public int getItemCount() {
        return textStylingModels.size();
    }

    public class TextStylingHolder extends RecyclerView.ViewHolder {


        public TextView textStyling;

        public TextStylingHolder(View view) {
            super(view);
            textStyling = view.findViewById(R.id.textStyling);
        }
    }
}
