package com.sk.logomaker.data.ads;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the native ad that an ad network put into the given frame. The ad network is not
 * part of this build: the frame is left empty and no ad shows.
 */
public class NativeAdLoader {

    /**
     * Nothing is kept or changed, and the frame stays as its layout made it.
     */
    public NativeAdLoader(Activity activity, FrameLayout frame) {
    }
}
