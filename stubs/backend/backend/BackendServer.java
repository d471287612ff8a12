/*
 * Stand-in replacement for the company's "core-business" backend (hosts 203.0.113.x), which can't
 * be had. A small working server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1 only:
 * it answers the paths the app calls (see Api) from an in-memory Store loaded from
 * stubs/backend-data/seed.json, and serves stubs/backend-data/static/ under /core-business/static/.
 *
 * Protocol: every POST carries the form field "param", the JSON params RSA-encrypted with the
 * app's public key (RSAUtil) and Base64 encoded; it is decrypted here with the matching private
 * key in 128-byte blocks. A request without "param" has no params (find/appointment/timeList is
 * sent so). A "param" that can't be decrypted or parsed as a JSON object gets HTTP 200 with
 * {"code":0,"message":"参数错误"}. Answers are JSON, code 1 = success, other codes with a message.
 * The optional "token" field is accepted and not checked (the app sends userId in its params).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

public class BackendServer {
    /** PKCS#8 private key matching the public key in the app's RSAUtil. */
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAIHsmIy+RxIUzWZuPmfuQVl8gNtz2SPVXNqh3RXs4pIfQZg1E4B6xVEC0M85Lsw8ohqfVin3L2Botfrj96kEWHJGO9WpFv6saOw8/zVPPXBTNWwAaaJOLdXO6F4ZnRaZPxPFQlm5AGF8wElJJ59Ex0aT/Vw8hfvN5PAJ023yepLhAgMBAAECgYAA8dPwHggNQRp3NrD8d3aBLI8RSWfYQ1pf+pJNcQH6twB2l1gzdHEP1Dnpb8x/zqcNE4CAYJw3ErvT/alU0MPF2jlQzZKjXfCZVxsj25bWsi3q2zxNyHrf8hyJjD+thlgENa682ZqHO2fvxX8knW03h9Iy0RgFJUYXq5iMzKQtewJBAJVMDNHu0zW7APB/443D4gPdWEpPq2o5foISCHy6DDe4V/brElzj9LiFge4Ix+xNDaXMtNnYIFN3/z665wLwK0sCQQDeyAN18jVcX1R9ZdHEUv0+F1GufmuXCvIJJxrmGbF0TtSuZxwyRVgeIOU1jxEQCfXA8BwUmMai3C552kMjqpMDAkA/sJ/PdyjXRR2Te5thwOzMZULjALXJrRlQ98xzGRNZOeUcyw+cXQrrJNlW6JwRLJXj4z5LqK2xrgFPi4A9eqOdAkEAoh0WN5vbLK7KQr33GU/yrF43uCySikUSv4pPTqXfte0vYwHxSLuhVbtGT+Ud23gD9zRCmtJZqWVkBJPJS4jylQJAO004Ecp5ReGZLqPFxrhzT3GjsL4CNILKj6Vj/wnGEmYjQBJUUsCtKa+vbOTrGfEnqcenH5zzmf6b8zyLE6EWTw==";
    static final String API = "/core-business/";
    static final String STATIC = "/core-business/static/";
    /** Data folder, relative to the working directory (the project root); system property backend.data overrides. */
    public static final String DATA_DIR = System.getProperty("backend.data", "stubs/backend-data");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Api api;
    private final Path staticRoot;
    /** Prints one line per API call when true (main turns it on). */
    public volatile boolean log;

    private BackendServer(int port, Path dataDir) throws IOException {
        store = Store.load(dataDir.resolve("seed.json"));
        api = new Api(store);
        staticRoot = dataDir.resolve("static").toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server with a fresh store from the seed; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port, Paths.get(DATA_DIR));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        BackendServer s = start(port);
        s.log = true;
        System.out.println("core-business stand-in listening on http://127.0.0.1:" + s.port() + API
                + "  (run the app with -Dserver.host=127.0.0.1:" + s.port() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(STATIC)) {
                serveStatic(ex, path.substring(STATIC.length()));
            } else if (path.startsWith(API) && "POST".equals(ex.getRequestMethod())) {
                String answer = answer(path.substring(API.length()), ex);
                send(ex, 200, "application/json;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
            } else {
                String body = "{\"code\":0,\"message\":\"接口不存在\"}";
                send(ex, 404, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            String body = "{\"code\":0,\"message\":\"服务器错误\"}";
            send(ex, 500, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String answer(String route, HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        JSONObject params;
        try {
            params = form.containsKey("param") ? decryptParams(form.get("param")) : new JSONObject();
        } catch (Exception e) {
            return "{\"code\":0,\"message\":\"参数错误\"}";
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        Api.Call call = new Api.Call(params, host != null ? host : "127.0.0.1:" + port(), form.get("token"));
        JSONObject result;
        synchronized (store) {
            result = api.handle(route, call);
        }
        if (result == null) {
            return "{\"code\":0,\"message\":\"接口不存在\"}";
        }
        String json = JSON.toJSONString(result);
        if (log) {
            System.out.println("[API] " + route + " " + params.toJSONString() + " -> " + json);
        }
        return json;
    }

    /** Base64, RSA/ECB/PKCS1Padding in 128-byte blocks, UTF-8, a JSON object; throws when any step fails. */
    static JSONObject decryptParams(String param) throws Exception {
        // A '+' sent without URL encoding arrives as a space.
        byte[] data = Base64.getDecoder().decode(param.trim().replace(' ', '+').replaceAll("[\\r\\n]", ""));
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        if (data.length == 0 || data.length % 128 != 0) {
            throw new IllegalArgumentException("not whole RSA blocks");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += 128) {
            out.write(cipher.doFinal(data, offset, 128));
        }
        Object parsed = JSON.parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
        if (!(parsed instanceof JSONObject)) {
            throw new IllegalArgumentException("not a JSON object");
        }
        return (JSONObject) parsed;
    }

    private void serveStatic(HttpExchange ex, String relative) throws IOException {
        Path file = staticRoot.resolve(URLDecoder.decode(relative, "UTF-8")).normalize();
        if (!file.startsWith(staticRoot) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".html") ? "text/html;charset=UTF-8"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
