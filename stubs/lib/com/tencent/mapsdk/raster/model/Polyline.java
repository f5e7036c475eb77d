// Stand-in for the Tencent map SDK's Polyline (com.tencent.mapsdk.raster.model), which no public
// Maven registry serves: a line the code added to the map, which takes it off again when removed.
package com.tencent.mapsdk.raster.model;

import java.util.List;

public class Polyline {

    private final PolylineOptions options;
    private final List<PolylineOptions> map;

    public Polyline(PolylineOptions options, List<PolylineOptions> map) {
        this.options = options;
        this.map = map;
    }

    public void remove() {
        map.remove(options);
    }
}
