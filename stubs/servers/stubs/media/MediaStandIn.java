package stubs.media;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Replaces the media file servers of the stream URLs that the player reaches (the subtitle services
 * are stubs.subtitles.SubtitlesStandIn). Serves on 127.0.0.1 whatever a test puts with {@link #put};
 * every other path answers 404.
 * {@link #stream} is the media file the other stand-ins serve for a video.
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

    /** Threads for a stand-in's requests (daemons), so that a stream being sent does not hold up the other requests. */
    public static java.util.concurrent.Executor threads() {
        return java.util.concurrent.Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });
    }

    /**
     * A video's file as a media file server sends it: silence of [durationMs] as a WAV (8 kHz, 8-bit
     * mono), which the player plays; a "Range: bytes=a-[b]" request gets that part (206).
     */
    public static void stream(HttpExchange ex, long durationMs) throws IOException {
        long data = durationMs * 8, total = 44 + data, from = 0, to = total - 1;
        java.util.regex.Matcher range = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)")
            .matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (range.matches()) {
            from = Long.parseLong(range.group(1));
            if (!range.group(2).isEmpty()) to = Math.min(to, Long.parseLong(range.group(2)));
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + total);
        }
        java.nio.ByteBuffer head = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        head.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt((int) (36 + data)).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
            .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
            .put("data".getBytes(StandardCharsets.US_ASCII)).putInt((int) data);
        ex.getResponseHeaders().add("Content-Type", "audio/wav");
        ex.getResponseHeaders().add("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(range.matches() ? 206 : 200, to - from + 1);
        byte[] silence = new byte[8192];
        java.util.Arrays.fill(silence, (byte) 0x80);
        try (OutputStream out = ex.getResponseBody()) {
            for (long at = from; at <= to; ) {
                int n = (int) Math.min(silence.length, to - at + 1);
                if (at < 44) { n = (int) Math.min(n, 44 - at); out.write(head.array(), (int) at, n); }
                else out.write(silence, 0, n);
                at += n;
            }
        } catch (IOException closed) {
            // The player stops reading once it has what it needs.
        }
        ex.close();
    }
}
