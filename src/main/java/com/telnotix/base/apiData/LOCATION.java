/*
 * Value object that round-trips a coordinate through JSON: toJson writes the two strings, fromJson
 * reads them back, and neither converts them to numbers.
 */
package com.telnotix.base.apiData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A point as the API sends it: longitude and latitude as numeric strings, under "lng" and "lat".
 * Both stay null until set.
 */
public class LOCATION implements Serializable {

    private String longitude;
    private String latitude;

    public LOCATION() {
    }

    public LOCATION(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key instead of writing JSON null, so an
        // unset LOCATION gives {}.
        json.put("lng", longitude);
        json.put("lat", latitude);
        return json;
    }

    public static LOCATION fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A missing key gives null, matching what toJson leaves out.
        return new LOCATION(json.optString("lng", null), json.optString("lat", null));
    }
}
