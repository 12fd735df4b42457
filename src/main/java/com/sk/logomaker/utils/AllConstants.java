package com.sk.logomaker.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AllConstants {
    /** Preference key: the app's folder on external storage, set once storage is granted. */
    public static final String sdcardPath = "sdcardPath";
    /** Preference key: whether the user has rated the app. */
    public static final String isRated = "isRated";

    public static Typeface getHeaderTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/Montserrat-SemiBold.ttf");
    }

    public static Typeface getTextTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/Montserrat-Medium.ttf");
    }

    /** Slides a panel in from below its own height. */
    public static Animation getAnimUp(Context context) {
        return slide(context, 1f, 0f);
    }

    /** Slides a panel out below its own height. */
    public static Animation getAnimDown(Context context) {
        return slide(context, 0f, 1f);
    }

    private static Animation slide(Context context, float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        return animation;
    }
}
