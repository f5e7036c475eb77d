/*
 * Reads total, more and count from a paging reply and exposes only more.
 */
package com.telnotix.base.apiData;

import org.json.JSONException;
import org.json.JSONObject;

public class Pagination {
    private int total;
    private int more;
    private int count;

    public int getMore() {
        return more;
    }

    /**
     * Null in, null out; a missing or non-numeric key, such as "more": "yes", reads as 0.
     */
    public static Pagination fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        Pagination instance = new Pagination();
        {instance.total = json.optInt("total"); }
        {instance.more = json.optInt("more"); }
        {instance.count = json.optInt("count"); }

        return instance;

    }
}
