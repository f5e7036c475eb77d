// Stand-in for the Tencent web-service search SDK's BaseObject (com.tencent.lbssearch.httpresponse),
// which no public Maven registry serves: the base of every answer.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
