package com.telnotix.base.callback;

/**
 * Like ResultCallback, but receives only the error string and the message, with no ApiResult.
 */
public interface ErrorCallback {
    void onError2(String error, String msg);
}
