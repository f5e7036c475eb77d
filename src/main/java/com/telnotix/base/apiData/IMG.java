/*
 * Holds three image strings, small, thumb and url, each with its own setter, and converts them to
 * and from JSON under keys of the same names.
 */
package com.telnotix.base.apiData;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IMG implements Serializable {

    private String small;

    private String thumb;

    private String url;


    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }


    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Returns null for a null object, so callers can pass optJSONObject results straight in;
     * missing keys become "".
     */
    public static IMG fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        IMG instance = new IMG();
        {
            instance.small = json.optString("small");
        }
        {
            instance.thumb = json.optString("thumb");
        }
        {
            instance.url = json.optString("url");
        }

        return instance;

    }

    /**
     * put drops any field that is still null, so an IMG made with the no-argument constructor and
     * no setter calls serializes to an empty object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        {
            json.put("small", small);
        }
        {
            json.put("thumb", thumb);
        }
        {
            json.put("url", url);
        }

        return json;
    }
}
