// Stand-in for the Tencent web-service search SDK's WalkingResultObject (com.tencent.lbssearch.object.result),
// which no public Maven registry serves: the walking routes found, each with its length in metres and
// the points it passes.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.ArrayList;
import java.util.List;

public class WalkingResultObject extends BaseObject {

    public WalkingResult result = new WalkingResult();

    public static class WalkingResult {
        public List<Route> routes = new ArrayList<>();
    }

    public static class Route {
        /** Metres. */
        public float distance;
        public List<Location> polyline = new ArrayList<>();
    }
}
