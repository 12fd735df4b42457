/*
 * A single callback with no arguments and no result.
 */
package com.sk.logomaker.listener;

public interface LoadMoreListener {
    void onLoadMore();
}
