/*
 * Wraps the outcome of a reply, a success flag plus an error code and description, read from a
 * JSON object by one of two static parsers that differ only in how "error_code" is taken.
 */
package com.telnotix.base.apiData;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult {
    public void setStatus(int value) {
        this.status = value;
    }
    private int status;
    public int getSucceed() {
        return succeed;
    }
    public void setSucceed(int value) {
        this.succeed = value;
    }
    private int succeed;
    public int getErrorCode() {
        return errorCode;
    }
    private String errorCodeText;
    private int errorCode;
    public String getErrorDesc() {
        return errorDesc;
    }

    private String errorDesc;

    /**
     * Returns null for a null object; missing keys give 0 or an empty string instead of failing,
     * and a string code such as "101" still yields 101 while "E101" yields 0.
     */
    public static ApiResult fromJson(JSONObject json) throws JSONException {

        if (json == null)
        {
            return null;
        }


        ApiResult instance = new ApiResult();
        { instance.succeed = json.optInt("succeed"); }
        {instance.errorCode = json.optInt("error_code"); }

        { instance.errorDesc = json.optString("error_desc"); }

        return instance;

    }


    /**
     * Keeps "error_code" as text in errorCodeText and leaves errorCode at 0, so getErrorCode
     * reports 0 for a result parsed here.
     */
    public static ApiResult fromJsonStringCode(JSONObject json) throws JSONException {

        if (json == null)
        {
            return null;
        }


        ApiResult instance = new ApiResult();
        { instance.succeed = json.optInt("succeed"); }
        {instance.errorCodeText = json.optString("error_code"); }

        { instance.errorDesc = json.optString("error_desc"); }

        return instance;

    }
}
