package com.reyun.solar.engine.net;

/**
 * The outcome of an enqueued request: onSuccess for a 2xx answer, onFailed otherwise.
 */
public interface SeCallBack {

    void onSuccess(SeRequest request, SeResponse response);

    void onFailed(SeRequest request, SeResponse response);
}
