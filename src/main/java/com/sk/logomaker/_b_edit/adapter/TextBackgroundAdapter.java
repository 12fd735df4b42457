/*
 * Strip adapter that shows one drawable resource per cell and frames the cell whose position
 * equals selectedPosition. setSelectedPosition rebinds every cell, so the old frame is cleared in
 * the same pass.
 */
package com.sk.logomaker._b_edit.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.logomaker.R;
import com.sk.logomaker.handler.DensityUtils;

/**
 * The strip of text backgrounds (btxt0, btxt1, ...), the selected one framed. Taps are the
 * RecyclerView's listener's; position 500 selects none.
 */
public class TextBackgroundAdapter extends RecyclerView.Adapter<TextBackgroundAdapter.Holder> {
    private final Context context;
    private final int[] images;
    /**
     * Matches no cell while images has at most 500 entries, so every cell starts unframed.
     */
    private int selectedPosition = 500;

    public TextBackgroundAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        int pad = DensityUtils.dpToPx(context, 3);
        image.setPadding(pad, pad, pad, pad);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // 64dp wide and as tall as the strip; FIT_XY stretches each image to fill it.
        image.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dpToPx(context, 64), ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        image.setImageResource(images[position]);
        // Resource 0 removes the background; a recycled holder would otherwise keep the frame from
        // its last position.
        image.setBackgroundResource(position == selectedPosition ? R.color.tabtextcolor_selected : 0);
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView itemView) {
            super(itemView);
        }
    }
}
