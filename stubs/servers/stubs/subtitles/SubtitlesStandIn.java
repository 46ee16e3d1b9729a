package stubs.subtitles;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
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
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the player's subtitle services, on 127.0.0.1, answering from stubs/data/subtitles.json:
 * SubDL (/subdl/subtitles?api_key&amp;film_name&amp;season_number&amp;episode_number&amp;languages: the
 * subtitles whose title holds film_name, of those languages; the data file's subdl_api_key only; each a zip
 * at /subdl/subtitle/&lt;id&gt;.zip), OpenSubtitles' REST search (/opensubtitles/search/[episode-E/]imdbid-N/
 * [season-S/]sublanguageid-xxx: that title's subtitles in that language, each gzipped at
 * /opensubtitles/download/&lt;id&gt;.gz) and a Stremio subtitles addon (/addon/manifest.json,
 * /addon/subtitles/&lt;movie|series&gt;/&lt;imdb id&gt;[:S:E].json: every language of that title, as such an
 * addon answers; the files at /addon/file/&lt;id&gt;.srt). A subtitle file is SRT made of the entry's
 * "lines", one cue each 5 s from the start. Anything else gets a 404.
 */
public final class SubtitlesStandIn {
    private final HttpServer server;
    private final JsonObject data;

    public SubtitlesStandIn(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The stand-in with the project's data file (the working directory is the project root). */
    public static SubtitlesStandIn start() throws IOException { return new SubtitlesStandIn(Path.of("stubs/data/subtitles.json")); }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** "{subtitles}" for the panel config (its subtitles addon is "{subtitles}/addon/manifest.json"). */
    public Map<String, String> configVars() { return Map.of("subtitles", url()); }

    /** SubDL's API key that the data file grants. */
    public String subdlApiKey() { return data.get("subdl_api_key").getAsString(); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String[] parts = path.substring(1).split("/");
        JsonObject sub = parts.length == 3 ? byId(parts[2].replaceFirst("\\.(zip|gz|srt)$", "")) : null;
        if (path.equals("/subdl/subtitles")) {
            send(ex, 200, "application/json", subdl(params(ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/opensubtitles/search/")) {
            send(ex, 200, "application/json", openSubtitles(path.substring("/opensubtitles/search/".length())).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/addon/manifest.json")) {
            send(ex, 200, "application/json", ("{\"id\":\"standin.subtitles\",\"version\":\"1.0.0\",\"name\":\"Subtitles\",\"resources\":[\"subtitles\"],"
                + "\"types\":[\"movie\",\"series\"],\"idPrefixes\":[\"tt\"],\"catalogs\":[]}").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/addon/subtitles/") && parts.length == 4) {
            send(ex, 200, "application/json", addon(parts[2], parts[3].replaceFirst("\\.json$", "")).getBytes(StandardCharsets.UTF_8));
        } else if (sub != null && path.startsWith("/subdl/subtitle/") && path.endsWith(".zip")) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(zip)) {
                z.putNextEntry(new ZipEntry(sub.get("release").getAsString() + ".srt"));
                z.write(srt(sub));
            }
            send(ex, 200, "application/zip", zip.toByteArray());
        } else if (sub != null && path.startsWith("/opensubtitles/download/") && path.endsWith(".gz")) {
            ByteArrayOutputStream gz = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(gz)) { z.write(srt(sub)); }
            send(ex, 200, "application/gzip", gz.toByteArray());
        } else if (sub != null && path.startsWith("/addon/file/") && path.endsWith(".srt")) {
            send(ex, 200, "application/x-subrip", srt(sub));
        } else {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject byId(String id) {
        for (JsonObject s : all()) if (s.get("id").getAsString().equals(id)) return s;
        return null;
    }

    private List<JsonObject> all() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("subtitles")) out.add(e.getAsJsonObject());
        return out;
    }

    /** Whether [s] is of the episode asked (none asked: a movie's, without a season). */
    private static boolean episode(JsonObject s, String season, String episode) {
        if (season == null) return !s.has("season");
        return s.has("season") && s.get("season").getAsString().equals(season)
            && (episode == null || s.get("episode").getAsString().equals(episode));
    }

    private static String languageName(JsonObject s) {
        return new Locale(s.get("language").getAsString()).getDisplayLanguage(Locale.ENGLISH);
    }

    private String subdl(Map<String, String> q) {
        JsonObject out = new JsonObject();
        if (!subdlApiKey().equals(q.get("api_key"))) {
            out.addProperty("status", false);
            out.addProperty("error", "API key is invalid");
            return out.toString();
        }
        // Only film_name is searched. A query by imdb_id or tmdb_id alone, which SubDL also
        // accepts, leaves film empty, so every entry is skipped and the list comes back empty.
        String film = q.getOrDefault("film_name", "").trim().toLowerCase(Locale.ROOT);
        List<String> languages = List.of(q.getOrDefault("languages", "").toLowerCase(Locale.ROOT).split(","));
        int limit = Integer.parseInt(q.getOrDefault("subs_per_page", "30"));
        JsonArray list = new JsonArray();
        for (JsonObject s : all()) {
            if (list.size() >= limit || film.isEmpty() || !s.get("title").getAsString().toLowerCase(Locale.ROOT).contains(film)) continue;
            if (!languages.contains(s.get("language").getAsString()) || !episode(s, q.get("season_number"), q.get("episode_number"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("release_name", s.get("release").getAsString());
            o.addProperty("name", s.get("release").getAsString() + ".zip");
            o.addProperty("lang", s.get("language").getAsString().toUpperCase(Locale.ROOT));
            o.addProperty("language", languageName(s));
            o.addProperty("url", "/subtitle/" + s.get("id").getAsString() + ".zip");
            list.add(o);
        }
        out.addProperty("status", true);
        out.add("subtitles", list);
        return out.toString();
    }

    /** "episode-1/imdbid-9000201/season-1/sublanguageid-eng": that title's subtitles in that language, most downloaded first. */
    private String openSubtitles(String criteria) {
        Map<String, String> c = new HashMap<>();
        for (String part : criteria.split("/")) {
            int dash = part.lastIndexOf('-');
            if (dash > 0) c.put(part.substring(0, dash), part.substring(dash + 1));
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject s : all()) {
            if (!s.get("imdb_id").getAsString().replaceFirst("^tt0*", "").equals(c.getOrDefault("imdbid", "").replaceFirst("^0*", ""))) continue;
            if (!new Locale(s.get("language").getAsString()).getISO3Language().equals(c.get("sublanguageid"))) continue;
            if (episode(s, c.get("season"), c.get("episode"))) hits.add(s);
        }
        hits.sort((a, b) -> b.get("downloads").getAsInt() - a.get("downloads").getAsInt());
        JsonArray out = new JsonArray();
        for (JsonObject s : hits) {
            JsonObject o = new JsonObject();
            o.addProperty("LanguageName", languageName(s));
            o.addProperty("SubDownloadsCnt", s.get("downloads").getAsString());
            o.addProperty("SubFileName", s.get("release").getAsString() + ".srt");
            o.addProperty("SubDownloadLink", url() + "/opensubtitles/download/" + s.get("id").getAsString() + ".gz");
            out.add(o);
        }
        return out.toString();
    }

    /** [type] "movie" or "series", [id] "tt9000102" or "tt9000201:1:1": every language of that title. */
    private String addon(String type, String id) {
        String[] ids = id.split(":");
        boolean series = type.equals("series");
        JsonArray list = new JsonArray();
        for (JsonObject s : all()) {
            if (!s.get("imdb_id").getAsString().equals(ids[0]) || series != (ids.length == 3)) continue;
            if (!episode(s, series ? ids[1] : null, series ? ids[2] : null)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", s.get("id").getAsString());
            o.addProperty("url", url() + "/addon/file/" + s.get("id").getAsString() + ".srt");
            o.addProperty("lang", new Locale(s.get("language").getAsString()).getISO3Language());
            o.addProperty("label", s.get("release").getAsString());
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("subtitles", list);
        return out.toString();
    }

    /** The entry's lines as SRT cues, 5 s apart from the start, each shown 4.5 s. */
    private static byte[] srt(JsonObject s) {
        StringBuilder out = new StringBuilder();
        JsonArray lines = s.getAsJsonArray("lines");
        for (int i = 0; i < lines.size(); i++) {
            out.append(i + 1).append('\n').append(time(i * 5000L)).append(" --> ").append(time(i * 5000L + 4500))
                .append('\n').append(lines.get(i).getAsString()).append("\n\n");
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String time(long ms) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) out.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        ex.close();
    }
}
