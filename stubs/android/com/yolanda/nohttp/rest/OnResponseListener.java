/* Stand-in for the NoHttp library (not served by Maven Central): the callbacks of a queued request,
 * all called on the main thread. */
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {
    /** The request is about to be sent. */
    void onStart(int what);

    /** An HTTP answer came back (any status code: check responseCode()). */
    void onSucceed(int what, Response<T> response);

    /** No HTTP answer (connection or I/O failure): see getException(). */
    void onFailed(int what, Response<T> response);

    /** Last call, after onSucceed or onFailed. */
    void onFinish(int what);
}
