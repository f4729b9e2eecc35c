/*
 * Registers the legacy routes on the server: each EMS action is a POST under /EMS/ whose query
 * names and values pass through EmsCodec, after which emsUser finds the caller by packagename and
 * then by account. The video post and the event log parse their own bodies, and the leaderboard
 * download lists up to fifty unlocked users. Errors reach the caller as ApiError, except on the
 * video route, which turns them into an encoded error reply.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;
import stubserver.StubServer.Style;
import stubserver.Store.Note;
import stubserver.Store.Post;
import stubserver.Store.User;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.map;

/**
 * The legacy calls: EMS (parameters in the query, names and values encoded, encoded replies), the
 * artist's video post (/feed/video), the leaderboard download and the event log. All encoding goes
 * through {@link EmsCodec}.
 */
final class LegacyRoutes {

    private LegacyRoutes() {
    }

    interface EmsHandler { Object handle(Req r, Map<String, String> params, User u) throws Exception; }

    static void register(StubServer server) {
        Store s = server.store;

        // A comment on an artist post: notzzid, and message (text) or msg (mention snippet) or torbetro (sticker).
        ems(server, "dmo_ntz_c_add", (r, q, u) -> {
            Post p = post(s, q.get("notzzid"));
            Object[] ctx = FeedRoutes.legacyContext(q.get("torbetro"), q.get("message"), q.get("msg"));
            Note n = FeedRoutes.addFeedNote(s, u, p, 0, (String) ctx[0], (JsonObject) ctx[1]);
            return map("response", true, "id", n.id, "comment_channel", s.forumId() + "_comment_" + n.id);
        });
        ems(server, "dmo_ntz_r_add", (r, q, u) -> {
            Post p = post(s, q.get("notzz_id"));
            Object[] ctx = FeedRoutes.legacyContext(q.get("torbetro"), q.get("message"), q.get("msg"));
            Note n = FeedRoutes.addFeedNote(s, u, p, number(q.get("comment_id")), (String) ctx[0], (JsonObject) ctx[1]);
            return map("response", true, "id", n.id);
        });
        ems(server, "dmo_ntz_c_delete", (r, q, u) -> {
            Note n = s.notes.get(number(q.get("commentId")));
            if (n == null || n.fan || n.commentId != 0) throw new ApiError(404, 14, "the comment does not exist");
            FeedRoutes.deleteNote(s, n, u);
            return map("response", true);
        });
        ems(server, "dmo_ntz_r_delete", (r, q, u) -> {
            Note n = s.notes.get(number(q.get("reply_id")));
            if (n == null || n.fan || n.commentId != number(q.get("comment_id")) || n.postId != number(q.get("notzz_id"))) {
                throw new ApiError(404, 14, "the reply does not exist");
            }
            FeedRoutes.deleteNote(s, n, u);
            return map("response", true);
        });
        // Boosting an artist post (or, with boost_to_id, a user on it) with stars.
        ems(server, "dmo_ntz_s_like", (r, q, u) -> {
            Post p = post(s, q.get("notzz_id"));
            int count = (int) Math.max(1, number(q.getOrDefault("like_count", "1")));
            long to = q.containsKey("boost_to_id") ? number(q.get("boost_to_id")) : p.authorId;
            if (!s.users.containsKey(to)) throw new ApiError(404, 14, "no such user");
            if (u.locked || !s.visible(s.users.get(p.authorId), u.id)) throw new ApiError(403, 30, "you are blocked");
            if (u.credit < count) {
                return map("response", false, "error_code", 32, "error_msg", "not enough stars", "remainingStar", u.credit,
                        "requiredStar", count, "lackStar", count - u.credit, "decutStar", 0);
            }
            u.credit -= count;
            s.addBoost(false, p.id, 0, u, to, count);
            s.notify(to, u, Arrays.asList("ACTIVITY", "FEED"), "boosted you with " + count + " stars",
                    "esc://" + s.forumId() + "/feed/" + p.id, p.thumbnailUrl);
            // The booster's own record of the stars spent (the Stars screen's boost history).
            s.notify(u.id, null, Arrays.asList("BOOST", "FEED"), "You boosted " + s.users.get(to).displayName + " with " + count + " stars",
                    "esc://" + s.forumId() + "/feed/" + p.id, p.thumbnailUrl);
            return map("response", true, "decutStar", count, "remainingStar", u.credit, "requiredStar", count, "lackStar", 0);
        });
        // The artist posts a photo or a sticker: photolink or torbetro, comment, msg, deep_link, feed_permission.
        ems(server, "dmo_ntz_upload", (r, q, u) -> {
            if (!u.artist) throw new ApiError(403, 403, "only the artist may post");
            String photo = q.getOrDefault("photolink", "");
            String sticker = q.get("torbetro");
            if (photo.isEmpty() && (sticker == null || sticker.isEmpty())) throw new ApiError(400, 400, "a photo or a sticker is required");
            Post p = newPost(r, s, u, q.get("feed_permission"), q.get("deep_link"));
            if (!photo.isEmpty()) {
                p.photoUrl = uploaded(r, s, photo);
                p.thumbnailUrl = p.photoUrl;
            }
            String text = q.get("comment");
            boolean hasText = (text != null && !text.isEmpty()) || (q.get("msg") != null && !q.get("msg").isEmpty());
            Object[] ctx = hasText ? FeedRoutes.legacyContext(null, text, q.get("msg")) : new Object[]{"", null};
            p.message = (String) ctx[0];
            p.macroArguments = (JsonObject) ctx[1];
            if (sticker != null && !sticker.isEmpty()) {
                JsonObject macros = p.macroArguments == null ? new JsonObject() : p.macroArguments;
                macros.add("MACRO", ((JsonObject) FeedRoutes.stickerContext(sticker)[1]).get("MACRO"));
                p.macroArguments = macros;
                p.message = p.message + "${MACRO}";
            }
            s.posts.put(p.id, p);
            s.notify(0, u, Arrays.asList("ACTIVITY", "FEED", "POST"), "shared a new post", "esc://" + s.forumId() + "/feed/" + p.id, p.thumbnailUrl);
            return map("response", true, "postId", p.id);
        });
        ems(server, "dmo_ntz_delete", (r, q, u) -> {
            Post p = post(s, q.containsKey("notzz_id") ? q.get("notzz_id") : q.get("notzzid"));
            FeedRoutes.deletePost(s, p, u);
            return map("response", true);
        });
        // The caller's place on the leaderboard.
        ems(server, "fanboardq", (r, q, u) -> {
            List<long[]> board = s.leaderboard();
            int rank = 99;
            long stars = 0;
            for (int i = 0; i < board.size(); i++) {
                if (board.get(i)[0] == u.id) {
                    rank = i + 1;
                    stars = board.get(i)[1];
                }
            }
            return map("response", true, "userBoard", map("rank", rank, "stars", stars, "nick_name", u.displayName, "user_icon", u.portraitUrl));
        });

        // The leaderboard, as a plain JSON download (the app fills %%env%% and %%appName%% in its URL).
        server.on("GET", "/jalnenia/{env}/{app}", Style.RAW, r -> {
            String app = r.p.get("app").replaceAll("\\.json$", "");
            if (!s.isForum(app)) throw new ApiError(404, 404, "unknown app " + app);
            List<Object> out = new java.util.ArrayList<>();
            List<long[]> board = s.leaderboard();
            for (int i = 0; i < board.size() && out.size() < 50; i++) {
                User u = s.users.get(board.get(i)[0]);
                if (u == null || u.locked) continue;
                out.add(map("rank", i + 1, "nick_name", u.displayName, "user_icon", u.portraitUrl, "stars", board.get(i)[1]));
            }
            return map("jalnenia", out);
        });

        // The artist's video post: form fields and headers encoded; res = {type, metadata{res_format, res_link}}.
        server.on("POST", "/feed/video", Style.RAW, r -> {
            Map<String, Object> reply;
            try {
                Map<String, String> form = new HashMap<>();
                for (String part : r.text().split("&")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) form.put(StubServer.decode(part.substring(0, eq)), EmsCodec.decode(StubServer.decode(part.substring(eq + 1))));
                }
                Map<String, String> head = new HashMap<>();
                for (String h : new String[]{"account", "packagename", "store_package_name", "client_version"}) {
                    String v = r.header(h);
                    if (v != null) head.put(h, EmsCodec.decode(StubServer.decode(v)));
                }
                if (!s.isForum(head.get("store_package_name"))) throw new ApiError(400, 400, "unknown store_package_name");
                User u = emsUser(s, head);
                if (!u.artist) throw new ApiError(403, 403, "only the artist may post");
                JsonObject res = JsonParser.parseString(form.getOrDefault("res", "{}")).getAsJsonObject();
                JsonObject meta = res.has("metadata") ? res.getAsJsonObject("metadata") : new JsonObject();
                String link = Store.str(meta, "res_link", "");
                if (link.isEmpty()) throw new ApiError(400, 400, "res_link is required");
                Post p = newPost(r, s, u, form.get("feed_permission"), form.get("deep_link"));
                p.type = "VIDEO";
                p.mediaUrl = uploaded(r, s, link);
                Object[] ctx = form.containsKey("article") ? FeedRoutes.legacyContext(null, null, form.get("article")) : new Object[]{"", null};
                p.message = (String) ctx[0];
                p.macroArguments = (JsonObject) ctx[1];
                s.posts.put(p.id, p);
                s.notify(0, u, Arrays.asList("ACTIVITY", "FEED", "POST"), "shared a new video", "esc://" + s.forumId() + "/feed/" + p.id, null);
                reply = map("error_code", -1, "postId", p.id);
            } catch (ApiError e) {
                reply = map("error_code", e.code, "error_msg", e.getMessage());
            } catch (RuntimeException e) {
                reply = map("error_code", 400, "error_msg", "bad request: " + e.getMessage());
            }
            return new Raw(200, "text/plain; charset=utf-8", EmsCodec.encode(GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8));
        });

