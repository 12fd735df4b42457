/*
 * Exposes its category name and list through getters only; the list is returned itself, not a
 * copy.
 */
package com.sk.logomaker.model;

import java.util.ArrayList;

/**
 * One sticker category with its stickers.
 */
public class ThumbnailStiker {

    private String categoryName;
    private ArrayList<CategoryList> categoryList;

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<CategoryList> getCategoryList() {
        return categoryList;
    }
}
