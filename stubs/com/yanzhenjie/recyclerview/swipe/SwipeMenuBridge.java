// Stand-in for recyclerview-swipe SwipeMenuBridge: which menu item was tapped, and closing its menu.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {
    private final SwipeMenuRecyclerView mRecyclerView;
    private final int mPosition;
    private final int mAdapterPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int position, int adapterPosition) {
        mRecyclerView = recyclerView;
        mPosition = position;
        mAdapterPosition = adapterPosition;
    }

    /** Index of the tapped item in its menu, in the order the items were added. */
    public int getPosition() {
        return mPosition;
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    public void closeMenu() {
        mRecyclerView.smoothCloseMenu();
    }
}
