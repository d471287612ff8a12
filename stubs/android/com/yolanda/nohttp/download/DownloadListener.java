/* Stand-in for the NoHttp library (not served by Maven Central): the callbacks of a download, all
 * called on the main thread. */
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;

public interface DownloadListener {
    /** The download failed (connection, I/O, or an HTTP status that is not 2xx). */
    void onDownloadError(int what, Exception exception);

    /**
     * The server answered. isResume: an earlier partial file is being continued, rangeSize bytes of
     * it already on disk; allCount: the whole file's size in bytes (0 when unknown).
     */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /** progress: percent done (0..100); fileCount: bytes on disk so far. */
    void onProgress(int what, int progress, long fileCount);

    /** The file is complete at filePath. */
    void onFinish(int what, String filePath);

    /** The download was cancelled. */
    void onCancel(int what);
}
