/*
 * A callback that receives a single int position.
 */
package com.sk.logomaker.listener;

public interface OnSeeMoreListener {
    void onSeeMore(int position);
}
