package com.sk.logomaker.model;

import java.util.ArrayList;

/**
 * The template server's answer to the poster details request: the poster, or nothing when the
 * poster is unknown.
 */
public class PosterInfo {

    /**
     * Null until the response sets it, so check for null and empty before reading the poster.
     */
    private ArrayList<PosterCo> data;

    public ArrayList<PosterCo> getData() {
        return data;
    }
}
