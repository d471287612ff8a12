/* Stand-in for the NoHttp library (not served by Maven Central): the outcome of one request. */
package com.yolanda.nohttp.rest;

public class Response<T> {
    private final int responseCode;
    private final T result;
    private final Exception exception;

    Response(int responseCode, T result, Exception exception) {
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    /** The response body (null when the request failed). */
    public T get() {
        return result;
    }

    /** The HTTP status code, or -1 when no answer came back. */
    public int responseCode() {
        return responseCode;
    }

    /** Why the request failed (null on an HTTP answer). */
    public Exception getException() {
        return exception;
    }
}
