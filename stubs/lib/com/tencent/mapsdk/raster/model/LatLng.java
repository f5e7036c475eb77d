// Stand-in for the Tencent map SDK's LatLng (com.tencent.mapsdk.raster.model), which no public Maven
// registry serves: a point in degrees.
package com.tencent.mapsdk.raster.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
