/*
 * Grid adapter over the caller's TemplateInfo list. Each cell is a square ImageView of columnWidth
 * pixels, into which Glide loads the entry's THUMB_URI. Cells are created once and then reused
 * with only the image changing.
 */
package com.sk.logomaker._c_design_work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sk.logomaker.R;
import com.sk.logomaker.model.TemplateInfo;

import java.util.ArrayList;

/**
 * The saved designs' and images' thumbnails, one square cell of columnWidth pixels each, for
 * the two-column grids of WorkDesignActivity and WorkFlyerActivity.
 */
public class DesignGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<TemplateInfo> designs;
    /**
     * Used as both width and height, so every cell is square.
     */
    private final int columnWidth;

    public DesignGridAdapter(Context context, ArrayList<TemplateInfo> designs, String tempType, int columnWidth) {
        this.context = context;
        this.designs = designs;
        this.columnWidth = columnWidth;
    }

    @Override
    public int getCount() {
        return designs.size();
    }

    @Override
    public Object getItem(int position) {
        return designs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Size, scale type and placeholder colour are set only when the cell is first made; a
        // recycled cell keeps them.
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // FIT_CENTER keeps the image's aspect ratio, so a non-square image leaves bands of
            // this colour, which also shows while loading.
            imageView.setBackgroundResource(R.color.thumb_placeholder);
        }
        // Loading into a recycled view replaces its previous Glide request, so a fast scroll shows
        // no stale image.
        Glide.with(context).load(designs.get(position).getTHUMB_URI()).into(imageView);
        return imageView;
    }
}
