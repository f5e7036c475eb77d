package com.telnotix.base.model.street;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The user of the central (street) account, as the central host sends it under "user".
 */
public class STREET_USER implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public static STREET_USER fromJson(JSONObject json) {
        STREET_USER user = new STREET_USER();
        if (json != null) {
            user.id = json.optString("id");
        }
        return user;
    }
}
