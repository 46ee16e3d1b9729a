/*
 * Loads the data file once into memory, binds an HTTP server to a free port on the loopback
 * address and serves two contexts. API requests go to one dispatcher that logs them, checks the
 * failing switch, then the api_key, then picks an answer by the path's segments, tried in order.
 * Image requests are checked against known title ids and answered with generated PNGs. Every
 * answer builder reads the shared parsed data and pageSize, so callers can change pageSize or
 * failing between requests; stop frees the port.
 */
package stubs.tmdb;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Stand-in for TMDB's web API (v3), on 127.0.0.1: configuration, genre lists, discover (genre, year,
 * watch-provider filters, sort_by, paging) and movie / tv details with credits, videos,
 * recommendations and external ids, search (query, year) and age ratings (a movie's release_dates
 * certifications, a tv show's content_ratings; from the data file's "certifications"), multi search
 * (titles and people by a part of their name, paged), people (details with combined credits; a
 * person is a name in the titles' cast and crew, their biography the data file's "biographies") and a tv show's seasons
 * with their episodes. Every answer is computed from stubs/data/tmdb.json (a title's overview is its "overview"); a request
 * without the data file's api_key gets TMDB's 401 answer, an unknown id its 404 answer.
 * The image server (the configuration's secure_base_url, "/t/p/<size>/<file>") serves each poster and
 * backdrop the answers name as a small PNG of one colour, drawn here; other files get a 404.
 */
public final class TmdbStandIn {
    private final HttpServer server;
    private final JsonObject data;
    /** Results per discover page (TMDB's is 20). */
    public volatile int pageSize = 20;
    /** Every request as "path?query", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** While set, every API request gets TMDB's 503 answer (the service is offline). */
    public volatile boolean failing;

    public TmdbStandIn(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/3/", this::handle);
        server.createContext("/t/p/", this::image);
        server.start();
    }

    /** The stand-in with the project's data file (the working directory is the project root). */
    public static TmdbStandIn start() throws IOException {
        return new TmdbStandIn(Path.of("stubs/data/tmdb.json"));
    }

    /** The API's base address, as TMDB's "https://api.themoviedb.org/3". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/3";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/3".length());
        String rawQuery = ex.getRequestURI().getRawQuery();
        requests.add(path + (rawQuery == null ? "" : "?" + URLDecoder.decode(rawQuery, StandardCharsets.UTF_8)));
        Map<String, String> q = parseQuery(rawQuery);
        int code = 200;
        JsonObject out;
        String[] parts = path.substring(1).split("/");
        if (failing) {
            code = 503;
            out = status(9, "Service offline - try again later.");
        } else if (!data.get("api_key").getAsString().equals(q.get("api_key"))) {
            code = 401;
            out = status(7, "Invalid API key: You must be granted a valid key.");
        } else if (path.equals("/configuration")) {
            // Only images.secure_base_url is given, while TMDB's configuration also lists base_url
            // and the available poster, backdrop and profile sizes.
            out = new JsonObject();
            JsonObject images = new JsonObject();
            images.addProperty("secure_base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/t/p/");
            out.add("images", images);
        } else if (parts.length == 3 && parts[0].equals("genre") && parts[2].equals("list") && data.getAsJsonObject("genres").has(parts[1])) {
            out = new JsonObject();
            out.add("genres", data.getAsJsonObject("genres").get(parts[1]));
        } else if (parts.length == 2 && parts[0].equals("discover") && (parts[1].equals("movie") || parts[1].equals("tv"))) {
            out = discover(parts[1].equals("tv"), q);
        } else if (parts.length == 2 && parts[0].equals("search") && (parts[1].equals("movie") || parts[1].equals("tv"))) {
            out = search(parts[1].equals("tv"), q);
        } else if (parts.length == 3 && (parts[0] + "/" + parts[2]).matches("movie/release_dates|tv/content_ratings") && find(parts[0].equals("tv"), parts[1]) != null) {
            out = ratings(parts[0].equals("tv"), find(parts[0].equals("tv"), parts[1]));
        } else if (parts.length == 2 && (parts[0].equals("movie") || parts[0].equals("tv")) && find(parts[0].equals("tv"), parts[1]) != null) {
            out = details(parts[0].equals("tv"), find(parts[0].equals("tv"), parts[1]), q.getOrDefault("append_to_response", ""));
        } else if (parts.length == 4 && parts[0].equals("tv") && parts[2].equals("season") && find(true, parts[1]) != null
                && parts[3].matches("\\d+") && Integer.parseInt(parts[3]) >= 1 && Integer.parseInt(parts[3]) <= find(true, parts[1]).get("seasons").getAsInt()) {
            out = season(find(true, parts[1]), Integer.parseInt(parts[3]));
        } else if (path.equals("/search/multi")) {
            out = searchMulti(q);
        } else if (parts.length == 2 && parts[0].equals("person") && person(parts[1]) != null) {
            out = person(parts[1]);
        } else {
            code = 404;
            out = status(34, "The resource you requested could not be found.");
        }
        byte[] body = new Gson().toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void image(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(path);
        String[] parts = path.substring("/t/p/".length()).split("/");
        // The size segment is never checked and never changes the picture, and the body is PNG
        // despite the .jpg name; TMDB scales to the requested size and serves JPEG. Profile paths
        // ("/pr...") fail this pattern and get a 404, unlike TMDB, which serves profile images.
        Matcher m = Pattern.compile("([pb])(\\d+)(s\\d+)?(e\\d+)?\\.jpg").matcher(parts.length == 2 ? parts[1] : "");
        boolean known = m.matches() && (find(false, m.group(2)) != null || find(true, m.group(2)) != null);
        if (!known) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        sendPng(ex, parts[1], m.group(1).equals("p"));
    }

    /** A small PNG of one colour (from [name]) as a poster (2:3) or, else, a backdrop: the stand-ins' images. */
    public static void sendPng(HttpExchange ex, String name, boolean poster) throws IOException {
        BufferedImage img = new BufferedImage(poster ? 20 : 32, poster ? 30 : 18, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
    }

    private List<JsonObject> titles(boolean tv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(tv ? "tv" : "movies")) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(boolean tv, String id) {
        for (JsonObject t : titles(tv)) if (t.get("id").getAsString().equals(id)) return t;
        return null;
    }

    private static String dateField(boolean tv) {
        return tv ? "first_air_date" : "release_date";
    }

    /** Titles whose name holds the query (any case), in the year when one is given; one page. */
    private JsonObject search(boolean tv, Map<String, String> q) {
        // The page parameter is ignored and every match comes back on page 1, while TMDB pages
        // search results 20 at a time.
        String query = q.getOrDefault("query", "").toLowerCase();
        String year = q.get(tv ? "first_air_date_year" : "year");
        JsonArray results = new JsonArray();
        for (JsonObject t : titles(tv)) {
            if (!t.get(tv ? "name" : "title").getAsString().toLowerCase().contains(query)) continue;
            if (year != null && !t.get(dateField(tv)).getAsString().startsWith(year + "-")) continue;
            results.add(listEntry(tv, t));
        }
        JsonObject out = new JsonObject();
        out.addProperty("page", 1);
        out.add("results", results);
        out.addProperty("total_results", results.size());
        out.addProperty("total_pages", 1);
        return out;
    }

    /** TMDB's shapes: {iso_3166_1, release_dates[{certification, type}]} per country, or {iso_3166_1, rating}. */
    private JsonObject ratings(boolean tv, JsonObject t) {
        JsonObject byCountry = data.getAsJsonObject("certifications").getAsJsonObject(tv ? "tv" : "movie")
            .getAsJsonObject(t.get("id").getAsString());
        JsonArray results = new JsonArray();
        if (byCountry != null) for (Map.Entry<String, JsonElement> c : byCountry.entrySet()) {
            JsonObject r = new JsonObject();
            r.addProperty("iso_3166_1", c.getKey());
            if (tv) {
                r.addProperty("rating", c.getValue().getAsString());
            } else {
                JsonObject release = new JsonObject();
                release.addProperty("certification", c.getValue().getAsString());
                release.addProperty("release_date", t.get("release_date").getAsString() + "T00:00:00.000Z");
                release.addProperty("type", 3);
                JsonArray dates = new JsonArray();
                dates.add(release);
                r.add("release_dates", dates);
            }
            results.add(r);
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", t.get("id").getAsLong());
        out.add("results", results);
        return out;
    }

    /** with_genres: "," needs every genre, "|" any; with_watch_providers: "|" or "," any (needs watch_region). */
    private JsonObject discover(boolean tv, Map<String, String> q) {
        List<JsonObject> hits = new ArrayList<>();
        String genres = q.get("with_genres");
        String year = q.get(tv ? "first_air_date_year" : "primary_release_year");
        String platforms = q.get("with_watch_providers");
        boolean region = q.containsKey("watch_region");
        for (JsonObject t : titles(tv)) {
            if (genres != null && !matches(t.getAsJsonArray("genre_ids"), genres)) continue;
            if (year != null && !t.get(dateField(tv)).getAsString().startsWith(year + "-")) continue;
            // A comma here means any provider, while TMDB reads a comma as needing every listed
            // provider and only a pipe as any.
            if (platforms != null && (!region || !matches(t.getAsJsonArray("providers"), platforms.replace(',', '|')))) continue;
            hits.add(t);
        }
        String[] sort = q.getOrDefault("sort_by", "popularity.desc").split("\\.");
        String field = switch (sort[0]) {
            case "primary_release_date", "first_air_date" -> dateField(tv);
            case "title", "name" -> tv ? "name" : "title";
            default -> sort[0];
        };
        Comparator<JsonObject> by = field.equals("popularity") || field.equals("vote_average")
            ? Comparator.comparingDouble(t -> t.get(field).getAsDouble())
            : Comparator.comparing(t -> t.get(field).getAsString());
        hits.sort(sort.length > 1 && sort[1].equals("asc") ? by : by.reversed());

        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(hits.size(), page * pageSize); i++) results.add(listEntry(tv, hits.get(i)));
        JsonObject out = new JsonObject();
        out.addProperty("page", page);
        out.add("results", results);
        out.addProperty("total_results", hits.size());
        out.addProperty("total_pages", Math.max(1, (hits.size() + pageSize - 1) / pageSize));
        return out;
    }

    private static boolean matches(JsonArray ids, String filter) {
        boolean all = !filter.contains("|");
        for (String want : filter.split("[,|]")) {
            boolean has = false;
            for (JsonElement id : ids) has |= id.getAsString().equals(want.trim());
            if (all && !has) return false;
            if (!all && has) return true;
        }
        return all;
    }

    /** A title as list answers (discover, recommendations) give it. */
    private static JsonObject listEntry(boolean tv, JsonObject t) {
        JsonObject o = new JsonObject();
        String id = t.get("id").getAsString();
        o.addProperty("id", t.get("id").getAsLong());
        o.addProperty(tv ? "name" : "title", t.get(tv ? "name" : "title").getAsString());
        o.add("overview", t.get("overview"));
        o.addProperty(dateField(tv), t.get(dateField(tv)).getAsString());
        o.addProperty("vote_average", t.get("vote_average").getAsDouble());
        o.addProperty("popularity", t.get("popularity").getAsDouble());
        o.addProperty("poster_path", "/p" + id + ".jpg");
        o.addProperty("backdrop_path", "/b" + id + ".jpg");
        o.add("genre_ids", t.get("genre_ids"));
        o.addProperty("media_type", tv ? "tv" : "movie");
        return o;
    }

    /**
     * A show's season [s] with its episodes: named from the show's "episode_names" for that season (their
     * overviews from its "episode_overviews", else none), else "Episode n" ("episodes_per_season" of them); aired a week apart from the show's first air
     * date plus a year for each season before.
     */
    private JsonObject season(JsonObject t, int s) {
        long id = t.get("id").getAsLong();
        JsonObject named = t.has("episode_names") ? t.getAsJsonObject("episode_names") : new JsonObject();
        JsonArray names = named.has(String.valueOf(s)) ? named.getAsJsonArray(String.valueOf(s)) : null;
        int count = names != null ? names.size() : data.get("episodes_per_season").getAsInt();
        JsonObject told = t.has("episode_overviews") ? t.getAsJsonObject("episode_overviews") : new JsonObject();
        JsonArray texts = names != null && told.has(String.valueOf(s)) ? told.getAsJsonArray(String.valueOf(s)) : null;
        java.time.LocalDate aired = java.time.LocalDate.parse(t.get("first_air_date").getAsString()).plusYears(s - 1);
        JsonArray episodes = new JsonArray();
        for (int e = 1; e <= count; e++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id * 10000 + s * 100 + e);
            o.addProperty("season_number", s);
            o.addProperty("episode_number", e);
            o.addProperty("name", names != null ? names.get(e - 1).getAsString() : "Episode " + e);
            o.addProperty("overview", texts != null ? texts.get(e - 1).getAsString() : "");
            o.addProperty("air_date", aired.plusWeeks(e - 1).toString());
            o.addProperty("still_path", "/b" + id + "s" + s + "e" + e + ".jpg");
            episodes.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", id * 100 + s);
        out.addProperty("season_number", s);
        out.addProperty("name", "Season " + s);
        out.add("episodes", episodes);
        return out;
    }

    private JsonObject details(boolean tv, JsonObject t, String append) {
        JsonObject o = listEntry(tv, t);
        o.remove("genre_ids");
        JsonArray genres = new JsonArray();
        for (JsonElement g : data.getAsJsonObject("genres").getAsJsonArray(tv ? "tv" : "movie"))
            for (JsonElement id : t.getAsJsonArray("genre_ids"))
                if (g.getAsJsonObject().get("id").equals(id)) genres.add(g);
        o.add("genres", genres);
        if (tv) {
            o.add("episode_run_time", t.get("episode_run_time"));
            o.add("created_by", people(t.getAsJsonArray("created_by"), null));
            JsonArray seasons = new JsonArray();
            int n = t.get("seasons").getAsInt();
            // A show with "specials" lists its season 0 first, as TMDB does.
            for (int s = t.has("specials") ? 0 : 1; s <= n; s++) {
                JsonObject season = new JsonObject();
                season.addProperty("id", t.get("id").getAsLong() * 100 + s);
                season.addProperty("season_number", s);
                season.addProperty("name", s == 0 ? "Specials" : "Season " + s);
                season.addProperty("poster_path", "/p" + t.get("id").getAsString() + "s" + s + ".jpg");
                seasons.add(season);
            }
            o.add("seasons", seasons);
            o.addProperty("number_of_seasons", n);
        } else {
            o.addProperty("runtime", t.get("runtime").getAsInt());
            o.addProperty("imdb_id", t.get("imdb_id").getAsString());
        }
        List<String> parts = Arrays.asList(append.split(","));
        if (parts.contains("credits")) {
            JsonObject credits = new JsonObject();
            credits.add("cast", people(t.getAsJsonArray("cast"), null));
            credits.add("crew", people(t.has("directors") ? t.getAsJsonArray("directors") : new JsonArray(), "Director"));
            o.add("credits", credits);
        }
        if (parts.contains("videos")) {
            JsonArray videos = new JsonArray();
            if (t.has("trailer")) {
                JsonObject v = new JsonObject();
                v.addProperty("site", "YouTube");
                v.addProperty("type", "Trailer");
                v.addProperty("key", t.get("trailer").getAsString());
                videos.add(v);
            }
            JsonObject wrap = new JsonObject();
            wrap.add("results", videos);
            o.add("videos", wrap);
        }
        if (parts.contains("external_ids")) {
            JsonObject ids = new JsonObject();
            ids.addProperty("imdb_id", t.get("imdb_id").getAsString());
            o.add("external_ids", ids);
        }
        if (parts.contains("recommendations")) {
            // The most popular other titles that share a genre.
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject other : titles(tv))
                if (other != t && matches(other.getAsJsonArray("genre_ids"), joinIds(t.getAsJsonArray("genre_ids")))) others.add(other);
            others.sort(Comparator.comparingDouble((JsonObject x) -> x.get("popularity").getAsDouble()).reversed());
            JsonArray results = new JsonArray();
            // At most five titles, ranked by popularity alone; TMDB's recommendations are paged,
            // up to 20 a page.
            for (JsonObject other : others.subList(0, Math.min(5, others.size()))) results.add(listEntry(tv, other));
            JsonObject wrap = new JsonObject();
            wrap.add("results", results);
            o.add("recommendations", wrap);
        }
        return o;
    }

    /** Titles and people whose name holds the query (any case), most popular first; people last. */
    private JsonObject searchMulti(Map<String, String> q) {
        String query = q.getOrDefault("query", "").trim().toLowerCase();
        List<JsonObject> titles = new ArrayList<>();
        for (boolean tv : new boolean[]{false, true})
            for (JsonObject t : titles(tv))
                if (!query.isEmpty() && t.get(tv ? "name" : "title").getAsString().toLowerCase().contains(query)) titles.add(listEntry(tv, t));
        titles.sort(Comparator.comparingDouble((JsonObject x) -> x.get("popularity").getAsDouble()).reversed());
        for (String name : personNames())
            if (!query.isEmpty() && name.toLowerCase().contains(query)) {
                JsonObject p = people(single(name), null).get(0).getAsJsonObject();
                p.addProperty("media_type", "person");
                titles.add(p);
            }
        return page(titles, q);
    }

    /** One page of ready entries, as TMDB's paged answers. */
    private JsonObject page(List<JsonObject> hits, Map<String, String> q) {
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(hits.size(), page * pageSize); i++) results.add(hits.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("page", page);
        out.add("results", results);
        out.addProperty("total_results", hits.size());
        out.addProperty("total_pages", Math.max(1, (hits.size() + pageSize - 1) / pageSize));
        return out;
    }

    /** Every name in the titles' cast, directors and creators, in data order. */
    private List<String> personNames() {
        List<String> names = new ArrayList<>();
        for (boolean tv : new boolean[]{false, true})
            for (JsonObject t : titles(tv))
                for (String field : new String[]{"cast", "directors", "created_by"})
                    if (t.has(field)) for (JsonElement n : t.getAsJsonArray(field))
                        if (!names.contains(n.getAsString())) names.add(n.getAsString());
        return names;
    }

    private static JsonArray single(String name) {
        JsonArray a = new JsonArray();
        a.add(name);
        return a;
    }

    /** The person with the id derived from a name, with their titles as combined_credits; null for none. */
    private JsonObject person(String id) {
        for (String name : personNames()) {
            JsonObject p = people(single(name), null).get(0).getAsJsonObject();
            if (!p.get("id").getAsString().equals(id)) continue;
            JsonObject biographies = data.getAsJsonObject("biographies");
            if (biographies.has(name)) p.add("biography", biographies.get(name));
            p.addProperty("profile_path", "/pr" + id + ".jpg");
            p.add("birthday", null);
            p.add("deathday", null);
            p.add("place_of_birth", null);
            JsonArray cast = new JsonArray();
            JsonArray crew = new JsonArray();
            for (boolean tv : new boolean[]{false, true})
                for (JsonObject t : titles(tv)) {
                    if (t.has("cast") && t.getAsJsonArray("cast").contains(new com.google.gson.JsonPrimitive(name))) cast.add(listEntry(tv, t));
                    for (String field : new String[]{"directors", "created_by"})
                        if (t.has(field) && t.getAsJsonArray(field).contains(new com.google.gson.JsonPrimitive(name))) crew.add(listEntry(tv, t));
                }
            JsonObject credits = new JsonObject();
            credits.add("cast", cast);
            credits.add("crew", crew);
            p.add("combined_credits", credits);
            return p;
        }
        return null;
    }

    private static String joinIds(JsonArray ids) {
        List<String> out = new ArrayList<>();
        for (JsonElement id : ids) out.add(id.getAsString());
        return String.join("|", out);
    }

    /** Names as TMDB's people entries; the id is derived from the name. */
    private static JsonArray people(JsonArray names, String job) {
        JsonArray out = new JsonArray();
        for (JsonElement n : names) {
            JsonObject p = new JsonObject();
            // These ids have no relation to TMDB's person ids; String.hashCode is fixed for a
            // given string, so a name keeps its id across runs and person() can find it again.
            p.addProperty("id", Math.abs(n.getAsString().hashCode() % 100000));
            p.addProperty("name", n.getAsString());
            if (job != null) p.addProperty("job", job);
            out.add(p);
        }
        return out;
    }

    private static JsonObject status(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("status_code", code);
        o.addProperty("status_message", message);
        return o;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
