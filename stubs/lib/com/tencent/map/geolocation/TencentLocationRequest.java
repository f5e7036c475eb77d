// Stand-in for the Tencent location SDK's request (com.tencent.map.geolocation), which no public
// Maven registry serves: how often to deliver fixes, whether to name the place, whether a cached fix
// may be delivered at once.
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    private long interval = 10 * 1000;
    /** 0: coordinates only; any higher level also names the province and city. */
    private int requestLevel;
    private boolean allowCache;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }

    long getInterval() {
        return interval;
    }

    int getRequestLevel() {
        return requestLevel;
    }

    boolean isAllowCache() {
        return allowCache;
    }
}
