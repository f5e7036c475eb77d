package com.telnotix.base.callback;

import com.telnotix.base.apiData.ApiResult;

/**
 * Receives an error string and a message together with the parsed ApiResult.
 */
public interface ResultCallback {
    void onResult(String error, String msg, ApiResult result);
}
