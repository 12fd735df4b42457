/*
 * Checks that the provider's first page, followed by each later page, gives back the whole list in
 * order.
 */
package com.sk.logomaker.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;

public class YourDataProviderTest {

    @Test
    public void firstAndFollowingPagesGiveBackTheListInOrder() {
        ArrayList<Object> items = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            items.add("item" + i);
        }
        YourDataProvider provider = new YourDataProvider();
        provider.setPosterList(items);

        // The first page holds fewer than all 14 items. Later pages are fetched until one comes
        // back empty, and together the pages must equal the list.
        ArrayList<Object> pages = new ArrayList<>(provider.getLoadMorePosterItems());
        assertTrue(pages.size() < items.size());
        for (ArrayList<Object> page = provider.getLoadMorePosterItemsS(); !page.isEmpty(); page = provider.getLoadMorePosterItemsS()) {
            pages.addAll(page);
        }
        assertEquals(items, pages);
    }
}
