/* Stand-in for CheckVersionLib's OnCancelListener: the user closed the update without installing. */
package com.allenliu.versionchecklib.callback;

public interface OnCancelListener {
    void onCancel();
}
