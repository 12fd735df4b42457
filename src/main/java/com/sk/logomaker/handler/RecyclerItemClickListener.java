/*
 * Taps are found while touches are being intercepted. A GestureDetector decides whether an event
 * completes a single tap, and the item under the touch point is reported with its adapter
 * position.
 */
package com.sk.logomaker.handler;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Tells its listener which item of a RecyclerView was tapped. */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector tapDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes onTouchEvent report true for the up event of a tap, which
                // is the signal onInterceptTouchEvent checks.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        View child = view.findChildViewUnder(event.getX(), event.getY());
        if (child != null && tapDetector.onTouchEvent(event)) {
            int position = view.getChildAdapterPosition(child);
            // Skips a child that has no adapter position, such as one whose item was just removed.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(child, position);
            }
        }
        // Never intercepting leaves scrolling and the children's own touch handling as they were.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
