// Stand-in for Baidu's PoiDetailSearchOption: the uids (comma separated) of the places to detail.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    String poiUids;

    public PoiDetailSearchOption poiUids(String poiUids) {
        this.poiUids = poiUids;
        return this;
    }
}
