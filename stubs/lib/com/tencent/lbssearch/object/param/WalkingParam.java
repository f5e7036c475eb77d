// Stand-in for the Tencent web-service search SDK's WalkingParam (com.tencent.lbssearch.object.param), which no
// public Maven registry serves: the start and end of a walking route.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class WalkingParam {

    Location from;
    Location to;

    public WalkingParam from(Location from) {
        this.from = from;
        return this;
    }

    public WalkingParam to(Location to) {
        this.to = to;
        return this;
    }

    public Location getFrom() {
        return from;
    }

    public Location getTo() {
        return to;
    }
}
