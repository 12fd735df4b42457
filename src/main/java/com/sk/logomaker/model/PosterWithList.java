package com.sk.logomaker.model;

import java.util.ArrayList;

/**
 * The template server's answer to the categories request.
 */
public class PosterWithList {

    /**
     * Null until the response sets it; each entry is one category.
     */
    private ArrayList<PosterDataList> data;

    public ArrayList<PosterDataList> getData() {
        return data;
    }
}
