/*
 * Server replacement (a stand-in for Lanvezo's servers, which can't be had here): one small HTTPS
 * server on 127.0.0.1:443 that answers for the dashboard API (secure.lanvezo.com), the file host
 * (play.lanvezo.com) and the analytics host (raw.lanvezo.com), told apart by the Host header.
 * Every answer is computed from the catalogue JSON file and the request, unless a caller has set
 * the analytics host's answer for a path, and each request is kept, in order, for a caller to read.
 * Its TLS key pair is the PKCS12 keystore named by the system properties test.keystore and
 * test.storepass, which the JVM also trusts.
 */
package com.lanvezo.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServerReplacement {
    private final String apiKey;
    private final JsonArray players;
    private final JsonObject videos;
    /**
     * The file host's paths and the size of each file.
     */
    private final Map<String, Integer> files = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Set<String> viewKeys = new HashSet<>();
    private final Map<String, String> answers = new HashMap<>();
    private int lastKey;
    private HttpsServer server;

    public ServerReplacement(String apiKey, String cataloguePath) throws IOException {
        this.apiKey = apiKey;
        JsonObject catalogue = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(cataloguePath)), StandardCharsets.UTF_8)).getAsJsonObject();
        players = catalogue.getAsJsonArray("players");
        videos = catalogue.getAsJsonObject("videos");
        for (JsonElement player : players)
            files.put(player.getAsJsonObject().get("uuid").getAsString() + ".jpg", player.getAsJsonObject().get("thumbnail_size").getAsInt());
        for (Map.Entry<String, JsonElement> thumbnail : catalogue.getAsJsonObject("thumbnails").entrySet())
            files.put("thumbnails/" + thumbnail.getKey() + ".jpg", thumbnail.getValue().getAsInt());
        for (Map.Entry<String, JsonElement> video : videos.entrySet())
            for (Map.Entry<String, JsonElement> rendition : video.getValue().getAsJsonObject().getAsJsonObject("renditions").entrySet())
                files.put("videos/" + video.getKey() + "/" + rendition.getKey() + ".mp4", rendition.getValue().getAsInt());
    }

    public void start() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("test.storepass").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Each request got so far, in order, as its URL.
     */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * From now on the analytics host answers path with body, as it is.
     */
    public synchronized void answer(String path, String body) {
        answers.put(path, body);
    }

    /**
     * The bytes that the file host serves at path, or null when the catalogue has no such file.
     */
    public byte[] file(String path) {
        Integer size = files.get(path);
        if (size == null)
            return null;
        byte[] bytes = new byte[size];
        new Random(path.hashCode()).nextBytes(bytes);
        return bytes;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").split(":")[0];
        URI uri = exchange.getRequestURI();
        requests.add("https://" + host + uri);
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null)
            for (String pair : uri.getRawQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        String path = uri.getPath().substring(1);
        Object answer = host.equals("play.lanvezo.com") ? file(path)
                : host.equals("raw.lanvezo.com") && path.startsWith("v2/") ? analytics(path.substring(3), query)
                : host.equals("secure.lanvezo.com") && path.startsWith("api/v1/") ? dashboard(path.substring(7), query)
                : null;
        if (answer == null)
            answer = 404;
        byte[] body = answer instanceof Integer ? new byte[0]
                : answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer instanceof Integer ? (Integer) answer : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A JSON answer, a status with no body, or null for 404.
     */
    private Object dashboard(String path, Map<String, String> query) {
        if (!apiKey.equals(query.get("api_key")))
            return 401;
        String[] parts = path.split("/");
        if (path.equals("players"))
            return players(query);
        if (parts.length == 2 && parts[0].equals("thumbnails"))
            return files.containsKey(path + ".jpg") ? object("url", "//play.lanvezo.com/" + path + ".jpg") : null;
        if (parts.length == 3 && parts[0].equals("videos") && parts[2].equals("urls") && videos.has(parts[1])) {
            JsonObject urls = new JsonObject();
            for (String rendition : videos.getAsJsonObject(parts[1]).getAsJsonObject("renditions").keySet())
                urls.addProperty(rendition, "https://play.lanvezo.com/videos/" + parts[1] + "/" + rendition + ".mp4");
            return urls;
        }
        return null;
    }

    /**
     * The players whose name or description holds the query, sorted, then one page of them.
     */
    private JsonArray players(Map<String, String> query) {
        String text = query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        String order = query.get("order");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement player : players) {
            JsonObject p = player.getAsJsonObject();
            if ((p.get("name").getAsString() + "\n" + p.get("description").getAsString()).toLowerCase(Locale.ROOT).contains(text))
                found.add(p);
        }
        Comparator<JsonObject> comparator = order.equals("name") ? Comparator.comparing(p -> p.get("name").getAsString())
                : Comparator.comparingLong(p -> p.get(order).getAsLong());
        found.sort(query.get("direction").equals("desc") ? comparator.reversed() : comparator);
        int perPage = Integer.parseInt(query.get("per_page"));
        int from = Math.min((Integer.parseInt(query.get("page")) - 1) * perPage, found.size());
        JsonArray page = new JsonArray();
        for (JsonObject p : found.subList(from, Math.min(from + perPage, found.size()))) {
            JsonObject player = p.deepCopy();
            JsonArray chapters = new JsonArray();
            for (JsonElement videoId : player.remove("videos").getAsJsonArray()) {
                JsonObject attributes = videos.getAsJsonObject(videoId.getAsString()).deepCopy();
                attributes.remove("renditions");
                attributes.add("id", videoId);
                JsonObject chapter = new JsonObject();
                chapter.addProperty("position", chapters.size() + 1);
                chapter.add("video_attributes", attributes);
                chapters.add(chapter);
            }
            player.add("chapters_attributes", chapters);
            page.add(player);
        }
        return page;
    }

    private synchronized Object analytics(String path, Map<String, String> query) {
        if (answers.containsKey(path))
            return answers.get(path);
        switch (path) {
            case "time":
                return object("timestamp", System.currentTimeMillis());
            case "visitors/post":
                return object("key", "visitor-" + ++lastKey);
            case "player_loads/post":
                return object("player_load_id", ++lastKey);
            case "views/post":
                viewKeys.add("view-" + ++lastKey);
                return object("key", "view-" + lastKey);
            case "views/put":
                return viewKeys.contains(query.get("key")) ? 200 : 404;
            default:
                return null;
        }
    }

    private static JsonObject object(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, new Gson().toJsonTree(value));
        return object;
    }
}
