package com.sk.logomaker._b_edit.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sk.logomaker._b_edit.st_and_bg.EndlessScrollListener;
import com.sk.logomaker.listener.LoadMoreListener;

/**
 * Asks its LoadMoreListener for the next page when the end of the list comes into view, once per
 * page: the caller calls setLoaded when the page is in. A page that brought no items was the last.
 */
public class LoadMoreScrollListener extends EndlessScrollListener {
    private final LinearLayoutManager layoutManager;
    private LoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean lastPage;
    /**
     * The item count when the last page was asked for; setLoaded compares against it.
     */
    private int countBeforeLoad;

    public LoadMoreScrollListener(LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.layoutManager = layoutManager;
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoaded() {
        loading = false;
        // A page that added nothing was the last: 20 items before and 20 after sets lastPage.
        lastPage = layoutManager.getItemCount() <= countBeforeLoad;
    }

    @Override
    protected void onLoadMore() {
        // Without a listener the call does nothing and no load is marked.
        if (loadMoreListener != null) {
            // Set before the listener runs, so a setLoaded it calls at once is not undone.
            loading = true;
            countBeforeLoad = layoutManager.getItemCount();
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public int getPageCount() {
        return 0;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isLastPage() {
        return lastPage;
    }
}
