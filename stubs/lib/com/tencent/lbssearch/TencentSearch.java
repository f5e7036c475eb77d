// Stand-in for the Tencent web-service search SDK's entry class (com.tencent.lbssearch.TencentSearch), which no
// public Maven registry serves. Route planning is a web service that can't be had here, so this
// answers from its input: one walking route, straight from the start to the end point, its distance
// the great-circle (haversine) distance between them in metres. The answer reaches the listener on
// the main looper, as a reply from the service would.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.lbssearch.object.result.WalkingResultObject;

public class TencentSearch {

    private static final double EARTH_RADIUS_METRES = 6371008.8;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is not used here; the SDK's search needs it to send requests to the web service.
     */
    public TencentSearch(Context context) {
    }

    public void getDirection(WalkingParam param, final HttpResponseListener listener) {
        final Location from = param.getFrom();
        final Location to = param.getTo();
        if (from == null || to == null) {
            mainHandler.post(() -> listener.onFailure(400, "a walking route needs a start and an end point", null));
            return;
        }
        final WalkingResultObject answer = new WalkingResultObject();
        WalkingResultObject.Route route = new WalkingResultObject.Route();
        route.distance = (float) distance(from, to);
        route.polyline.add(from);
        route.polyline.add(to);
        answer.result.routes.add(route);
        mainHandler.post(() -> listener.onSuccess(200, answer));
    }

    private static double distance(Location from, Location to) {
        double lat1 = Math.toRadians(from.lat);
        double lat2 = Math.toRadians(to.lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.lng - from.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
