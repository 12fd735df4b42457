package com.sk.logomaker.utils;

public class Configure {

    /**
     * Upper-cases the first letter and leaves the rest as it is, e.g. "flowers" gives "Flowers".
     */
    public static String capitalize(String text) {
        // An empty string is returned as it is, because substring(0, 1) would throw on it.
        if (text.isEmpty()) {
            return text;
        }
        // toUpperCase uses the device's default locale.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
