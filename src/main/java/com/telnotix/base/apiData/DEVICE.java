/*
 * Holds a device's udid, client and code strings, settable one by one, and converts them to and
 * from a JSON object under the same three keys.
 */
package com.telnotix.base.apiData;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DEVICE implements Serializable {
    private String udid;
    private String client;
    private String code;

    public String  getUdid()
    {
        return  this.udid;
    }

    public void  setUdid(String value)
    {
        this.udid = value;
    }

    public String  getClient()
    {
        return  this.client;
    }

    public void  setClient(String value)
    {
        this.client = value;
    }

    public String  getCode()
    {
        return  this.code;
    }

    public void  setCode(String value)
    {
        this.code = value;
    }

    /**
     * Returns null for a null object; a key absent from the input becomes an empty string, so a
     * round trip through toJson writes "" rather than leaving the key out.
     */
    public static DEVICE fromJson(JSONObject json) throws JSONException {

        if (json == null)
        {
            return null;
        }


        DEVICE instance = new DEVICE();
        { instance.udid = json.optString("udid"); }
        { instance.client = json.optString("client"); }
        { instance.code = json.optString("code"); }

        return instance;

    }

    /**
     * put removes a key whose value is null, so a field that was never set is left out of the
     * output object.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        { json.put("udid",udid); }
        { json.put("client",client); }
        { json.put("code",code); }


        return json;

    }
}
