/*
 * Builds the paging object sent with a request, {"count": n, "page": p}, from values set
 * beforehand; any value not set is sent as 0.
 */
package com.telnotix.base.apiData;

import org.json.JSONException;
import org.json.JSONObject;

public class PageParams {
    public void setCount(int value) {
        this.count = value;
    }
    public void setPage(int value) {
        this.page = value;
    }
    private int count;
    private int page;

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        { json.put("count",count); }
        { json.put("page",page); }

        return json;
    }
}
