package stubs.update;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;

/**
 * Stand-in for the update download server, on 127.0.0.1: it holds one release (stubs/data/update.json:
 * its version and APK) and serves the APK's bytes. The app finds it through the panel config's
 * update.apk_url: {@link #configVars} gives the values for the "{update_version}" and "{update_apk}"
 * placeholders of stubs/data/panel-config.json.
 */
public final class UpdateStandIn {
    private final HttpServer server;
    private final JsonObject release;
    private final byte[] apk;
    /** While set, every download fails with 503, as a server that is down for maintenance. */
    public volatile boolean failing;

    public UpdateStandIn(Path dataFile) throws IOException {
        release = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject().getAsJsonObject("release");
        apk = Base64.getDecoder().decode(release.get("apk_base64").getAsString());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The stand-in with the project's data file (the working directory is the project root). */
    public static UpdateStandIn start() throws IOException {
        return new UpdateStandIn(Path.of("stubs/data/update.json"));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The release as the panel config names it: min_app_version and apk_url. */
    public Map<String, String> configVars() {
        return Map.of("update_version", release.get("min_app_version").getAsString(),
                "update_apk", url() + "/" + release.get("apk_name").getAsString());
    }

    public byte[] apk() {
        return apk.clone();
    }

    private void handle(HttpExchange ex) throws IOException {
        boolean found = !failing && ex.getRequestURI().getPath().equals("/" + release.get("apk_name").getAsString());
        byte[] body = found ? apk : new byte[0];
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(found ? 200 : failing ? 503 : 404, found ? body.length : -1);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
