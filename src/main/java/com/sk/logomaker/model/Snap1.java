/*
 * Holds one home-list row's values, which the constructor sets once and which are only read
 * afterwards, since the class has no setters.
 */
package com.sk.logomaker.model;

import java.util.ArrayList;

/**
 * One row of the home list: a category's title and posters.
 */
public class Snap1 {

    private int gravity;
    private String text;
    private ArrayList<PosterThumbFull> posterThumbFulls;
    private int cat_id;
    private String ratio;

    /**
     * Keeps posterThumbFulls by reference, so later changes the caller makes to that list show
     * through getPosterThumbFulls. cat_id is an int here, while PosterDataList carries it as a
     * String.
     */
    public Snap1(int gravity, String text, ArrayList<PosterThumbFull> posterThumbFulls, int cat_id, String ratio) {
        this.gravity = gravity;
        this.text = text;
        this.posterThumbFulls = posterThumbFulls;
        this.cat_id = cat_id;
        this.ratio = ratio;
    }

    public int getGravity() {
        return gravity;
    }

    public String getText() {
        return text;
    }

    public ArrayList<PosterThumbFull> getPosterThumbFulls() {
        return posterThumbFulls;
    }

    public int getCat_id() {
        return cat_id;
    }

    public String getRatio() {
        return ratio;
    }
}
