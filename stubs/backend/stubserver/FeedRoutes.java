package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.StubServer.Style;
import stubserver.Store.FanPost;
import stubserver.Store.Note;
import stubserver.Store.Post;
import stubserver.Store.User;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.map;
import static stubserver.StubServer.page;

/** The artist feed (/feed/v1/) and the fan feed (/dalbevia/v1/). */
final class FeedRoutes {

    private FeedRoutes() {
    }

    static void register(StubServer server) {
        Store s = server.store;
        registerFeed(server, s);
        registerFanFeed(server, s);
    }

    // ================================================================ artist feed

    private static void registerFeed(StubServer server, Store s) {
        String f = "/feed/v1/forums/{f}";
        Style e = Style.ENVELOPE;

        server.on("GET", f + "/posts", e, r -> {
            r.forum("f");
            User v = r.viewer();
            List<Post> list = new ArrayList<>();
            for (Post p : s.posts.values()) if ("DONE".equals(p.status)) list.add(p);
            list.sort(Comparator.comparing((Post p) -> !p.pinned).thenComparing(p -> -p.at));
            List<Object> out = new ArrayList<>();
            for (Post p : page(list, r.qi("offset", 0), r.qi("limit", 20))) out.add(post(r, s, p, v));
            return out;
        });
        server.on("GET", f + "/posts/{postId}", e, r -> {
            r.forum("f");
            return post(r, s, feedPost(s, r), r.viewer());
        });
        server.on("PUT", f + "/posts/{postId}", e, r -> {
            r.forum("f");
            User u = artistCaller(r);
            Post p = feedPost(s, r);
            if (p.authorId != u.id) throw new ApiError(403, 403, "not your post");
            applyPostRequest(p, r.jo());
            return null;
        });
        server.on("DELETE", f + "/posts/{postId}", e, r -> {
            r.forum("f");
            User u = artistCaller(r);
            deletePost(s, feedPost(s, r), u);
            return null;
        });
        // Unlock a credit-constrained post with the caller's stars.
        server.on("POST", f + "/posts/{postId}/constraint/credit", e, r -> {
            r.forum("f");
            User u = r.user();
            Post p = feedPost(s, r);
            if (!"CREDIT".equals(p.constraintType) || !p.constraintEnabled) throw new ApiError(400, 220003, "this post has no star lock");
            long before = u.credit;
            int cost = 0;
            if (!p.unlocks.containsKey(u.id) && p.authorId != u.id && !u.artist) {
                cost = p.constraintUnit;
                if (u.credit < cost) throw new ApiError(400, 220004, "Not enough stars");
                u.credit -= cost;
                p.unlocks.put(u.id, cost);
            }
            return map("originalCredit", before, "consumedCredit", cost, "remainingCredit", u.credit);
        });
        server.on("GET", f + "/posts/{postId}/translation", e, r -> {
            r.forum("f");
            Post p = feedPost(s, r);
            return translation(r, p.message, p.macroArguments);
        });

        // Comments.
        server.on("GET", f + "/posts/{postId}/comments", e, r -> {
            r.forum("f");
            User v = r.viewer();
            Post p = feedPost(s, r);
            boolean withStarUsers = !"false".equalsIgnoreCase(r.q("includeStarUserComments"));
            List<Long> starUsers = new ArrayList<>();
            for (long[] x : s.starRanking(false, p.id)) if (x[1] > 0) starUsers.add(x[0]);
            List<Note> list = new ArrayList<>();
            for (Note n : comments(s, false, p.id, v)) if (withStarUsers || !starUsers.contains(n.userId)) list.add(n);
            List<Object> out = new ArrayList<>();
            for (Note n : page(list, r.qi("offset", 0), r.qi("limit", 20))) out.add(feedComment(s, n, v));
            return out;
        });
        // The latest comment of each star user of the post, most stars first.
        server.on("GET", f + "/posts/{postId}/starusercomments", e, r -> {
            r.forum("f");
            User v = r.viewer();
            Post p = feedPost(s, r);
            List<Note> list = new ArrayList<>();
            for (long[] x : s.starRanking(false, p.id)) {
                Long c = x[1] > 0 ? s.lastCommentId(false, p.id, x[0]) : null;
                if (c != null && s.visible(v, x[0])) list.add(s.notes.get(c));
            }
            List<Object> out = new ArrayList<>();
            for (Note n : page(list, r.qi("offset", 0), r.qi("limit", 20))) out.add(feedComment(s, n, v));
            return out;
        });
        server.on("GET", f + "/posts/{postId}/comments/{commentId}", e, r -> {
            r.forum("f");
            return feedComment(s, note(s, r, false, "commentId", 0), r.viewer());
        });
        server.on("GET", f + "/posts/{postId}/comments/{commentId}/translation", e, r -> {
            r.forum("f");
            Note n = note(s, r, false, "commentId", 0);
            return translation(r, n.message, n.macroArguments);
        });

        // Replies.
        server.on("GET", f + "/posts/{postId}/comments/{commentId}/replies", e, r -> {
            r.forum("f");
            User v = r.viewer();
            Note c = note(s, r, false, "commentId", 0);
            List<Object> out = new ArrayList<>();
            for (Note n : page(replies(s, c, v), r.qi("offset", 0), r.qi("limit", 20))) out.add(feedReply(s, n, v));
            return out;
        });
        server.on("GET", f + "/posts/{postId}/comments/{commentId}/replies/{replyId}/translation", e, r -> {
            r.forum("f");
            Note n = note(s, r, false, "replyId", r.pl("commentId"));
            return translation(r, n.message, n.macroArguments);
        });

        // Boosts: the tutorial's free star, the caller's stars per post, star users.
        server.on("POST", f + "/posts/{postId}/tutorialBoosts", e, r -> {
            r.forum("f");
            User u = r.user();
            Post p = feedPost(s, r);
            if (u.tutorialBoosted.add(p.id)) s.addBoost(false, p.id, 0, u, p.authorId, 1);
            return null;
        });
        server.on("GET", f + "/boosts", e, r -> {
            r.forum("f");
            User u = r.user();
            Map<String, Object> out = new LinkedHashMap<>();
            for (String id : r.csv("postIds")) {
                long postId = Long.parseLong(id);
                if (s.posts.containsKey(postId)) out.put(id, map("postId", postId, "superstarCount", s.starsBy(false, postId, u.id)));
            }
            return out;
        });
        server.on("GET", f + "/posts/{postId}/starusers", e, r -> {
            r.forum("f");
            Post p = feedPost(s, r);
            return page(starUsers(s, p.id, r.viewer(), r.q("displayName")), r.qi("offset", 0), r.qi("limit", 20));
        });

        // The artist removes every comment and reply of a user and blocks that user.
        server.on("DELETE", f + "/contents/block/{userId}", e, r -> {
            r.forum("f");
            User u = artistCaller(r);
            long blocked = r.pl("userId");
            if (!s.users.containsKey(blocked)) throw new ApiError(404, 404, "no such user");
            if (blocked == u.id) throw new ApiError(400, 400, "cannot block yourself");
            s.notes.values().removeIf(n -> n.userId == blocked);
            u.blocked.add(blocked);
            return null;
        });
    }

