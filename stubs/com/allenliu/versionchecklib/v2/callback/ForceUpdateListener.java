/* Stand-in for CheckVersionLib v2's ForceUpdateListener: a forced update was turned down. */
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
