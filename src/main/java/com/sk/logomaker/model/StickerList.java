package com.sk.logomaker.model;

import java.util.ArrayList;

/**
 * The template server's answer to the stickers request.
 */
public class StickerList {

    /**
     * Null until the response sets it; each entry is one sticker category.
     */
    private ArrayList<ThumbnailStiker> thumbnailStiker;

    public ArrayList<ThumbnailStiker> getThumbnailStiker() {
        return thumbnailStiker;
    }
}
