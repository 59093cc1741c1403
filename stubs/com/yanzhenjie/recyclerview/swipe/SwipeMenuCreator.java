// Stand-in for recyclerview-swipe 1.x SwipeMenuCreator: fills the menus of the row at a position.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position);
}
