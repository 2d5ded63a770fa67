/*
 * Stands in for the app's own backend: the config service (config.service-one.example) and the
 * user service (us.service-one.example), which can't be had here. Plain Java (JDK HttpServer), so
 * it runs alone with `java` and in-process under Robolectric. State lives in memory.
 */
package com.selrorex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.xxtea.XXTEA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Serves POST config/{app}/{version}, user/{version}, refer/{version}, timer/{version},
 * browser-popup/{version} and subscribe/{version} with bodies in the app's encrypted text (XXTEA,
 * Base64, prefix: the key and prefix of com.selrorex.crypt.Crypt's default constructor), and GET
 * of the IPsec CA certificate. The app reaches it through an HTTP proxy setting, so requests come
 * with absolute URIs; routing is by path. Data files: config.json (the served config, plain) and
 * ipsec-ca.pem; service.json holds the service's own settings (installs needed, popup URLs).
 */
public final class BackendStub {

    public static final int DEFAULT_PORT = 18080;
    public static final String CERTIFICATE_PATH = "/certificate/ipsec-ca.pem";

    private static final String KEY = "YOUR_XXTEA_KEY";
    private static final String PREFIX = "x04R6";
    private static final String ALPHABET = "abcdefghijkmnpqrstuvwxyz23456789";

    /** A user of the service, made per device id. */
    public static final class UserRecord {
        public final String username;
        public final String password;
        public volatile String type = "FREE";
        /** Devices that installed from this user's referrer. */
        public final Set<String> referredInstalls = Collections.synchronizedSet(new HashSet<String>());
        /** Purchases uploaded by subscribe, newest last. */
        public final List<JsonObject> purchases = Collections.synchronizedList(new ArrayList<JsonObject>());
        public volatile boolean timerRemovedByPurchase;
        public volatile String urlHash;

        UserRecord(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    /** A request received: host, path and decrypted body (null for GET). */
    public static final class RequestRecord {
        public final String host;
        public final String path;
        public final JsonObject body;

        RequestRecord(String host, String path, JsonObject body) {
            this.host = host;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return host + path + (body == null ? "" : " " + body);
        }
    }

    private final Map<String, UserRecord> users = new LinkedHashMap<>();
    /** Installing device id to the device id that referred it; each install is credited once. */
    private final Map<String, String> referredBy = new LinkedHashMap<>();
    private final List<RequestRecord> requests = Collections.synchronizedList(new ArrayList<RequestRecord>());
    private final SecureRandom random = new SecureRandom();
    private final String config = readResource("config.json");
    private final JsonObject service = new JsonParser().parse(readResource("service.json")).getAsJsonObject();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", DEFAULT_PORT);
        new BackendStub().start(port);
        System.out.println("Backend stand-in listening on 127.0.0.1:" + port);
    }

    public synchronized void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stub");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public synchronized UserRecord getUser(String deviceId) {
        return users.get(deviceId);
    }

    /** Sets a user's type, as the service would after a purchase made elsewhere. */
    public synchronized void setUserType(String deviceId, String type) {
        userFor(deviceId, null, null).type = type;
    }

