// Stand-in for recyclerview-swipe SwipeMenuItemClickListener in the form this app calls: the tapped menu item
// (bridge) and the adapter position of its row.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int position);
}
