// Stand-in for the Tencent web-service search SDK's HttpResponseListener (com.tencent.lbssearch.httpresponse),
// which no public Maven registry serves.
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener {

    void onSuccess(int statusCode, BaseObject object);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
