/*
 * Static helpers for the fan feed: they turn DalbeVia posts into FanFeed items, mask content by
 * blocked users, resolve author names and avatars, build styled HTML and macro message contexts,
 * check heart balances for boosts, report IAP revenue and start the block-user chain. Several
 * methods share static state. blockedUserIds is filled by blockUserAndDeleteComments and read by
 * isBlockedUser and maskDeletedMessages. The color hex strings are computed lazily by
 * buildHtmlMessage. pendingIntent is stored by launchDalbeViaUpload and consumed once by
 * launchPendingIntent. Most other inputs come from the SysApplication singleton.
 */
package app.boost;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.analytics2.AmplitudeUserProperties;
import app.analytics.EventRegistry;
import app.analytics.CommonHelper;
import app.api.ApiCallback;
import app.api.ServiceManager;
import app.client.core.ui.boost.macro.MacroMap;
import pub.devrel.easypermissions.EasyPermissions;
import app.model.BoostInfo;
import app.model.FanFeed;
import app.model.FeedPostItem;
import app.model.SuperStarBean;
import app.official.config.OfficialImageHelper;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Revenue;

import quarador.android.a883.R;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaContent;
import io.swagger.client.dalbevia.model.DalbeViaPost;
import io.swagger.client.dalbevia.model.DalbeViaPostMeta;
import io.swagger.client.dalbevia.model.DalbeViaReply;
import io.swagger.client.dalbevia.model.DalbeViaSuperstar;
import io.swagger.client.dalbevia.model.DalbeViaSuperstarList;
import io.swagger.client.dalbevia.model.DalbeViaUser;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedMultimediaAspect;
import io.swagger.client.feed.model.FeedReply;
import io.swagger.client.feed.model.FeedStarUser;
import io.swagger.client.member.model.MembershipLockedUserRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.quarador.music.standard.NotzzUploadActivity;
import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedUtils {
    /**
     * Ids blocked during this process run. Within this class ids are only added, by
     * blockUserAndDeleteComments, and never removed.
     */
    public static Set<Long> blockedUserIds = new HashSet<>();
    /**
     * Cached '#rrggbb' form of R.color.main_color, set on first use by buildHtmlMessage and reused
     * afterwards.
     */
    public static String mainColorHex;
    /**
     * Cached '#rrggbb' form of R.color.secondary_color, filled the same way as mainColorHex.
     */
    public static String secondaryColorHex;
    /**
     * Upload intent waiting for storage permissions. launchPendingIntent starts it once and then
     * clears it.
     */
    public static Intent pendingIntent;

    /**
     * Returns null when the post, its user or its content is missing, when the metadata is not
     * text wrapped in braces, or when the content type is outside 1..5. A JSON error inside the
     * metadata is only logged, so the item is still returned with whatever fields were set before
     * the error.
     */
    public static FanFeed parseDalbeViaPost(DalbeViaPost dalbeViaPost) {
        if (dalbeViaPost == null) {
            timber.log.Timber.w("parserDalbeVia DalbeViaPost == null", new Object[0]);
            return null;
        }

        DalbeViaUser dalbeViaUser = dalbeViaPost.getUser();
        if (dalbeViaUser == null) {
            timber.log.Timber.w("parserDalbeVia user == null", new Object[0]);
            return null;
        }

        DalbeViaContent dalbeViaContent = dalbeViaPost.getContent();
        if (dalbeViaContent == null) {
            timber.log.Timber.w("parserDalbeVia content == null", new Object[0]);
            return null;
        }

        String metadataString = dalbeViaContent.getMetadata();
        // Cheap shape check before parsing, so an empty string or a JSON array such as "[...]" is
        // rejected without creating a JSONObject.
        if (TextUtils.isEmpty(metadataString) || !metadataString.startsWith("{") || !metadataString.endsWith("}")) {
            timber.log.Timber.w("parserDalbeVia metadataString == null", new Object[0]);
            return null;
        }

        int type = dalbeViaContent.getType();
        if (type < 1 || type > 5) {
            timber.log.Timber.w("parserDalbeVia type == " + type, new Object[0]);
            return null;
        }

        FanFeed dalbeVia = new FanFeed();
        dalbeVia.id = dalbeViaPost.getPostId();
        dalbeVia.postTime = dalbeViaPost.getCreateTime();
        dalbeVia.state = dalbeViaPost.getState();
        dalbeVia.sharingLink = dalbeViaPost.getSharingLink();

        // Author id is the member app profile id, the same id that maskDeletedMessages tests for
        // FanFeed items.
        dalbeVia.userId = dalbeViaUser.getMemberAppProfileId();
        dalbeVia.authorName = dalbeViaUser.getDisplayName();
        dalbeVia.avatarUrl = dalbeViaUser.getUserIcon();
        dalbeVia.isSuperfan = dalbeViaUser.getIsSuperfan();

        dalbeVia.content = dalbeViaContent;
        dalbeVia.deeplink = dalbeViaContent.getDeeplink();

        dalbeVia.type = type;

        try {

            JSONObject metaDataObject = new JSONObject(metadataString);

            // optString yields an empty string, not null, when a key is absent, so the photo
            // fields are never null after this point.
            String photoUrl = metaDataObject.optString("photo");
            dalbeVia.photo = photoUrl;

            String photoThumbnail = metaDataObject.optString("photo_thumbnail");
            dalbeVia.photoThumbnail = photoThumbnail;

            // Types 1 and 2 carry a video link, and type 2 also carries a live channel. Type 5
            // carries a music entry, while types 3 and 4 use only the photo fields set above.
            switch (type) {
                case 1: {
                    dalbeVia.videoUrl = metaDataObject.optString("res_link");
                    break;
                }
                case 2: {
                    dalbeVia.videoUrl = metaDataObject.optString("res_link");
                    dalbeVia.liveChannel = metaDataObject.optString("live_channel");
                    break;
                }
                case 5: {
                    dalbeVia.music = metaDataObject.optString("music");
                    break;
                }
            }

            // Photo size wins when both sizes are present. A missing width or height makes getInt
            // throw, which is caught below and can leave width set without height.
            if (metaDataObject.has("media_meta")) {
                JSONObject media_metaJSONObject = metaDataObject.getJSONObject("media_meta");

                if (media_metaJSONObject.has("photo_size")) {
                    dalbeVia.width = media_metaJSONObject.getJSONObject("photo_size").getInt("width");
                    dalbeVia.height = media_metaJSONObject.getJSONObject("photo_size").getInt("height");
                } else if (media_metaJSONObject.has("video_size")) {
                    dalbeVia.width = media_metaJSONObject.getJSONObject("video_size").getInt("width");
                    dalbeVia.height = media_metaJSONObject.getJSONObject("video_size").getInt("height");
                }
            }
        } catch (JSONException e) {
            timber.log.Timber.d(e, "parserDalbeVia JSONException == ", new Object[0]);
        }

        DalbeViaPostMeta dalbeViaPostMeta = dalbeViaPost.getMeta();
        if (dalbeViaPostMeta != null) {
            int superstarCount = dalbeViaPostMeta.getSuperstarCount();
            // Counts of zero or less are not assigned, leaving the FanFeed's own initial value.
            // myStarCount and engagementCount are copied without that check.
            if (superstarCount > 0) {
                dalbeVia.starCount = superstarCount;
            }

            dalbeVia.myStarCount = dalbeViaPostMeta.getSelfSuperstarCount();

            int commentCount = dalbeViaPostMeta.getCommentCount();
            if (commentCount > 0) {
                dalbeVia.commentCount = commentCount;
            }

            dalbeVia.engagementCount = dalbeViaPostMeta.getEngagementCount();

            dalbeVia.topComments = dalbeViaPostMeta.getTopComments();
        }

        return dalbeVia;
    }

    /**
     * Nothing is hidden while the session setting is disabled. Otherwise every DalbeVia author is
     * hidden, and other authors only when the app reports them as super fans.
     */
    public static boolean shouldHideUser(boolean isDalbeVia, long userId) {
        if (!CommonHelper.session.getSettings().isEnabled()) {
            return false;
        }

        if (isDalbeVia) {
            return true;
        }

        if (SysApplication.instance.isSuperFanUser(userId)) {
            return true;
        }

        return false;
    }

    public static boolean isQuaraDorDeeplink(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }

        StringBuilder sb = new StringBuilder("esc://");
        sb.append(SysApplication.shortPackName);
        sb.append("/");
        if (deepLink.startsWith(sb.toString())) {
            return true;
        }

        return false;
    }

    public static boolean isDalbeViaDeeplink(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }

        StringBuilder sb = new StringBuilder("esc://");
        sb.append(SysApplication.shortPackName);
        sb.append("/dalbevia");
        if (deepLink.startsWith(sb.toString())) {
            return true;
        }

        return false;
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("Http")) {
            url = url.replaceFirst("Http", "http");
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            return true;
        }

        return false;
    }

    /**
     * The element type is taken from the first item and every element is cast to it, so the list
     * must hold one type. Items whose author is blocked are changed in place. Feed comments and
     * replies get a plain-text message, and DalbeVia items get an article holding one text
     * segment. The method does nothing when no user is blocked or the list is empty.
     */
    public static <T> void maskDeletedMessages(List<T> list) {
        if (blockedUserIds.size() != 0 && list.size() != 0) {
            Object listObject = list.get(0);

            if (listObject instanceof FeedComment) {
                for (FeedComment feedComment : (List<FeedComment>) list) {
                    if (isBlockedUser(feedComment.getAuthor().getUserId().longValue())) {
                        feedComment.getContext().setMessage("[This message is deleted]");
                    }
                }
            } else if (listObject instanceof FeedReply) {
                for (FeedReply feedReply : (List<FeedReply>) list) {
                    if (isBlockedUser(feedReply.getAuthor().getUserId().longValue())) {
                        feedReply.getContext().setMessage("[This message is deleted]");
                    }
                }
            } else if (listObject instanceof FanFeed) {
                for (FanFeed dalbeVia : (List<FanFeed>) list) {
                    if (isBlockedUser(dalbeVia.userId)) {
                        DalbeViaContent dalbeViaContent = dalbeVia.content;
                        // The article uses the segment format that buildMessageContext reads,
                        // where 't' 0 is a plain-text segment and 'w' is its text.
                        dalbeViaContent.setArticle("[{\"t\":0,\"w\":\"[This message is deleted]\"}]");
                    }
                }
            } else if (listObject instanceof DalbeViaComment) {
                for (DalbeViaComment dalbeViaComment : (List<DalbeViaComment>) list) {
                    if (isBlockedUser(dalbeViaComment.getUser().getMemberAppProfileId().longValue())) {
                        dalbeViaComment.getContent().setArticle("[{\"t\":0,\"w\":\"[This message is deleted]\"}]");
                    }
                }
            } else if (listObject instanceof DalbeViaReply) {
                for (DalbeViaReply dalbeViaReply : (List<DalbeViaReply>) list) {
                    if (isBlockedUser(dalbeViaReply.getUser().getMemberAppProfileId().longValue())) {
                        dalbeViaReply.getContent().setArticle("[{\"t\":0,\"w\":\"[This message is deleted]\"}]");
                    }
                }
            }
        }
    }

    /**
     * Anonymous posts show the official artist name. The signed-in user's own posts show the
     * current nickname, falling back to the supplied name when the nickname is empty. Everyone
     * else gets the supplied name. authorId must be positive to count as the current user, so an
     * id of 0 never does.
     */
    public static String resolveDisplayName(boolean isAnonymous, long authorId, String authorDisplayName) {
        String displayName;

        if (isAnonymous) {
            displayName = OfficialImageHelper.Companion.getArtistName(SysApplication.appContext);
        } else if (authorId > 0 && authorId == SysApplication.userId) {
            displayName = SysApplication.instance.getMyNickName();
            if (TextUtils.isEmpty(displayName)) {
                displayName = authorDisplayName;
            }
        } else {
            displayName = authorDisplayName;
        }

        return displayName;
    }

    /**
     * True when the heart balance is at least qty*10. For example, qty 5 needs 50 hearts, and
     * exactly 50 passes through the equality branch. qty*10 is int arithmetic, so it wraps for qty
     * above Integer.MAX_VALUE/10.
     */
    public static boolean canAffordTenfold(int qty) {
        if (SysApplication.instance.getFeedManager().getHeartsAsBigDecimal().compareTo(new BigDecimal(qty * 10)) == 1) {
            return true;
        } else if (SysApplication.instance.getFeedManager().getHeartsAsBigDecimal().compareTo(new BigDecimal(qty * 10)) == 0) {
            return true;
        }

        return false;
    }

    /**
     * Needs both an 'IAP' and a 'RevenueIAP' entry in EventRegistry. 'IAP' is logged and then
     * removed. 'RevenueIAP' supplies productId, price, billId and orderId and is removed at the
     * end. A price that does not parse as a double, or a billId that is missing or not boxed as a
     * Long, throws before anything is sent to Amplitude.
     */
    public static void reportRevenueIap() {
        SysApplication.instance.getAnalyticsClient().logEvent("IAP", EventRegistry.getEvent("IAP"));
        EventRegistry.events.remove("IAP");
        HashMap<String, Object> iapMap = EventRegistry.getEvent("RevenueIAP");

        String productId = String.valueOf(iapMap.get("productId"));
        double price = Double.parseDouble(String.valueOf(iapMap.get("price")));
        long billId = ((Long) iapMap.get("billId")).longValue();
        String orderId = String.valueOf(iapMap.get("orderId"));

        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put("paymentMethodType", ErrorMessageFormatter.lastError)
                .put("paymentChannelType", "Android")
                .put("billId", billId)
                .put("orderId", orderId)
                .put("shortForumId", SysApplication.shortPackName);

            // The currency property is added only when Stripe is supported, and it is 'undefined'
            // when the event map has no currency.
            if (PaymentSettings.instance.isPaymentMethodSupported("Stripe")) {
                final String key = "currency";
                final Object currency = iapMap.get(key);
                String currencyString = currency != null ? String.valueOf(currency) : "undefined";
                eventProperties.put(key, currencyString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without Stripe support the reported price is 70% of the stored one, so 1.99 becomes
        // about 1.393.
        if (!PaymentSettings.instance.isPaymentMethodSupported("Stripe")) {
            price *= 0.7d;
        }

        Revenue revenueObject = new Revenue();
        revenueObject.setProductId(productId);
        revenueObject.setPrice(price);
        revenueObject.setRevenueType("IAP");
        revenueObject.setEventProperties(eventProperties);

        // The test instance is picked when AmplitudeUserProperties.instance.enabled is true, the
        // same flag that the 'useTestAccount' log prints.
        Amplitude.getInstance(AmplitudeUserProperties.instance.enabled ? "TestInstance" : "ProdInstance").logRevenueV2(revenueObject);

        timber.log.Timber.d(new StringBuilder("useTestAccount : ").append(AmplitudeUserProperties.instance.enabled).toString(), new Object[0]);
        timber.log.Timber.d("sendRevenue - productId: " + productId + ", price: " + price + ", type: IAP, eventProperties: " + eventProperties, new Object[0]);
        EventRegistry.events.remove("RevenueIAP");
    }

    /**
     * Produces '<b><font color=main>name</font></b> ' followed by '<font
     * color=secondary>text</font>' and parses it with Html.fromHtml. Each part is left out when
     * its input is empty, so two empty inputs give an empty Spanned. Name and text are
     * HTML-encoded first, so markup typed by users shows as literal text.
     */
    public static Spanned buildHtmlMessage(String displayName, String text) {
        String message = "";
        if (!TextUtils.isEmpty(displayName)) {
            StringBuilder sb = new StringBuilder("<b><font color='");

            if (TextUtils.isEmpty(mainColorHex)) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("#");
                int color = ContextCompat.getColor(SysApplication.instance, R.color.main_color);
                // getColor returns ARGB, and substring(2) drops the two alpha digits of the
                // eight-digit hex. For example, 0xFF3366CC becomes 'ff3366cc', then '#3366cc'.
                sb2.append(Integer.toHexString(color).substring(2));
                mainColorHex = sb2.toString();
            }

            sb.append(mainColorHex);
            sb.append("'>");
            sb.append(TextUtils.htmlEncode(displayName));
            sb.append("</font></b> ");
            message = sb.toString();
        }

        if (!TextUtils.isEmpty(text)) {
            StringBuilder sb = new StringBuilder(message).append("<font color='");

            if (TextUtils.isEmpty(secondaryColorHex)) {
                StringBuilder colorSb = new StringBuilder();
                colorSb.append("#");
                colorSb.append(Integer.toHexString(ContextCompat.getColor(SysApplication.instance, R.color.secondary_color)).substring(2));
                secondaryColorHex = colorSb.toString();
            }

            sb.append(secondaryColorHex);
            sb.append("'>");

            // formatText runs on text that is already encoded. Newlines then become <br>, because
            // Html.fromHtml treats raw line breaks as whitespace.
            String formatStr = ActionTabNames.formatText(TextUtils.htmlEncode(text));

            formatStr = formatStr.replace("\n", "<br>");

            // Html.fromHtml collapses runs of spaces. Replacing every second space of a pair with
            // &nbsp; keeps the spacing visible.
            formatStr = formatStr.replace("  ", " &nbsp;");
            sb.append(formatStr);

            sb.append("</font>");
            message = sb.toString();
        }

        return Html.fromHtml(message);
    }

    /**
     * Returns the 'value' of the first macro argument that is itself a map with type 'STICKER'.
     * When several stickers exist, the map's iteration order decides which one wins. Returns ''
     * for a null map or no match. A sticker without a 'value' yields the string 'null' through
     * String.valueOf.
     */
    public static String extractStickerValue(Map<String, Object> macroArguments) {
        if (macroArguments != null) {
            for (Object obj : macroArguments.entrySet()) {
                Object macroValueObj = ((Map.Entry<?, ?>) obj).getValue();

                Map<?, ?> macroValue = macroValueObj instanceof Map ? (Map<?, ?>) macroValueObj : null;

                if (macroValue != null && "STICKER".equals(String.valueOf(macroValue.get("type")))) {
                    String sticker = String.valueOf(macroValue.get("value"));
                    return sticker;
                }
            }
        }

        return "";
    }

    public static FeedMessageContext buildMessageContext(String stickerId, String messageString) {
        if (!TextUtils.isEmpty(stickerId)) {
            FeedMessageContext context = new FeedMessageContext();
            MacroMap macroArguments = new MacroMap();

            MacroMap stickerMacro = new MacroMap();
            stickerMacro.put("type", "STICKER");
            stickerMacro.put("value", stickerId);
            stickerMacro.put("stickerId", stickerId);
            macroArguments.put("MACRO", stickerMacro);

            return context.macroArguments(macroArguments).message("${MACRO}");
        } else {
            FeedMessageContext context = new FeedMessageContext();

            Map<String, Object> macroArguments = new MacroMap();
            try {
                JSONArray jsonArray = new JSONArray(messageString);

                StringBuilder messageBuilder = new StringBuilder();
                for (int i = 0, count = jsonArray.length(); i < count; i++) {
                    // The index counts every segment, including skipped ones with an empty 'w', so
                    // placeholder numbers can have gaps.
                    String macro = "MACRO" + String.valueOf(i);

                    JSONObject jo = jsonArray.getJSONObject(i);
                    String w = jo.optString("w");

                    if (!TextUtils.isEmpty(w)) {
                        // getInt throws when 't' is missing, which aborts the whole parse through
                        // the catch below.
                        if (jo.getInt("t") == 2) {
                            MacroMap userMacro = new MacroMap();
                            userMacro.put("type", "USER");
                            userMacro.put("value", w);
                            userMacro.put("userId", jo.optLong("user_id", 0L));

                            macroArguments.put(macro, userMacro);

                            messageBuilder.append("${" + macro + "}");
                        } else {
                            messageBuilder.append(w);
                        }
                    }
                }

                context.setMessage(messageBuilder.toString());

                // Macro arguments are attached only when at least one USER segment was found, so
                // plain-text messages carry none.
                if (!macroArguments.isEmpty()) {
                    context.setMacroArguments(macroArguments);
                }
            } catch (Exception e) {
                timber.log.Timber.d(e, "Exception e = ", new Object[0]);
            }

            return context;
        }
    }

    /**
     * Starts the stored intent at most once. Clearing it afterwards means later calls do nothing
     * until launchDalbeViaUpload stores a new one.
     */
    public static void launchPendingIntent(Context context) {
        if (pendingIntent != null) {
            context.startActivity(pendingIntent);
            pendingIntent = null;
        }
    }

    /**
     * Groups superstar entries by post id. Posts with a null list are left out, null entries are
     * skipped, an empty list still yields an empty entry, and a repeated post id replaces the
     * earlier list because LongSparseArray.put overwrites.
     */
    public static LongSparseArray<List<SuperStarBean>> buildSuperstarMap(List<DalbeViaSuperstarList> superstarList) {
        LongSparseArray<List<SuperStarBean>> dataMap = new LongSparseArray<>();

        for (DalbeViaSuperstarList superstarListItem : superstarList) {
            long postId = superstarListItem.getPostId();
            List<DalbeViaSuperstar> dalbeViaSuperstarList = superstarListItem.getSuperstarList();
            if (dalbeViaSuperstarList == null) {
                continue;
            }

            List<SuperStarBean> superstars = new ArrayList<>();
            for (DalbeViaSuperstar dalbeViaSuperstar : dalbeViaSuperstarList) {
                if (dalbeViaSuperstar == null) {
                    continue;
                }

                SuperStarBean superstarEntry = new SuperStarBean();
                superstarEntry.postId = postId;
                superstarEntry.userId = dalbeViaSuperstar.getMemberAppProfileId();
                superstarEntry.superFan = dalbeViaSuperstar.getSuperfan();
                superstarEntry.displayName = dalbeViaSuperstar.getNickName();
                superstarEntry.userIcon = dalbeViaSuperstar.getUserIcon();
                superstarEntry.superstarCount = dalbeViaSuperstar.getSuperstar();
                superstarEntry.setTopCommentId(dalbeViaSuperstar.getLastCommentId());

                superstars.add(superstarEntry);
            }

            dataMap.put(postId, superstars);
        }

        return dataMap;
    }

    public static String resolveAvatarUrl(boolean isAnonymous, long authorId, String userProfileUrl) {
        String avatarName;
        if (isAnonymous) {
            avatarName = OfficialImageHelper.Companion.getArtistIconUri(SysApplication.appContext);
        } else if (authorId > 0L && authorId == SysApplication.userId) {
            avatarName = SysApplication.instance.getMyIcon();
        } else if (TextUtils.isEmpty(userProfileUrl) || userProfileUrl.startsWith("https://localhost/")) {
            avatarName = "drawable://2131230955";
        } else {
            avatarName = userProfileUrl;
        }

        return avatarName;
    }

    /**
     * Describes the current user as a star giver on postId. The count is the superstarCount of
     * whatever SysApplication.getFeedItem returns for this post and user, or 0 when it returns
     * null.
     */
    public static FeedStarUser buildStarUser(long postId) {
        SysApplication instance = SysApplication.instance;
        SuperStarBean firstItem = instance.getFeedItem(0, postId, SysApplication.userId);
        return new FeedStarUser()
            .userId(SysApplication.userId)
            .portraitUrl(instance.getMyIcon())
            .displayName(instance.getMyNickName())
            .artist(instance.isArtistAndLoggedIn())
            .superFan(instance.isSuperFan())
            .postId(postId)
            .superstarCount(firstItem == null ? 0 : firstItem.superstarCount);
    }

    /**
     * Same result as isQuaraDorDeeplink(url) || isHttpUrl(url), including the 'Http'
     * normalisation.
     */
    public static boolean isEscapeOrHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            StringBuilder sb = new StringBuilder("esc://");
            sb.append(SysApplication.shortPackName);
            sb.append("/");
            if (url.startsWith(sb.toString())) {
                return true;
            }

            if (url.startsWith("Http")) {
                url = url.replaceFirst("Http", "http");
            }

            if (url.startsWith("http://") || url.startsWith("https://")) {
                return true;
            }

            return false;
        }
    }

    public static boolean isBlockedUser(long userId) {
        return blockedUserIds.contains(userId);
    }

    /**
     * Starts the block chain. The id joins blockedUserIds at once, so masking applies before any
     * server call finishes, and it stays there whatever the outcome. The server steps run in
     * order: delete forum comments, delete all DalbeVia comments, then lock the membership user,
     * each only after the previous one succeeds. callback receives onSuccess after the lock, or
     * onError from the first step that fails.
     */
    public static void blockUserAndDeleteComments(long userId, String reason, ApiCallback callback) {
        timber.log.Timber.d("deleteAllAndBlock - userId: " + userId + ", reason: " + reason, new Object[0]);

        timber.log.Timber.d("addToBlackList - userId: " + userId, new Object[0]);
        blockedUserIds.add(userId);

        ServiceManager serviceManager = ServiceManager.getInstance();

        ApiCallback backCallback = new DeleteBlockUserCallback(userId, reason, callback);

        serviceManager.getForumService().deleteBlockUserComments(userId, backCallback);
    }

    /**
     * The cast applies to currentPrice before dividing, so the balance is truncated and then
     * integer-divided by 10. For example, '57.9' becomes 57, which gives 5. A non-numeric balance
     * throws NumberFormatException.
     */
    public static int getBoostTier() {
        double currentPrice = Double.parseDouble(SysApplication.instance.getFeedManager().getHeartsValue());
        return (int) currentPrice / 10;
    }

    /**
     * Looks the post up in the media manager or in the DalbeVia manager and returns its first
     * superstar. Returns null when the post is not found or has no superstars, and the result must
     * be a BoostInfo for the cast to hold.
     */
    public static SuperStarBean getTopSuperstar(boolean isMediaFan, long postId) {
        BoostInfo boostInfo;
        if (isMediaFan) {
            boostInfo = (BoostInfo) SysApplication.instance.getMediaManager().findItemById(postId);
        } else {
            boostInfo = (BoostInfo) SysApplication.instance.getDalbeViaManager().findPostById(postId);
        }

        SuperStarBean firstSuperstar = getFirstSuperstar(boostInfo);
        return firstSuperstar;
    }

    public static SuperStarBean getFirstSuperstar(BoostInfo feedPostItem) {
        SuperStarBean firstItem = null;
        if (feedPostItem == null) {
            return firstItem;
        }

        List<SuperStarBean> superStarBeanList = feedPostItem.getSuperStars();
        if (superStarBeanList != null && superStarBeanList.size() > 0) {
            firstItem = superStarBeanList.get(0);
        }

        return firstItem;
    }

    /**
     * Stars needed to reach first place: 1 when there is no leader, 0 when userId already leads,
     * otherwise the leader's count minus qty plus 1, never below 1. For example, a leader with 10
     * and qty 4 gives 7, and qty 15 gives -4, which is raised to 1.
     */
    public static int calcBoostTopStars(SuperStarBean firstSuperstar, long userId, int qty) {
        timber.log.Timber.v("getBoostTop1Stars - firstUser: " + firstSuperstar + ", userId: " + userId + ", userStars: " + qty, new Object[0]);
        int topstars = 1;
        if (firstSuperstar == null) {
            return topstars;
        }

        if (firstSuperstar.userId == userId) {
            topstars = 0;
        } else {
            topstars = firstSuperstar.superstarCount - qty + 1;
            if (topstars < 1) {
                topstars = 1;
            }
        }

        return topstars;
    }

    /**
     * Same check as canAffordTenfold without the factor: true when the balance is at least qty.
     */
    public static boolean canAfford(int qty) {
        if (SysApplication.instance.getFeedManager().getHeartsAsBigDecimal().compareTo(new BigDecimal(qty)) == 1) {
            return true;
        } else if (SysApplication.instance.getFeedManager().getHeartsAsBigDecimal().compareTo(new BigDecimal(qty)) == 0) {
            return true;
        }

        return false;
    }

    /**
     * Parses each post and drops both the ones parseDalbeViaPost rejects and the ones whose id is
     * in the app's hide list. Survivors get 1-based positions offset by loadedIndex. Null or empty
     * input returns an empty list, but any exception during the loop returns null.
     */
    public static List<FanFeed> parseDalbeViaPostList(int loadedIndex, List<DalbeViaPost> dalbeViaPostList) {
        List<FanFeed> list = new ArrayList<>();

        if (dalbeViaPostList == null || dalbeViaPostList.size() == 0) {
            return list;
        }

        try {
            List<Long> dalbeViaHideIds = SysApplication.instance.getDalbeViaHideIds();

            for (int position = 0, size = dalbeViaPostList.size(); position < size; position++) {
                DalbeViaPost dalbeViaPost = dalbeViaPostList.get(position);
                FanFeed dalbeVia = parseDalbeViaPost(dalbeViaPost);

                if (dalbeVia != null) {
                    long postId = dalbeVia.id;
                    if (dalbeViaHideIds != null && dalbeViaHideIds.contains(Long.valueOf(postId))) {
                        timber.log.Timber.v("Hide FanFeed postId: " + postId, new Object[0]);
                    } else {
                        // Positions follow the source index, so skipped posts leave gaps. With
                        // loadedIndex 20 and the second post hidden, the positions are 21 and 23.
                        dalbeVia.position = loadedIndex + position + 1;
                        list.add(dalbeVia);
                    }
                }
            }

            timber.log.Timber.v("parserDalbeVia list: " + list, new Object[0]);

            return list;
        } catch (Exception e) {
            timber.log.Timber.d(e, "parserDalbeViaPostListToDalbeViaList: ", new Object[0]);
            return null;
        }
    }

    /**
     * Below 1000 the number is printed as is, otherwise it is shown in thousands with one
     * truncated decimal and a 'K', leaving out a zero decimal. Examples: 999 gives '999', 1050
     * gives '1K', 1250 gives '1.2K' and 12345 gives '12.3K'. needAdd prefixes '+'. Negative values
     * count as below 1000 and print unchanged.
     */
    public static String formatCount(int qty, boolean needAdd) {
        String add = "";
        if (needAdd) {
            add = "+";
        }

        if (qty < 1000) {
            return add + qty;
        } else {
            String message = add + (qty / 1000);
            int digit = qty % 1000 / 100;
            if (digit > 0) {
                StringBuilder sb = new StringBuilder(message).append(".");
                sb.append(digit);
                message = sb.toString();
            }

            StringBuilder sb = new StringBuilder(message).append("K");
            return sb.toString();
        }
    }

    /**
     * Sorts in place by superstarCount, highest first when desc is false. desc swaps the operands,
     * which reverses the whole order. When byName is set and counts tie with both names present,
     * ties are ordered by lower-cased name, and by the original names when those match ignoring
     * case.
     */
    public static void sortSuperstars(final List<SuperStarBean> superstarList, final boolean desc, final boolean byName) {
        timber.log.Timber.v("sortSuperStar - isReverse: " + desc, new Object[0]);
        Collections.sort(superstarList, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                SuperStarBean o1 = desc ? (SuperStarBean) b : (SuperStarBean) a;
                SuperStarBean o2 = desc ? (SuperStarBean) a : (SuperStarBean) b;
                int qty1 = o1.superstarCount;
                int qty2 = o2.superstarCount;
                int result;
                if (!byName || qty1 != qty2 || TextUtils.isEmpty(o1.getName()) || TextUtils.isEmpty(o2.getName())) {
                    result = qty2 - qty1;
                } else {
                    String name1 = o1.getName().toLowerCase();
                    String name2 = o2.getName().toLowerCase();
                    if (name1.equals(name2)) {
                        name1 = o1.getName();
                        name2 = o2.getName();
                    }

                    String[] names = new String[]{name1, name2};
                    Arrays.sort(names);
                    result = name1.equals(names[0]) ? -1 : 1;
                }

                return result;
            }
        });
    }

    public static List<Long> extractPostIds(List<FanFeed> dalbeViaList) {
        ArrayList<Long> postIds = new ArrayList<>();

        for (FanFeed dalbeVia : dalbeViaList) {
            postIds.add(Long.valueOf(dalbeVia.id));
        }

        return postIds;
    }

    /**
     * Copies superstars into the item's own list, creating and attaching that list when it is
     * null, then sends the item to its manager with update code 5. The flag picks the type: true
     * means FeedPostItem and the DalbeVia manager, false means FanFeed and the media manager. A
     * mismatched flag throws ClassCastException.
     */
    public static void saveSuperstarList(BoostInfo item, List<SuperStarBean> superstars, boolean isDalbeViaPost) {
        if (item != null) {
            List<SuperStarBean> existingSuperstars = item.getSuperStars();
            if (existingSuperstars == null) {
                existingSuperstars = new ArrayList<>();
                if (isDalbeViaPost) {
                    ((FeedPostItem) item).setSuperStars(existingSuperstars);
                } else {
                    ((FanFeed) item).superStars = existingSuperstars;
                }
            }

            // The identity check matters: if superstars were the item's own list, clear() would
            // empty it before addAll, leaving nothing to copy.
            if (existingSuperstars != superstars) {
                existingSuperstars.clear();
                existingSuperstars.addAll(superstars);
            }

            if (isDalbeViaPost) {
                SysApplication.instance.getDalbeViaManager().updatePost((FeedPostItem) item, 5);
            } else {
                SysApplication.instance.getMediaManager().updateItem((FanFeed) item, 5);
            }
        }
    }

    /**
     * Field-by-field conversion from the API star user. A null input gives null.
     */
    public static SuperStarBean toSuperstarEntry(FeedStarUser feedStarUser) {
        if (feedStarUser == null) {
            return null;
        }

        SuperStarBean entry = new SuperStarBean();
        entry.postId = feedStarUser.getPostId();
        entry.userId = feedStarUser.getUserId();
        entry.superFan = feedStarUser.getSuperFan();
        entry.displayName = feedStarUser.getDisplayName();
        entry.userIcon = feedStarUser.getPortraitUrl();
        entry.superstarCount = feedStarUser.getSuperstarCount();
        entry.setTopCommentId(feedStarUser.getLatestCommentId());

        return entry;
    }

    public static void launchDalbeViaUpload(Context context, long postId, long userId, String displayName) {
        if (SysApplication.instance.isArtistAndLoggedIn()) {
            Intent intent = new Intent(context, NotzzUploadActivity.class);
            intent.putExtra("deeplink", "esc://" + SysApplication.shortPackName + "/dalbevia/" + postId);
            intent.putExtra("userId", userId);
            intent.putExtra("userName", displayName);

            pendingIntent = intent;
        }

        String[] PERMISSIONS = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

        if (EasyPermissions.hasPermissions(context, PERMISSIONS)) {
            launchPendingIntent(context);
        } else {
            EasyPermissions.requestPermissions((android.app.Activity) context, null, 201, PERMISSIONS);
        }
    }

    /**
     * Wraps text in a font tag, and in <b> when isBold is set. A color resource of 0 means '#000'.
     * Unlike buildHtmlMessage, the text is not HTML-encoded, so any markup in it is rendered.
     * Empty text gives an empty Spanned.
     */
    public static Spanned formatColoredText(String text, boolean isBold, int colorResourceId) {
        String mainMessage = "";

        if (!TextUtils.isEmpty(text)) {
            String b_b = "";
            if (isBold) {
                b_b = "<b>";
            }

            StringBuilder sb = new StringBuilder(b_b).append("<font color='");
            if (colorResourceId == 0) {
                sb.append("#000");
            } else {
                sb.append("#");
                sb.append(Integer.toHexString(ContextCompat.getColor(SysApplication.instance, colorResourceId)).substring(2));
            }

            sb.append("'>");
            sb.append(text);
            sb.append("</font>");

            if (isBold) {
                sb.append("</b>");
            }

            mainMessage = sb.toString();
        }

        return Html.fromHtml(mainMessage);
    }

    /**
     * The popup is shown at once at the bottom of the screen (gravity 80), full width with
     * wrap-content height and no soft input. Its background color gets alpha 242 of 255. The
     * confirm button runs onConfirmClick, if one is given, and then dismisses the popup.
     */
    public static PopupWindow createBoostExplainPopup(final Context context, final View.OnClickListener onConfirmClick) {
        View boostExplainView = View.inflate(context, R.layout.boost_explain_layout, null);
        final TextView tvMessage = (TextView) boostExplainView.findViewById(R.id.tvBoostExplainMessage);
        final TextView tvConfirm = (TextView) boostExplainView.findViewById(R.id.tvBoostExplainButton);

        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-2);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(boostExplainView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.color_playlist_group_background), 242)));
        popupWindow.setInputMethodMode(2);
        popupWindow.showAtLocation(boostExplainView, 80, 0, 0);

        String name = OfficialImageHelper.Companion.getArtistName(context);
        // One fixed artist name selects the 'everyone' wording. Any other name is formatted into
        // the message, and the exchange-rate text is appended in bold.
        String message = "Alex Rivers".equals(name) ? context.getString(R.string.first_boost_message_everyone) : String.format(context.getString(R.string.first_boost_message), name);
        tvMessage.setText(Html.fromHtml(message + "<b> " + context.getString(R.string.boost_exchange_rate) + "</b>"));
        tvMessage.setTextColor(ContextCompat.getColor(context, R.color.color_super_star_popup_window_message));

        tvConfirm.setText(context.getString(R.string.first_boost_button));
        tvConfirm.setTextColor(ContextCompat.getColor(context, R.color.color_super_star_popup_window_confirm));
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onConfirmClick != null) {
                    onConfirmClick.onClick(view);
                }

                popupWindow.dismiss();
            }
        });

        return popupWindow;
    }

    /**
     * Builds the same kind of full-width, focusable popup, but returns it without showing it, so
     * the caller must position and display it.
     */
    public static PopupWindow createBoostOptionPopup(final Context context) {
        View boostOptionView = View.inflate(context, R.layout.boost_option_layout, null);
        TextView tvMessage = (TextView) boostOptionView.findViewById(R.id.tvBoostOptionMessage);

        String name = OfficialImageHelper.Companion.getArtistName(context);
        String message = "Alex Rivers".equals(name) ? context.getString(R.string.boost_message_everyone) : String.format(context.getResources().getString(R.string.boost_message), name);
        tvMessage.setText(message);

        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-2);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(boostOptionView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setInputMethodMode(2);

        return popupWindow;
    }

    /**
     * Sends plain text through the system share chooser, titled with the share_via string.
     */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
    }

    // Returns the "photo" entry of the metadata JSON, falling back to "torbetro".
    public static String extractPhotoUrl(String metadata) {
        if (TextUtils.isEmpty(metadata)) {
            return null;
        }

        // optString yields '' for missing keys, so metadata that has neither key falls through to
        // null. Malformed JSON is logged and also yields null.
        try {
            JSONObject metaDataObject = new JSONObject(metadata);
            String photo = metaDataObject.optString("photo");
            if (!TextUtils.isEmpty(photo)) {
                return photo;
            }

            String torbetro = metaDataObject.optString("torbetro");
            if (!TextUtils.isEmpty(torbetro)) {
                return torbetro;
            }
        } catch (JSONException e) {
            timber.log.Timber.d(e, "parserDalbeVia JSONException == ", new Object[0]);
        }

        return null;
    }

    /**
     * Returns height divided by width. For example, width 1920 and height 1080 give 0.5625. It
     * falls back to 1.0 for a null item, a missing aspect, or a side that is not positive.
     */
    public static float getMediaAspectRatio(FeedPostItem spotlightItem) {
        float proportion = 1.0f;
        if (spotlightItem == null) {
            return proportion;
        }

        FeedMultimediaAspect mediaAspect = spotlightItem.getMultimedia().getMediaAspect();
        if (mediaAspect == null) {
            return proportion;
        }

        float height = (float) mediaAspect.getHeight().intValue();
        float width = (float) mediaAspect.getWidth().intValue();
        if (height > 0.0f && width > 0.0f) {
            proportion = height / width;
        }

        return proportion;
    }

    /**
     * Locks userId on the membership service, with the current nickname as the admin name and the
     * given reason. In the block chain the callback is a BlockUserCallback, which forwards the
     * result to the first caller.
     */
    public static void lockMembershipUser(long userId, String blockReason, ApiCallback callback) {
        MembershipLockedUserRequest body = new MembershipLockedUserRequest();
        body.setAdminUserName(SysApplication.instance.getMyNickName());
        body.setReason(blockReason);

        ServiceManager.getInstance().getMembershipService().lockUser(userId, body, callback);
    }
}
