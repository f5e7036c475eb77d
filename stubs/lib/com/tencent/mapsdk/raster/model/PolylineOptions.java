// Stand-in for the Tencent map SDK's PolylineOptions (com.tencent.mapsdk.raster.model), which no
// public Maven registry serves: the points of a line and its colour. The map keeps the options it
// was given, so tests can read the line back.
package com.tencent.mapsdk.raster.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {

    public final List<LatLng> points = new ArrayList<>();
    public int color;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}
