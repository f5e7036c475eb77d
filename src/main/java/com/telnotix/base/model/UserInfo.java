/*
 * Parses a user record from a JSON object into six fields, of which only username and userGroup
 * have getters.
 */
package com.telnotix.base.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private String id;
    private String username;
    private String email;
    private String lastLogin;
    private String lastIp;
    private String userGroup;

    public String getUserGroup() { return userGroup; }
    public String getUsername() { return username; }

    /**
     * Returns null for a null object. optString gives an empty string for an absent key, and the
     * JSON key group fills userGroup.
     */
    public static UserInfo fromJson(JSONObject json) throws JSONException {
        if (json == null) return null;
        UserInfo u = new UserInfo();
        u.id = json.optString("id");
        u.username = json.optString("username");
        u.email = json.optString("email");
        u.lastLogin = json.optString("last_login");
        u.lastIp = json.optString("last_ip");
        u.userGroup = json.optString("group");
        return u;
    }
}
