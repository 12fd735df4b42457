/*
 * Shows a row of category names and keeps one of them highlighted as the selected category. Each
 * bind sets the title and picks the row colors by comparing its position with selectedPosition. A
 * tap stores the new position and rebinds every row, so the old highlight clears. When sourceType
 * is 0, the tap also passes the tapped category's list to the hosting StickerForActivity.
 */
package com.sk.logomaker._b_edit.st_and_bg;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sk.logomaker.R;
import com.sk.logomaker.model.ThumbnailStiker;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    ArrayList<ThumbnailStiker> categories;
    Activity activity;
    /**
     * Starts at 0, so the first category is drawn as selected before any tap.
     */
    int selectedPosition;
    /**
     * Only 0 makes a tap load stickers into StickerForActivity; any other value only moves the
     * highlight.
     */
    int sourceType;

    public CategoryAdapter(Activity activity, ArrayList<ThumbnailStiker> categories, int i) {
        this.activity = activity;
        this.categories = categories;
        this.sourceType = i;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_name, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // The tap handler keeps the position from this bind, so a recycled holder reports the row
        // it was last bound to.
        final int i = position;
        final ThumbnailStiker item = this.categories.get(i);
        holder.titleView.setText(item.getCategoryName() + "");
        holder.cardView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rebinding every row, not just the tapped one, is what repaints the row
                        // that was selected before.
                        selectedPosition = i;
                        notifyDataSetChanged();
                        // The cast assumes the activity is a StickerForActivity whenever
                        // sourceType is 0.
                        if (sourceType == 0) {
                            ((StickerForActivity) activity).setupStickerList(item.getCategoryList());
                            return;
                        }
                    }
                });
        TextView textView;
        int color;
        // Selected rows get the selected color and white text, and all others get white with black
        // text. Both branches set both colors, so recycled holders never keep a stale highlight.
        if (this.selectedPosition == i) {
            holder.cardView.setBackgroundColor(this.activity.getResources().getColor(R.color.color_selected));
            textView = holder.titleView;
            color = Color.parseColor("#ffffff");
        } else {
            holder.cardView.setBackgroundColor(this.activity.getResources().getColor(R.color.white));
            textView = holder.titleView;
            color = this.activity.getResources().getColor(R.color.black);
        }
        textView.setTextColor(color);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView titleView;

        public CategoryViewHolder(View view) {
            super(view);
            this.cardView = (CardView) view.findViewById(R.id.cv_category);
            this.titleView = (TextView) view.findViewById(R.id.txt_cat_name);
        }
    }
}
