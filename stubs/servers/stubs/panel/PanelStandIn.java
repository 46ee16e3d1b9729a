/*
 * Serves the app's panel API on a free local port: handle decodes each form post to /api/<name>,
 * logs "name action" in requests and dispatches on the name, answering HTTP 200 with a JSON
 * object. Accounts, branding and the device limit come from the parsed panel.json. Profiles are
 * deep-copied from it at construction and then live, like pairings, payloads and sessions, in
 * concurrent in-memory maps that the public helpers also reach. Pairing takes create, then
 * confirmPairing for that token, then poll, which hands out the account's session and credentials
 * once and drops the token.
 */
package stubs.panel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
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
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

/**
 * Stand-in for the account panel, on 127.0.0.1: sign-in, QR pairing, branding, the crash log, the
 * profiles and their data (userdata) and the device session. Its accounts, branding, first profiles
 * (PINs as the app hashes them) and session limit come from stubs/data/panel.json. It answers the form posts that the
 * app sends with JSON {"status": ...}, as the real panel does.
 */
public final class PanelStandIn {
    private final HttpServer server;
    private final JsonObject data;
    /**
     * stubs/data/panel-config.json: "accounts" holds each account's config (api/config, the JSON that
     * RemoteConfig.parse reads), "providers" the provider list (api/providers). "{name}" in a config or
     * the list is replaced by {@link #configVars}: the addresses of the other stand-ins.
     */
    private final JsonObject configs;
    public final Map<String, String> configVars = new ConcurrentHashMap<>();
    /** Accounts the panel has disabled: their config answer has status "disabled". */
    public final java.util.Set<String> disabled = ConcurrentHashMap.newKeySet();
    /** Pairing token -> the account that confirmed it, or "" while pending. */
    private final Map<String, String> pairings = new ConcurrentHashMap<>();
    /** Every request as "path action", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> crashReports = new CopyOnWriteArrayList<>();
    /** Account -> its profiles, as the userdata API keeps them. */
    private final Map<String, List<JsonObject>> profiles = new ConcurrentHashMap<>();
    /** Profile id -> {"payload", "updated_at"} pushed for it. */
    private final Map<String, JsonObject> payloads = new ConcurrentHashMap<>();
    /** Account -> the devices ("mac") with a started session. */
    private final Map<String, List<String>> sessions = new ConcurrentHashMap<>();

    public PanelStandIn(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        configs = JsonParser.parseString(Files.readString(dataFile.resolveSibling("panel-config.json"))).getAsJsonObject();
        if (data.has("profiles")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("profiles").entrySet()) {
                List<JsonObject> list = new CopyOnWriteArrayList<>();
                for (JsonElement p : e.getValue().getAsJsonArray()) list.add(p.getAsJsonObject().deepCopy());
                profiles.put(e.getKey(), list);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** The stand-in with the project's data file (the working directory is the project root). */
    public static PanelStandIn start() throws IOException {
        return new PanelStandIn(Path.of("stubs/data/panel.json"));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** What the second device does after scanning the QR code: confirms the pairing for an account. */
    public boolean confirmPairing(String token, String username, String password) {
        if (!pairings.containsKey(token) || account(username, password) == null) return false;
        pairings.put(token, username);
        return true;
    }

    /** The tokens handed out so far, oldest first. */
    public List<String> pairingTokens() {
        return new ArrayList<>(pairings.keySet());
    }

    /** The names of the account's profiles on the panel, in order. */
    public List<String> profileNames(String username) {
        List<String> names = new ArrayList<>();
        for (JsonObject p : profiles.getOrDefault(username, List.of())) names.add(p.get("name").getAsString());
        return names;
    }

    private JsonObject account(String username, String password) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("username").getAsString().equals(username) && a.get("password").getAsString().equals(password)) return a;
        }
        return null;
    }

