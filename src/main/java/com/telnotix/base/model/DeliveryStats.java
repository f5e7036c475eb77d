/*
 * Copies four counters out of an ExpressCount into a separate stats object: grab count to total,
 * wait-pick to system, shipping to self and finished to pending. Only the system and self counts
 * have getters.
 */
package com.telnotix.base.model;

import com.telnotix.base.apiData.ExpressCount;

/**
 * 配送统计数据模型
 */
public class DeliveryStats {
    private int totalCount;
    private int systemCount;
    private int selfCount;
    private int pendingCount;

    public int getSystemCount() {
        return systemCount;
    }

    public int getSelfCount() {
        return selfCount;
    }

    /**
     * 从ApiData模型转换
     */
    public static DeliveryStats fromApiData(final ExpressCount orderStats) {
        DeliveryStats stats = new DeliveryStats();
        stats.totalCount = orderStats.getGrabCount();
        stats.systemCount = orderStats.getWaitPickCount();
        stats.selfCount = orderStats.getShippingCount();
        stats.pendingCount = orderStats.getFinishedCount();
        return stats;
    }
}
