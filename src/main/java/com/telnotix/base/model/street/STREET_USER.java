/*
 * Read-only user filled by fromJson, which never returns null.
 */
package com.telnotix.base.model.street;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The user of the central (street) account, as the central host sends it under "user".
 */
public class STREET_USER implements Serializable {

    private String id;
    private String avatarImg;

    public String getId() {
        return id;
    }

    public String getAvatar_img() {
        return avatarImg;
    }

    public static STREET_USER fromJson(JSONObject json) {
        // A null object yields a user with null id and avatar; a present one gives empty strings
        // for missing keys.
        STREET_USER user = new STREET_USER();
        if (json != null) {
            user.id = json.optString("id");
            user.avatarImg = json.optString("avatar_img");
        }
        return user;
    }
}
