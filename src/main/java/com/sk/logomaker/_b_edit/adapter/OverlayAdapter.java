/*
 * Horizontal strip adapter with one fixed-size square ImageView per drawable resource id in the
 * overlays array, bound by position. The item count is the array's length. No click handling
 * happens here.
 */
package com.sk.logomaker._b_edit.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.logomaker.R;
import com.sk.logomaker.handler.DensityUtils;

/** The strip of overlays (o1, o2, ...) over the background; taps are the RecyclerView's listener's. */
public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.Holder> {
    private final Context context;
    private final int[] overlays;

    public OverlayAdapter(Context context, int[] overlays) {
        this.context = context;
        this.overlays = overlays;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // A 52dp square with 3dp padding leaves 46dp for the image; at density 2 that is 104px
        // outside and 6px of padding.
        int size = DensityUtils.dpToPx(context, 52);
        int pad = DensityUtils.dpToPx(context, 3);
        image.setPadding(pad, pad, pad, pad);
        // The white background shows in the padding around each overlay.
        image.setBackgroundResource(R.color.white);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(overlays[position]);
    }

    @Override
    public int getItemCount() {
        return overlays.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView itemView) {
            super(itemView);
        }
    }
}
