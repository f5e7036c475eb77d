// Stand-in for the Tencent map SDK's BitmapDescriptorFactory (com.tencent.mapsdk.raster.model), which
// no public Maven registry serves.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
