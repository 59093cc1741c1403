// Stand-in for AlertView's OnDismissListener.
package com.bigkoo.alertview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
