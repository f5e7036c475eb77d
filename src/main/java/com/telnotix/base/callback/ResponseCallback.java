/*
 * Single callback: the implementer gets the raw reply text and parses it itself.
 */
package com.telnotix.base.callback;

/**
 * Receives every finished request: the action (or tag) it was sent under and the reply text,
 * before any ApiResult is parsed from it.
 */
public interface ResponseCallback {
    void onResponse(String action, String reply);
}
