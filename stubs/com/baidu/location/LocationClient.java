// Stand-in for Baidu's LocationClient (the device's positioning): reports the position that the system
// property "stub.location" ("lat,lng" in bd09ll; default DEFAULT_LOCATION, inside the stand-in POI data),
// with address and nearby places computed from that data, to the listeners on the main thread after start().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String SETTING = "stub.location";
    public static final String DEFAULT_LOCATION = "43.826,87.624";
    private static final float ACCURACY_METERS = 30;
    private static final int POI_RADIUS_METERS = 1000;
    private static final int POI_COUNT = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                if (started) {
                    l.onReceiveLocation(locate());
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is not used here, while the SDK's client needs it to reach the device's
     * positioning services.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void restart() {
        stop();
        start();
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation locate() {
        String[] v = System.getProperty(SETTING, DEFAULT_LOCATION).split(",");
        LatLng point = new LatLng(Double.parseDouble(v[0].trim()), Double.parseDouble(v[1].trim()));
        BDLocation loc = new BDLocation();
        loc.setLatitude(point.latitude);
        loc.setLongitude(point.longitude);
        loc.setRadius(ACCURACY_METERS);
        // Of the option, only isNeedAddress, isNeedPoiList and scanSpan shape the fix; the
        // location mode is ignored, while the SDK's client chooses its position sources by it.
        PoiInfo nearest = option.isNeedAddress ? PoiData.nearest(point) : null;
        if (nearest != null) {
            String street = PoiData.street(nearest.address);
            loc.setAddress(new Address(nearest.province + nearest.city + nearest.area + nearest.address,
                    nearest.province, nearest.city, nearest.area, street, nearest.address.substring(street.length())));
        }
        if (option.isNeedPoiList) {
            List<Poi> pois = new ArrayList<>();
            for (PoiInfo p : PoiData.page(PoiData.near(point, POI_RADIUS_METERS, null), 0, POI_COUNT)) {
                pois.add(new Poi(p.uid, p.name));
            }
            loc.setPoiList(pois);
        }
        return loc;
    }
}
