package com.sk.logomaker.model;

import java.util.ArrayList;

/**
 * One background category with its backgrounds; the backgrounds request answers a list of these
 * under "data".
 */
public class MainBG {

    private String category_name;
    /**
     * Null rather than empty when no list was filled in, since nothing in this class sets it.
     */
    private ArrayList<CategoryList> category_list;

    public String getCategory_name() {
        return category_name;
    }

    public ArrayList<CategoryList> getCategory_list() {
        return category_list;
    }
}
