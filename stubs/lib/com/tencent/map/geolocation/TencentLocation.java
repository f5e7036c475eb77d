// Stand-in for the Tencent location SDK's fix (com.tencent.map.geolocation.TencentLocation), which
// no public Maven registry serves: a device fix from android.location plus the province and city
// Android's Geocoder gave for it (empty strings when it gave none).
package com.tencent.map.geolocation;

import android.location.Location;

public class TencentLocation {

    public static final int ERROR_OK = 0;

    private final Location location;
    private final String province;
    private final String city;

    TencentLocation(Location location, String province, String city) {
        this.location = location;
        this.province = province;
        this.city = city;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getAccuracy() {
        return location.getAccuracy();
    }

    public float getBearing() {
        return location.getBearing();
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
