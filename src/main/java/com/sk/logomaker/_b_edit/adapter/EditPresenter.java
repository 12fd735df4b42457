/*
 * Grid adapter that draws each font asset's name in that same font. Cells are TextViews styled
 * once and then reused. Each typeface is loaded from the assets the first time its position is
 * drawn and cached by position in an array sized to the list. setSelectedPosition redraws every
 * cell, so only one carries the selected background. A tap passes the listener the whole font
 * list, the position, that font's path and the context cast to Activity, so the adapter must be
 * built with an Activity.
 */
package com.sk.logomaker._b_edit.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sk.logomaker.R;
import com.sk.logomaker.handler.DensityUtils;
import com.sk.logomaker.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The text panel's font grid: each font's name written in that font, the selected one marked. A
 * tap hands the listener the list, the position, the font's asset path and the activity.
 */
public class EditPresenter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> fonts;
    private final Typeface[] typefaces;
    /**
     * Starts at 0, so the first font is marked until the caller sets a selection.
     */
    private int selectedPosition;
    private OnItemSelectedListener<ArrayList<String>, Integer, String, Activity> listener;

    public EditPresenter(Context context, String[] fonts) {
        this.context = context;
        // Copied into a new list, so later changes to the caller's array do not reach the grid;
        // its size fixes the cache length below.
        this.fonts = new ArrayList<>(Arrays.asList(fonts));
        // One slot per font, null until that position is first drawn.
        this.typefaces = new Typeface[fonts.length];
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<ArrayList<String>, Integer, String, Activity> listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        // Styling happens only for new cells; a recycled convertView keeps it, and only typeface,
        // text and background change per bind.
        if (cell == null) {
            cell = new TextView(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 40)));
            cell.setGravity(Gravity.CENTER);
            cell.setSingleLine();
            cell.setEllipsize(TextUtils.TruncateAt.END);
            cell.setTextColor(context.getResources().getColor(R.color.text_dark));
        }
        String font = fonts.get(position);
        // Loading from assets reads the font file, so each typeface is created once and reused on
        // every later scroll past its cell.
        if (typefaces[position] == null) {
            typefaces[position] = Typeface.createFromAsset(context.getAssets(), font);
        }
        cell.setTypeface(typefaces[position]);
        // Drops the folder and the ".ttf" suffix: "fonts/Roboto-Bold.ttf" shows as "Roboto-Bold".
        // With no '/', lastIndexOf gives -1 and the whole name is kept.
        cell.setText(font.substring(font.lastIndexOf('/') + 1).replace(".ttf", ""));
        // Every cell's background is set on each bind, so a reused cell cannot keep the old
        // selection's look.
        cell.setBackgroundResource(position == selectedPosition ? R.drawable.rounded_layout : R.drawable.rounded_white);
        // The listener is replaced at each bind because a reused cell now stands for a different
        // position.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The cast throws ClassCastException if the adapter was built with a
                    // non-Activity context.
                    listener.onItemSelected(fonts, position, fonts.get(position), (Activity) context);
                }
            }
        });
        return cell;
    }
}
