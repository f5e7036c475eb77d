/*
 * Holds the signed-in session as one shared object: getInstance creates it on first use, and
 * fromJson fills that same object, so every holder of an earlier reference sees the new uid and
 * sid.
 */
package com.telnotix.base.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session a sign-in returns under "session": the user's uid and the token sid.
 */
public class LoginSession {
    private static LoginSession instance;
    private String uid;
    private String sid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Created on the first call, after which the same object serves the whole process.
     */
    public static LoginSession getInstance() {
        if (instance == null) {
            instance = new LoginSession();
        }
        return instance;
    }

    public static LoginSession fromJson(JSONObject json) throws JSONException {
        // A null object returns null and leaves the shared session as it was.
        if (json == null) return null;
        // Overwrites the shared instance instead of building a new one. optString gives "" for
        // missing keys.
        LoginSession s = getInstance();
        s.uid = json.optString("uid");
        s.sid = json.optString("sid");
        return s;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        // A null uid or sid drops its key from the output.
        o.put("uid", uid);
        o.put("sid", sid);
        return o;
    }
}
