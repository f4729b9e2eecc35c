/*
 * Registers the account-side routes of the stub server against one shared in-memory Store: login
 * by pincode or token, profile and preferences, user locking, address levels, billing, inbox
 * messages and devices. Every handler checks the forum and caller through Req, returns a map or
 * JSON value to be wrapped in the ENVELOPE style, and reports failures by throwing ApiError with
 * an HTTP status and code. A login first stores a pincode, then checks it, and issueTokens gives
 * the session. A bill is created, then paid or given a status, and activate credits stars or sets
 * an end time. Bills turn EXPIRED lazily whenever they are listed or viewed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Period;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.StubServer.Style;
import stubserver.Store.Bill;
import stubserver.Store.Coupon;
import stubserver.Store.Device;
import stubserver.Store.Message;
import stubserver.Store.Pin;
import stubserver.Store.Post;
import stubserver.Store.Session;
import stubserver.Store.User;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.map;
import static stubserver.StubServer.page;

/** Membership (/membership/v1/), billing (/billing/v1/), inbox (/inbox/v1/) and devices (/device/v1/). */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StubServer server) {
        Store s = server.store;
        registerMembership(server, s);
        registerBilling(server, s);
        registerInbox(server, s);
        registerDevices(server, s);
    }

    // ================================================================ membership

    private static void registerMembership(StubServer server, Store s) {
        String m = "/membership/v1/";
        Style e = Style.ENVELOPE;

        server.on("POST", m + "auth/phonepincodes", e, r -> sendPincode(r, s, "SMS"));
        server.on("POST", m + "auth/pincodephonecalls", e, r -> sendPincode(r, s, "voice call"));
        server.on("POST", m + "auth/pincodeverifications", e, r -> {
            JsonObject b = r.jo();
            checkPincode(s, phone(b), Store.str(b, "pincode", ""), false);
            return null;
        });
        server.on("POST", m + "auth/tokens", e, r -> {
            JsonObject b = r.jo();
            String forumId = Store.str(b, "forumId", null);
            if (forumId != null && !s.isForum(forumId)) throw new ApiError(400, 110100, "unknown forum " + forumId);
            String grant = Store.str(b, "grantType", "");
            User u;
            switch (grant) {
                case "SMS": {
                    String phone = phone(b);
                    checkPincode(s, phone, Store.str(b, "pincode", ""), true);
                    u = null;
                    for (User x : s.users.values()) if (phone.equals(x.phoneNumber)) u = x;
                    if (u == null) {
                        u = s.newUser(null);
                        u.phoneNumber = phone;
                    }
                    break;
                }
                case "GOOGLE":
                case "FACEBOOK":
                case "PHONE": {
                    // The sign-in stand-ins hand over a token that stands for one account.
                    String token = Store.str(b, "accessToken", "");
                    if (token.isEmpty()) throw new ApiError(400, 110102, "accessToken is required");
                    Long id = s.identities.get(grant + ":" + token);
                    u = id == null ? null : s.users.get(id);
                    if (u == null) {
                        u = s.newUser(null);
                        u.displayName = "Fan " + u.id;
                        s.identities.put(grant + ":" + token, u.id);
                    }
                    break;
                }
                case "REFRESH_TOKEN": {
                    Session old = s.refreshTokens.remove(Store.str(b, "refreshToken", ""));
                    if (old == null || old.expiresAt < System.currentTimeMillis()) throw new ApiError(401, 110001, "invalid or expired refresh token");
                    u = s.users.get(old.userId);
                    break;
                }
                default:
                    throw new ApiError(400, 110102, "unknown grantType " + grant);
            }
            String device = Store.str(b, "deviceUuid", null);
            if (device != null) u.deviceUuid = device;
            return s.issueTokens(u);
        });

        server.on("GET", m + "users/profile", e, r -> profile(s, r.user()));
        server.on("PUT", m + "users/profile", e, r -> {
            User u = r.user();
            JsonObject b = r.jo();
            String name = Store.str(b, "displayName", null);
            if (name != null) {
                name = name.trim();
                if (name.isEmpty() || name.length() > 30) throw new ApiError(400, 220006, "the name must have 1 to 30 characters");
                for (JsonElement reserved : s.seed.getAsJsonArray("reservedNames")) {
                    if (name.toLowerCase().contains(reserved.getAsString().toLowerCase())) throw new ApiError(400, 220005, "Username is not allowed");
                }
                u.displayName = name;
                u.freshUser = false;
            }
            String portrait = Store.str(b, "portraitUrl", null);
            if (portrait != null) {
                if (portrait.startsWith(r.base + "/files/") && !s.files.containsKey(portrait.substring(r.base.length()).split("\\?")[0])) {
                    throw new ApiError(400, 220007, "the portrait was not uploaded");
                }
                u.portraitUrl = portrait.split("\\?")[0];
            }
            for (String key : new String[]{"email", "countryCode"}) {
                String v = Store.str(b, key, null);
                if (v != null && key.equals("email")) u.email = v;
                if (v != null && key.equals("countryCode")) u.countryCode = v;
            }
            u.updatedAt = System.currentTimeMillis();
            return null;
        });
        server.on("GET", m + "users/preferences/{key}", e, r -> {
            User u = r.user();
            JsonElement v = u.preferences.get(r.p.get("key"));
            if (v == null) throw new ApiError(404, 110404, "no preference " + r.p.get("key"));
            return map("preferenceKey", r.p.get("key"), "preferenceValue", v);
        });
        server.on("PUT", m + "users/preferences", e, r -> {
            User u = r.user();
            for (JsonElement p : r.ja()) {
                String key = Store.str(p.getAsJsonObject(), "preferenceKey", null);
                if (key == null) throw new ApiError(400, 400, "preferenceKey is required");
                JsonElement v = p.getAsJsonObject().get("preferenceValue");
                if (v == null || v.isJsonNull()) u.preferences.remove(key);
                else u.preferences.put(key, v);
            }
            return null;
        });
        // The artist locks a user: their content is hidden and they can no longer post or comment.
        server.on("POST", m + "users/{userId}/status", e, r -> {
            User admin = FeedRoutes.artistCaller(r);
            User u = s.users.get(r.pl("userId"));
            if (u == null) throw new ApiError(404, 404, "no such user");
            if (u.id == admin.id) throw new ApiError(400, 400, "cannot lock yourself");
            JsonObject b = r.jo();
            u.locked = !b.has("locked") || b.get("locked").getAsBoolean();
            u.lockedBy = Store.str(b, "adminUserName", admin.displayName);
            u.lockReason = Store.str(b, "reason", null);
            return null;
        });
        // Address choices: each level maps a name to the names one level down (postal codes last).
        server.on("GET", m + "forums/{f}/logisticsareas", e, r -> {
            r.forum("f");
            r.user();
            JsonObject areas = s.seed.getAsJsonObject("logisticsAreas");
            String country = r.q("countryCode") != null ? r.q("countryCode") : areas.keySet().iterator().next();
            JsonElement node = areas.get(country);
            for (String level : new String[]{"province", "city", "district"}) {
                String name = r.q(level);
                if (name == null) break;
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
            }
            if (node == null || !node.isJsonObject()) throw new ApiError(404, 110405, "no such area");
            Map<String, List<String>> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> c : node.getAsJsonObject().entrySet()) {
                List<String> below = new ArrayList<>();
                if (c.getValue().isJsonObject()) below.addAll(c.getValue().getAsJsonObject().keySet());
                else for (JsonElement x : c.getValue().getAsJsonArray()) below.add(x.getAsString());
                out.put(c.getKey(), below);
            }
            return out;
        });
    }

    private static String phone(JsonObject b) {
        String phone = Store.str(b, "phoneNumber", "").replaceAll("[\\s()-]", "");
        if (!phone.matches("\\+?\\d{6,15}")) throw new ApiError(400, 110200, "invalid phone number");
        return phone;
    }

    private static Object sendPincode(Req r, Store s, String channel) {
        JsonObject b = r.jo();
        String forumId = Store.str(b, "forumId", null);
        if (forumId != null && !s.isForum(forumId)) throw new ApiError(400, 110100, "unknown forum " + forumId);
        String phone = phone(b);
        Pin pin = new Pin();
        pin.code = String.format("%06d", Store.RANDOM.nextInt(1_000_000));
        pin.expiresAt = System.currentTimeMillis() + s.seedLong("pincodeSeconds", 600) * 1000;
        s.pins.put(phone, pin);
        // Stand-in for the SMS gateway and the voice call: the code goes to this console.
        System.out.println("[stub] " + channel + " to " + phone + ": your pincode is " + pin.code);
        return null;
    }

    private static void checkPincode(Store s, String phone, String code, boolean consume) {
        Pin pin = s.pins.get(phone);
        if (pin == null || pin.expiresAt < System.currentTimeMillis()) throw new ApiError(400, 110202, "the pincode has expired, ask for a new one");
        if (!pin.code.equals(code)) {
            if (++pin.failures >= 5) s.pins.remove(phone);
            throw new ApiError(400, 110201, "wrong pincode");
        }
        if (consume) s.pins.remove(phone);
    }

    static Map<String, Object> profile(Store s, User u) {
        return map("forumId", s.forumId(), "memberId", u.id, "userId", u.id, "businessUserId", u.businessUserId,
                "countryCode", u.countryCode, "deviceUuid", u.deviceUuid, "email", u.email, "phoneNumber", u.phoneNumber,
                "portraitUrl", u.portraitUrl, "displayName", u.displayName, "packageName", u.packageName,
                "artist", u.artist, "superFan", s.superFan(u), "locked", u.locked, "freshUser", u.freshUser,
                "createdAt", Store.iso(u.at), "updatedAt", Store.iso(u.updatedAt));
    }

    // ================================================================ billing

    private static void registerBilling(StubServer server, Store s) {
        String b = "/billing/v1/forums/{f}/";
        Style e = Style.ENVELOPE;

        server.on("GET", b + "products", e, r -> {
            r.forum("f");
            List<String> types = r.csv("productTypes");
            List<String> purchases = r.csv("purchaseTypes");
            List<Object> out = new ArrayList<>();
            for (JsonObject p : s.products.values()) {
                if (!types.isEmpty() && !types.contains(Store.str(p, "productType", ""))) continue;
                if (!purchases.isEmpty() && !purchases.contains(Store.str(p, "purchaseType", ""))) continue;
                if (p.has("couponOnly") && p.get("couponOnly").getAsBoolean()) continue;
                out.add(productView(s, p));
            }
            return out;
        });
        server.on("GET", b + "bills", e, r -> {
            r.forum("f");
            User u = r.user();
            List<String> types = r.csv("productTypes");
            List<String> purchases = r.csv("purchaseTypes");
            List<String> methods = r.csv("paymentMethodTypes");
            List<String> statuses = r.csv("billStatuses");
            List<Bill> list = new ArrayList<>();
            for (Bill bill : s.bills.values()) {
                expire(bill);
                JsonObject p = s.products.get(bill.productId);
                if (bill.userId != u.id) continue;
                if (!types.isEmpty() && !types.contains(Store.str(p, "productType", ""))) continue;
                if (!purchases.isEmpty() && !purchases.contains(Store.str(p, "purchaseType", ""))) continue;
                if (!methods.isEmpty() && !methods.contains(bill.methodType)) continue;
                if (!statuses.isEmpty() && !statuses.contains(bill.status)) continue;
                list.add(bill);
            }
            list.sort(Comparator.comparingLong((Bill x) -> -x.at).thenComparingLong(x -> -x.id));
            List<Object> out = new ArrayList<>();
            for (Bill bill : page(list, r.qi("offset", 0), r.qi("limit", 20))) out.add(billView(s, bill));
            return out;
        });
        server.on("POST", b + "bills", e, r -> {
            r.forum("f");
            User u = r.user();
            JsonObject body = r.jo();
            long productId = body.has("product") ? body.getAsJsonObject("product").get("productId").getAsLong() : 0;
            JsonObject p = s.products.get(productId);
            if (p == null) throw new ApiError(404, 520003, "no such product");
            long methodId = body.has("paymentMethod") ? body.getAsJsonObject("paymentMethod").get("methodId").getAsLong() : 0;
            JsonObject method = null;
            for (JsonElement x : p.getAsJsonArray("paymentMethods")) {
                if (x.getAsJsonObject().get("methodId").getAsLong() == methodId) method = x.getAsJsonObject();
            }
            if (method == null) throw new ApiError(400, 520004, "the product cannot be paid that way");
            if ("SUBSCRIPTION".equals(Store.str(p, "productType", "")) && s.superFan(u)) throw new ApiError(409, 520005, "already subscribed");
            Bill bill = new Bill();
            bill.id = s.nextId();
            bill.userId = u.id;
            bill.productId = productId;
            bill.methodId = methodId;
            bill.methodType = Store.str(method, "methodType", null);
            bill.methodCode = Store.str(method, "methodCode", null);
            bill.price = "COUPON".equals(bill.methodType) ? GSON.toJsonTree(map("listPrice", 0, "price", 0,
                    "currencyCode", Store.str(p.getAsJsonObject("productPrice"), "currencyCode", "USD"))).getAsJsonObject()
                    : p.getAsJsonObject("productPrice");
            bill.shipping = body.has("shippingDetails") && body.get("shippingDetails").isJsonObject() ? body.getAsJsonObject("shippingDetails") : null;
            bill.at = System.currentTimeMillis();
            bill.updatedAt = bill.at;
            s.bills.put(bill.id, bill);
            return map("billId", bill.id);
        });
        server.on("GET", b + "bills/{billId}", e, r -> {
            r.forum("f");
            return billView(s, ownBill(s, r));
        });
        // The card payment: the stand-in provider never charges, so this fails unless a test marked
        // the bill paid (StubServer.markBillPaid).
        server.on("POST", b + "bills/{billId}/pay", e, r -> {
            r.forum("f");
            Bill bill = ownBill(s, r);
            if (!"STRIPE".equals(bill.methodType)) throw new ApiError(400, 520006, "this bill is not paid by card");
            if (!"CREATED".equals(bill.status) && !"FAILED".equals(bill.status)) throw new ApiError(409, 520007, "the bill is " + bill.status);
            if (Store.str(r.jo(), "paymentMethodToken", "").isEmpty()) throw new ApiError(400, 520008, "paymentMethodToken is required");
            bill.updatedAt = System.currentTimeMillis();
            if (!bill.providerPaid) {
                bill.status = "FAILED";
                throw new ApiError(402, 520101, "the payment provider did not charge the card");
            }
            bill.status = "PENDING";
            bill.transactionId = "tx-" + Store.randomHex(10);
            return map("transactionId", bill.transactionId, "currency", Store.str(bill.price, "currencyCode", "USD"),
                    "revenue", bill.price.get("price").getAsDouble());
        });
        server.on("PUT", b + "bills/{billId}/status", e, r -> {
            r.forum("f");
            User u = r.user();
            Bill bill = ownBill(s, r);
            JsonObject body = r.jo();
            if ("ACTIVE".equals(bill.status)) throw new ApiError(409, 520007, "the bill is already active");
            bill.methodBillId = Store.str(body, "paymentMethodBillId", bill.methodBillId);
            bill.receipt = Store.str(body, "paymentMethodReceipt", bill.receipt);
            String couponCode = Store.str(body, "couponCode", null);
            boolean testing;
            if (couponCode != null) {
                Coupon c = usableCoupon(s, couponCode);
                if (c.productId != bill.productId) throw new ApiError(400, 520001, "the coupon is for another product");
                c.usedBy = u.id;
                c.billId = bill.id;
                bill.couponCode = couponCode;
                bill.price = GSON.toJsonTree(map("listPrice", bill.price.get("listPrice"), "price", 0,
                        "currencyCode", Store.str(bill.price, "currencyCode", "USD"))).getAsJsonObject();
                testing = false;
            } else if (bill.providerPaid) {
                testing = true;
            } else {
                bill.status = "PENDING";
                bill.updatedAt = System.currentTimeMillis();
                throw new ApiError(402, 520102, "the payment provider has not confirmed this payment");
            }
            activate(s, u, bill);
            return map("testing", testing);
        });
        server.on("POST", b + "bills/{billId}/payment/cancel", e, r -> {
            r.forum("f");
            Bill bill = ownBill(s, r);
            expire(bill);
            if (!"ACTIVE".equals(bill.status) || !"CANCELABLE".equals(bill.paymentStatus)) throw new ApiError(409, 520009, "nothing to cancel on this bill");
            bill.paymentStatus = "CANCELLED";
            bill.updatedAt = System.currentTimeMillis();
            return null;
        });
        // Restoring store purchases: pending bills of the caller whose receipt the provider paid.
        server.on("POST", b + "bills/receipts", e, r -> {
            r.forum("f");
            User u = r.user();
            int restored = 0;
            for (JsonElement x : r.ja()) {
                String receipt = Store.str(x.getAsJsonObject(), "paymentMethodReceipt", "");
                for (Bill bill : s.bills.values()) {
                    if (bill.userId == u.id && receipt.equals(bill.receipt) && bill.providerPaid && !"ACTIVE".equals(bill.status)) {
                        activate(s, u, bill);
                        restored++;
                    }
                }
            }
            return map("restored", restored);
        });
        server.on("GET", b + "credit", e, r -> {
            r.forum("f");
            return map("userCredit", r.user().credit);
        });
        server.on("GET", b + "coupons/{code}", e, r -> {
            r.forum("f");
            r.user();
            Coupon c = usableCoupon(s, r.p.get("code"));
            return map("couponCode", c.code, "product", productView(s, s.products.get(c.productId)));
        });
        server.on("POST", b + "paymentmethods/identities", e, r -> {
            r.forum("f");
            User u = r.user();
            if (!"STRIPE".equals(Store.str(r.jo(), "paymentMethodType", ""))) throw new ApiError(400, 520006, "only STRIPE has identities");
            // A Stripe ephemeral key for the caller's customer, also given whole in rawJson.
            long now = System.currentTimeMillis() / 1000;
            String id = "ephkey_" + Store.randomHex(12);
            String secret = "ek_test_" + Store.randomHex(16);
            Object customer = map("id", "cus_stub" + u.id, "type", "customer");
            String raw = GSON.toJson(map("id", id, "object", "ephemeral_key", "associated_objects", new Object[]{customer},
                    "created", now, "expires", now + 3600, "livemode", false, "secret", secret));
            return map("created", now, "expires", now + 3600, "id", id, "livemode", false, "object", "ephemeral_key",
                    "secret", secret, "associatedObjects", new Object[]{customer}, "rawJson", raw);
        });
    }

    private static Bill ownBill(Store s, Req r) {
        User u = r.user();
        Bill bill = s.bills.get(r.pl("billId"));
        if (bill == null || bill.userId != u.id) throw new ApiError(404, 520000, "no such bill");
        return bill;
    }

    private static Coupon usableCoupon(Store s, String code) {
        Coupon c = s.coupons.get(code);
        if (c == null || !s.products.containsKey(c.productId)) throw new ApiError(404, 520001, "invalid coupon code");
        if (c.usedBy != null || (c.expiresAt != null && Store.time(c.expiresAt) < System.currentTimeMillis())) {
            throw new ApiError(400, 520002, "the coupon was used or has expired");
        }
        return c;
    }

    /** A paid bill: credit packs add their stars, subscriptions run for their initial duration. */
    private static void activate(Store s, User u, Bill bill) {
        JsonObject p = s.products.get(bill.productId);
        long now = System.currentTimeMillis();
        bill.status = "ACTIVE";
        bill.startAt = now;
        bill.updatedAt = now;
        if ("CREDIT".equals(Store.str(p, "productType", ""))) {
            long credit = p.has("productCredit") ? p.get("productCredit").getAsLong() : 0;
            if (p.has("productFreebies")) {
                for (JsonElement f : p.getAsJsonArray("productFreebies")) {
                    if ("CREDIT".equals(Store.str(f.getAsJsonObject(), "freebieType", ""))) credit += f.getAsJsonObject().get("freebieUnit").getAsLong();
                }
            }
            u.credit += credit;
        } else {
            String duration = Store.str(p, "initialDuration", "P1M");
            bill.endAt = ZonedDateTime.now(ZoneOffset.UTC).plus(Period.parse(duration)).toInstant().toEpochMilli();
            if ("RENEWABLE_SUBSCRIPTION".equals(Store.str(p, "purchaseType", ""))) bill.paymentStatus = "CANCELABLE";
        }
        s.notify(u.id, s.artist(), Arrays.asList("ACTIVITY", "SYSTEM", "BILLING"), "thanks you for your purchase of " + Store.str(p, "productName", "a product"), null, null);
    }

    private static void expire(Bill bill) {
        if ("ACTIVE".equals(bill.status) && bill.endAt != null && bill.endAt < System.currentTimeMillis()) bill.status = "EXPIRED";
    }

    static Map<String, Object> productView(Store s, JsonObject p) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> x : p.entrySet()) if (!x.getKey().equals("couponOnly")) out.put(x.getKey(), x.getValue());
        out.put("forumId", s.forumId());
        return out;
    }

    static Map<String, Object> billView(Store s, Bill bill) {
        expire(bill);
        JsonObject p = s.products.get(bill.productId);
        Map<String, Object> product = map("productId", bill.productId, "forumId", s.forumId(), "productName", p.get("productName"),
                "productType", p.get("productType"), "purchaseType", p.get("purchaseType"), "labelTypes", p.get("labelTypes"),
                "productCredit", p.get("productCredit"), "initialDuration", p.get("initialDuration"));
        return map("billId", bill.id, "product", product,
                "paymentMethod", map("methodId", bill.methodId, "methodType", bill.methodType, "methodCode", bill.methodCode),
                "billPrice", bill.price, "billStatus", bill.status, "shippingDetails", bill.shipping,
                "createdAt", Store.iso(bill.at), "updatedAt", Store.iso(bill.updatedAt), "originalBillId", bill.originalBillId,
                "billStartAt", bill.startAt == null ? null : Store.iso(bill.startAt), "billEndAt", bill.endAt == null ? null : Store.iso(bill.endAt),
                "billDescription", p.get("productName"),
                "paymentInfo", bill.paymentStatus == null ? null : map("paymentStatus", bill.paymentStatus));
    }

    // ================================================================ inbox

    private static void registerInbox(StubServer server, Store s) {
        String i = "/inbox/v1/forums/{f}/";
        Style e = Style.ENVELOPE;

        server.on("GET", i + "messages", e, r -> {
            r.forum("f");
            User u = r.user();
            List<String> labels = r.csv("queryLabels");
            List<Message> list = new ArrayList<>();
            for (Message msg : s.messages) {
                if (msg.userId != 0 && msg.userId != u.id) continue;
                if (msg.userId == 0 && msg.senderId != null && msg.senderId == u.id) continue;
                if (msg.senderId != null && !s.visible(u, msg.senderId)) continue;
                boolean match = labels.isEmpty();
                for (String l : labels) match |= msg.labels.contains(l);
                if (match) list.add(msg);
            }
            list.sort(Comparator.comparingLong((Message x) -> -x.at).thenComparingLong(x -> -x.id));
            List<Object> out = new ArrayList<>();
            for (Message msg : page(list, r.qi("offset", 0), r.qi("limit", 20))) out.add(messageView(s, msg, u));
            return out;
        });
        server.on("PUT", i + "messages/{messageId}/labels", e, r -> {
            r.forum("f");
            User u = r.user();
            Message msg = ownMessage(s, r, u);
            JsonArray labels = r.jo().getAsJsonArray("labels");
            if (labels == null) throw new ApiError(400, 400, "labels are required");
            for (JsonElement l : labels) {
                if ("READ".equals(l.getAsString())) msg.readBy.add(u.id);
                else if ("UNREAD".equals(l.getAsString())) msg.readBy.remove(u.id);
                else throw new ApiError(400, 400, "only READ or UNREAD can be set");
            }
            return null;
        });
        server.on("GET", i + "channels", e, r -> {
            r.forum("f");
            r.user();
            return s.seed.getAsJsonArray("channels");
        });
    }

    private static Message ownMessage(Store s, Req r, User u) {
        long id = r.pl("messageId");
        for (Message msg : s.messages) if (msg.id == id && (msg.userId == 0 || msg.userId == u.id)) return msg;
        throw new ApiError(404, 404, "no such message");
    }

    static Map<String, Object> messageView(Store s, Message msg, User u) {
        List<String> labels = new ArrayList<>();
        for (String l : msg.labels) if (!l.equals("UNREAD") && !l.equals("READ")) labels.add(l);
        labels.add(msg.readBy.contains(u.id) ? "READ" : "UNREAD");
        // A new post this viewer cannot open yet is marked locked, with what unlocks it.
        Post post = msg.labels.contains("POST") && msg.deeplink != null && msg.deeplink.matches(".*/feed/\\d+")
                ? s.posts.get(Long.parseLong(msg.deeplink.substring(msg.deeplink.lastIndexOf('/') + 1))) : null;
        if (post != null && FeedRoutes.locked(s, post, u)) {
            labels.add(post.subscriberOnly || "SUBSCRIPTION".equals(post.constraintType) ? "SUBSCRIPTION" : "CREDIT");
            labels.add("LOCKED");
        }
        User sender = msg.senderId == null ? null : s.users.get(msg.senderId);
        return map("messageId", msg.id, "labels", labels, "thumbnail", msg.thumbnail,
                "context", map("message", msg.message, "macroArguments", msg.macroArguments),
                "createdAt", Store.iso(msg.at), "deeplink", msg.deeplink,
                "sender", sender == null ? null : FeedRoutes.author(s, sender), "receiver", FeedRoutes.author(s, u));
    }

    // ================================================================ devices

    private static void registerDevices(StubServer server, Store s) {
        String d = "/device/v1/forums/{f}/devices";
        Style e = Style.ENVELOPE;

        // Registers the caller's device, or updates it when this device id is already registered.
        server.on("POST", d, e, r -> {
            r.forum("f");
            User u = r.user();
            JsonObject b = r.jo();
            String uuid = Store.str(b, "deviceUuid", null);
            if (uuid == null) throw new ApiError(400, 400, "deviceUuid is required");
            Device dev = null;
            for (Device x : s.devices.values()) if (x.userId == u.id && uuid.equals(x.deviceUuid)) dev = x;
            if (dev == null) {
                dev = new Device();
                dev.id = s.nextId();
                dev.userId = u.id;
                dev.deviceUuid = uuid;
                dev.at = System.currentTimeMillis();
                s.devices.put(dev.id, dev);
            }
            dev.regId = Store.str(b, "regId", dev.regId);
            dev.deviceName = Store.str(b, "deviceName", dev.deviceName);
            dev.osVersion = Store.str(b, "osVersion", dev.osVersion);
            dev.appVersion = r.header("ESCAPEX-DEVICE-APP-VERSION");
            dev.deviceModel = r.header("ESCAPEX-DEVICE-MODEL");
            dev.updatedAt = System.currentTimeMillis();
            return map("deviceId", dev.id);
        });
        server.on("DELETE", d + "/{deviceId}", e, r -> {
            r.forum("f");
            s.devices.remove(ownDevice(s, r).id);
            return null;
        });
    }

    private static Device ownDevice(Store s, Req r) {
        User u = r.user();
        Device dev = s.devices.get(r.pl("deviceId"));
        if (dev == null || dev.userId != u.id) throw new ApiError(404, 404, "no such device");
        return dev;
    }

    private static Map<String, Object> deviceView(Store s, Device d) {
        return map("deviceId", d.id, "forumId", s.forumId(), "userId", d.userId, "appVersion", d.appVersion, "regId", d.regId,
                "createdAt", Store.iso(d.at), "updatedAt", Store.iso(d.updatedAt), "deviceName", d.deviceName,
                "platform", new String[]{"ANDROID"}, "deviceModel", d.deviceModel, "osVersion", d.osVersion, "deviceUuid", d.deviceUuid);
    }
}
