// Stand-in for the Tencent web-service search SDK's Location (com.tencent.lbssearch.object), which no public
// Maven registry serves: a point in degrees.
package com.tencent.lbssearch.object;

public class Location {

    public float lat;
    public float lng;

    public Location(float lat, float lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
