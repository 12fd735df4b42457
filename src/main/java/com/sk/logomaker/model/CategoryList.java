package com.sk.logomaker.model;

/**
 * One sticker (or background) of a category: its thumbnail and full image paths under the image
 * address, and the id of the folder it is kept in once downloaded.
 */
public class CategoryList {

    /**
     * Nothing in this class sets these fields, so each may be null and callers need to check.
     */
    private String id;
    private String stikerThumb;
    private String stikerImage;

    public String getId() {
        return id;
    }

    public String getStikerThumb() {
        return stikerThumb;
    }

    public String getStikerImage() {
        return stikerImage;
    }
}
