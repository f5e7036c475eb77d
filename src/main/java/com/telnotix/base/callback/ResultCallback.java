package com.telnotix.base.callback;

import com.telnotix.base.apiData.ApiResult;

/**
 * Receives the action and the reply text of a request together with the ApiResult parsed from it.
 */
public interface ResultCallback {
    void onResult(String action, String reply, ApiResult result);
}
