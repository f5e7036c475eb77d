// Stand-in for the Tencent map SDK's TencentMap (com.tencent.tencentmap.mapsdk.map), which no public
// Maven registry serves. Drawing a map is a renderer's job: this keeps what the code puts on the map
// (markers, circles, lines, centre, zoom) in fields tests can read back, and draws nothing.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.Polyline;
import com.tencent.mapsdk.raster.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    private static final int MAX_ZOOM_LEVEL = 18;

    public final List<Marker> markers = new ArrayList<>();
    public final List<Circle> circles = new ArrayList<>();
    public final List<PolylineOptions> polylines = new ArrayList<>();
    public LatLng center;
    public int zoom = 10;

    public int getMaxZoomLevel() {
        return MAX_ZOOM_LEVEL;
    }

    public void setZoom(int zoom) {
        this.zoom = Math.max(0, Math.min(zoom, MAX_ZOOM_LEVEL));
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        polylines.add(options);
        return new Polyline(options, polylines);
    }
}