    public List<RequestRecord> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        try {
            if ("GET".equals(exchange.getRequestMethod()) && CERTIFICATE_PATH.equals(path)) {
                requests.add(new RequestRecord(host, path, null));
                reply(exchange, HttpURLConnection.HTTP_OK, readResource("ipsec-ca.pem"), "application/x-pem-file");
                return;
            }
            String[] parts = path.replaceAll("^/+", "").split("/");
            if (!"POST".equals(exchange.getRequestMethod()) || parts.length < 2) {
                reply(exchange, HttpURLConnection.HTTP_NOT_FOUND, "", "text/plain");
                return;
            }
            JsonObject body = new JsonParser().parse(decrypt(readAll(exchange.getRequestBody()))).getAsJsonObject();
            requests.add(new RequestRecord(host, path, body));
            String deviceId = string(body, "device_id");
            String answer;
            int code = HttpURLConnection.HTTP_OK;
            synchronized (this) {
                switch (parts[0]) {
                    case "config":
                        answer = config;
                        break;
                    case "user":
                        answer = user(userFor(deviceId, string(body, "old_device_id"), string(body, "username")));
                        break;
                    case "refer":
                        code = refer(deviceId, string(body, "refer")) ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_NO_CONTENT;
                        answer = null;
                        break;
                    case "timer":
                        answer = timer(userFor(deviceId, null, null));
                        break;
                    case "browser-popup":
                        answer = browserPopup(userFor(deviceId, null, null), string(body, "url_hash"));
                        break;
                    case "subscribe":
                        subscribe(userFor(deviceId, null, null), body.getAsJsonArray("purchases"));
                        answer = null;
                        break;
                    default:
                        reply(exchange, HttpURLConnection.HTTP_NOT_FOUND, "", "text/plain");
                        return;
                }
            }
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                exchange.sendResponseHeaders(code, -1);
                exchange.close();
            } else {
                reply(exchange, code, answer == null ? "" : encrypt(answer), "text/plain");
            }
        } catch (RuntimeException e) {
            reply(exchange, HttpURLConnection.HTTP_BAD_REQUEST, String.valueOf(e), "text/plain");
        }
    }

    /** Finds the user of a device (or of its old device id, or by username), else makes one. */
    private UserRecord userFor(String deviceId, String oldDeviceId, String username) {
        if (deviceId == null || deviceId.isEmpty()) {
            throw new IllegalArgumentException("No device_id.");
        }
        UserRecord user = users.get(deviceId);
        if (user == null && oldDeviceId != null) {
            user = users.get(oldDeviceId);
        }
        if (user == null && username != null) {
            for (UserRecord u : users.values()) {
                if (username.equals(u.username)) {
                    user = u;
                }
            }
        }
        if (user == null) {
            user = new UserRecord(randomText(10), randomText(12));
        }
        users.put(deviceId, user);
        return user;
    }

    private String user(UserRecord user) {
        JsonObject json = new JsonObject();
        json.addProperty("type", user.type);
        json.addProperty("username", user.username);
        json.addProperty("password", user.password);
        json.addProperty("timerEnabled", isTimerEnabled(user));
        return json.toString();
    }

    /** Credits the referring device with the install of deviceId, once per installing device. */
    private boolean refer(String deviceId, String referrerDeviceId) {
        if (referrerDeviceId == null || referrerDeviceId.isEmpty() || referrerDeviceId.equals(deviceId)
                || referredBy.containsKey(deviceId)) {
            return false;
        }
        referredBy.put(deviceId, referrerDeviceId);
        userFor(referrerDeviceId, null, null).referredInstalls.add(deviceId);
        return true;
    }

    private String timer(UserRecord user) {
        int total = service.get("referrerInstallsTotal").getAsInt();
        JsonObject installs = new JsonObject();
        installs.addProperty("current", Math.min(user.referredInstalls.size(), total));
        installs.addProperty("total", total);
        JsonObject json = new JsonObject();
        json.addProperty("enabled", isTimerEnabled(user));
        json.add("installs", installs);
        return json.toString();
    }

    private boolean isTimerEnabled(UserRecord user) {
        return !"PREMIUM".equals(user.type) && !user.timerRemovedByPurchase
                && user.referredInstalls.size() < service.get("referrerInstallsTotal").getAsInt();
    }

    /** Answers the popup URLs and their hash; a device that already has this hash gets no URLs. */
    private String browserPopup(UserRecord user, String urlHash) {
        JsonArray urls = service.getAsJsonArray("browserPopupUrls");
        String hash = sha1(urls.toString());
        JsonObject json = new JsonObject();
        json.add("urls", hash.equals(urlHash) ? new JsonArray() : urls);
        json.addProperty("url_hash", hash);
        user.urlHash = hash;
        return json.toString();
    }

    /**
     * Stores the purchases. An upload that names premium products sets the type (PREMIUM when one
     * of them is purchased, else FREE); one that names remove-timer products sets the timer flag.
     */
    private void subscribe(UserRecord user, JsonArray purchases) {
        JsonObject ids = new JsonParser().parse(config).getAsJsonObject().getAsJsonObject("purchases");
        JsonArray premiumIds = ids.getAsJsonArray("premium").deepCopy();
        premiumIds.add(ids.get("active_premium_monthly"));
        premiumIds.add(ids.get("active_premium_yearly"));
        premiumIds.add(ids.get("active_premium_remove_timer"));
        JsonArray timerIds = ids.getAsJsonArray("remove_timer").deepCopy();
        timerIds.add(ids.get("active_remove_timer"));
        Boolean premium = null;
        Boolean timerRemoved = null;
        for (JsonElement element : purchases) {
            JsonObject purchase = element.getAsJsonObject();
            user.purchases.add(purchase);
            boolean purchased = purchase.has("is_purchased") && purchase.get("is_purchased").getAsBoolean();
            if (premiumIds.contains(purchase.get("purchase_id"))) {
                premium = purchased || Boolean.TRUE.equals(premium);
            }
            if (timerIds.contains(purchase.get("purchase_id"))) {
                timerRemoved = purchased || Boolean.TRUE.equals(timerRemoved);
            }
        }
        if (premium != null) {
            user.type = premium ? "PREMIUM" : "FREE";
        }
        if (timerRemoved != null) {
            user.timerRemovedByPurchase = timerRemoved;
        }
    }

    private static String string(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private String randomText(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return builder.toString();
    }

    public static String encrypt(String text) {
        return PREFIX + XXTEA.encryptToBase64String(text, KEY);
    }

    public static String decrypt(String text) {
        String data = text.trim();
        String plain = XXTEA.decryptBase64StringToString(data.startsWith(PREFIX) ? data.substring(PREFIX.length()) : data, KEY);
        if (plain == null) {
            throw new IllegalArgumentException("Body does not decrypt.");
        }
        return plain;
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, int code, String text, String contentType) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readResource(String name) {
        try (InputStream in = BackendStub.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("Missing data file " + name);
            }
            return readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
