/*
 * Runs one HTTP server whose constructor registers every route before listening, so the route list
 * never changes once calls arrive. Each call is matched on its path first and then on its method:
 * a path that matches with the wrong method gives a 405, and a path that matches nothing gives a
 * 404. Each handler runs while holding the lock on the shared store. Its result, or the ApiError
 * it throws, is then written in the style of the matched route. An error raised before any route
 * matches is written in the DalbeVia form for paths under "/dalbevia/" and in the envelope form
 * for all other paths.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend servers (not part of the app): one small HTTP server on 127.0.0.1
 * that keeps what it is sent while it runs and answers each server call the app makes from that
 * store. It starts from the seed file given by the system property "stub.seed" (default
 * stubs/backend/seed.json, relative to the working directory); "${base}" in seeded values stands for
 * the server's own base URL.
 *
 * <p>Start it with {@link #start(int)} (port 0 = any free port) or {@link #main(String[])} (port from
 * args[0], default 8099). Pincodes it issues are printed on its console in place of an SMS gateway
 * ({@link #lastPincode} gives them to tests); card and store payments are never charged unless a
 * test calls {@link #markBillPaid}.
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** How an answer or an error is written: the {code,message,data} envelope, DalbeVia's bare
     *  objects with {status,error,message} errors, the encoded legacy EMS replies, or as is. */
    enum Style { ENVELOPE, DALBEVIA, EMS, RAW }

    interface Handler { Object handle(Req r) throws Exception; }

    /** An answer written as is: status, content type and bytes. */
    static final class Raw {
        final int status; final String type; final byte[] bytes;
        Raw(int status, String type, byte[] bytes) { this.status = status; this.type = type; this.bytes = bytes; }
    }

    /** A failed call; written in the form of the route's style. */
    static final class ApiError extends RuntimeException {
        final int status; final int code;
        private static final long serialVersionUID = 1L;
        ApiError(int status, int code, String message) { super(message); this.status = status; this.code = code; }
    }

    static final class Route {
        final String method; final Pattern pattern; final List<String> names; final Style style; final Handler handler;
        Route(String method, Pattern pattern, List<String> names, Style style, Handler handler) {
            this.method = method; this.pattern = pattern; this.names = names; this.style = style; this.handler = handler;
        }
    }

    final Store store;
    final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService executor;

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        FeedRoutes.register(this);
        AccountRoutes.register(this);
        LegacyRoutes.register(this);
        RealtimeRoutes.register(this);
        registerPlatform();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static StubServer start(int port) throws IOException {
        String seedPath = System.getProperty("stub.seed", "stubs/backend/seed.json");
        String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        return new StubServer(port, new Store(JsonParser.parseString(seed).getAsJsonObject()));
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The last pincode issued to this phone number (what the SMS would have carried), or null. */
    public String lastPincode(String phoneNumber) {
        synchronized (store) {
            Store.Pin pin = store.pins.get(phoneNumber);
            return pin == null ? null : pin.code;
        }
    }

    /** Marks a bill as paid by its payment provider, which the stand-in providers never do. */
    public void markBillPaid(long billId) {
        synchronized (store) {
            Store.Bill bill = store.bills.get(billId);
            if (bill == null) throw new IllegalArgumentException("no bill " + billId);
            bill.providerPaid = true;
        }
    }

    /**
     * Merges JSON into the forum config (objects field by field) and moves its updatedAt on, e.g.
     * new versions or login types for a test.
     */
    public void updateForumConfig(String json) {
        synchronized (store) {
            merge(store.config, JsonParser.parseString(json).getAsJsonObject());
            store.config.addProperty("updatedAt", Store.iso(System.currentTimeMillis()));
        }
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            else into.add(e.getKey(), e.getValue());
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        StubServer server = start(port);
        System.out.println("[stub] backend listening on " + server.baseUrl());
    }

    // ---------------------------------------------------------------- routing

    /** Registers a route; "{name}" matches one path segment, "{name*}" the rest of the path. */
    void on(String method, String template, Style style, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)(\\*?)\\}").matcher(template);
        StringBuilder re = new StringBuilder();
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(template.substring(last, m.start())));
            re.append(m.group(2).isEmpty() ? "([^/]+)" : "(.*)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(template.substring(last)));
        routes.add(new Route(method, Pattern.compile(re.toString()), names, style, handler));
    }

    private void dispatch(HttpExchange ex) {
        Style style = ex.getRequestURI().getPath().startsWith("/dalbevia/") ? Style.DALBEVIA : Style.ENVELOPE;
        try {
            Req r = new Req(this, ex);
            Route found = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(r.path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route.method.equals(r.method)) continue;
                found = route;
                for (int i = 0; i < route.names.size(); i++) {
                    r.p.put(route.names.get(i), decode(m.group(i + 1)));
                }
                break;
            }
            if (found == null) {
                throw pathKnown ? new ApiError(405, 405, "method not allowed") : new ApiError(404, 404, "not found: " + r.path);
            }
            style = found.style;
            Object out;
            synchronized (store) {
                out = found.handler.handle(r);
            }
            write(ex, r, style, out);
        } catch (ApiError e) {
            writeError(ex, style, e.status, e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            writeError(ex, style, 500, 500, String.valueOf(e));
        }
    }

    private void write(HttpExchange ex, Req r, Style style, Object out) throws IOException {
        if (out instanceof Raw) {
            Raw raw = (Raw) out;
            send(ex, raw.status, raw.type, raw.bytes);
            return;
        }
        switch (style) {
            case ENVELOPE:
                send(ex, 200, "application/json; charset=utf-8", json(r, envelope(0, "OK", out)));
                break;
            case DALBEVIA:
                send(ex, 200, "application/json; charset=utf-8", out == null ? new byte[0] : json(r, out));
                break;
            case EMS:
                send(ex, 200, "text/plain; charset=utf-8",
                        EmsCodec.encode(new String(json(r, out), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
                break;
            default:
                send(ex, 200, "application/json; charset=utf-8", json(r, out));
        }
    }

    private void writeError(HttpExchange ex, Style style, int status, int code, String message) {
        try {
            if (style == Style.DALBEVIA) {
                send(ex, status, "application/json; charset=utf-8", GSON.toJson(map("status", status, "error", code, "message", message)).getBytes(StandardCharsets.UTF_8));
            } else if (style == Style.EMS) {
                // The legacy calls answer 200 with {response:false, error_code, error_msg}, encoded.
                String body = GSON.toJson(map("response", false, "error_code", code, "error_msg", message));
                send(ex, 200, "text/plain; charset=utf-8", EmsCodec.encode(body).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, status, "application/json; charset=utf-8", GSON.toJson(map("code", code, "message", message)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException ignored) {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    /** Serializes an answer; "${base}" in seeded values becomes this server's base URL. */
    static byte[] json(Req r, Object out) {
        return GSON.toJson(out).replace("${base}", r.base).getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, Object> envelope(int code, String message, Object data) {
        return map("code", code, "message", message, "data", data);
    }

    /** An ordered map from alternating keys and values; null values are left out. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static <T> List<T> page(List<T> all, int offset, int limit) {
        if (offset < 0) offset = 0;
        if (limit <= 0) limit = 20;
        if (offset >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit)));
    }

    // ---------------------------------------------------------------- request

    /** One request: method, path, path variables, query, headers, body and the caller. */
    static final class Req {
        final StubServer server;
        final HttpExchange ex;
        final String method;
        final String path;
        final String base;
        final Map<String, String> p = new HashMap<>();
        final Map<String, String> q = new LinkedHashMap<>();
        final byte[] body;
        private JsonElement json;

        Req(StubServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getRawPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            this.base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + server.port() : host);
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String part : query.split("&")) {
                    if (part.isEmpty()) continue;
                    int eq = part.indexOf('=');
                    q.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                body = out.toByteArray();
            }
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        String q(String name) {
            String v = q.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        int qi(String name, int def) {
            try {
                return q(name) == null ? def : Integer.parseInt(q(name));
            } catch (NumberFormatException e) {
                throw new ApiError(400, 400, "bad number: " + name);
            }
        }

        /** A comma separated query value (Retrofit's CSVParams); quotes around items are dropped. */
        List<String> csv(String name) {
            if (q(name) == null) return Collections.emptyList();
            List<String> out = new ArrayList<>();
            for (String s : q(name).split(",")) {
                s = s.trim().replace("\"", "");
                if (!s.isEmpty()) out.add(s);
            }
            return out;
        }

        long pl(String name) {
            try {
                return Long.parseLong(p.get(name));
            } catch (NumberFormatException e) {
                throw new ApiError(400, 400, "bad id: " + name);
            }
        }

        String text() { return new String(body, StandardCharsets.UTF_8); }

        JsonElement json() {
            if (json == null) {
                try {
                    json = body.length == 0 ? new JsonObject() : JsonParser.parseString(text());
                } catch (Exception e) {
                    throw new ApiError(400, 400, "body is not JSON");
                }
            }
            return json;
        }

        JsonObject jo() {
            if (!json().isJsonObject()) throw new ApiError(400, 400, "a JSON object is expected");
            return json().getAsJsonObject();
        }

        JsonArray ja() {
            if (!json().isJsonArray()) throw new ApiError(400, 400, "a JSON array is expected");
            return json().getAsJsonArray();
        }

        String lang() {
            String l = header("ESCAPEX-ACCEPT-LANGUAGE");
            if (l == null) l = header("Accept-Language");
            return l == null || l.isEmpty() ? "en" : l.split("[,;]")[0].trim();
        }

        /** The bearer token sent, or null for a guest (no header, "Bearer " with nothing, "0", the default token). */
        String token() {
            String auth = header("Authorization");
            if (auth == null) return null;
            auth = auth.trim();
            if (auth.regionMatches(true, 0, "Bearer", 0, 6)) auth = auth.substring(6).trim();
            // The app sends its built-in default token (TokenStore.getDefaultToken) before any sign-in.
            return auth.isEmpty() || auth.equals("0") || auth.equals("null") || auth.equals("YOUR_DEFAULT_TOKEN") ? null : auth;
        }

        /** The caller, or null for a guest; a token that is sent but unknown or expired is a 401. */
        Store.User viewer() {
            String token = token();
            if (token == null) return null;
            Store.Session s = server.store.accessTokens.get(token);
            if (s == null || s.expiresAt < System.currentTimeMillis()) {
                throw new ApiError(401, 110001, "invalid or expired access token");
            }
            Store.User u = server.store.users.get(s.userId);
            if (u == null) throw new ApiError(401, 110001, "unknown user");
            return u;
        }

        /** The caller; a guest gets a 401. */
        Store.User user() {
            Store.User u = viewer();
            if (u == null) throw new ApiError(401, 110001, "an access token is required");
            return u;
        }

        /** Checks that the forum in the path is this server's forum (by id or package name). */
        void forum(String name) {
            String f = p.get(name);
            if (!server.store.isForum(f)) throw new ApiError(404, 404, "unknown forum " + f);
        }
    }

    // ---------------------------------------------------------------- forum config, files, region, push channels

    private void registerPlatform() {
        Store s = store;
        // Forum list (data[0].apiBaseUrl is where the app sends its calls) and forum config.
        Handler forums = r -> {
            String f = r.p.containsKey("f") ? r.p.get("f") : r.q("forumId") != null ? r.q("forumId") : r.q("packageName");
            List<Object> list = new ArrayList<>();
            if (f == null || s.isForum(f)) {
                list.add(map("forumId", s.forumId(), "forumName", s.config.get("forumName"),
                        "packageName", s.config.get("packageName"), "artistName", s.config.get("artistName"),
                        "artistIconUrl", s.config.get("artistIconUrl"), "apiBaseUrl", r.base, "legacyApiBaseUrl", r.base));
            }
            return list;
        };
        on("GET", "/forum/v1/forums", Style.ENVELOPE, forums);
        on("GET", "/forum/v1/forums/{f}", Style.ENVELOPE, forums);
        on("GET", "/forum/v1/forums/{f}/config", Style.ENVELOPE, r -> {
            r.forum("f");
            return configFor(r);
        });
        on("GET", "/forum/v1/config", Style.ENVELOPE, r -> configFor(r));

        // Amplitude's upload (its SDK posts to the server's root): a form whose "e" is a JSON array of events.
        on("POST", "/", Style.RAW, r -> {
            String events = null;
            for (String part : r.text().split("&")) if (part.startsWith("e=")) events = decode(part.substring(2));
            if (events == null) throw new ApiError(400, 400, "no events");
            for (JsonElement e : JsonParser.parseString(events).getAsJsonArray()) s.analyticsEvents.put(s.nextId(), e.getAsJsonObject());
            return new Raw(200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
        });

        // Multimedia: a presigned upload URL on this server; PUT stores the bytes, GET serves them.
        on("POST", "/multimedia/v1/forums/{f}/resources/presignedurls", Style.ENVELOPE, r -> {
            r.forum("f");
            Store.User u = r.user();
            JsonObject b = r.jo();
            String assoc = Store.str(b, "resourceAssociationType", "USER");
            String type = Store.str(b, "resourceType", "PHOTO");
            String ext = Store.str(b, "resourceFileExtension", type.equals("PHOTO") ? "jpg" : "mp4").replaceAll("[^A-Za-z0-9]", "");
            if (!Arrays.asList("USER", "FEED", "FAN_FEED").contains(assoc) || !Arrays.asList("PHOTO", "VIDEO").contains(type)) {
                throw new ApiError(400, 400, "bad resource type");
            }
            return map("url", presign(r, assoc, u, ext), "method", "PUT");
        });
        on("PUT", "/files/{rest*}", Style.RAW, r -> {
            String path = "/files/" + r.p.get("rest");
            String expires = r.q("expires");
            if (expires == null || !s.sign(path + expires).equals(r.q("signature"))
                    || Long.parseLong(expires) < System.currentTimeMillis() / 1000) {
                throw new ApiError(403, 403, "bad or expired upload signature");
            }
            String type = r.header("Content-Type");
            s.files.put(path, new Store.StoredFile(type == null ? guessType(path) : type, r.body));
            return new Raw(200, "text/plain", new byte[0]);
        });
        Handler getFile = r -> {
            String path = r.path;
            Store.StoredFile f = s.files.get(path);
            if (f == null && path.startsWith("/stickers/") && path.endsWith(".zip")) {
                byte[] zip = s.stickerZip(path.substring("/stickers/".length(), path.length() - 4));
                if (zip != null) return new Raw(200, "application/zip", zip);
            }
            if (f == null) throw new ApiError(404, 404, "no such file " + path);
            return new Raw(200, f.type, f.bytes);
        };
        on("GET", "/files/{rest*}", Style.RAW, getFile);
        on("HEAD", "/files/{rest*}", Style.RAW, getFile);
        on("GET", "/stickers/{rest*}", Style.RAW, getFile);

        // Region check: the region of the country in the caller's language tag, else the default.
        Handler region = r -> {
            String[] lang = r.lang().split("[-_]");
            String country = lang.length > 1 ? lang[lang.length - 1].toUpperCase() : "";
            JsonObject regions = s.seed.getAsJsonObject("regions");
            String value = regions.has(country) ? regions.get(country).getAsString() : regions.get("default").getAsString();
            return map("region", map("Android", value, "iOS", value), "upstream", map("provider", "stub", "region", value));
        };
        on("GET", "/", Style.RAW, region);
        on("GET", "/regioncheck", Style.RAW, region);

        // Push-notification channels (RMS): the forum's public channels, plus the user's own and,
        // for the artist, the artist channels.
        on("GET", "/rms/v1/guest/{pkg}/channels", Style.RAW, r -> {
            if (!s.isForum(r.p.get("pkg"))) throw new ApiError(404, 404, "unknown package");
            return s.pushChannels(null);
        });
        on("GET", "/rms/v1/users/{userId}/channels", Style.RAW, r -> {
            Store.User u = r.user();
            if (u.id != r.pl("userId")) throw new ApiError(403, 403, "not your channels");
            return s.pushChannels(u);
        });

        // Member activity pings.
        on("PUT", "/activity/activity/v1/memberAppProfiles/{userId}/activityRead", Style.ENVELOPE, r -> {
            Store.User u = r.user();
            if (u.id != r.pl("userId")) throw new ApiError(403, 403, "not your profile");
            u.activityReadAt = System.currentTimeMillis();
            return map("activityReadAt", java.time.Instant.ofEpochMilli(u.activityReadAt).toString());
        });
        on("POST", "/activity/activity/v1/memberAppProfiles/{userId}/foreground", Style.ENVELOPE, r -> {
            Store.User u = r.user();
            if (u.id != r.pl("userId")) throw new ApiError(403, 403, "not your profile");
            u.foregroundCount++;
            return map("foregroundCount", u.foregroundCount);
        });
    }

    /** A signed upload URL on this server, valid for an hour; the file is served at it without the query. */
    static String presign(Req r, String association, Store.User u, String ext) {
        String path = "/files/" + association.toLowerCase() + "/" + u.id + "/" + Store.randomHex(12) + "." + ext;
        long expires = System.currentTimeMillis() / 1000 + 3600;
        return r.base + path + "?expires=" + expires + "&signature=" + r.server.store.sign(path + expires);
    }

    /** The forum config: string values the app decodes (SafeForumConfig.normalize) go out encoded. */
    private Map<String, Object> configFor(Req r) {
        Map<String, Object> out = new LinkedHashMap<>();
        List<String> encoded = Arrays.asList("forumId", "forumName", "artistName", "artistIconUrl", "artistPhotoUrl",
                "stickerIconUrl", "subscriptionBackgroundImageUrl", "spotifyBannerImageUrl", "packageName", "spotifyClientId",
                "goliveEndpointKey", "apiBaseUrl", "legacyApiBaseUrl", "pubnubPublishKey", "pubnubSubscribeKey",
                "feedSharingLink", "contentSharingLink");
        for (Map.Entry<String, JsonElement> e : store.config.entrySet()) {
            JsonElement v = e.getValue();
            if (encoded.contains(e.getKey()) && v.isJsonPrimitive()) {
                out.put(e.getKey(), EmsCodec.encode(v.getAsString().replace("${base}", r.base)));
            } else {
                out.put(e.getKey(), v);
            }
        }
        out.put("apiBaseUrl", EmsCodec.encode(r.base));
        out.put("legacyApiBaseUrl", EmsCodec.encode(r.base));
        List<String> bundles = new ArrayList<>();
        for (String name : store.stickerBundles()) bundles.add(EmsCodec.encode(r.base + "/stickers/" + name + ".zip"));
        out.put("stickerBundleUrls", bundles);
        return out;
    }

    static String guessType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".wav")) return "audio/wav";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }
}