    static User artistCaller(Req r) {
        User u = r.user();
        if (!u.artist) throw new ApiError(403, 403, "only the artist may do this");
        return u;
    }

    static Post feedPost(Store s, Req r) {
        Post p = s.posts.get(r.pl("postId"));
        if (p == null || !"DONE".equals(p.status)) throw new ApiError(404, 404, "no such post");
        return p;
    }

    /** FeedCreatePostRequest: only the fields present are applied. */
    static void applyPostRequest(Post p, JsonObject b) {
        if (b.has("postType")) p.type = b.get("postType").getAsString();
        if (b.has("context")) {
            Object[] ctx = requestContext(b);
            p.message = (String) ctx[0];
            p.macroArguments = (JsonObject) ctx[1];
        } else if (b.has("message")) {
            p.message = b.get("message").getAsString();
        }
        if (b.has("multimedia") && b.get("multimedia").isJsonObject()) {
            JsonObject m = b.getAsJsonObject("multimedia");
            p.mediaUrl = Store.str(m, "mediaUrl", p.mediaUrl);
            p.photoUrl = Store.str(m, "mediaPhotoUrl", p.photoUrl);
            p.thumbnailUrl = Store.str(m, "mediaPhotoThumbnailUrl", p.thumbnailUrl);
        }
        if (b.has("subscriberOnly")) p.subscriberOnly = b.get("subscriberOnly").getAsBoolean();
        if (b.has("pinned")) p.pinned = b.get("pinned").getAsBoolean();
        if (b.has("deepLink")) p.deepLink = b.get("deepLink").getAsString();
        if (b.has("constraint") && b.get("constraint").isJsonObject()) {
            JsonObject c = b.getAsJsonObject("constraint");
            String type = Store.str(c, "constraintType", "NONE");
            if (!Arrays.asList("NONE", "SUBSCRIPTION", "CREDIT").contains(type)) throw new ApiError(400, 400, "bad constraint type");
            int unit = c.has("constraintUnit") && !c.get("constraintUnit").isJsonNull() ? c.get("constraintUnit").getAsInt() : 0;
            boolean enabled = !c.has("enabled") || c.get("enabled").isJsonNull() || c.get("enabled").getAsBoolean();
            if ("CREDIT".equals(type) && enabled && unit <= 0) throw new ApiError(400, 400, "a star lock needs a positive star count");
            p.constraintType = type;
            p.constraintUnit = unit;
            p.constraintEnabled = enabled && !"NONE".equals(type);
            // A star-locked post is open to everyone who pays, super fans included.
            if ("CREDIT".equals(type) && p.constraintEnabled) p.subscriberOnly = false;
        }
    }

    static void deletePost(Store s, Post p, User u) {
        if (p.authorId != u.id && !u.artist) throw new ApiError(403, 403, "not your post");
        p.status = "DELETED";
        s.notes.values().removeIf(n -> !n.fan && n.postId == p.id);
    }

    /** Whether the post's media is withheld from this viewer (super fans only, or not yet unlocked). */
    static boolean locked(Store s, Post p, User v) {
        if (v != null && (v.id == p.authorId || v.artist)) return false;
        boolean superFan = s.superFan(v);
        if (p.subscriberOnly && !superFan) return true;
        if (!p.constraintEnabled) return false;
        if ("SUBSCRIPTION".equals(p.constraintType)) return !superFan;
        return "CREDIT".equals(p.constraintType) && (v == null || !p.unlocks.containsKey(v.id));
    }

