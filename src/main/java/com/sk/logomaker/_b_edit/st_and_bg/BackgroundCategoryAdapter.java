/*
 * Shows background category names as a single-selection list and, for picker type 0, hands the
 * tapped category's backgrounds to BackgroundForEditActivity. selectedPosition starts at 0, so the
 * first row is highlighted before any tap. A tap stores the position and calls
 * notifyDataSetChanged, which rebinds every row so only the new selection keeps the selected
 * colours.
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
import com.sk.logomaker.model.MainBG;

import java.util.ArrayList;

public class BackgroundCategoryAdapter extends RecyclerView.Adapter<BackgroundCategoryAdapter.CategoryViewHolder> {

    ArrayList<MainBG> items;
    Activity activity;
    /**
     * Only 0 triggers the activity call; any other value only moves the highlight.
     */
    int pickerType;
    int selectedPosition;

    public BackgroundCategoryAdapter(Activity activity,  ArrayList<MainBG> items, int pickerType) {
        this.activity = activity;
        this.items = items;
        this.pickerType = pickerType;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_name, viewGroup, false);

        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        final MainBG item = items.get(position);

        // The + "" turns a null name into the text "null" instead of passing null.
        holder.nameView.setText(item.getCategory_name() + "");

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time; notifyDataSetChanged rebinds every row
                // straight after, so each listener gets its current position again.
                selectedPosition = position;
                notifyDataSetChanged();
                // With type 0 the hosting activity must be a BackgroundForEditActivity, or the
                // cast throws ClassCastException.
                if (pickerType == 0)

                    ((BackgroundForEditActivity) activity).setupBackgroundList(item.getCategory_list());
            }
        });

        // Both branches set both colours, because a recycled holder keeps whatever colours it was
        // last given.
        if (selectedPosition == position) {
            holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.color_selected));
            holder.nameView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.white));
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        CardView cardView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
                  cardView = itemView.findViewById(R.id.cv_category);
            nameView = (TextView) itemView.findViewById(R.id.txt_cat_name);
        }
    }
}
