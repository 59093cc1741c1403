// Part of the Baidu search/location stand-ins (not a Baidu class): the places of /server/poi.json on the
// class path, and the look-ups over them (haversine distance, radius, keyword, city, paging).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PoiData {
    /** A point farther than this from every place is outside the data: it has no address. */
    public static final double COVERED_METERS = 5000;

    private static List<PoiInfo> pois;

    private PoiData() {
    }

    public static synchronized List<PoiInfo> all() {
        if (pois == null) {
            List<PoiInfo> list = new ArrayList<>();
            try (InputStream in = PoiData.class.getResourceAsStream("/server/poi.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                JSONArray cities = new JSONObject(out.toString("UTF-8")).getJSONArray("cities");
                for (int i = 0; i < cities.length(); i++) {
                    JSONObject city = cities.getJSONObject(i);
                    JSONArray items = city.getJSONArray("pois");
                    for (int j = 0; j < items.length(); j++) {
                        JSONObject o = items.getJSONObject(j);
                        PoiInfo p = new PoiInfo();
                        p.uid = o.getString("uid");
                        p.name = o.getString("name");
                        p.address = o.getString("address");
                        p.area = o.getString("district");
                        p.city = city.getString("city");
                        p.province = city.getString("province");
                        p.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
                        list.add(p);
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read /server/poi.json", e);
            }
            pois = list;
        }
        return pois;
    }

    public static double distance(LatLng a, LatLng b) {
        double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
        double dLa = la2 - la1, dLo = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Places matching the keyword (null or empty: all) within radius metres (0 or less: any), nearest first. */
    public static List<PoiInfo> near(final LatLng point, double radius, String keyword) {
        List<PoiInfo> list = new ArrayList<>();
        for (PoiInfo p : all()) {
            if (matches(p, keyword) && (radius <= 0 || distance(point, p.location) <= radius)) {
                list.add(copy(p));
            }
        }
        Collections.sort(list, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(point, a.location), distance(point, b.location));
            }
        });
        return list;
    }

    /** Places matching the keyword in the named city ("全国" or empty: every city), in data order. */
    public static List<PoiInfo> inCity(String city, String keyword) {
        boolean anyCity = city == null || city.isEmpty() || "全国".equals(city);
        List<PoiInfo> list = new ArrayList<>();
        for (PoiInfo p : all()) {
            if (matches(p, keyword) && (anyCity || p.city.contains(city) || city.contains(p.city))) {
                list.add(copy(p));
            }
        }
        return list;
    }

    /** The nearest place when the point lies inside the data, else null. */
    public static PoiInfo nearest(LatLng point) {
        List<PoiInfo> list = near(point, COVERED_METERS, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public static PoiInfo byUid(String uid) {
        for (PoiInfo p : all()) {
            if (p.uid.equals(uid)) {
                return copy(p);
            }
        }
        return null;
    }

    /** The street of an address such as "解放南路1号". */
    public static String street(String address) {
        return address.replaceAll("\\d+号.*$", "");
    }

    /** Page pageNum (from 0) of pageCapacity items. */
    public static <T> List<T> page(List<T> list, int pageNum, int pageCapacity) {
        int from = Math.max(0, pageNum) * pageCapacity;
        return from >= list.size() ? new ArrayList<T>()
                : new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageCapacity)));
    }

    private static boolean matches(PoiInfo p, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        for (String word : keyword.trim().split("\\s+")) {
            if (!p.name.contains(word) && !p.address.contains(word) && !p.area.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static PoiInfo copy(PoiInfo p) {
        PoiInfo c = new PoiInfo();
        c.uid = p.uid;
        c.name = p.name;
        c.address = p.address;
        c.province = p.province;
        c.city = p.city;
        c.area = p.area;
        c.location = p.location;
        return c;
    }
}