    static Map<String, Object> post(Req r, Store s, Post p, User v) {
        boolean locked = locked(s, p, v);
        List<Note> comments = comments(s, false, p.id, v);
        int replyCount = 0;
        for (Note n : s.notes.values()) if (!n.fan && n.postId == p.id && n.commentId != 0 && s.visible(v, n.userId)) replyCount++;
        int stars = s.starsOnPost(false, p.id);
        List<Object> top = new ArrayList<>();
        for (Note n : comments.subList(0, Math.min(2, comments.size()))) top.add(feedComment(s, n, v));
        Map<String, Object> aspect = p.width == null || p.height == null ? null : map("width", p.width, "height", p.height);
        return map("postId", p.id, "postType", p.type, "postStatus", p.status, "subscriberOnly", p.subscriberOnly,
                "constraint", map("constraintType", p.subscriberOnly ? "SUBSCRIPTION" : p.constraintType, "constraintUnit", p.constraintUnit,
                        "enabled", locked),
                "pinned", p.pinned, "createdAt", Store.iso(p.at), "forumId", s.forumId(),
                "engagementCount", comments.size() + replyCount + stars, "commentCount", comments.size(), "replyCount", replyCount,
                "superstarCount", stars, "starUsers", page(starUsers(s, p.id, v, null), 0, 3), "topComments", top,
                "me", map("boosted", v == null ? 0 : s.starsBy(false, p.id, v.id)),
                "context", context(p.message, p.macroArguments, s),
                "multimedia", map("mediaUrl", locked ? null : p.mediaUrl, "mediaPhotoUrl", locked ? null : p.photoUrl,
                        "mediaPhotoThumbnailUrl", p.thumbnailUrl, "liveChannelName", p.liveChannelName, "mediaAspect", aspect),
                "sharedUrl", r.base + "/share/" + s.forumId() + "/feed/" + p.id,
                "deepLink", p.deepLink != null ? p.deepLink : "esc://" + s.forumId() + "/feed/" + p.id,
                "author", author(s, s.users.get(p.authorId)));
    }

    static Map<String, Object> author(Store s, User u) {
        if (u == null) return null;
        return map("userId", u.id, "displayName", u.displayName, "portraitUrl", u.portraitUrl, "artist", u.artist, "superFan", s.superFan(u));
    }

    static Map<String, Object> context(String message, JsonObject macros, Store s) {
        return map("message", message == null ? "" : message, "macroArguments", macros == null ? new JsonObject() : macros, "translationToggle", false,
                "locale", Store.str(s.config, "contentLocale", null));
    }

