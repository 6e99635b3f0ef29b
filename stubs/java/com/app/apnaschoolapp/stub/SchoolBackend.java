// Stand-in for the school backend, used by tests and the README's start; not shipped in the app.
package com.app.apnaschoolapp.stub;

import com.app.apnaschoolapp.stub.SchoolStore.Reply;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** A local HTTP server answering the app's /mobileapp/api/ endpoints from a SchoolStore. */
public final class SchoolBackend {

    private static final String BASE_PATH = "/mobileapp/api/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final SchoolStore store;
    private final HttpServer server;

    private SchoolBackend(SchoolStore store) throws IOException {
        this.store = store;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Loads /school.json into a fresh store and starts serving on a free port. */
    public static SchoolBackend start() {
        try {
            return new SchoolBackend(SchoolStore.load());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The API base URL, with a trailing slash, e.g. http://127.0.0.1:54321/mobileapp/api/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    /** The FCM token that the user with this mobile sent at their last login, or null. */
    public String fcmToken(String mobile) {
        return store.fcmToken(mobile);
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts the backend, prints its URL and serves until the process is killed. */
    public static void main(String[] args) {
        System.out.println(start().url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (SchoolStore.Failure failure) {
            reply = failure.reply;
        } catch (RuntimeException e) {
            reply = error(500, "Server error: " + e.getMessage());
        }
        byte[] bytes = GSON.toJson(reply.body()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.code(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.startsWith(BASE_PATH) ? path.substring(BASE_PATH.length()) : "";
        String method = switch (endpoint) {
            case "login", "send-bulk-notification" -> "POST";
            case "children", "categories", "notifications", "sent-notifications", "classes", "staff" -> "GET";
            default -> null;
        };
        if (method == null) {
            return error(404, "Not found");
        }
        if (!endpoint.equals("login") && !store.isIssued(bearerToken(exchange))) {
            return error(401, "Unauthenticated");
        }
        if (!method.equals(exchange.getRequestMethod())) {
            return error(405, "Method not allowed");
        }
        String encoded = method.equals("POST")
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> params = decodeForm(encoded);
        return switch (endpoint) {
            case "login" -> store.login(params);
            case "children" -> store.children(params);
            case "categories" -> store.categories();
            case "notifications" -> store.received(params);
            case "sent-notifications" -> store.sent(params);
            case "classes" -> store.classes(params);
            case "staff" -> store.staff(params);
            default -> store.sendBulk(params);
        };
    }

    private static String bearerToken(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String prefix = "Bearer ";
        if (header == null || !header.regionMatches(true, 0, prefix, 0, prefix.length())) {
            return null;
        }
        return header.substring(prefix.length()).trim();
    }

    /** Decodes "a=1&b%5B0%5D=x+y" (a query string or form body) into a map; the last value of a key wins. */
    private static Map<String, String> decodeForm(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null) {
            return params;
        }
        for (String part : encoded.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static Reply error(int code, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", false);
        body.put("message", message);
        return new Reply(code, body);
    }
}
