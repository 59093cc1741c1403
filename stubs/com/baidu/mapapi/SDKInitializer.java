// Stand-in for the Baidu map SDK initializer (the real one loads a native renderer): it only keeps the app context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
        BMapManager.context = context.getApplicationContext();
    }
}
