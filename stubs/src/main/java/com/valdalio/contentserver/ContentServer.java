/*
 * Stands in for the app's content server (http://203.0.113.10/), which is not to be had here.
 * A JDK HttpServer on 127.0.0.1 that serves:
 *   GET /api/ASA067_SantaCall/all_data  the Santa catalogue (JSON array of CallModel), built from
 *                                       the stored data file contentserver/catalogue.json
 *   GET /api/valdalio/all                the fake-call theme list (JSON array of ThemeFakeModel),
 *                                       from contentserver/themes.json; its first item is a dummy
 *                                       because the app drops the first one
 *   GET /media/<file>                   the Santa videos (mp4 with sound) and avatars (png)
 *   GET /app/<file>                     the theme images
 * Media URLs in the catalogue point at this server itself, built from the request's Host header.
 * Use: ContentServer s = ContentServer.start(0); ApiUtils.setBASE_URL(s.baseUrl()); ... s.stop();
 */
package com.valdalio.contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ContentServer {
    private static final String RES = "/contentserver/";

    private final HttpServer server;
    private final AtomicInteger catalogueRequests = new AtomicInteger();

    private ContentServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at the given port; 0 picks a free one. */
    public static ContentServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ContentServer cs = new ContentServer(http);
        http.createContext("/", cs::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return cs;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Root address with a trailing slash, e.g. http://127.0.0.1:8080/ (the app's BASE_URL). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** How many times the Santa catalogue was asked for. */
    public int catalogueRequests() {
        return catalogueRequests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/api/ASA067_SantaCall/all_data") || path.equals("/api/valdalio/all")) {
                if (path.endsWith("all_data")) {
                    catalogueRequests.incrementAndGet();
                }
                String file = path.endsWith("all_data") ? "catalogue.json" : "themes.json";
                String json = new String(read(RES + file), StandardCharsets.UTF_8)
                        .replace("{{BASE}}", selfBase(ex));
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = null;
            if (path.startsWith("/media/")) {
                name = "media/" + path.substring("/media/".length());
            } else if (path.startsWith("/app/")) {
                name = "app/" + path.substring("/app/".length());
            }
            byte[] body = name == null || name.contains("..") || name.endsWith("/") ? null : read(RES + name);
            if (body == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, contentType(name), body);
        } finally {
            ex.close();
        }
    }

    private static String selfBase(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        return "http://" + host + "/";
    }

    private static String contentType(String name) {
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream(resource)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
