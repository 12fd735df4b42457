package com.sk.logomaker.model;

import java.util.ArrayList;

/**
 * One template category with its posters, as the template server lists it.
 */
public class PosterDataList {

    /**
     * cat_id is kept as a string here, while Snap1 holds a category id as an int.
     */
    private String cat_id;
    private String cat_name;
    private ArrayList<PosterThumbFull> poster_list;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public ArrayList<PosterThumbFull> getPoster_list() {
        return poster_list;
    }
}