        // The event log: a gzip'd, Base64'd JSON array of events, in the body or in one parameter.
        server.on("POST", "/EMS/event_log", Style.EMS, r -> {
            Map<String, String> q = params(r);
            String payload = q.containsKey("events") ? q.get("events") : r.text();
            // gzip data in Base64 starts with "H4sI"; anything else is read as one form field.
            if (!payload.trim().startsWith("H4sI") && payload.contains("=")) payload = StubServer.decode(payload.substring(payload.indexOf('=') + 1));
            JsonElement events;
            try {
                byte[] zipped = Base64.getMimeDecoder().decode(payload.trim());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                }
                events = JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new ApiError(400, 400, "events must be a gzip'd, Base64'd JSON array");
            }
            int count = events.isJsonArray() ? events.getAsJsonArray().size() : 1;
            User u = q.containsKey("packagename") || q.containsKey("account") ? emsUser(s, q) : r.viewer();
            if (u != null) u.eventCount += count;
            return map("response", true, "received", count, "current_heart", u == null ? 0 : u.credit, "error_code", -1);
        });
    }

    /** Registers POST /EMS/{name}: checks the store package header, decodes the parameters, finds the caller. */
    private static void ems(StubServer server, String name, EmsHandler handler) {
        Store s = server.store;
        server.on("POST", "/EMS/" + name, Style.EMS, r -> {
            if (!s.isForum(r.header("store_package_name"))) throw new ApiError(400, 400, "unknown store_package_name");
            Map<String, String> q = params(r);
            return handler.handle(r, q, emsUser(s, q));
        });
    }

    private static Map<String, String> params(Req r) {
        Map<String, String> q = new HashMap<>();
        for (Map.Entry<String, String> e : r.q.entrySet()) q.put(EmsCodec.decode(e.getKey()), EmsCodec.decode(e.getValue()));
        return q;
    }

    /** The caller of a legacy call: "packagename" is the user's key from the profile, "account" their business id. */
    private static User emsUser(Store s, Map<String, String> q) {
        String key = q.get("packagename");
        String account = q.get("account");
        for (User u : s.users.values()) {
            if (key != null && !key.isEmpty() && key.equals(u.packageName)) return u;
        }
        for (User u : s.users.values()) {
            if (account != null && !account.isEmpty() && account.equals(u.businessUserId)) return u;
        }
        throw new ApiError(401, 401, "not logged in");
    }

    private static long number(String v) {
        try {
            return Long.parseLong(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, 400, "bad number: " + v);
        }
    }

    private static Post post(Store s, String id) {
        Post p = s.posts.get(number(id));
        if (p == null || !"DONE".equals(p.status)) throw new ApiError(404, 14, "the post does not exist");
        return p;
    }

    /** feed_permission: "0" every fan, "1" super fans only (a star lock is set afterwards by PUT). */
    private static Post newPost(Req r, Store s, User u, String permission, String deepLink) {
        Post p = new Post();
        p.id = s.nextId();
        p.authorId = u.id;
        p.subscriberOnly = "1".equals(permission);
        p.deepLink = deepLink == null || deepLink.isEmpty() ? null : deepLink;
        p.at = System.currentTimeMillis();
        p.createdAt = Store.iso(p.at);
        return p;
    }

    /** A media link without its query; one on this server must have been uploaded. */
    private static String uploaded(Req r, Store s, String link) {
        String url = link.split("\\?")[0];
        if (url.startsWith(r.base + "/files/") && !s.files.containsKey(url.substring(r.base.length()))) {
            throw new ApiError(400, 400, "media not uploaded: " + url);
        }
        return url;
    }
}
