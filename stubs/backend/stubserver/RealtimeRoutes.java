package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.HashMap;
import java.util.Set;

import stubserver.StubServer.Req;
import stubserver.StubServer.Style;

import static stubserver.StubServer.map;

/**
 * The realtime service the app's PubNub client (the served SDK) talks to when the app is pointed at
 * this server: publish, the subscribe long-poll, presence leave/heartbeat, and the push channel
 * provisions of a device (add, remove, audit) - the PubNub REST calls of SDK 4.x.
 */
final class RealtimeRoutes {

    /** One published message. */
    static final class Message {
        final long timetoken; final String channel; final JsonElement payload; final String publisher;
        Message(long timetoken, String channel, JsonElement payload, String publisher) {
            this.timetoken = timetoken; this.channel = channel; this.payload = payload; this.publisher = publisher;
        }
    }

    private final List<Message> messages = new ArrayList<>();
    /** "type:device token" -> channels whose messages are pushed to that device. */
    private final Map<String, Set<String>> provisions = new HashMap<>();
    private long clock;

    private RealtimeRoutes() {
    }

    /** A timetoken (100 ns units), increasing on every call. */
    private long nextTimetoken() {
        clock = Math.max(clock + 1, System.currentTimeMillis() * 10_000L);
        return clock;
    }

    static void register(StubServer server) {
        RealtimeRoutes rt = new RealtimeRoutes();
        Store s = server.store;

        server.on("GET", "/publish/{pub}/{sub}/0/{channel}/0/{message}", Style.RAW, r -> {
            long tt = rt.nextTimetoken();
            rt.messages.add(new Message(tt, r.p.get("channel"), JsonParser.parseString(r.p.get("message")), r.q("uuid")));
            // Subscribers waiting on the store (see subscribe) are woken.
            s.notifyAll();
            return Arrays.asList(1, "Sent", String.valueOf(tt));
        });

        // The subscribe long-poll: tt=0 answers the current timetoken at once; otherwise it answers the
        // messages on the channels published after tt, waiting for them up to a few seconds.
        server.on("GET", "/v2/subscribe/{sub}/{channels}/0", Style.RAW, r -> {
            Set<String> channels = new LinkedHashSet<>(Arrays.asList(r.p.get("channels").split(",")));
            String ttParam = r.q("tt");
            long since = ttParam == null || ttParam.isEmpty() ? 0 : Long.parseLong(ttParam);
            if (since == 0) {
                return map("t", map("t", String.valueOf(rt.nextTimetoken()), "r", 1), "m", new ArrayList<>());
            }
            long deadline = System.currentTimeMillis() + 3000;
            List<Object> out = new ArrayList<>();
            long last = since;
            while (true) {
                for (Message m : rt.messages) {
                    if (m.timetoken > since && channels.contains(m.channel)) {
                        out.add(map("a", "1", "f", 0, "i", m.publisher, "p", map("t", String.valueOf(m.timetoken), "r", 1),
                                "k", r.p.get("sub"), "c", m.channel, "d", m.payload));
                        last = Math.max(last, m.timetoken);
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (!out.isEmpty() || left <= 0) break;
                // Waiting on the store lets other calls run meanwhile.
                s.wait(left);
            }
            return map("t", map("t", String.valueOf(last), "r", 1), "m", out);
        });

        server.on("GET", "/v2/presence/sub-key/{sub}/channel/{channels}/leave", Style.RAW,
                r -> map("status", 200, "message", "OK", "action", "leave", "service", "Presence"));
        server.on("GET", "/v2/presence/sub-key/{sub}/channel/{channels}/heartbeat", Style.RAW,
                r -> map("status", 200, "message", "OK", "service", "Presence"));

        // Push provisions: ?add=a,b or ?remove=a,b changes them, neither lists them.
        server.on("GET", "/v1/push/sub-key/{sub}/devices/{token}", Style.RAW, r -> {
            String key = r.q("type") + ":" + r.p.get("token");
            Set<String> channels = rt.provisions.computeIfAbsent(key, k -> new LinkedHashSet<>());
            String add = r.q("add");
            String remove = r.q("remove");
            if (add == null && remove == null) return new ArrayList<>(channels);
            if (add != null) channels.addAll(Arrays.asList(add.split(",")));
            if (remove != null) channels.removeAll(Arrays.asList(remove.split(",")));
            return Arrays.asList(1, "Modified Channels");
        });
        server.on("GET", "/v1/push/sub-key/{sub}/devices/{token}/remove", Style.RAW, r -> {
            rt.provisions.remove(r.q("type") + ":" + r.p.get("token"));
            return Arrays.asList(1, "Removed Device");
        });
    }
}
