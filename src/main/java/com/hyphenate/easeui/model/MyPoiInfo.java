/*
 * Pairs a map search point-of-interest result with a flag marking whether it is selected.
 */
package com.hyphenate.easeui.model;

import com.baidu.mapapi.search.core.PoiInfo;

public class MyPoiInfo {
    public boolean isCheck;
    public PoiInfo poiInfo;

    public MyPoiInfo(boolean isCheck, PoiInfo poiInfo) {
        this.isCheck = isCheck;
        this.poiInfo = poiInfo;
    }
}
