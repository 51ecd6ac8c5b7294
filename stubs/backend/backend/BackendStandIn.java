// Stand-in for the shop's three backends (site menu, login/registration API, catalog search API), served on this machine for tests and Launch.
package backend;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;

public final class BackendStandIn {
    /** One request as received (served or not). Header names are lower-case; params are URL-decoded. */
    public static class Request {
        public final String host, path;
        public final Map<String, String> params, headers;

        Request(String host, String path, Map<String, String> params, Map<String, String> headers) {
            this.host = host;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.headers = Collections.unmodifiableMap(headers);
        }

        @Override public String toString() { return host + path + " " + params; }
    }

    static final Path DATA = Path.of("stubs", "data");
    private static final Gson GSON = new Gson();
    private static final String[] ANSWER_FIELDS = {"id", "email", "name", "given_name", "picture"};
    private static BackendStandIn running;

    private final List<Request> requests = new ArrayList<>();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Set<String> refused = ConcurrentHashMap.newKeySet();
    private int nextId = 1;

    /** Starts the HTTP (127.0.0.1:80) and HTTPS (127.0.0.1:443) servers once per JVM. */
    public static synchronized BackendStandIn start() {
        if (running != null) return running;
        try {
            BackendStandIn b = new BackendStandIn();
            List<Map<String, String>> known = GSON.fromJson(Files.readString(DATA.resolve("users.json")),
                    new TypeToken<List<Map<String, String>>>() { }.getType());
            for (Map<String, String> u : known) if (b.keyOf(u) != null) b.store(b.keyOf(u), u);
            ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer s : new HttpServer[] {http, https}) {
                s.createContext("/", b::handle);
                s.setExecutor(pool);
            }
            // Started from a daemon thread so the servers' dispatcher threads are daemons and never keep the JVM alive.
            Thread starter = new Thread(() -> { http.start(); https.start(); }, "backend-stand-in-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return running = b;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("javax.net.ssl.trustStore")))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public List<Request> requests() {
        synchronized (requests) { return new ArrayList<>(requests); }
    }

    /** The newest recorded request whose path equals {@code path}, or null. */
    public Request last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) if (requests.get(i).path.equals(path)) return requests.get(i);
        }
        return null;
    }

    /** Forgets recorded requests (users are kept). */
    public void clear() {
        synchronized (requests) { requests.clear(); }
    }

    /** Leaves the next request for this path unserved (404): a backend that is down. */
    public void refuse(String path) {
        refused.add(path);
    }

    /** A copy of the stored user with this email (or deviceId), or null. */
    public Map<String, String> user(String key) {
        synchronized (users) {
            Map<String, String> u = users.get(key);
            return u == null ? null : new LinkedHashMap<>(u);
        }
    }

    private String keyOf(Map<String, String> p) {
        String email = p.get("email"), device = p.get("deviceId");
        return email != null && !email.isEmpty() ? email : device != null && !device.isEmpty() ? device : null;
    }

    /** Creates the user record for key if absent, stores every non-empty field, gives it an id; returns a copy. */
    private Map<String, String> store(String key, Map<String, String> fields) {
        synchronized (users) {
            Map<String, String> u = users.computeIfAbsent(key, k -> new LinkedHashMap<>());
            fields.forEach((k, v) -> { if (v != null && !v.isEmpty()) u.put(k, v); });
            if (u.get("id") == null) u.put("id", "u" + nextId++);
            return new LinkedHashMap<>(u);
        }
    }

    private void handle(HttpExchange ex) {
        try {
            Request r = record(ex);
            ex.getRequestBody().readAllBytes();
            int status = 200;
            String body;
            switch (refused.remove(r.path) ? "" : r.path) {
                case "/app/menu":
                    body = Files.readString(DATA.resolve("menu.json"));
                    break;
                case "/gadget-store/api/app/register":
                    body = register(r.params);
                    if (body == null) { status = 400; body = "{\"error\":\"no email or deviceId\"}"; }
                    break;
                case "/catalog/api/search/query":
                    body = search(r.params.getOrDefault("keyword", ""));
                    break;
                default:
                    status = 404;
                    body = "{\"error\":\"not served\"}";
            }
            send(ex, status, body);
        } catch (Exception e) {
            try { send(ex, 500, ""); } catch (Exception ignored) { /* connection already gone */ }
        } finally {
            ex.close();
        }
    }

    private Request record(HttpExchange ex) {
        Map<String, String> headers = new LinkedHashMap<>();
        ex.getRequestHeaders().forEach((name, values) -> {
            String n = name.toLowerCase(Locale.ROOT);
            headers.put(n, String.join(n.equals("cookie") ? "; " : ", ", values));
        });
        String host = headers.getOrDefault("host", "");
        int colon = host.lastIndexOf(':');
        if (colon >= 0 && colon > host.lastIndexOf(']')) host = host.substring(0, colon);
        Map<String, String> params = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        Request r = new Request(host, ex.getRequestURI().getPath(), params, headers);
        synchronized (requests) { requests.add(r); }
        return r;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException malformed) {
            return s;
        }
    }

    private String register(Map<String, String> params) {
        String key = keyOf(params);
        if (key == null) return null;
        Map<String, String> u = store(key, params);
        Map<String, String> answer = new LinkedHashMap<>();
        for (String f : ANSWER_FIELDS) if (u.get(f) != null) answer.put(f, u.get(f));
        return GSON.toJson(answer);
    }

    private String search(String keyword) throws Exception {
        JsonArray all = JsonParser.parseString(Files.readString(DATA.resolve("catalog.json"))).getAsJsonArray();
        JsonArray results = new JsonArray();
        String needle = keyword.toLowerCase(Locale.ROOT);
        for (JsonElement e : all) {
            if (keyword.isBlank() ? results.size() < 5
                    : e.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                results.add(e);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("query", keyword);
        answer.add("results", results);
        return GSON.toJson(answer);
    }

    private static void send(HttpExchange ex, int status, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
