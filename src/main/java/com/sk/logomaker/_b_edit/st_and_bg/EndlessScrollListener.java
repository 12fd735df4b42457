/*
 * Asks a subclass for the next page when the end of a linear or grid list scrolls into view. On
 * each scroll it reads the visible range from the layout manager and checks the subclass's
 * isLoading, isLastPage and getPageCount before calling onLoadMore.
 */
package com.sk.logomaker._b_edit.st_and_bg;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager myLayoutManager) {
        this.layoutManager = myLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Example: 6 children on screen, first visible 14, total 20 gives 14 + 6 >= 20, so a load
        // starts. The firstVisibleItem >= 0 check skips the -1 reported when nothing is laid out.
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // request the next page once the end of the list comes into view
        if (!isLoading() && !isLastPage() && (visibleItemCount + firstVisibleItem) >= totalItemCount
                && firstVisibleItem >= 0 && totalItemCount >= getPageCount()) {
            // This fires on every scroll callback while the condition holds, so onLoadMore has to
            // make isLoading return true to stop repeated requests.
            onLoadMore();
        }
    }

    protected abstract void onLoadMore();

    public abstract int getPageCount();

    public abstract boolean isLoading();

    public abstract boolean isLastPage();

}
