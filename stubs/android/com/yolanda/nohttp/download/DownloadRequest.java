/* Stand-in for the NoHttp library (not served by Maven Central): what to download and where to put
 * it. Made by NoHttp.createDownloadRequest. */
package com.yolanda.nohttp.download;

public class DownloadRequest {
    final String url;
    final String dir;
    final String fileName;
    final boolean isRange;
    final boolean isDeleteOld;

    public DownloadRequest(String url, String dir, String fileName, boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }
}
