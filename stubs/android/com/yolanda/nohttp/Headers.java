/* Stand-in for the NoHttp library (not served by Maven Central): the response headers of a download,
 * handed to DownloadListener.onStart. */
package com.yolanda.nohttp;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Headers {
    private final Map<String, List<String>> fields;

    /** Keeps a copy of the header fields of a response (as HttpURLConnection.getHeaderFields() gives them). */
    public Headers(Map<String, List<String>> fields) {
        this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
    }
}
