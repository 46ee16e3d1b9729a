package stubs.media;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Replaces the outside hosts the player reaches: the media file servers of the stream URLs, SubDL
 * (search + zip download), OpenSubtitles (search + gzip download) and a Stremio subtitles addon.
 * Serves on 127.0.0.1 whatever a test puts with {@link #put}; every other path answers 404.
 */
public final class MediaStandIn {
    private final HttpServer server;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();

    private MediaStandIn(HttpServer server) {
        this.server = server;
    }

    public static MediaStandIn start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        MediaStandIn stand = new MediaStandIn(http);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            String type;
            synchronized (stand.files) {
                body = stand.files.get(path);
                type = stand.types.get(path);
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().add("Content-Type", type);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        http.start();
        return stand;
    }

    public void put(String path, String contentType, byte[] body) {
        synchronized (files) {
            files.put(path, body);
            types.put(path, contentType);
        }
    }

    public void put(String path, String contentType, String body) {
        put(path, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
