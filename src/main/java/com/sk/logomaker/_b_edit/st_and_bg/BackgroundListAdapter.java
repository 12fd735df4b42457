/*
 * Binds each background of one category to a card. On each bind it decodes getNative5 into the
 * background image folder and loads folder + thumbnail name with Glide. A tap passes folder +
 * full-image name to the activity's selectBackground. The list is the caller's, held without a
 * copy.
 */
package com.sk.logomaker._b_edit.st_and_bg;

import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sk.logomaker.LogoApplication;
import com.sk.logomaker.R;
import com.sk.logomaker.model.CategoryList;

import java.util.ArrayList;

/**
 * The backgrounds of one category as thumbnails; a tap hands the background's full image address
 * to the picker.
 */
public class BackgroundListAdapter extends RecyclerView.Adapter<BackgroundListAdapter.BackgroundViewHolder> {
    private BackgroundForEditActivity activity;
    private ArrayList<CategoryList> backgrounds;

    public BackgroundListAdapter(BackgroundForEditActivity activity, ArrayList<CategoryList> backgrounds) {
        this.activity = activity;
        this.backgrounds = backgrounds;
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackgroundViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_st_image, parent, false));
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {
        final CategoryList background = backgrounds.get(position);
        // Decoded on each bind to serverUrl + "img/bg/"; a thumbnail named "a.png" loads from that
        // folder + "a.png", so names must be bare file names.
        final String address = new String(Base64.decode(LogoApplication.getInstance().getNative5(), Base64.DEFAULT));
        // Glide ties the load to the activity's lifecycle, and loading into a recycled view
        // replaces that view's earlier request.
        Glide.with(activity).load(address + background.getStikerThumb()).into(holder.thumbView);
        // Set on each bind so a recycled card selects the background now shown, not the one
        // before.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.selectBackground(address + background.getStikerImage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView thumbView;

        public BackgroundViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cv_category);
            thumbView = view.findViewById(R.id.img_thumb_st);
        }
    }
}