    /**
     * A translation stand-in into the caller's language: every word spelled backwards, macro
     * placeholders (${MACRO..}) and spaces kept, e.g. "Studio day." -> "oidutS .yad". The toggle is
     * left off: the app switches to the translation itself.
     */
    static Map<String, Object> translation(Req r, String message, JsonObject macros) {
        String text = message == null ? "" : message;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$\\{\\w+\\}|[^\\s$]+").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String w = m.group();
            m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(w.startsWith("${") ? w : new StringBuilder(w).reverse().toString()));
        }
        m.appendTail(out);
        return map("message", text, "translatedMessage", out.toString(), "translationToggle", false,
                "macroArguments", macros, "locale", r.lang());
    }

    static Map<String, Object> starUser(Store s, User u, long postId, boolean fan) {
        return map("displayName", u.displayName, "userId", u.id, "portraitUrl", u.portraitUrl, "postId", postId,
                "latestCommentId", s.lastCommentId(fan, postId, u.id), "superstarCount", s.starsBy(fan, postId, u.id),
                "artist", u.artist, "superFan", s.superFan(u), "createdAt", Store.iso(u.at));
    }

    static List<Object> starUsers(Store s, long postId, User v, String displayName) {
        List<Object> out = new ArrayList<>();
        for (long[] x : s.starRanking(false, postId)) {
            User u = s.users.get(x[0]);
            if (u == null || x[1] <= 0 || !s.visible(v, u.id)) continue;
            if (displayName != null && (u.displayName == null || !u.displayName.toLowerCase().contains(displayName.toLowerCase()))) continue;
            out.add(starUser(s, u, postId, false));
        }
        return out;
    }

    /** Comments of a post the viewer may see, newest first. */
    static List<Note> comments(Store s, boolean fan, long postId, User v) {
        List<Note> out = new ArrayList<>();
        for (Note n : s.notes.values()) if (n.fan == fan && n.postId == postId && n.commentId == 0 && s.visible(v, n.userId)) out.add(n);
        out.sort(Comparator.comparingLong((Note n) -> -n.at).thenComparingLong(n -> -n.id));
        return out;
    }

    /** Replies to a comment the viewer may see, oldest first. */
    static List<Note> replies(Store s, Note comment, User v) {
        List<Note> out = new ArrayList<>();
        for (Note n : s.notes.values()) if (n.commentId == comment.id && s.visible(v, n.userId)) out.add(n);
        out.sort(Comparator.comparingLong((Note n) -> n.at).thenComparingLong(n -> n.id));
        return out;
    }

    static Map<String, Object> feedComment(Store s, Note n, User v) {
        List<Note> replies = replies(s, n, v);
        List<Object> top = new ArrayList<>();
        for (Note x : replies.subList(Math.max(0, replies.size() - 2), replies.size())) top.add(feedReply(s, x, v));
        User u = s.users.get(n.userId);
        return map("forumId", s.forumId(), "postId", n.postId, "commentId", n.id, "createdAt", Store.iso(n.at),
                "author", u == null ? null : starUser(s, u, n.postId, false), "context", context(n.message, n.macroArguments, s),
                "replyCount", replies.size(), "topReplies", top);
    }

    static Map<String, Object> feedReply(Store s, Note n, User v) {
        User u = s.users.get(n.userId);
        return map("forumId", s.forumId(), "postId", n.postId, "commentId", n.commentId, "replyId", n.id,
                "createdAt", Store.iso(n.at), "author", u == null ? null : starUser(s, u, n.postId, false),
                "context", context(n.message, n.macroArguments, s));
    }

    /** A comment ("commentId" with parent 0) or reply (parent = its comment) of the post in the path. */
    static Note note(Store s, Req r, boolean fan, String idName, long parent) {
        Note n = s.notes.get(r.pl(idName));
        if (n == null || n.fan != fan || n.postId != r.pl("postId") || n.commentId != parent) throw new ApiError(404, fan ? 14004 : 404, "no such comment or reply");
        if (!s.visible(r.viewer(), n.userId)) throw new ApiError(404, fan ? 14004 : 404, "no such comment or reply");
        return n;
    }

    /** The author, the post's author and the artist may delete; a comment takes its replies along. */
    static void deleteNote(Store s, Note n, User u) {
        long postAuthor = n.fan ? fanPostOwner(s, n.postId) : s.posts.get(n.postId).authorId;
        if (n.userId != u.id && postAuthor != u.id && !u.artist) throw new ApiError(403, n.fan ? 14003 : 403, "not yours");
        s.notes.remove(n.id);
        s.notes.values().removeIf(x -> x.commentId == n.id);
    }

    private static long fanPostOwner(Store s, long postId) {
        FanPost p = s.fanPosts.get(postId);
        return p == null ? 0 : p.userId;
    }

    /** FeedCreateComment/ReplyRequest: {context:{message,macroArguments}} or {message}, or a sticker. */
    static Object[] requestContext(JsonObject b) {
        JsonObject c = b.has("context") && b.get("context").isJsonObject() ? b.getAsJsonObject("context") : b;
        String sticker = Store.str(b, "stickerId", Store.str(b, "sticker", null));
        if (sticker != null) return stickerContext(sticker);
        String message = Store.str(c, "message", null);
        if (message == null || message.trim().isEmpty()) throw new ApiError(400, 400, "message is empty");
        JsonObject macros = c.has("macroArguments") && c.get("macroArguments").isJsonObject() ? c.getAsJsonObject("macroArguments") : null;
        return new Object[]{message, macros};
    }

    static Object[] stickerContext(String sticker) {
        JsonObject macros = GSON.toJsonTree(map("MACRO", map("type", "STICKER", "value", sticker, "stickerId", sticker))).getAsJsonObject();
        return new Object[]{"${MACRO}", macros};
    }

    /**
     * The message context of a legacy comment: a sticker, or the mention snippet (JSON array of
     * {t,w,user_id}; t 2 = a user mention), or else the plain text.
     */
    static Object[] legacyContext(String sticker, String text, String snippet) {
        if (sticker != null && !sticker.isEmpty()) return stickerContext(sticker);
        if (snippet != null && !snippet.isEmpty()) {
            try {
                JsonArray parts = JsonParser.parseString(snippet).getAsJsonArray();
                StringBuilder message = new StringBuilder();
                Map<String, Object> macros = new LinkedHashMap<>();
                for (int i = 0; i < parts.size(); i++) {
                    JsonObject part = parts.get(i).getAsJsonObject();
                    String w = Store.str(part, "w", "");
                    if (w.isEmpty()) continue;
                    if (part.has("t") && part.get("t").getAsInt() == 2) {
                        macros.put("MACRO" + i, map("type", "USER", "value", w, "userId", part.has("user_id") ? part.get("user_id").getAsLong() : 0L));
                        message.append("${MACRO").append(i).append("}");
                    } else {
                        message.append(w);
                    }
                }
                return new Object[]{message.toString(), macros.isEmpty() ? null : GSON.toJsonTree(macros).getAsJsonObject()};
            } catch (RuntimeException e) {
                throw new ApiError(400, 400, "bad message snippet");
            }
        }
        if (text == null || text.trim().isEmpty()) throw new ApiError(400, 400, "message is empty");
        return new Object[]{text, null};
    }

    /** Adds a comment (commentId 0) or reply to an artist post and tells those it concerns. */
    static Note addFeedNote(Store s, User u, Post p, long commentId, String message, JsonObject macros) {
        if (u.locked || !s.visible(s.users.get(p.authorId), u.id)) throw new ApiError(403, 30, "you are blocked from commenting");
        Note parent = null;
        if (commentId != 0) {
            parent = s.notes.get(commentId);
            if (parent == null || parent.fan || parent.postId != p.id || parent.commentId != 0) throw new ApiError(404, 14, "no such comment");
        }
        Note n = new Note();
        n.id = s.nextId();
        n.postId = p.id;
        n.commentId = commentId;
        n.userId = u.id;
        n.message = message;
        n.macroArguments = macros;
        n.at = System.currentTimeMillis();
        n.updatedAt = n.at;
        n.createdAt = Store.iso(n.at);
        s.notes.put(n.id, n);
        String link = "esc://" + s.forumId() + "/feed/" + p.id;
        if (parent == null) {
            s.notify(p.authorId, u, Arrays.asList("ACTIVITY", "FEED", "COMMENT"), "commented on your post", link, p.thumbnailUrl);
        } else {
            s.notify(parent.userId, u, Arrays.asList("ACTIVITY", "FEED", "REPLY"), "replied to your comment", link, p.thumbnailUrl);
        }
        notifyMentions(s, u, macros, link);
        return n;
    }

    static void notifyMentions(Store s, User u, JsonObject macros, String link) {
        if (macros == null) return;
        for (Map.Entry<String, JsonElement> m : macros.entrySet()) {
            JsonObject macro = m.getValue().isJsonObject() ? m.getValue().getAsJsonObject() : null;
            if (macro == null || !"USER".equals(Store.str(macro, "type", null)) || !macro.has("userId")) continue;
            long to = macro.get("userId").getAsLong();
            if (s.users.containsKey(to)) s.notify(to, u, Arrays.asList("ACTIVITY", "MENTION"), "mentioned you", link, null);
        }
    }

    // ================================================================ fan feed (DalbeVia)

    private static void registerFanFeed(StubServer server, Store s) {
        String a = "/dalbevia/v1/{a}";
        Style d = Style.DALBEVIA;

        server.on("GET", "/dalbevia/v1/quota", d, r -> {
            User u = r.user();
            int max = quota(s, u);
            return map("isSuperFan", s.superFan(u), "maxQuota", max, "remainQuota", Math.max(0, max - postsToday(s, u)));
        });

        // Hidden posts (registered before {id} so "hide" is not read as a post id).
        server.on("GET", a + "/posts/hide", d, r -> {
            app(r, s);
            return new ArrayList<>(r.user().hidden);
        });
        server.on("DELETE", a + "/posts/hide", d, r -> {
            app(r, s);
            r.user().hidden.clear();
            return null;
        });
        server.on("POST", a + "/posts/{postId}/hide", d, r -> {
            app(r, s);
            r.user().hidden.add(fanPost(s, r).id);
            return null;
        });

        server.on("POST", a + "/posts", d, r -> {
            app(r, s);
            User u = r.user();
            if (u.locked) throw new ApiError(403, 14003, "you are blocked from posting");
            if (postsToday(s, u) >= quota(s, u)) throw new ApiError(403, 14009, "no fan post quota left today");
            FanPost p = new FanPost();
            p.id = s.nextId();
            p.userId = u.id;
            applyContent(r, s, p, r.jo());
            p.uuid = java.util.UUID.randomUUID().toString();
            p.at = System.currentTimeMillis();
            p.updatedAt = p.at;
            p.createdAt = Store.iso(p.at);
            s.fanPosts.put(p.id, p);
            return fanPostView(r, s, p, u);
        });
        server.on("GET", a + "/posts", d, r -> {
            app(r, s);
            User v = r.viewer();
            String userId = r.q("userId");
            List<FanPost> list = new ArrayList<>();
            for (FanPost p : s.fanPosts.values()) {
                if (!s.visible(v, p.userId) || (v != null && v.hidden.contains(p.id))) continue;
                if (userId != null && p.userId != Long.parseLong(userId)) continue;
                list.add(p);
            }
            list.sort(Comparator.comparingLong((FanPost p) -> -p.at).thenComparingLong(p -> -p.id));
            List<Object> out = new ArrayList<>();
            for (FanPost p : page(list, r.qi("start", 1) - 1, r.qi("limit", 20))) out.add(fanPostView(r, s, p, v));
            return out;
        });
        server.on("GET", a + "/posts/{postId}", d, r -> {
            app(r, s);
            return fanPostView(r, s, fanPost(s, r), r.viewer());
        });
        server.on("DELETE", a + "/posts/{postId}", d, r -> {
            app(r, s);
            User u = r.user();
            FanPost p = fanPost(s, r);
            if (p.userId != u.id && !u.artist) throw new ApiError(403, 14003, "not your post");
            s.fanPosts.remove(p.id);
            s.notes.values().removeIf(n -> n.fan && n.postId == p.id);
            return null;
        });

        // Comments.
        server.on("GET", a + "/posts/{postId}/comments", d, r -> {
            app(r, s);
            User v = r.viewer();
            FanPost p = fanPost(s, r);
            List<Note> all = comments(s, true, p.id, v);
            List<Object> list = new ArrayList<>();
            for (Note n : page(all, r.qi("start", 1) - 1, r.qi("limit", 20))) list.add(fanNoteView(s, n, v));
            List<Object> topFans = new ArrayList<>();
            for (long[] x : s.starRanking(true, p.id)) {
                Long c = s.lastCommentId(true, p.id, x[0]);
                if (c != null && topFans.size() < 3 && s.visible(v, x[0])) topFans.add(fanNoteView(s, s.notes.get(c), v));
            }
            int mine = v == null ? 0 : s.starsBy(true, p.id, v.id);
            return map("commentList", list, "topFanComments", topFans, "selfBoosted", mine > 0, "selfSuperstarCount", mine);
        });
        server.on("POST", a + "/posts/{postId}/comments", d, r -> {
            app(r, s);
            User u = r.user();
            return fanNoteView(s, addFanNote(r, s, u, fanPost(s, r), null), u);
        });
        server.on("GET", a + "/posts/{postId}/comments/{commentId}", d, r -> {
            app(r, s);
            return fanNoteView(s, note(s, r, true, "commentId", 0), r.viewer());
        });
        server.on("DELETE", a + "/posts/{postId}/comments/{commentId}", d, r -> {
            app(r, s);
            deleteNote(s, note(s, r, true, "commentId", 0), r.user());
            return null;
        });

        // Replies.
        server.on("GET", a + "/posts/{postId}/comments/{commentId}/replies", d, r -> {
            app(r, s);
            User v = r.viewer();
            Note c = note(s, r, true, "commentId", 0);
            List<Object> list = new ArrayList<>();
            for (Note n : page(replies(s, c, v), r.qi("start", 1) - 1, r.qi("limit", 20))) list.add(fanNoteView(s, n, v));
            int mine = v == null ? 0 : s.starsBy(true, c.postId, v.id);
            return map("replyList", list, "selfBoosted", mine > 0, "selfSuperstarCount", mine);
        });
        server.on("POST", a + "/posts/{postId}/comments/{commentId}/replies", d, r -> {
            app(r, s);
            User u = r.user();
            Note c = note(s, r, true, "commentId", 0);
            return fanNoteView(s, addFanNote(r, s, u, fanPost(s, r), c), u);
        });
        server.on("DELETE", a + "/posts/{postId}/comments/{commentId}/replies/{replyId}", d, r -> {
            app(r, s);
            deleteNote(s, note(s, r, true, "replyId", r.pl("commentId")), r.user());
            return null;
        });

        // Blocking the author of a post, comment or reply: the caller no longer sees their content.
        server.on("POST", a + "/posts/{postId}/block", d, r -> block(r, s, fanPost(s, r).userId));
        server.on("POST", a + "/posts/{postId}/comments/{commentId}/block", d, r -> block(r, s, note(s, r, true, "commentId", 0).userId));
        server.on("POST", a + "/posts/{postId}/comments/{commentId}/replies/{replyId}/block", d,
                r -> block(r, s, note(s, r, true, "replyId", r.pl("commentId")).userId));

        // Boosting with stars, and the star rankings.
        server.on("POST", a + "/posts/{postId}/boost", d, r -> {
            app(r, s);
            User u = r.user();
            FanPost p = fanPost(s, r);
            JsonObject b = r.jo();
            int count = b.has("superStarCount") && !b.get("superStarCount").isJsonNull() ? b.get("superStarCount").getAsInt() : 0;
            long target = b.has("targetUserId") && !b.get("targetUserId").isJsonNull() ? b.get("targetUserId").getAsLong() : p.userId;
            if (count <= 0) throw new ApiError(400, 14001, "superStarCount must be positive");
            if (!s.users.containsKey(target)) throw new ApiError(404, 14004, "no such user");
            // The screens send the booster as targetUserId: the stars go to the post's author.
            if (target == u.id) target = p.userId;
            if (target == u.id) throw new ApiError(400, 14001, "you cannot boost yourself");
            if (u.locked || !s.visible(s.users.get(target), u.id)) throw new ApiError(403, 14003, "you are blocked");
            if (u.credit < count) {
                return map("targetUserId", target, "superStarCount", count, "decutStar", 0, "remainingStar", u.credit,
                        "resp", 0, "requiredStar", count, "lackStar", (int) (count - u.credit));
            }
            u.credit -= count;
            s.addBoost(true, p.id, 0, u, target, count);
            s.notify(target, u, Arrays.asList("ACTIVITY", "DALBEVIA"), "boosted your post with " + count + " stars",
                    "esc://" + s.forumId() + "/dalbevia/" + p.id, photoOf(p));
            // The booster's own record of the stars spent (the Stars screen's boost history).
            s.notify(u.id, null, Arrays.asList("BOOST", "DALBEVIA"), "You boosted " + s.users.get(target).displayName + " with " + count + " stars",
                    "esc://" + s.forumId() + "/dalbevia/" + p.id, photoOf(p));
            return map("targetUserId", target, "superStarCount", count, "decutStar", count, "remainingStar", u.credit,
                    "resp", 1, "requiredStar", count, "lackStar", 0);
        });
        server.on("GET", a + "/superstar", d, r -> {
            app(r, s);
            User v = r.viewer();
            int rank = r.qi("rankCount", 10);
            String keyword = r.q("keyword");
            List<Object> out = new ArrayList<>();
            for (String id : r.csv("postIds")) {
                long postId = Long.parseLong(id);
                List<Object> list = new ArrayList<>();
                for (long[] x : s.starRanking(true, postId)) {
                    User u = s.users.get(x[0]);
                    if (u == null || !s.visible(v, u.id) || list.size() >= rank) continue;
                    if (keyword != null && (u.displayName == null || !u.displayName.toLowerCase().contains(keyword.toLowerCase()))) continue;
                    list.add(superstar(s, u, postId));
                }
                out.add(map("postId", postId, "superstarList", list));
            }
            return out;
        });
        server.on("GET", a + "/superstar/perUser", d, r -> {
            app(r, s);
            List<Object> out = new ArrayList<>();
            for (String item : r.csv("data")) {
                String[] pair = item.split("-");
                if (pair.length != 2) throw new ApiError(400, 14001, "items are postId-userId");
                long postId = Long.parseLong(pair[0]);
                User u = s.users.get(Long.parseLong(pair[1]));
                out.add(map("postId", postId, "superstarList", u == null ? Collections.emptyList() : Collections.singletonList(superstar(s, u, postId))));
            }
            return out;
        });


        // Translations of fan posts, comments and replies (answered in the {code,message,data} form).
        server.on("GET", "/dalbevia/v1/forums/{f}/posts/{postId}/translation", Style.ENVELOPE, r -> {
            r.forum("f");
            FanPost p = fanPost(s, r);
            return translation(r, articleText(p.article), null);
        });
        server.on("GET", "/dalbevia/v1/forums/{f}/posts/{postId}/comments/{commentId}/translation", Style.ENVELOPE, r -> {
            r.forum("f");
            return translation(r, articleText(Store.str(note(s, r, true, "commentId", 0).content, "article", "")), null);
        });
        server.on("GET", "/dalbevia/v1/forums/{f}/posts/{postId}/comments/{commentId}/replies/{replyId}/translation", Style.ENVELOPE, r -> {
            r.forum("f");
            return translation(r, articleText(Store.str(note(s, r, true, "replyId", r.pl("commentId")).content, "article", "")), null);
        });
        // The artist removes every fan-feed comment and reply of a user (the second step of blocking them).
        server.on("DELETE", "/dalbevia/v1/forums/{f}/contents/block/{userId}", Style.ENVELOPE, r -> {
            r.forum("f");
            artistCaller(r);
            long blocked = r.pl("userId");
            if (!s.users.containsKey(blocked)) throw new ApiError(404, 404, "no such user");
            s.notes.values().removeIf(n -> n.fan && n.userId == blocked);
            return null;
        });
    }

    private static void app(Req r, Store s) {
        if (!s.isForum(r.p.get("a"))) throw new ApiError(404, 14004, "unknown app " + r.p.get("a"));
    }

    private static Object block(Req r, Store s, long author) {
        app(r, s);
        User u = r.user();
        if (author == u.id) throw new ApiError(400, 14001, "you cannot block yourself");
        u.blocked.add(author);
        return null;
    }

    static FanPost fanPost(Store s, Req r) {
        FanPost p = s.fanPosts.get(r.pl("postId"));
        if (p == null || !s.visible(r.viewer(), p.userId)) throw new ApiError(404, 14004, "no such post");
        return p;
    }

    private static int quota(Store s, User u) {
        JsonObject q = s.seed.getAsJsonObject("fanPostQuota");
        return q.get(s.superFan(u) || u.artist ? "superFan" : "fan").getAsInt();
    }

    private static int postsToday(Store s, User u) {
        long dayStart = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        int n = 0;
        for (FanPost p : s.fanPosts.values()) if (p.userId == u.id && p.at >= dayStart) n++;
        return n;
    }

    /** DalbeViaContentRequest -> stored content; uploaded media on this server must exist. */
    static JsonObject content(Req r, Store s, JsonObject b, boolean note) {
        int type = b.has("type") && !b.get("type").isJsonNull() ? b.get("type").getAsInt() : 1;
        String article = Store.str(b, "article", "");
        String metadata = Store.str(b, "metadata", null);
        if (!note && (type < 1 || type > 5)) throw new ApiError(400, 14001, "type must be 1 to 5");
        if (!note && (metadata == null || !metadata.trim().startsWith("{"))) throw new ApiError(400, 14001, "metadata must be a JSON object");
        if (article.isEmpty() && metadata == null) throw new ApiError(400, 14001, "empty content");
        if (metadata != null) {
            JsonObject meta;
            try {
                meta = JsonParser.parseString(metadata).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, 14001, "metadata must be a JSON object");
            }
            for (String key : new String[]{"photo", "res_link", "photo_thumbnail", "music"}) {
                String url = Store.str(meta, key, null);
                if (url != null && url.startsWith(r.base + "/files/")) {
                    String path = url.substring(r.base.length()).split("\\?")[0];
                    if (!s.files.containsKey(path)) throw new ApiError(400, 14001, "media not uploaded: " + path);
                }
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("article", article);
        if (b.has("deeplink") && !b.get("deeplink").isJsonNull()) c.addProperty("deeplink", b.get("deeplink").getAsString());
        c.addProperty("type", type);
        if (metadata != null) c.addProperty("metadata", metadata);
        return c;
    }

    private static void applyContent(Req r, Store s, FanPost p, JsonObject b) {
        JsonObject c = content(r, s, b, false);
        p.type = c.get("type").getAsInt();
        p.article = Store.str(c, "article", "");
        p.deeplink = Store.str(c, "deeplink", null);
        p.metadata = Store.str(c, "metadata", null);
    }

    private static Note addFanNote(Req r, Store s, User u, FanPost p, Note comment) {
        if (u.locked || !s.visible(s.users.get(p.userId), u.id)) throw new ApiError(403, 14003, "you are blocked from commenting");
        Note n = new Note();
        n.id = s.nextId();
        n.fan = true;
        n.postId = p.id;
        n.commentId = comment == null ? 0 : comment.id;
        n.userId = u.id;
        n.content = content(r, s, r.jo(), true);
        n.at = System.currentTimeMillis();
        n.updatedAt = n.at;
        n.createdAt = Store.iso(n.at);
        s.notes.put(n.id, n);
        String link = "esc://" + s.forumId() + "/dalbevia/" + p.id;
        if (comment == null) {
            s.notify(p.userId, u, Arrays.asList("ACTIVITY", "DALBEVIA", "COMMENT"), "commented on your post", link, photoOf(p));
        } else {
            s.notify(comment.userId, u, Arrays.asList("ACTIVITY", "DALBEVIA", "REPLY"), "replied to your comment", link, photoOf(p));
        }
        return n;
    }

    private static String photoOf(FanPost p) {
        try {
            JsonObject meta = JsonParser.parseString(p.metadata).getAsJsonObject();
            return Store.str(meta, "photo_thumbnail", Store.str(meta, "photo", null));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The words of an article (a JSON array of {t,w}), or the article itself when it is plain text. */
    static String articleText(String article) {
        if (article == null) return "";
        try {
            StringBuilder sb = new StringBuilder();
            for (JsonElement e : JsonParser.parseString(article).getAsJsonArray()) sb.append(Store.str(e.getAsJsonObject(), "w", ""));
            return sb.toString();
        } catch (RuntimeException e) {
            return article;
        }
    }

    static Map<String, Object> fanUser(Store s, User u) {
        return map("memberAppProfileId", u.id, "displayName", u.displayName,
                "userIcon", u.portraitUrl == null ? "https://localhost/default_usericon.png" : u.portraitUrl,
                "isArtist", u.artist, "isSuperfan", s.superFan(u), "superstarCount", s.starsReceived(u.id));
    }

    static Map<String, Object> superstar(Store s, User u, long postId) {
        return map("memberAppProfileId", u.id, "superstar", s.starsBy(true, postId, u.id), "nickName", u.displayName,
                "userIcon", u.portraitUrl, "superfan", s.superFan(u), "lastCommentId", s.lastCommentId(true, postId, u.id));
    }

    static Map<String, Object> fanPostView(Req r, Store s, FanPost p, User v) {
        List<Note> comments = comments(s, true, p.id, v);
        int replies = 0;
        for (Note n : s.notes.values()) if (n.fan && n.postId == p.id && n.commentId != 0 && s.visible(v, n.userId)) replies++;
        int stars = s.starsOnPost(true, p.id);
        int mine = v == null ? 0 : s.starsBy(true, p.id, v.id);
        List<Object> top = new ArrayList<>();
        for (Note n : comments.subList(0, Math.min(2, comments.size()))) top.add(fanNoteView(s, n, v));
        User u = s.users.get(p.userId);
        return map("postId", p.id, "user", u == null ? null : fanUser(s, u),
                "content", map("uuid", p.uuid, "article", p.article, "deeplink", p.deeplink, "type", p.type, "metadata", p.metadata,
                        "locale", Store.str(s.config, "contentLocale", null)),
                "meta", map("score", (double) (stars * 10 + comments.size() * 2 + replies), "superstarCount", stars,
                        "selfBoosted", mine > 0, "selfSuperstarCount", mine, "commentCount", comments.size(),
                        "engagementCount", stars + comments.size() + replies, "topComments", top),
                "state", p.state, "sharingLink", r.base + "/share/" + s.forumId() + "/dalbevia/" + p.id,
                "createTime", p.at, "lastUpdateTime", p.updatedAt);
    }

    /** A fan comment or reply; its meta tells how many stars its author gave the post. */
    static Map<String, Object> fanNoteView(Store s, Note n, User v) {
        User u = s.users.get(n.userId);
        int authorStars = s.starsBy(true, n.postId, n.userId);
        Map<String, Object> content = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : n.content.entrySet()) content.put(e.getKey(), e.getValue());
        Map<String, Object> out = map("postId", n.postId, "commentId", n.commentId == 0 ? n.id : n.commentId);
        if (n.commentId != 0) out.put("replyId", n.id);
        out.put("user", u == null ? null : fanUser(s, u));
        out.put("content", content);
        if (n.commentId == 0) {
            List<Note> replies = replies(s, n, v);
            List<Object> top = new ArrayList<>();
            for (Note x : replies.subList(Math.max(0, replies.size() - 2), replies.size())) top.add(fanNoteView(s, x, v));
            out.put("meta", map("score", (double) (authorStars * 10 + replies.size()), "replyCount", replies.size(), "topReplies", top,
                    "selfBoosted", authorStars > 0, "selfSuperstarCount", authorStars));
        } else {
            out.put("meta", map("score", (double) authorStars * 10, "selfBoosted", authorStars > 0, "selfSuperstarCount", authorStars));
        }
        out.put("createTime", n.at);
        out.put("lastUpdateTime", n.updatedAt);
        return out;
    }
}
