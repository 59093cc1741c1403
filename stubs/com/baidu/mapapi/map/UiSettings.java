// Stand-in for Baidu's UiSettings: the stand-in map has no pan or zoom gestures; it keeps the switch.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean allGesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
