// Stand-in for the Tencent map SDK's Marker (com.tencent.mapsdk.raster.model), which no public Maven
// registry serves: a marker the code added; it keeps where it is, so tests can read it back, and
// takes itself off its map when removed.
package com.tencent.mapsdk.raster.model;

import java.util.List;

public class Marker {

    public LatLng position;
    public float rotation;
    public final BitmapDescriptor icon;
    public final float anchorU;
    public final float anchorV;
    private final List<Marker> map;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void remove() {
        map.remove(this);
    }
}
