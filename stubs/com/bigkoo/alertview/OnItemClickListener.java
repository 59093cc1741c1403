// Stand-in for AlertView's OnItemClickListener: position of the tapped button (cancel = -1).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
