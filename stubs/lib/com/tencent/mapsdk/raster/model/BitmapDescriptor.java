// Stand-in for the Tencent map SDK's BitmapDescriptor (com.tencent.mapsdk.raster.model), which no
// public Maven registry serves: the drawable resource a marker is drawn with.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {

    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
