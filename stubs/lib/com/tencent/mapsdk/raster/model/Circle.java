// Stand-in for the Tencent map SDK's Circle (com.tencent.mapsdk.raster.model), which no public Maven
// registry serves: a circle the code added; it keeps its centre and radius, so tests can read them back.
package com.tencent.mapsdk.raster.model;

public class Circle {

    public LatLng center;
    public double radius;
    public final int fillColor;
    public final float strokeWidth;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
        strokeWidth = options.strokeWidth;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
