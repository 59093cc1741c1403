// Stand-in for FlycoTabLayout's UnreadMsgUtils: shows a count on a MsgView ("99+" above 99, a dot for 0 or less).
package com.flyco.tablayout.utils;

import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.widget.MsgView;

public class UnreadMsgUtils {
    public static void show(MsgView msgView, int num) {
        if (msgView == null) return;
        float density = msgView.getResources().getDisplayMetrics().density;
        msgView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        // A count of 0 or less gives an 8dp dot here, while FlycoTabLayout's own dot is 5dp wide
        // and high.
        if (num <= 0) {
            msgView.setText("");
            if (lp != null) {
                lp.width = lp.height = (int) (8 * density);
            }
        } else {
            msgView.setText(num < 100 ? String.valueOf(num) : "99+");
            msgView.setMinWidth((int) (18 * density));
            msgView.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = (int) (18 * density);
            }
        }
        if (lp != null) {
            msgView.setLayoutParams(lp);
        }
    }
}
