package com.sk.logomaker.model;

import java.util.ArrayList;

/**
 * Hands out the list it is given one page at a time: getLoadMorePosterItems gives the first page
 * and each getLoadMorePosterItemsS call the page after the last one handed out, empty at the end.
 * Each page is a new list, so the adapters may add to it.
 */
public class YourDataProvider {

    public static final int PAGE_SIZE = 6;

    private ArrayList<Object> posterList = new ArrayList<>();
    private int nextIndex = 0;

    public void setPosterList(ArrayList<Object> posterList) {
        // Keeps the given list itself, not a copy, and starts over at its first item.
        this.posterList = posterList;
        nextIndex = 0;
    }

    public ArrayList<Object> getLoadMorePosterItems() {
        nextIndex = 0;
        return getLoadMorePosterItemsS();
    }

    public ArrayList<Object> getLoadMorePosterItemsS() {
        // The last page comes out short: 14 items give pages of 6, 6 and 2, then empty ones.
        int end = Math.min(nextIndex + PAGE_SIZE, posterList.size());
        ArrayList<Object> page = new ArrayList<>();
        for (int i = nextIndex; i < end; i++) {
            page.add(posterList.get(i));
        }
        nextIndex = end;
        return page;
    }
}
