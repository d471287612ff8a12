/* Stand-in for the NoHttp library (not served by Maven Central): downloads files one at a time on a
 * background thread over HttpURLConnection and reports to a DownloadListener on the main thread.
 * The data goes to "<file>.nohttp" and is renamed to the file when complete; with isRange an
 * existing partial file is continued with a Range request. */
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {
    private static final int TIMEOUT_MS = 10_000;

    /**
     * Downloads run one at a time on this single daemon thread, whereas NoHttp's own DownloadQueue
     * spreads queued downloads over a pool of dispatcher threads whose size is set when the queue
     * is made.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "NoHttp-download");
        t.setDaemon(true);
        return t;
    });

    /** Queues the download; what is handed back to every callback. */
    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(() -> {
            try {
                download(what, request, listener);
            } catch (Exception e) {
                mainThread().post(() -> listener.onDownloadError(what, e));
            }
        });
    }

    private void download(int what, DownloadRequest request, DownloadListener listener) throws IOException {
        File dir = new File(request.dir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        File target = new File(dir, request.fileName);
        File temp = new File(dir, request.fileName + ".nohttp");
        if (target.exists()) {
            if (!request.isDeleteOld) {
                final long size = target.length();
                final String path = target.getAbsolutePath();
                mainThread().post(() -> {
                    listener.onProgress(what, 100, size);
                    listener.onFinish(what, path);
                });
                return;
            }
            if (!target.delete()) throw new IOException("Cannot delete " + target);
        }
        long have = request.isRange && temp.exists() ? temp.length() : 0;
        if (!request.isRange && temp.exists()) temp.delete();

        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (have > 0) connection.setRequestProperty("Range", "bytes=" + have + "-");
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " for " + request.url);
            boolean resume = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!resume) have = 0;
            long length = connection.getContentLengthLong();
            final long rangeSize = have;
            final long allCount = length < 0 ? 0 : length + have;
            final Headers headers = new Headers(connection.getHeaderFields());
            mainThread().post(() -> listener.onStart(what, resume, rangeSize, headers, allCount));

            long count = have;
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp, resume)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    count += n;
                    if (allCount > 0) {
                        int progress = (int) (count * 100 / allCount);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            final long fileCount = count;
                            mainThread().post(() -> listener.onProgress(what, progress, fileCount));
                        }
                    }
                }
            }
            if (allCount > 0 && count < allCount) throw new IOException("Incomplete download: " + count + " of " + allCount);
            if (!temp.renameTo(target)) throw new IOException("Cannot rename " + temp + " to " + target);
            if (lastProgress != 100) {
                final long fileCount = count;
                mainThread().post(() -> listener.onProgress(what, 100, fileCount));
            }
            final String path = target.getAbsolutePath();
            mainThread().post(() -> listener.onFinish(what, path));
        } finally {
            connection.disconnect();
        }
    }

    /** A handler of the main looper, taken afresh (the main looper may be replaced between test runs). */
    private static Handler mainThread() {
        return new Handler(Looper.getMainLooper());
    }
}
