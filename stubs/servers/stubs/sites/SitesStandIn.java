package stubs.sites;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubs.media.MediaStandIn;
import stubs.sources.DebridStandIn;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the streaming sites of the site providers (StreamingCommunity, AniWorld, SerienStream),
 * on 127.0.0.1. Each site of stubs/data/sites.json answers under /&lt;site&gt;/ with JSON pages computed
 * from its titles: "home" (its rows, each the titles of a type in the row's order, highest first),
 * "movies?page=N" and "series?page=N" ([pageSize] titles a page), "search?q=&lt;query&gt;&amp;page=N" (the titles
 * whose title holds the query), "genre/&lt;name&gt;?page=N" (the genre's name and titles; a genre no title has
 * is a 404), each A-Z, "film/&lt;id&gt;" (a movie with its
 * servers), "serie/&lt;id&gt;" (a show with its seasons), "serie/&lt;id&gt;/&lt;season&gt;" (the season's
 * episodes) and "serie/&lt;id&gt;/&lt;season&gt;/&lt;episode&gt;" (the episode with its servers). A server's
 * address is a file of the stand-in that the player plays (/media/...: a WAV of silence the site's "file_ms" long,
 * {@link MediaStandIn#stream});
 * posters and banners are one-colour PNGs
 * (/img/&lt;name&gt;.png). Anything else is a 404.
 */
public final class SitesStandIn {
    private final HttpServer server;
    private final JsonObject data;
    /** Titles per list page. */
    public volatile int pageSize = 20;
    /** Every request path (with its query), in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public SitesStandIn(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(MediaStandIn.threads());
        server.start();
    }

    /** The stand-in with the project's data file (the working directory is the project root). */
    public static SitesStandIn start() throws IOException {
        return new SitesStandIn(Path.of("stubs/data/sites.json"));
    }

    /** The base address; a site's address is this plus "/" and its name ("/aniworld"). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        String[] parts = path.substring(1).split("/", 2);
        if (parts[0].equals("img") && parts.length == 2) {
            stubs.tmdb.TmdbStandIn.sendPng(ex, parts[1], true);
            return;
        }
        if (parts[0].equals("media") && parts.length == 2) {
            Long ms = media(parts[1]);
            if (ms == null) send(ex, null, null);
            else MediaStandIn.stream(ex, ms);
            return;
        }
        JsonObject site = data.getAsJsonObject(parts[0]);
        JsonObject out = site == null || parts.length < 2 ? null : page(parts[0], site, parts[1], DebridStandIn.params(query));
        send(ex, "application/json", out == null ? null : new Gson().toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private JsonObject page(String name, JsonObject site, String path, Map<String, String> query) {
        JsonObject out = new JsonObject();
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        String[] p = path.split("/");
        if (path.equals("home")) {
            JsonArray rows = new JsonArray();
            for (JsonElement e : site.getAsJsonArray("home")) {
                JsonObject row = e.getAsJsonObject();
                JsonObject r = new JsonObject();
                r.addProperty("name", row.get("name").getAsString());
                String type = row.has("type") ? row.get("type").getAsString() : null;
                r.add("titles", cards(titles(site, type, row.get("order").getAsString())));
                rows.add(r);
            }
            out.add("rows", rows);
        } else if (path.equals("movies") || path.equals("series") || path.equals("search")) {
            List<JsonObject> all = titles(site, path.equals("movies") ? "movie" : path.equals("series") ? "tv" : null, "title");
            String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            all.removeIf(t -> !t.get("title").getAsString().toLowerCase(Locale.ROOT).contains(q));
            out.add("titles", cards(slice(all, page)));
        } else if (p.length == 2 && p[0].equals("genre")) {
            List<JsonObject> all = titles(site, null, "title");
            all.removeIf(t -> !t.getAsJsonArray("genres").contains(new JsonPrimitive(p[1])));
            if (all.isEmpty()) return null;
            out.addProperty("name", p[1]);
            out.add("titles", cards(slice(all, page)));
        } else if (p.length == 2 && p[0].equals("film")) {
            JsonObject t = title(site, p[1], "movie");
            if (t == null) return null;
            out = details(t);
            out.add("servers", servers(name, path, t));
        } else if (p.length >= 2 && p[0].equals("serie")) {
            JsonObject t = title(site, p[1], "tv");
            if (t == null) return null;
            if (p.length == 2) {
                out = details(t);
                JsonArray seasons = new JsonArray();
                for (JsonElement e : t.getAsJsonArray("seasons")) {
                    JsonObject s = e.getAsJsonObject().deepCopy();
                    s.remove("episodes");
                    seasons.add(s);
                }
                out.add("seasons", seasons);
                return out;
            }
            JsonObject season = numbered(t.getAsJsonArray("seasons"), p[2]);
            if (season == null || p.length > 4) return null;
            if (p.length == 3) {
                JsonArray episodes = new JsonArray();
                for (JsonElement e : season.getAsJsonArray("episodes")) {
                    JsonObject ep = e.getAsJsonObject().deepCopy();
                    ep.remove("servers");
                    ep.addProperty("id", p[1] + "/" + p[2] + "/" + ep.get("number").getAsInt());
                    episodes.add(ep);
                }
                out.add("episodes", episodes);
                return out;
            }
            JsonObject ep = numbered(season.getAsJsonArray("episodes"), p[3]);
            if (ep == null) return null;
            out = ep.deepCopy();
            out.addProperty("id", p[1] + "/" + p[2] + "/" + p[3]);
            out.add("servers", servers(name, path, ep));
        } else {
            return null;
        }
        return out;
    }

    /** The site's titles of [type] (all when null), highest [order] first ("title": A-Z). */
    private static List<JsonObject> titles(JsonObject site, String type, String order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : site.getAsJsonArray("titles")) {
            JsonObject t = e.getAsJsonObject();
            if (type == null || t.get("type").getAsString().equals(type)) out.add(t);
        }
        if (order.equals("title")) out.sort(Comparator.comparing(t -> t.get("title").getAsString()));
        else out.sort(Comparator.comparing((JsonObject t) -> t.get(order).getAsString()).reversed());
        return out;
    }

    /** The [page]-th [pageSize] of [all]. */
    private List<JsonObject> slice(List<JsonObject> all, int page) {
        int from = Math.min(all.size(), (page - 1) * pageSize);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    private static JsonObject title(JsonObject site, String id, String type) {
        for (JsonElement e : site.getAsJsonArray("titles")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsString().equals(id) && t.get("type").getAsString().equals(type)) return t;
        }
        return null;
    }

    private static JsonObject numbered(JsonArray list, String number) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("number").getAsString().equals(number)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A title as the lists show it: id, type, title, date, rating and the images' addresses. */
    private JsonArray cards(List<JsonObject> titles) {
        JsonArray out = new JsonArray();
        for (JsonObject t : titles) {
            JsonObject c = new JsonObject();
            for (String f : new String[]{"id", "type", "title", "released", "rating"}) c.add(f, t.get(f));
            for (String f : new String[]{"poster", "banner"}) {
                if (t.has(f)) c.addProperty(f, url() + "/img/" + t.get(f).getAsString() + ".png");
            }
            out.add(c);
        }
        return out;
    }

    /** A title's page: its card with the overview and the genres. */
    private JsonObject details(JsonObject t) {
        JsonObject card = cards(List.of(t)).get(0).getAsJsonObject();
        card.add("overview", t.get("overview"));
        card.add("genres", t.get("genres"));
        return card;
    }

    /** The item's servers, each with the address of its video file under /media/. */
    private JsonArray servers(String site, String path, JsonObject item) {
        JsonArray out = new JsonArray();
        JsonArray list = item.getAsJsonArray("servers");
        for (int i = 0; i < list.size(); i++) {
            JsonObject s = list.get(i).getAsJsonObject().deepCopy();
            s.addProperty("url", url() + "/media/" + site + "/" + path + "/" + (i + 1) + ".mp4");
            out.add(s);
        }
        return out;
    }

    /** The length of the video file "site/film|serie/.../n.mp4" of an item's n-th server (its site's "file_ms"); null for none. */
    private Long media(String path) {
        int slash = path.indexOf('/');
        int last = path.lastIndexOf('/');
        if (slash < 0 || last <= slash || !path.endsWith(".mp4")) return null;
        String site = path.substring(0, slash);
        JsonObject page = data.has(site) ? page(site, data.getAsJsonObject(site), path.substring(slash + 1, last), Map.of()) : null;
        int n = Integer.parseInt(path.substring(last + 1, path.length() - 4));
        if (page == null || !page.has("servers") || n < 1 || n > page.getAsJsonArray("servers").size()) return null;
        return data.getAsJsonObject(site).get("file_ms").getAsLong();
    }
}
