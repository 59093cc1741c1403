// Replacement for Baidu's PoiSearch (an online service): keyword searches nearby and in a city, with
// paging, and details by uid, answered from the stand-in POI data (PoiData) on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        // Without radiusLimit the radius only orders the answer; every match is returned, nearest first.
        List<PoiInfo> all = PoiData.near(option.location, option.radiusLimit ? option.radius : 0, option.keyword);
        return deliverPage(all, option.pageNum, option.pageCapacity);
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null) {
            return false;
        }
        return deliverPage(PoiData.inCity(option.city, option.keyword), option.pageNum, option.pageCapacity);
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        if (option == null || option.poiUids == null) {
            return false;
        }
        final PoiDetailSearchResult result = new PoiDetailSearchResult();
        List<PoiDetailInfo> list = new ArrayList<>();
        for (String uid : option.poiUids.split(",")) {
            PoiInfo p = PoiData.byUid(uid.trim());
            if (p != null) {
                list.add(new PoiDetailInfo(p));
            }
        }
        if (list.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.poiDetailInfoList = list;
        }
        return post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPoiDetailResult(result);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private boolean deliverPage(List<PoiInfo> all, int pageNum, int pageCapacity) {
        final PoiResult result = new PoiResult();
        List<PoiInfo> page = PoiData.page(all, pageNum, Math.max(1, pageCapacity));
        if (page.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.allPoi = page;
        }
        return post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPoiResult(result);
            }
        });
    }

    private boolean post(final Runnable delivery) {
        if (destroyed) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    delivery.run();
                }
            }
        });
        return true;
    }
}
