package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ShaadiSwipe REST backend, which can't be had here: it serves on a loopback port
 * every path the app calls, with form-encoded requests, the user's token in the "token" header and
 * HTTP 200 JSON replies, over the state kept by Store. Uploaded photos are served back under
 * /images/.
 */
public class BackendServer {
    private final HttpServer server;
    private final Store store;

    public BackendServer(int port, Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                byte[] image = store.images.get(path.substring("/images/".length()).replace(".jpg", ""));
                send(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image, "image/jpeg");
                return;
            }
            Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
            form.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            JsonObject reply = route(path, form, exchange);
            send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private JsonObject route(String path, Map<String, String> form, HttpExchange exchange) {
        switch (path) {
            case "/signin":
                return store.signIn("fb_id", required(form, "accessToken"));
            case "/phoneSignin":
                return store.signIn("phone", required(form, "phone"));
            case "/googleSignin":
                return store.signIn("email", required(form, "email"));
        }
        JsonObject user = store.userByToken(exchange.getRequestHeaders().getFirst("token"));
        if (user == null) {
            return Store.fail("Please sign in again");
        }
        if (path.startsWith("/api/admin/userById/")) {
            JsonObject other = store.users.get(path.substring("/api/admin/userById/".length()));
            if (other == null) {
                return Store.fail("User not found");
            }
            JsonObject reply = Store.ok("User");
            reply.add("data", Store.seenBy(user, other));
            return reply;
        }
        switch (path) {
            case "/api/editUser":
                return store.editUser(user, form);
            case "/api/viewDetails": {
                JsonObject reply = Store.ok("User");
                reply.add("data", user);
                return reply;
            }
            case "/api/search":
                return store.search(user, Integer.parseInt(required(form, "page")), 1, 10);
            case "/api/getUserList":
                return store.search(user, Integer.parseInt(required(form, "page")), 0, 20);
            case "/api/action":
                return store.act(user, Integer.parseInt(required(form, "action")), required(form, "userId"));
            case "/api/getWhoLikedMe":
                return store.likedMe(user, Store.LIKE, Integer.parseInt(required(form, "page")), 18);
            case "/api/getWhoSuperLikedMe":
                return store.likedMe(user, Store.SUPERLIKE, Integer.parseInt(required(form, "page")), 18);
            case "/api/getConnection":
                return store.connectionsOf(user);
            case "/api/getMessage":
                return store.messagesOf(user, required(form, "connectionId"));
            case "/api/settings":
                return store.saveSettings(user, form);
            case "/api/getsettings":
                return store.getSettings(user);
            case "/api/uploadPhoto":
                return store.addImage(user, Base64.getMimeDecoder().decode(required(form, "file")),
                        "http://" + exchange.getRequestHeaders().getFirst("Host"));
            case "/api/deletePhoto":
                return store.deleteImage(user, required(form, "imgId"));
            case "/api/deleteUser":
                return store.deleteUser(user);
            case "/api/block":
                return store.block(user, required(form, "userId"));
            case "/api/unmatch":
                return store.unmatch(user, required(form, "connectionId"));
            case "/api/createreport":
                return store.report(user, required(form, "receiver"), form.containsKey("reason") ? form.get("reason") : "");
            case "/api/admin/createreport": {
                JsonObject reply = Store.ok("Reports");
                reply.add("data", store.reports);
                return reply;
            }
            case "/api/setRestoreId":
                return store.editUser(user, form);
            default:
                return Store.fail("Unknown path " + path);
        }
    }

    private static String required(Map<String, String> form, String key) {
        String value = form.get(key);
        if (value == null) {
            throw new IllegalArgumentException("missing " + key);
        }
        return value;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
