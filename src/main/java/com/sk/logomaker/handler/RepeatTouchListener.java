/*
 * Auto-repeat is driven from a view's touch events. ACTION_DOWN clicks at once and schedules the
 * repeat runnable on a main-thread handler, which then keeps rescheduling itself. ACTION_UP or
 * ACTION_CANCEL removes it. The touched field holds the view being pressed, so the runnable knows
 * which view to click.
 */
package com.sk.logomaker.handler;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks a view once when it is pressed, again after initialInterval ms and then every
 * normalInterval ms until it is released. The guide view is shown while the view is held.
 */
public class RepeatTouchListener implements View.OnTouchListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int normalInterval;
    private final View guide;
    private final View.OnClickListener clickListener;
    private View touched;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Rescheduling before clicking measures each interval from the start of the previous
            // click, not from its end.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(touched);
        }
    };

    public RepeatTouchListener(int initialInterval, int normalInterval, View guide,
            View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.guide = guide;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = view;
                view.setPressed(true);
                guide.setVisibility(View.VISIBLE);
                // Removing first keeps a second down without an up between from leaving two repeat
                // chains running.
                handler.removeCallbacks(repeat);
                handler.postDelayed(repeat, initialInterval);
                clickListener.onClick(view);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeat);
                view.setPressed(false);
                guide.setVisibility(View.GONE);
                touched = null;
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the later up and cancel events coming
        // here; those are what stop the repeat.
        return true;
    }
}
