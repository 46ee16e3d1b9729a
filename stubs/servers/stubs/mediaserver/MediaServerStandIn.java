/*
 * Serves Emby/Jellyfin-style routes under /emby and Plex-style routes under /plex from one local
 * HTTP server, built from a JSON file whose items and episodes are indexed by id. It records every
 * request and playback report. Unlike those servers, the resume and on-deck lists hold every item
 * or episode that has position_ms in the data, in hash-map order, and the stream routes send a
 * silent WAV the length of the runtime instead of a video file.
 */
package stubs.mediaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the users' own media servers: Emby/Jellyfin under {url}/emby and Plex under {url}/plex, on
 * 127.0.0.1, holding the movies and series (with episodes) of stubs/data/mediaserver.json. Only what the app
 * calls: search, one item, a series' episodes, resume / on-deck lists, the stream of an item (its file, as long
 * as its runtime: {@link MediaStandIn#stream}) and the playback reports. A wrong token gets 401. The app reaches it through the config's media_servers[].url: the panel
 * config's "{mediaserver}" placeholder ({@link #configVars}).
 */
public final class MediaServerStandIn {
    private final HttpServer server;
    private final String token;
    private final String userId;
    private final List<JsonObject> items = new ArrayList<>();
    private final Map<String, JsonObject> byId = new HashMap<>();
    private final Map<String, JsonObject> seriesOf = new HashMap<>();
    /** Every request as "METHOD path", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Playback reports as "emby STARTED 1001 0" (state, item, position ms) / "plex playing 1001 0". */
    public final List<String> reports = new CopyOnWriteArrayList<>();

    public MediaServerStandIn(Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        token = data.get("token").getAsString();
        userId = data.get("user_id").getAsString();
        for (JsonElement e : data.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            items.add(item);
            byId.put(item.get("id").getAsString(), item);
            if (item.has("episodes")) for (JsonElement ep : item.getAsJsonArray("episodes")) {
                byId.put(ep.getAsJsonObject().get("id").getAsString(), ep.getAsJsonObject());
                seriesOf.put(ep.getAsJsonObject().get("id").getAsString(), item);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(MediaStandIn.threads());
        server.start();
    }

    public static MediaServerStandIn start() throws IOException { return new MediaServerStandIn(Path.of("stubs/data/mediaserver.json")); }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** "{mediaserver}" for the panel config. */
    public Map<String, String> configVars() { return Map.of("mediaserver", url()); }

    /** The config's media_servers entries for this stand-in: one Jellyfin, one Plex. */
    public String configJson() {
        return "[{\"type\":\"jellyfin\",\"id\":\"jf\",\"name\":\"Home Jellyfin\",\"url\":\"" + url() + "/emby\",\"token\":\"" + token
            + "\",\"user_id\":\"" + userId + "\"},{\"type\":\"plex\",\"id\":\"px\",\"name\":\"Home Plex\",\"url\":\"" + url()
            + "/plex\",\"token\":\"" + token + "\"}]";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(ex.getRequestMethod() + " " + path);
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String auth = path.startsWith("/plex") ? first(ex.getRequestHeaders().getFirst("X-Plex-Token"), q.get("X-Plex-Token"))
            : first(ex.getRequestHeaders().getFirst("X-Emby-Token"), q.get("api_key"));
        if (!token.equals(auth)) { send(ex, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8)); return; }
        if (path.startsWith("/emby/")) emby(ex, path.substring(5), q);
        else if (path.startsWith("/plex/")) plex(ex, path.substring(5), q);
        else send(ex, 404, "text/plain", new byte[0]);
    }

    private static String first(String a, String b) { return a != null ? a : b; }

    // ---- Emby / Jellyfin
    private void emby(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String[] p = path.split("/");
        if (path.startsWith("/Sessions/Playing")) {
            JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String state = path.endsWith("/Stopped") ? "STOPPED" : path.endsWith("/Progress") ? (body.get("IsPaused").getAsBoolean() ? "PAUSED" : "PROGRESS") : "STARTED";
            reports.add("emby " + state + " " + body.get("ItemId").getAsString() + " " + body.get("PositionTicks").getAsLong() / 10000);
            send(ex, 204, "text/plain", new byte[0]);
            return;
        }
        JsonArray out = new JsonArray();
        if ((path.equals("/Items") || path.equals("/Users/" + userId + "/Items")) && q.containsKey("searchTerm")) {
            String term = q.get("searchTerm").toLowerCase();
            for (JsonObject it : items) if (it.get("name").getAsString().toLowerCase().contains(term)) out.add(embyItem(it, null));
        } else if (path.equals("/Users/" + userId + "/Items/Resume")) {
            for (String id : byId.keySet()) if (byId.get(id).has("position_ms")) out.add(embyItem(byId.get(id), seriesOf.get(id)));
        } else if (p.length == 4 && p[1].equals("Shows") && p[3].equals("Episodes")) {
            JsonObject series = byId.get(p[2]);
            if (series != null && series.has("episodes")) for (JsonElement ep : series.getAsJsonArray("episodes"))
                if (!q.containsKey("Season") || q.get("Season").equals(ep.getAsJsonObject().get("season").getAsString())) out.add(embyItem(ep.getAsJsonObject(), series));
        } else if (p.length == 3 && p[1].equals("Items") && byId.containsKey(p[2])) {
            json(ex, embyItem(byId.get(p[2]), seriesOf.get(p[2])));
            return;
        } else if (p.length == 4 && p[1].equals("Videos") && p[3].equals("stream") && byId.containsKey(p[2])) {
            MediaStandIn.stream(ex, runtime(byId.get(p[2])));
            return;
        } else { send(ex, 404, "text/plain", new byte[0]); return; }
        JsonObject list = new JsonObject();
        list.add("Items", out);
        list.addProperty("TotalRecordCount", out.size());
        json(ex, list);
    }

    private JsonObject embyItem(JsonObject it, JsonObject series) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", it.get("id").getAsString());
        o.addProperty("Name", it.get("name").getAsString());
        o.addProperty("Type", series != null ? "Episode" : it.get("type").getAsString());
        if (series != null) {
            o.addProperty("SeriesName", series.get("name").getAsString());
            o.addProperty("ParentIndexNumber", it.get("season").getAsInt());
            o.addProperty("IndexNumber", it.get("episode").getAsInt());
        }
        if (it.has("year")) o.addProperty("ProductionYear", it.get("year").getAsInt());
        if (it.has("overview")) o.addProperty("Overview", it.get("overview").getAsString());
        if (it.has("rating")) o.addProperty("CommunityRating", it.get("rating").getAsDouble());
        if (it.has("genres")) o.add("Genres", it.get("genres"));
        if (it.has("runtime_ms")) o.addProperty("RunTimeTicks", it.get("runtime_ms").getAsLong() * 10000);
        JsonObject user = new JsonObject();
        user.addProperty("PlaybackPositionTicks", it.has("position_ms") ? it.get("position_ms").getAsLong() * 10000 : 0);
        o.add("UserData", user);
        return o;
    }

    // ---- Plex
    private void plex(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String[] p = path.split("/");
        JsonArray out = new JsonArray();
        if (path.equals("/search")) {
            String term = q.getOrDefault("query", "").toLowerCase();
            for (JsonObject it : items) if (it.get("name").getAsString().toLowerCase().contains(term)) out.add(plexItem(it, null, false));
        } else if (path.equals("/library/onDeck")) {
            for (String id : byId.keySet()) if (byId.get(id).has("position_ms")) out.add(plexItem(byId.get(id), seriesOf.get(id), false));
        } else if (path.equals("/:/timeline")) {
            reports.add("plex " + q.get("state") + " " + q.get("ratingKey") + " " + q.get("time"));
        } else if (p.length == 5 && p[1].equals("library") && p[2].equals("metadata") && p[4].equals("allLeaves")) {
            JsonObject series = byId.get(p[3]);
            if (series != null && series.has("episodes")) for (JsonElement ep : series.getAsJsonArray("episodes")) out.add(plexItem(ep.getAsJsonObject(), series, false));
        } else if (p.length == 4 && p[1].equals("library") && p[2].equals("metadata") && byId.containsKey(p[3])) {
            out.add(plexItem(byId.get(p[3]), seriesOf.get(p[3]), true));
        } else if (p.length == 5 && p[1].equals("library") && p[2].equals("parts") && byId.containsKey(p[3])) {
            MediaStandIn.stream(ex, runtime(byId.get(p[3])));
            return;
        } else { send(ex, 404, "text/plain", new byte[0]); return; }
        JsonObject container = new JsonObject();
        container.addProperty("size", out.size());
        container.add("Metadata", out);
        JsonObject root = new JsonObject();
        root.add("MediaContainer", container);
        json(ex, root);
    }

    private JsonObject plexItem(JsonObject it, JsonObject series, boolean withMedia) {
        String id = it.get("id").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("ratingKey", id);
        o.addProperty("key", "/library/metadata/" + id);
        o.addProperty("type", series != null ? "episode" : "Movie".equals(it.get("type").getAsString()) ? "movie" : "show");
        o.addProperty("title", it.get("name").getAsString());
        if (series != null) {
            o.addProperty("grandparentTitle", series.get("name").getAsString());
            o.addProperty("parentIndex", it.get("season").getAsInt());
            o.addProperty("index", it.get("episode").getAsInt());
        }
        if (it.has("year")) o.addProperty("year", it.get("year").getAsInt());
        if (it.has("overview")) o.addProperty("summary", it.get("overview").getAsString());
        if (it.has("rating")) o.addProperty("rating", it.get("rating").getAsDouble());
        if (it.has("runtime_ms")) o.addProperty("duration", it.get("runtime_ms").getAsLong());
        if (it.has("position_ms")) o.addProperty("viewOffset", it.get("position_ms").getAsLong());
        // This thumb path has no route here, so requesting it gets 404, unlike Plex, which serves
        // the image.
        o.addProperty("thumb", "/library/metadata/" + id + "/thumb/1");
        if (withMedia && !it.has("episodes")) {
            JsonObject part = new JsonObject();
            part.addProperty("key", "/library/parts/" + id + "/file.mkv");
            JsonArray parts = new JsonArray(); parts.add(part);
            JsonObject media = new JsonObject(); media.add("Part", parts);
            JsonArray medias = new JsonArray(); medias.add(media);
            o.add("Media", medias);
        }
        return o;
    }

    /** An item's length (its file's): the data's runtime_ms. */
    private static long runtime(JsonObject item) { return item.has("runtime_ms") ? item.get("runtime_ms").getAsLong() : 0; }

    private static Map<String, String> params(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            out.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void json(HttpExchange ex, JsonElement body) throws IOException {
        send(ex, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }
}
