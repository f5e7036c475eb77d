/*
 * Reads four order tallies from a counts reply: grabbed, waiting for pickup, in delivery and
 * finished. Each comes from a key starting with "sum_express_" and is exposed read-only.
 */
package com.telnotix.base.apiData;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressCount {

    //抢单数
    private int grabCount;
    public int getGrabCount() {
        return grabCount;
    }

    public int getWaitPickCount() {
        return waitPickCount;
    }

    //待取货
    private int waitPickCount;

    //配送中
    private int shippingCount;

    public int getShippingCount() {
        return shippingCount;
    }

    //已完成
    private int finishedCount;

    public int getFinishedCount() {
        return finishedCount;
    }

    /**
     * Returns null for a null object; an absent or non-numeric count becomes 0, so 0 cannot tell a
     * missing figure from an empty tally.
     */
    public static ExpressCount fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        ExpressCount instance = new ExpressCount();
        {
            instance.grabCount = json.optInt("sum_express_grab");
        }
        {
            instance.waitPickCount = json.optInt("sum_express_wait_pick");
        }
        {
            instance.shippingCount = json.optInt("sum_express_shipping");
        }
        {
            instance.finishedCount = json.optInt("sum_express_finished");
        }

        return instance;

    }

}
