// Stand-in for the shop's three backends (site menu, login/registration API, catalog search API),
// served on 127.0.0.1 ports 80 and 443, answering from stubs/data and from what it is sent.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;

public final class BackendStandIn {
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>(), headers = new HashMap<>();
        public final boolean secure;

        Request(HttpExchange ex) throws IOException {
            secure = ex instanceof HttpsExchange;
            ex.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), String.join("; ", values)));
            path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = (pair + "=").split("=", 3);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
    }

    private static BackendStandIn running;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    private final Set<String> refused = ConcurrentHashMap.newKeySet();

    /** Starts both servers once per JVM, with the key the test JVM trusts. */
    public static synchronized BackendStandIn start() {
        if (running != null) return running;
        try {
            running = new BackendStandIn();
            for (JsonElement user : JsonParser.parseString(read("users.json")).getAsJsonArray()) {
                Map<String, String> fields = new ConcurrentHashMap<>();
                user.getAsJsonObject().entrySet().forEach(e -> fields.put(e.getKey(), e.getValue().getAsString()));
                running.users.put(fields.get("email"), fields);
            }
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer server : new HttpServer[] {HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https}) {
                server.createContext("/", running::handle);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
            return running;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(String file) throws IOException {
        return Files.readString(Path.of("stubs", "data", file));
    }

    public Request last(String path) {
        Request found = null;
        for (Request r : requests) if (r.path.equals(path)) found = r;
        return found;
    }

    public void clear() {
        requests.clear();
    }

    /** Leaves the next request for this path unserved: a backend that is down. */
    public void refuse(String path) {
        refused.add(path);
    }

    public Map<String, String> user(String key) {
        return users.get(key);
    }

    private void handle(HttpExchange ex) throws IOException {
        Request r = new Request(ex);
        requests.add(r);
        Path image = Path.of("stubs/data" + r.path);
        boolean refuse = refused.remove(r.path), png = !refuse && Files.isRegularFile(image);
        String body = refuse ? null : answer(r);
        byte[] bytes = png ? Files.readAllBytes(image) : (body == null ? "{}" : body).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", png ? "image/png" : "application/json; charset=UTF-8");
        ex.sendResponseHeaders(png || body != null ? 200 : 404, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private String answer(Request r) throws IOException {
        JsonObject answer = new JsonObject();
        String keyword = r.params.getOrDefault("keyword", "");
        switch (r.path) {
            case "/app/menu":
                return read("menu.json");
            case "/gadget-store/api/app/register":
                // users are kept by email, or by device id when the email is empty
                String email = r.params.getOrDefault("email", "");
                String key = email.isEmpty() ? r.params.getOrDefault("deviceId", "") : email;
                if (key.isEmpty()) return null;
                Map<String, String> user = users.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
                r.params.forEach((k, v) -> { if (!v.isEmpty()) user.put(k, v); });
                user.putIfAbsent("id", "u" + users.size());
                for (String field : new String[] {"id", "email", "name", "given_name", "picture"}) answer.addProperty(field, user.get(field));
                return answer.toString();
            case "/catalog/api/search/query":
                JsonArray results = new JsonArray();
                for (JsonElement entry : JsonParser.parseString(read("catalog.json")).getAsJsonArray()) {
                    String name = entry.getAsJsonObject().get("name").getAsString().toLowerCase();
                    if (keyword.isBlank() ? results.size() < 5 : name.contains(keyword.toLowerCase())) results.add(entry);
                }
                answer.addProperty("query", keyword);
                answer.add("results", results);
                return answer.toString();
            default:
                return null;
        }
    }
}
