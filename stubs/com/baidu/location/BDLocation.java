// Stand-in for Baidu's BDLocation: one fix of the stand-in LocationClient (no address string when the fix
// has no address, as the SDK's).
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BDLocation implements Parcelable {
    private double latitude;
    private double longitude;
    private float radius;
    private String addrStr;
    private Address address = new Address("", "", "", "", "", "");
    private List<Poi> poiList;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
        this.addrStr = address.address;
    }

    public String getCity() {
        return address.city;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<Poi> poiList) {
        this.poiList = poiList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the position, the accuracy radius, the address parts and each POI's id and name go
        // into the parcel; the SDK's BDLocation also carries data this stub lacks, such as the fix
        // type and time.
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeFloat(radius);
        out.writeString(addrStr);
        out.writeStringArray(new String[]{address.address, address.province, address.city, address.district,
                address.street, address.streetNumber});
        out.writeInt(poiList == null ? -1 : poiList.size());
        if (poiList != null) {
            for (Poi p : poiList) {
                out.writeString(p.getId());
                out.writeString(p.getName());
            }
        }
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            BDLocation l = new BDLocation();
            l.latitude = in.readDouble();
            l.longitude = in.readDouble();
            l.radius = in.readFloat();
            l.addrStr = in.readString();
            String[] a = in.createStringArray();
            l.address = new Address(a[0], a[1], a[2], a[3], a[4], a[5]);
            int n = in.readInt();
            if (n >= 0) {
                l.poiList = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    l.poiList.add(new Poi(in.readString(), in.readString()));
                }
            }
            return l;
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
