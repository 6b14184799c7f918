/*
 * Stand-in for com.scwang.smartrefresh.layout.listener.OnLoadMoreListener of SmartRefreshLayout 1.x,
 * which no registry here serves. Written from this app's callers.
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    /**
     * A load of the next page started; the listener calls finishLoadMore() when its data is in.
     */
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
