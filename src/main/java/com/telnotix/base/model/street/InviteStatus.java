/*
 * Wraps the single registered value read from a bind reply.
 */
package com.telnotix.base.model.street;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定结果 (user/userbind): whether the bound account is registered.
 */
public class InviteStatus {
    public int registered;

    public static InviteStatus parse(JSONObject json) throws JSONException {
        if (json == null) return null;
        InviteStatus s = new InviteStatus();
        // optInt gives 0 for a missing key, so 0 covers both a missing and an unregistered value.
        s.registered = json.optInt("registered");
        return s;
    }
}
