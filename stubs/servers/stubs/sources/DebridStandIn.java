/*
 * Answers each service from the data file's held hashes without reading any token, API key or
 * Authorization header, while Real-Debrid, AllDebrid, Premiumize and TorBox all refuse calls
 * without a valid one.
 */
package stubs.sources;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubs.media.MediaStandIn;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the debrid services Real-Debrid (/rest/1.0), AllDebrid (/v4), Premiumize (/api) and
 * TorBox (/v1/api), on 127.0.0.1: add a magnet, cache check, unrestrict a link, direct link. The
 * torrents each service holds come from stubs/data/debrid.json ("cached": info hashes); a held
 * torrent's direct link is {this stand-in}/dl/{hash}.mkv, which serves its file ("file_ms" long,
 * {@link MediaStandIn#stream}); a link of a torrent the service does not hold is refused. The app reaches it through
 * HttpClients.hostOverrides (the services' hosts are fixed in their clients).
 */
public final class DebridStandIn {
    public static final List<String> HOSTS = List.of("api.real-debrid.com", "api.alldebrid.com", "www.premiumize.me", "api.torbox.app");
    private static final Pattern HASH = Pattern.compile("btih:([a-fA-F0-9]{40})");
    private final HttpServer server;
    private final Set<String> cached = new java.util.HashSet<>();
    /** The length of each held torrent's video file. */
    private final long fileMs;
    /** Every request as "METHOD path", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public DebridStandIn(Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        data.getAsJsonArray("cached").forEach(e -> cached.add(e.getAsString().toLowerCase()));
        fileMs = data.get("file_ms").getAsLong();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(MediaStandIn.threads());
        server.start();
    }

    public static DebridStandIn start() throws IOException { return new DebridStandIn(Path.of("stubs/data/debrid.json")); }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    private String link(String hash) { return url() + "/dl/" + hash + ".mkv"; }

    private static String hashOf(String magnetOrId) {
        Matcher m = HASH.matcher(magnetOrId);
        return m.find() ? m.group(1).toLowerCase() : magnetOrId.toLowerCase();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(ex.getRequestMethod() + " " + path);
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonObject out = new JsonObject();
        String hash;
        switch (path) {
            // Real-Debrid: the torrent id is its hash; its one link unrestricts to the direct link.
            case "/rest/1.0/torrents/addMagnet": out.addProperty("id", hashOf(q.getOrDefault("magnet", ""))); break;
            case "/rest/1.0/unrestrict/link":
                hash = path(q.getOrDefault("link", ""));
                if (!cached.contains(hash)) { send(ex, 503, "{\"error\":\"unavailable_file\"}"); return; }
                out.addProperty("download", link(hash)); break;
            // AllDebrid
            case "/v4/magnet/upload": {
                JsonObject mg = new JsonObject(); mg.addProperty("id", hashOf(q.getOrDefault("magnets[]", "")));
                JsonArray arr = new JsonArray(); arr.add(mg);
                JsonObject d = new JsonObject(); d.add("magnets", arr);
                out.addProperty("status", "success"); out.add("data", d); break;
            }
            case "/v4/magnet/status": {
                hash = q.getOrDefault("id", "");
                JsonObject mg = new JsonObject();
                mg.addProperty("status", cached.contains(hash) ? "Ready" : "Downloading");
                JsonArray links = new JsonArray();
                JsonObject l = new JsonObject(); l.addProperty("link", url() + "/hoster/" + hash); links.add(l);
                mg.add("links", links);
                JsonObject d = new JsonObject(); d.add("magnets", mg);
                out.addProperty("status", "success"); out.add("data", d); break;
            }
            case "/v4/link/unlock": {
                hash = path(q.getOrDefault("link", ""));
                if (!cached.contains(hash)) { out.addProperty("status", "error"); break; }
                JsonObject d = new JsonObject(); d.addProperty("link", link(hash));
                out.addProperty("status", "success"); out.add("data", d); break;
            }
            // Premiumize: one boolean per asked hash, in order.
            case "/api/cache/check": {
                JsonArray resp = new JsonArray();
                for (String item : all(ex.getRequestURI().getRawQuery(), "items[]")) resp.add(cached.contains(item.toLowerCase()));
                out.addProperty("status", "success"); out.add("response", resp); break;
            }
            case "/api/transfer/directdl": {
                hash = hashOf(q.getOrDefault("src", ""));
                if (!cached.contains(hash)) { out.addProperty("status", "error"); break; }
                JsonArray content = new JsonArray();
                JsonObject f = new JsonObject(); f.addProperty("link", link(hash)); content.add(f);
                out.addProperty("status", "success"); out.add("content", content); break;
            }
            // TorBox: the torrent id is the position of the hash in the data file's list.
            case "/v1/api/torrents/checkcached": {
                JsonObject d = new JsonObject();
                for (String h : q.getOrDefault("hash", "").split(",")) if (cached.contains(h.toLowerCase())) d.add(h.toLowerCase(), new JsonObject());
                out.addProperty("success", true);
                if ("list".equals(q.get("format"))) { JsonArray a = new JsonArray(); d.keySet().forEach(k -> { JsonObject o = new JsonObject(); o.addProperty("hash", k); a.add(o); }); out.add("data", a); }
                else out.add("data", d);
                break;
            }
            case "/v1/api/torrents/createtorrent": {
                JsonObject d = new JsonObject(); d.addProperty("torrent_id", idOf(hashOf(q.getOrDefault("magnet", ""))));
                out.addProperty("success", true); out.add("data", d); break;
            }
            case "/v1/api/torrents/mylist": {
                JsonArray a = new JsonArray();
                for (String h : cached) {
                    JsonObject t = new JsonObject(); t.addProperty("id", idOf(h)); t.addProperty("hash", h);
                    JsonArray files = new JsonArray(); JsonObject f = new JsonObject(); f.addProperty("id", 0); f.addProperty("size", 1000); files.add(f);
                    t.add("files", files); a.add(t);
                }
                out.addProperty("success", true); out.add("data", a); break;
            }
            case "/v1/api/torrents/requestdl": {
                int id = Integer.parseInt(q.getOrDefault("torrent_id", "-1"));
                String h = cached.stream().filter(c -> idOf(c) == id).findFirst().orElse(null);
                out.addProperty("success", h != null);
                if (h != null) out.addProperty("data", link(h));
                break;
            }
            default:
                if (path.startsWith("/dl/") && cached.contains(path(path).replaceFirst("\\.mkv$", ""))) { MediaStandIn.stream(ex, fileMs); return; }
                if (path.startsWith("/rest/1.0/torrents/selectFiles/")) { send(ex, 204, ""); return; }
                if (path.startsWith("/rest/1.0/torrents/info/")) {
                    hash = path.substring(path.lastIndexOf('/') + 1);
                    boolean held = cached.contains(hash);
                    out.addProperty("status", held ? "downloaded" : "magnet_conversion");
                    JsonArray links = new JsonArray(); if (held) links.add(url() + "/hoster/" + hash);
                    out.add("links", links); break;
                }
                send(ex, 404, "{}"); return;
        }
        send(ex, 200, out.toString());
    }

    private int idOf(String hash) { return cached.stream().sorted().toList().indexOf(hash) + 1; }

    /** The last path segment of a hoster link (its hash). */
    private static String path(String link) { return link.substring(link.lastIndexOf('/') + 1).toLowerCase(); }

    public static Map<String, String> params(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) out.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    static List<String> all(String raw, String key) {
        List<String> out = new java.util.ArrayList<>();
        if (raw == null) return out;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8).equals(key)) out.add(URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(code, code == 204 ? -1 : bytes.length);
        if (code != 204) try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        ex.close();
    }
}
