/* Stand-in for the NoHttp library (not served by Maven Central): a string request with form
 * parameters (GET: query string; POST: application/x-www-form-urlencoded body, UTF-8) and a cancel
 * sign. */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final List<String[]> params = new ArrayList<>();
    private volatile Object cancelSign;
    private volatile boolean canceled;
    private HttpURLConnection connection;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** Adds a form parameter; a key may be added more than once. */
    public void add(String key, String value) {
        params.add(new String[]{key, value == null ? "" : value});
    }

    /** RequestQueue.cancelBySign(sign) cancels this request when the signs are equal. */
    public void setCancelSign(Object sign) {
        this.cancelSign = sign;
    }

    Object getCancelSign() {
        return cancelSign;
    }

    RequestMethod getMethod() {
        return method;
    }

    /** The form-encoded parameters: "k1=v1&k2=v2". */
    String encodedParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : params) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** The URL to open: for GET with the parameters appended as a query string. */
    String requestUrl() {
        String query = encodedParams();
        if (method != RequestMethod.GET || query.isEmpty()) return url;
        return url + (url.indexOf('?') >= 0 ? '&' : '?') + query;
    }

    boolean isCanceled() {
        return canceled;
    }

    synchronized void setConnection(HttpURLConnection connection) {
        this.connection = connection;
        if (canceled && connection != null) connection.disconnect();
    }

    /** Marks the request cancelled and aborts its connection if it is running. */
    void cancel() {
        HttpURLConnection c;
        synchronized (this) {
            canceled = true;
            c = connection;
        }
        if (c != null) c.disconnect();
    }
}
