package stubs.stremio;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Stremio catalog addons (such as Cinemeta), on 127.0.0.1: each addon of
 * stubs/data/stremio.json answers at /&lt;name&gt;/manifest.json and
 * /&lt;name&gt;/catalog/&lt;type&gt;/&lt;id&gt;[/&lt;extra&gt;].json, where the extra part holds
 * skip=N (paging), genre=G or search=Q. A catalog's metas are the data file's metas of its type,
 * filtered and ordered by the catalog's "order" field (highest first; "name" A-Z), [pageSize] per page.
 * The metas' poster and background (/images/poster|background/&lt;id&gt;.jpg) are small one-colour PNGs
 * ({@link stubs.tmdb.TmdbStandIn#sendPng}); other images get a 404.
 */
public final class StremioStandIn {
    private final HttpServer server;
    private final JsonObject data;
    /** Metas per catalog page (Cinemeta's is 100). */
    public volatile int pageSize = 100;
    /** Every request path, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public StremioStandIn(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The stand-in with the project's data file (the working directory is the project root). */
    public static StremioStandIn start() throws IOException {
        return new StremioStandIn(Path.of("stubs/data/stremio.json"));
    }

    /** The base address; an addon's address is this plus "/" and its name ("/cinemeta"). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        requests.add(path);
        String[] parts = path.substring(1).split("/");
        if (parts.length == 3 && parts[0].equals("images") && parts[1].matches("poster|background") && meta(parts[2].replaceFirst("\\.jpg$", "")) != null) {
            stubs.tmdb.TmdbStandIn.sendPng(ex, parts[2], parts[1].equals("poster"));
            return;
        }
        JsonObject addon = parts.length > 1 ? data.getAsJsonObject("addons").getAsJsonObject(parts[0]) : null;
        JsonObject out = null;
        if (addon != null && parts.length == 2 && parts[1].equals("manifest.json")) {
            out = manifest(addon);
        } else if (addon != null && (parts.length == 4 || parts.length == 5) && parts[1].equals("catalog")) {
            String id = parts.length == 4 ? parts[3].replaceFirst("\\.json$", "") : parts[3];
            String extra = parts.length == 5 ? parts[4].replaceFirst("\\.json$", "") : "";
            JsonObject catalog = catalog(addon, parts[2], id);
            if (catalog != null) out = page(catalog, extras(extra));
        }
        int code = out == null ? 404 : 200;
        byte[] body = (out == null ? "Not found" : new Gson().toJson(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The meta whose id is [key] (its ':' as '-', as the image addresses name it); null for none. */
    private JsonObject meta(String key) {
        for (JsonElement e : data.getAsJsonArray("metas"))
            if (e.getAsJsonObject().get("id").getAsString().replace(':', '-').equals(key)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject manifest(JsonObject addon) {
        JsonObject m = new JsonObject();
        m.addProperty("id", addon.get("id").getAsString());
        // The version is always 1.0.0 whatever addon the data file names, while a real addon's
        // manifest carries its own version.
        m.addProperty("version", "1.0.0");
        m.addProperty("name", addon.get("name").getAsString());
        JsonArray types = new JsonArray();
        types.add("movie");
        types.add("series");
        m.add("types", types);
        JsonArray resources = new JsonArray();
        // Only catalog is offered and no meta route exists, while Cinemeta also serves meta for
        // its titles.
        resources.add("catalog");
        m.add("resources", resources);
        JsonArray catalogs = new JsonArray();
        for (JsonElement e : addon.getAsJsonArray("catalogs")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.remove("order");
            if (!c.has("extra")) {
                JsonArray extra = new JsonArray();
                for (String name : new String[]{"genre", "skip"}) {
                    JsonObject x = new JsonObject();
                    x.addProperty("name", name);
                    extra.add(x);
                }
                c.add("extra", extra);
            }
            catalogs.add(c);
        }
        m.add("catalogs", catalogs);
        return m;
    }

    private static JsonObject catalog(JsonObject addon, String type, String id) {
        for (JsonElement e : addon.getAsJsonArray("catalogs")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("type").getAsString().equals(type) && c.get("id").getAsString().equals(id)) return c;
        }
        return null;
    }

    /** "skip=100&amp;genre=Drama" as a map. */
    private static Map<String, String> extras(String extra) {
        Map<String, String> out = new HashMap<>();
        for (String pair : extra.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return out;
    }

    private JsonObject page(JsonObject catalog, Map<String, String> extra) {
        String type = catalog.get("type").getAsString();
        String order = catalog.get("order").getAsString();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("metas")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.get("type").getAsString().equals(type)) continue;
            if (extra.containsKey("genre") && !m.getAsJsonArray("genres").toString().contains("\"" + extra.get("genre") + "\"")) continue;
            if (extra.containsKey("search") && !m.get("name").getAsString().toLowerCase().contains(extra.get("search").toLowerCase())) continue;
            hits.add(m);
        }
        if (order.equals("name")) hits.sort(Comparator.comparing(m -> m.get("name").getAsString()));
        else hits.sort(Comparator.comparingDouble((JsonObject m) -> m.get(order).getAsDouble()).reversed());

        int skip = Math.max(0, Integer.parseInt(extra.getOrDefault("skip", "0")));
        JsonArray metas = new JsonArray();
        for (int i = skip; i < Math.min(hits.size(), skip + pageSize); i++) {
            JsonObject m = hits.get(i).deepCopy();
            m.remove("popularity");
            String key = m.get("id").getAsString().replace(':', '-');
            m.addProperty("poster", url() + "/images/poster/" + key + ".jpg");
            m.addProperty("background", url() + "/images/background/" + key + ".jpg");
            metas.add(m);
        }
        JsonObject out = new JsonObject();
        out.add("metas", metas);
        return out;
    }
}
