/*
 * Searches only the data file's torrents. Of the services it imitates, only the Easynews search
 * checks credentials.
 */
package stubs.sources;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubs.media.MediaStandIn;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the torrent indexers and the Usenet search, on 127.0.0.1: a Stremio stream addon
 * (/addon: its manifest, no catalogs, and its streams), YTS (/api/v2/list_movies.json), apibay (/q.php), EZTV (/api/get-torrents), Torznab
 * (/torznab/api) and the Easynews search (/2.0/search/solr-search/advanced, Basic auth). Each
 * indexer lists the torrents of stubs/data/torrents.json marked with its name; Easynews lists the
 * "usenet" posts whose query matches, with its download address (/dl: a listed post's file, "file_ms" long,
 * {@link MediaStandIn#stream}). The addon and Torznab are config URLs; the fixed hosts are
 * reached through HttpClients.hostOverrides ({@link #HOSTS}).
 */
public final class TorrentIndexStandIn {
    public static final List<String> HOSTS = List.of("yts.mx", "apibay.org", "eztvx.to", "members.easynews.com");
    private final HttpServer server;
    private final JsonArray torrents;
    private final JsonObject usenet;
    /** Every request as "path?query", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public TorrentIndexStandIn(Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        torrents = data.getAsJsonArray("torrents");
        usenet = data.getAsJsonObject("usenet");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(MediaStandIn.threads());
        server.start();
    }

    public static TorrentIndexStandIn start() throws IOException { return new TorrentIndexStandIn(Path.of("stubs/data/torrents.json")); }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** "{indexer}" for the panel config (its stream addon and Torznab). */
    public Map<String, String> configVars() { return Map.of("indexer", url()); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        requests.add(path + "?" + raw);
        Map<String, String> q = DebridStandIn.params(raw);
        if (path.startsWith("/dl/")) { download(ex, path.split("/")); return; }
        if (path.startsWith("/addon/stream/")) { DebridStandIn.send(ex, 200, stremio(path)); return; }
        if (path.equals("/addon/manifest.json")) {
            DebridStandIn.send(ex, 200, "{\"id\":\"standin.streams\",\"name\":\"StandIn\",\"resources\":[\"stream\"],\"types\":[\"movie\",\"series\"],\"catalogs\":[]}");
            return;
        }
        switch (path) {
            case "/api/v2/list_movies.json": DebridStandIn.send(ex, 200, yts(q.getOrDefault("query_term", ""))); return;
            case "/q.php": DebridStandIn.send(ex, 200, apibay(q.getOrDefault("q", ""))); return;
            case "/api/get-torrents": DebridStandIn.send(ex, 200, eztv(q.getOrDefault("imdb_id", ""))); return;
            case "/torznab/api": DebridStandIn.send(ex, 200, torznab(q)); return;
            case "/2.0/search/solr-search/advanced": easynews(ex, q.getOrDefault("gps", "")); return;
            default: DebridStandIn.send(ex, 404, "{}");
        }
    }

    private List<JsonObject> of(String indexer) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : torrents) if (e.getAsJsonObject().get("indexer").getAsString().equals(indexer)) out.add(e.getAsJsonObject());
        return out;
    }

    private static int num(JsonObject t, String key) { return t.has(key) ? t.get(key).getAsInt() : 0; }

    /** /stream/series/{imdb}:{s}:{e}.json or /stream/movie/{imdb}.json; stats in the title as Torrentio writes them. */
    private String stremio(String path) {
        String id = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
        JsonArray streams = new JsonArray();
        for (JsonObject t : of("stremio")) {
            String tid = t.get("imdb").getAsString() + (t.has("season") ? ":" + num(t, "season") + ":" + num(t, "episode") : "");
            if (!tid.equals(id)) continue;
            JsonObject s = new JsonObject();
            s.addProperty("infoHash", t.get("hash").getAsString());
            s.addProperty("name", "Addon\n" + t.get("name").getAsString());
            s.addProperty("title", t.get("name").getAsString() + "\n👤 " + num(t, "seeders") + " 💾 "
                + String.format(java.util.Locale.US, "%.1f GB", t.get("size").getAsLong() / 1073741824.0) + " ⚙️ StandInTracker");
            streams.add(s);
        }
        JsonObject out = new JsonObject(); out.add("streams", streams);
        return out.toString();
    }

    private String yts(String imdb) {
        JsonArray movies = new JsonArray();
        for (JsonObject t : of("yts")) {
            if (!t.get("imdb").getAsString().equals(imdb)) continue;
            JsonObject tor = new JsonObject();
            tor.addProperty("hash", t.get("hash").getAsString().toUpperCase());
            tor.addProperty("quality", t.get("quality").getAsString());
            tor.addProperty("type", "web");
            tor.addProperty("seeds", num(t, "seeders"));
            tor.addProperty("size_bytes", t.get("size").getAsLong());
            // Each matching torrent becomes its own movie with a one-item torrent list, while YTS
            // lists one movie per title with all of that title's torrents under it.
            JsonArray list = new JsonArray(); list.add(tor);
            JsonObject m = new JsonObject();
            m.addProperty("title", t.get("name").getAsString()); m.addProperty("title_long", t.get("name").getAsString());
            m.add("torrents", list);
            movies.add(m);
        }
        JsonObject data = new JsonObject(); data.add("movies", movies);
        JsonObject out = new JsonObject(); out.addProperty("status", "ok"); out.add("data", data);
        return out.toString();
    }

    private String apibay(String imdb) {
        JsonArray out = new JsonArray();
        for (JsonObject t : of("apibay")) {
            if (!t.get("imdb").getAsString().equals(imdb)) continue;
            JsonObject r = new JsonObject();
            r.addProperty("info_hash", t.get("hash").getAsString().toUpperCase());
            r.addProperty("name", t.get("name").getAsString());
            r.addProperty("seeders", String.valueOf(num(t, "seeders")));
            r.addProperty("size", String.valueOf(t.get("size").getAsLong()));
            out.add(r);
        }
        if (out.isEmpty()) {
            JsonObject none = new JsonObject();
            none.addProperty("info_hash", "0000000000000000000000000000000000000000"); none.addProperty("name", "No results returned");
            out.add(none);
        }
        return out.toString();
    }

    private String eztv(String imdbDigits) {
        JsonArray list = new JsonArray();
        for (JsonObject t : of("eztv")) {
            if (!t.get("imdb").getAsString().replaceFirst("^tt0*", "").equals(imdbDigits)) continue;
            JsonObject r = new JsonObject();
            r.addProperty("hash", t.get("hash").getAsString());
            r.addProperty("title", t.get("name").getAsString().replace('.', ' '));
            r.addProperty("filename", t.get("name").getAsString() + ".mkv");
            r.addProperty("season", String.valueOf(num(t, "season")));
            r.addProperty("episode", String.valueOf(num(t, "episode")));
            r.addProperty("seeds", num(t, "seeders"));
            r.addProperty("size_bytes", String.valueOf(t.get("size").getAsLong()));
            list.add(r);
        }
        JsonObject out = new JsonObject(); out.add("torrents", list);
        return out.toString();
    }

    private String torznab(Map<String, String> q) {
        // The rss element declares no torznab namespace, unlike a Torznab feed. The t and apikey
        // parameters that Torznab calls carry are never read, so every call is answered as a
        // search.
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\"?><rss><channel>");
        for (JsonObject t : of("torznab")) {
            if (!t.get("imdb").getAsString().replaceFirst("^tt", "").equals(q.get("imdbid"))) continue;
            if (q.containsKey("season") && !q.get("season").equals(String.valueOf(num(t, "season")))) continue;
            rss.append("<item><title><![CDATA[").append(t.get("name").getAsString()).append("]]></title>")
                .append("<size>").append(t.get("size").getAsLong()).append("</size>")
                .append("<torznab:attr name=\"infohash\" value=\"").append(t.get("hash").getAsString()).append("\"/>")
                .append("<torznab:attr name=\"seeders\" value=\"").append(num(t, "seeders")).append("\"/></item>");
        }
        return rss.append("</channel></rss>").toString();
    }

    /** /dl/{farm}/{port}/{hash}{ext}/{file name}{ext}, as the search's rows name a post: that post's file. */
    private void download(HttpExchange ex, String[] p) throws IOException {
        for (JsonElement e : usenet.getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject();
            String ext = post.get("ext").getAsString();
            if (p.length == 6 && p[4].equals(post.get("hash").getAsString() + ext) && p[5].equals(post.get("fn").getAsString() + ext)) {
                MediaStandIn.stream(ex, usenet.get("file_ms").getAsLong());
                return;
            }
        }
        DebridStandIn.send(ex, 404, "{}");
    }

    private void easynews(HttpExchange ex, String query) throws IOException {
        String expected = "Basic " + Base64.getEncoder().encodeToString(
            (usenet.get("user").getAsString() + ":" + usenet.get("password").getAsString()).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) { DebridStandIn.send(ex, 401, "{}"); return; }
        JsonArray data = new JsonArray();
        for (JsonElement e : usenet.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("query").getAsString().equalsIgnoreCase(query)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("type", "VIDEO");
            row.addProperty("0", p.get("hash").getAsString());
            row.addProperty("2", p.get("ext").getAsString());
            row.addProperty("10", p.get("fn").getAsString());
            row.addProperty("rawSize", p.get("size").getAsLong());
            row.addProperty("fullres", p.get("fullres").getAsString());
            data.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("downURL", url() + "/dl"); out.addProperty("dlFarm", "auto"); out.addProperty("dlPort", "443");
        out.add("data", data);
        DebridStandIn.send(ex, 200, out.toString());
    }
}
