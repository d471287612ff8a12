/* Stand-in for the NoHttp library (not served by Maven Central): runs requests on a small thread pool
 * and calls the listener on the main thread (onStart, onSucceed or onFailed, onFinish). A cancelled
 * request delivers nothing further. */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private static final int TIMEOUT_MS = 10_000;

    private final ExecutorService executor;
    private final Set<Request<?>> pending = new CopyOnWriteArraySet<>();

    public RequestQueue(int threads) {
        executor = Executors.newFixedThreadPool(threads, r -> {
            Thread t = new Thread(r, "NoHttp-request");
            t.setDaemon(true);
            return t;
        });
    }

    /** Queues the request; what is handed back to every callback. */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        pending.add(request);
        executor.execute(() -> run(what, request, listener));
    }

    /** Cancels every queued or running request whose cancel sign equals one of the given signs. */
    public void cancelBySign(Object... signs) {
        if (signs == null) return;
        for (Request<?> request : pending) {
            Object own = request.getCancelSign();
            for (Object sign : signs) {
                if (own != null && own.equals(sign)) {
                    request.cancel();
                    pending.remove(request);
                    break;
                }
            }
        }
    }

    private <T> void run(int what, Request<T> request, OnResponseListener<T> listener) {
        if (request.isCanceled()) return;
        deliver(request, () -> listener.onStart(what));
        Response<T> response;
        try {
            response = execute(request);
        } catch (Exception e) {
            response = new Response<>(-1, null, e);
        }
        pending.remove(request);
        final Response<T> result = response;
        deliver(request, () -> {
            if (result.getException() == null) {
                listener.onSucceed(what, result);
            } else {
                listener.onFailed(what, result);
            }
            listener.onFinish(what);
        });
    }

    /** Posts to the main thread; the callback is skipped if the request is cancelled by then. */
    private void deliver(Request<?> request, Runnable callback) {
        mainThread().post(() -> {
            if (!request.isCanceled()) callback.run();
        });
    }

    @SuppressWarnings("unchecked")
    private <T> Response<T> execute(Request<T> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.requestUrl()).openConnection();
        request.setConnection(connection);
        try {
            if (request.isCanceled()) throw new IOException("Canceled");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setRequestMethod(request.getMethod().name());
            if (request.getMethod() == RequestMethod.POST) {
                byte[] body = request.encodedParams().getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : new String(readAll(in), charsetOf(connection.getContentType()));
            if (request.isCanceled()) throw new IOException("Canceled");
            // Only string requests exist (NoHttp.createStringRequest), so T is String.
            return new Response<>(code, (T) body, null);
        } finally {
            request.setConnection(null);
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (Exception ignored) {
                        // unknown charset: fall back to UTF-8
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    /** A handler of the main looper, taken afresh (the main looper may be replaced between test runs). */
    private static Handler mainThread() {
        return new Handler(Looper.getMainLooper());
    }
}