    private JsonObject accountNamed(String username) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("username").getAsString().equals(username)) return e.getAsJsonObject();
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String api = ex.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        requests.add(api + " " + form.getOrDefault("action", ""));
        JsonObject out = new JsonObject();
        switch (api) {
            case "login": {
                JsonObject a = account(form.get("username"), form.get("password"));
                if (a == null) error(out, "Invalid username or password");
                else session(out, a);
                break;
            }
            case "pair":
                pair(form, out);
                break;
            case "branding":
                out = data.getAsJsonObject("branding");
                break;
            case "config":
                if (account(form.get("username"), form.get("password")) == null) error(out, "Unauthorized");
                else if (!configs.getAsJsonObject("accounts").has(form.get("username"))) error(out, "No config for this account");
                else if (disabled.contains(form.get("username"))) { out.addProperty("status", "disabled"); out.addProperty("message", "Account disabled"); }
                else out = config(form.get("username"));
                break;
            case "providers":
                out = withVars(configs.get("providers").toString());
                break;
            case "crashlog":
                if (account(form.get("username"), form.get("password")) == null) error(out, "Unauthorized");
                else { crashReports.add(form); out.addProperty("status", "ok"); }
                break;
            case "userdata":
                if (account(form.get("username"), form.get("password")) == null) error(out, "Unauthorized");
                else userdata(form, out);
                break;
            case "session":
                deviceSession(form, out);
                break;
            default:
                error(out, "Unknown API " + api);
        }
        byte[] body = new Gson().toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void pair(Map<String, String> form, JsonObject out) {
        String action = form.getOrDefault("action", "");
        if (action.equals("create")) {
            String token = UUID.randomUUID().toString();
            pairings.put(token, "");
            out.addProperty("status", "ok");
            out.addProperty("token", token);
            out.addProperty("qr", qrPng(url() + "/pair?token=" + token));
        } else if (action.equals("poll")) {
            String who = pairings.get(form.getOrDefault("token", ""));
            if (who == null) error(out, "Pairing code expired");
            else if (who.isEmpty()) out.addProperty("status", "pending");
            else {
                pairings.remove(form.get("token"));
                JsonObject a = accountNamed(who);
                session(out, a);
                out.addProperty("username", who);
                out.addProperty("password", a.get("password").getAsString());
            }
        } else {
            error(out, "Unknown action " + action);
        }
    }

    /** Profiles: list, create, rename (edit), delete; per-profile data: pull, push. */
    private void userdata(Map<String, String> form, JsonObject out) {
        List<JsonObject> list = profiles.computeIfAbsent(form.get("username"), k -> new CopyOnWriteArrayList<>());
        String action = form.getOrDefault("action", "");
        JsonObject profile = null;
        for (JsonObject p : list) if (p.get("id").getAsString().equals(form.get("id"))) profile = p;
        switch (action) {
            case "profiles": {
                com.google.gson.JsonArray array = new com.google.gson.JsonArray();
                list.forEach(array::add);
                out.addProperty("status", "ok");
                out.addProperty("lock_supported", true);
                out.add("profiles", array);
                return;
            }
            case "profile_create": {
                if (list.size() >= 6) { error(out, "At most 6 profiles"); return; }
                JsonObject p = new JsonObject();
                p.addProperty("id", UUID.randomUUID().toString());
                p.addProperty("created_at", System.currentTimeMillis() / 1000);
                copyFields(form, p);
                list.add(p);
                out.addProperty("status", "ok");
                out.add("profile", p);
                return;
            }
            case "profile_rename":
                if (profile == null) { error(out, "No such profile"); return; }
                copyFields(form, profile);
                out.addProperty("status", "ok");
                return;
            case "profile_delete":
                if (profile == null) { error(out, "No such profile"); return; }
                list.remove(profile);
                payloads.remove(profile.get("id").getAsString());
                out.addProperty("status", "ok");
                return;
            case "pull": {
                if (profile == null) { error(out, "No such profile"); return; }
                JsonObject saved = payloads.get(form.get("id"));
                out.addProperty("status", "ok");
                out.addProperty("payload", saved == null ? "" : saved.get("payload").getAsString());
                out.addProperty("updated_at", saved == null ? 0 : saved.get("updated_at").getAsLong());
                return;
            }
            case "push": {
                if (profile == null) { error(out, "No such profile"); return; }
                JsonObject saved = new JsonObject();
                saved.addProperty("payload", form.getOrDefault("payload", ""));
                saved.addProperty("updated_at", Long.parseLong(form.getOrDefault("updated_at", "0")));
                payloads.put(form.get("id"), saved);
                out.addProperty("status", "ok");
                return;
            }
            default:
                error(out, "Unknown action " + action);
        }
    }

    /** The fields a create or rename sends; the PIN and the Kids flag only when sent. */
    private static void copyFields(Map<String, String> form, JsonObject p) {
        p.addProperty("name", form.getOrDefault("name", ""));
        p.addProperty("avatar", form.getOrDefault("avatar", ""));
        if (form.containsKey("pin")) p.addProperty("pin", form.get("pin"));
        if (form.containsKey("is_kids")) p.addProperty("is_kids", Integer.parseInt(form.get("is_kids")));
    }

    /** Device sessions: start takes a place (at most max_devices per account), ping keeps it, stop frees it. */
    private void deviceSession(Map<String, String> form, JsonObject out) {
        if (account(form.get("username"), form.get("password")) == null) {
            out.addProperty("status", "unauthorized");
            return;
        }
        List<String> devices = sessions.computeIfAbsent(form.get("username"), k -> new CopyOnWriteArrayList<>());
        String mac = form.getOrDefault("mac", "");
        int max = data.has("session") ? data.getAsJsonObject("session").get("max_devices").getAsInt() : 1;
        switch (form.getOrDefault("action", "")) {
            case "start":
                if (!devices.contains(mac) && devices.size() >= max) {
                    out.addProperty("status", "limit");
                    out.addProperty("max", max);
                    return;
                }
                if (!devices.contains(mac)) devices.add(mac);
                out.addProperty("status", "ok");
                return;
            case "ping":
                out.addProperty("status", "ok");
                return;
            case "stop":
                devices.remove(mac);
                out.addProperty("status", "ok");
                return;
            default:
                error(out, "Unknown action " + form.get("action"));
        }
    }

    private static void session(JsonObject out, JsonObject account) {
        out.addProperty("status", "ok");
        out.addProperty("expires_in", account.get("session_days").getAsLong() * 86400L);
    }

    private static void error(JsonObject out, String message) {
        out.addProperty("status", "error");
        out.addProperty("message", message);
    }

    private JsonObject config(String username) {
        return withVars(configs.getAsJsonObject("accounts").get(username).toString());
    }

    /** The JSON [text] with each "{name}" of {@link #configVars} replaced by its value. */
    private JsonObject withVars(String text) {
        for (Map.Entry<String, String> v : configVars.entrySet()) text = text.replace("{" + v.getKey() + "}", v.getValue());
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** A QR code of [text] as a Base64 PNG. */
    private static String qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++)
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }
}
