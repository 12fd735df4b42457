/*
 * Drag-and-drop list adapter. Each row is a pair of a stable id and a canvas view, and binding
 * renders that view into a fresh bitmap as the row's picture. getUniqueItemId hands the drag
 * library the pair's id, so rows are followed across moves. The list given to the constructor is
 * stored as the adapter's item list, not copied.
 */
package com.sk.logomaker._b_edit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.util.Pair;

import com.sk.logomaker.R;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

/**
 * The rows of the layers panel: a picture of each canvas item, dragged by its handle. The list is
 * the caller's own, so a drag reorders it in place.
 */
public class LayerListAdapter extends DragItemAdapter<Pair<Long, View>, LayerListAdapter.ViewHolder> {
    private final Context context;
    private final int layoutId;
    private final int grabHandleId;
    private final boolean dragOnLongPress;

    public LayerListAdapter(Context context, ArrayList<Pair<Long, View>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        this.context = context;
        this.layoutId = layoutId;
        this.grabHandleId = grabHandleId;
        this.dragOnLongPress = dragOnLongPress;
        setItemList(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base bind must run first; it sets the drag library's own state on the holder.
        super.onBindViewHolder(holder, position);
        View item = mItemList.get(position).second;
        Bitmap picture = null;
        // A view that is not laid out yet has zero width or height, and createBitmap rejects zero
        // sizes. Such a row gets a null picture, which also clears a recycled row's old image.
        if (item.getWidth() > 0 && item.getHeight() > 0) {
            // A new ARGB_8888 bitmap on every bind costs 4 bytes a pixel: a 300×120 view takes
            // 144,000 bytes.
            picture = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
            item.draw(new Canvas(picture));
        }
        holder.image.setImageBitmap(picture);
    }

    @Override
    public long getUniqueItemId(int position) {
        // Ids must be unique within the list, or the drag library cannot tell rows apart.
        return mItemList.get(position).first;
    }

    class ViewHolder extends DragItemAdapter.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            // Reads grabHandleId and dragOnLongPress from the enclosing adapter, which is why this
            // holder is an inner, non-static class.
            super(itemView, grabHandleId, dragOnLongPress);
            image = itemView.findViewById(R.id.img_layer);
        }
    }
}
