/* Stand-in for the NoHttp library (not served by Maven Central): a small working HTTP client over
 * HttpURLConnection. String requests (GET with a query string, POST with a form body) run on a
 * small thread pool and answer on the main thread; downloads write a file and report progress. */
package com.yolanda.nohttp;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

public final class NoHttp {
    private static final int DEFAULT_THREADS = 3;
    private static DownloadQueue downloadQueue;

    private NoHttp() {
    }

    /** A new queue running up to three requests at a time. Needs no Context. */
    public static RequestQueue newRequestQueue() {
        return new RequestQueue(DEFAULT_THREADS);
    }

    /** A request whose answer is the response body as a String. */
    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }

    /**
     * A request that downloads url to the file dir/fileName. isRange resumes an interrupted download
     * with an HTTP Range request; isDeleteOld deletes a file already at that path first (otherwise an
     * existing file counts as downloaded).
     */
    public static DownloadRequest createDownloadRequest(String url, String dir, String fileName, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, dir, fileName, isRange, isDeleteOld);
    }

    /** The process-wide download queue (one download at a time). */
    public static synchronized DownloadQueue getDownloadQueueInstance() {
        if (downloadQueue == null) {
            downloadQueue = new DownloadQueue();
        }
        return downloadQueue;
    }
}
