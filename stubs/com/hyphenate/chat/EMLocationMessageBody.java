/* Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): location body (address and POI name). */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public class EMLocationMessageBody extends EMMessageBody {
    private final String address;
    private final String buildingName;
    private final double latitude;
    private final double longitude;

    public EMLocationMessageBody(String address, double latitude, double longitude) {
        this(address, latitude, longitude, null);
    }

    public EMLocationMessageBody(String address, double latitude, double longitude, String buildingName) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.buildingName = buildingName;
    }

    public String getAddress() {
        return address;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    void write(JsonObject o, boolean wire) {
        put(o, "address", address);
        put(o, "building", buildingName);
        o.addProperty("lat", latitude);
        o.addProperty("lng", longitude);
    }
}
