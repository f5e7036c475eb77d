// Stand-in for the Tencent map SDK's MarkerOptions (com.tencent.mapsdk.raster.model), which no public
// Maven registry serves: where a marker goes, its icon and the icon's anchor (fractions of its size).
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }
}
