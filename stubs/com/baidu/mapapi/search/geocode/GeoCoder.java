// Replacement for Baidu's GeoCoder (an online service): reverse look-ups answered from the stand-in POI
// data (PoiData), delivered to the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        PoiInfo nearest = option.location == null ? null : PoiData.nearest(option.location);
        if (option.location == null) {
            result.error = SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
        } else if (nearest == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            // The address is built here from the nearest place's province, city and district plus
            // the street part of its address, not taken from Baidu's online reverse geocode.
            result.address = nearest.province + nearest.city + nearest.area + PoiData.street(nearest.address);
            result.poiList = PoiData.near(option.location, option.radius, null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
