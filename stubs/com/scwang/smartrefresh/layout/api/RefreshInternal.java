// Stand-in for SmartRefreshLayout 1.x api.RefreshInternal: what a header or footer view shows for each state.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** Shows the finished state; returns how long (ms) it stays before the view is hidden. */
    int onFinish(RefreshLayout layout, boolean success);
}
