// Stand-in for Baidu's PoiDetailInfo: the details of one place of the stand-in POI data.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiDetailInfo {
    private final PoiInfo poi;

    public PoiDetailInfo(PoiInfo poi) {
        this.poi = poi;
    }

    public String getName() {
        return poi.name;
    }

    public String getCity() {
        return poi.city;
    }

    public String getArea() {
        return poi.area;
    }

    public LatLng getLocation() {
        return poi.location;
    }
}
