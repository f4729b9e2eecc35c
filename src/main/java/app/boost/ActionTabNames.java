/*
 * Gathers static helpers for the app's screens, plus three pieces of shared state: the last built
 * pager fragments, a tap timestamp and a typeface cache. Navigation helpers build an Intent for a
 * target activity, copy caller extras through putExtras and launch it with start, which adds a
 * new-task flag outside an activity. Those that take a source type go through runAfterLogin first.
 * Deep links go through parseDeepLink, which fills a DeepLinkBean and picks its page with pageOf,
 * and then through openDeepLink, which maps that page to an activity and its id extras. Many
 * methods are thin aliases that forward to one implementation.
 */
package app.boost;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.analytics.CommonHelper;
import app.analytics.InstallSource;
import app.api.ServiceManager;
import app.base.PageType;
import app.deeplink.DeepLinkBean;
import app.feed.view.HubFragment;
import app.listeners.DalbeViaCameraFragment;
import app.mention.MentionManager;
import app.model.FanFeed;
import app.model.FeedPostItem;

import io.swagger.client.CollectionFormats;
import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.feed.model.FeedComment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobi.quarador.music.api.LoginActivity;
import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.DalbeViaReplyActivity;
import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.StarActivity;
import mobi.quarador.music.standard.StarBoardActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.ImageFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.redemption.RedemptionActivity;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.subscribe.SubscribeGoDealsActivity;

import quarador.android.a883.R;

/**
 * Static helpers shared by the screens: the main pager's tabs, navigation to the app's screens
 * (behind the login gate where a source type is given), deep links, query parameters, text and
 * time formatting, and touch-area and font helpers for views.
 */
public final class ActionTabNames {

    /**
     * The "name" argument of the HubFragment, ImageFragment and DalbeViaCameraFragment tabs;
     * MainActivity switches on these values.
     */
    public enum TabName {
        SocialMedia("SocialMedia"),
        Image("Image"),
        Camera("Camera");

        public final String value;

        TabName(String value) {
            this.value = value;
        }
    }

    /**
     * The "name" argument of the ActionFragment tab.
     */
    public enum Tab {
        Action("Action");

        public final String tabName;

        Tab(String tabName) {
            this.tabName = tabName;
        }
    }

    /**
     * The "name" argument of the NotzzFragment tab.
     */
    public enum names {
        Notzz("Notzz");

        public final String value;

        names(String value) {
            this.value = value;
        }
    }

    /**
     * The fragments of the main pager, as last built by createFragments; MainActivity clears it
     * when the app is torn down.
     */
    public static List<Fragment> fragments;

    /**
     * Time of the last accepted tap on the camera switch button, shared so taps closer than 500 ms
     * are ignored.
     */
    public static long lastClickTime;

    /**
     * Typefaces loaded from assets, by asset path, so each font file is read once.
     */
    public static final Map<String, Typeface> typefaces = new HashMap<>();

    /**
     * Never instantiated; all members are static.
     */
    private ActionTabNames() {
    }

    // region Main pager

    /**
     * Builds the main pager's pages in order: the camera page first (fans only; a logged-in artist
     * has none, which is why MainActivity rebuilds the pager when that state changes), then the
     * artist feed, the hub, the music player and the activity page. Each fragment is given its
     * index as "position".
     */
    public static List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<>();
        if (!SysApplication.instance.isArtistAndLoggedIn()) {
            // list.size() is the index the fragment will take. For a guest the camera page gets 0
            // and the activity page 4; for a logged-in artist the artist feed gets 0 and the
            // activity page 3.
            list.add(DalbeViaCameraFragment.newInstance(list.size()));
        }
        list.add(NotzzFragment.newInstance(list.size()));
        list.add(HubFragment.newInstance(list.size()));
        list.add(ImageFragment.newInstance(list.size()));
        list.add(ActionFragment.newInstance(list.size()));
        // Overwritten on every call, so it always holds the latest pager.
        fragments = list;
        return list;
    }

    // endregion

    // region Query parameters

    /**
     * Joins the values into one comma-separated query value; a null list sends no parameter.
     */
    public static CollectionFormats.CSVParams toQueryParam(List<?> values) {
        // Only null gives null; an empty list still yields a CSVParams, just with no values.
        if (values == null) {
            return null;
        }
        List<String> params = new ArrayList<>();
        for (Object value : values) {
            // String.valueOf turns each value into its text, so [3, 4] gives the values 3 and 4,
            // and a null element becomes the text null.
            params.add(String.valueOf(value));
        }
        return new CollectionFormats.CSVParams(params);
    }

    public static CollectionFormats.CSVParams joinLabels(List<String> labels) {
        // Same as toQueryParam, for a list of label strings.
        return toQueryParam(labels);
    }

    // endregion

    // region Login gate and navigation

    /**
     * Runs the action at once when the user is logged in. Otherwise the login screen opens for the
     * given source and the action is not run; callers that want it after login queue it
     * themselves.
     */
    public static void runAfterLogin(Context context, ServiceManager.SourceType sourceType, Runnable action) {
        if (SysApplication.isLoggedIn) {
            // A null action with a logged-in user does nothing, which leaves promptLogin with
            // nothing to do once the user is logged in.
            if (action != null) {
                action.run();
            }
            return;
        }
        // The intent targets LoginActivity directly; start adds the new-task flag when context is
        // not an activity.
        Intent intent = new Intent(context, LoginActivity.class);
        // LoginActivity reads the source back by ordinal for its text and page tracking.
        intent.putExtra("EXTRA_ENTRY_TYPE", sourceType == null ? 0 : sourceType.ordinal());
        start(context, intent);
    }

    /**
     * requireLogin through showLoginPrompt all forward to runAfterLogin unchanged.
     */
    public static void requireLogin(Context context, ServiceManager.SourceType sourceType, Runnable action) {
        runAfterLogin(context, sourceType, action);
    }

    public static void runWhenAllowed(Context context, ServiceManager.SourceType sourceType, Runnable action) {
        runAfterLogin(context, sourceType, action);
    }

    public static void openPage(Context context, ServiceManager.SourceType sourceType, Runnable action) {
        runAfterLogin(context, sourceType, action);
    }

    public static void openLogin(Context context, ServiceManager.SourceType sourceType, Runnable action) {
        runAfterLogin(context, sourceType, action);
    }

    public static void showLoginPrompt(Context context, ServiceManager.SourceType sourceType, Runnable action) {
        runAfterLogin(context, sourceType, action);
    }

    /**
     * Only opens the login screen for a guest; there is no action to run.
     */
    public static void promptLogin(Context context, ServiceManager.SourceType sourceType) {
        runAfterLogin(context, sourceType, null);
    }

    /**
     * Opens the activity once the user is logged in; a guest gets the login screen for the source.
     */
    public static void openActivity(Context context, Class<?> activityClass, ServiceManager.SourceType sourceType) {
        // The intent is built only inside the action, so a call from a guest creates none.
        runAfterLogin(context, sourceType, () -> start(context, new Intent(context, activityClass)));
    }

    /**
     * Opens the subscribe page on the given page (0 landing, 1 and 2 superfan promotion, 3 unlock
     * music). The deals page replaces it while a GoDeals offer is active.
     */
    public static void openVipPage(Context context, int page) {
        // The deals check runs on every call, so the page follows the current GoDeals state.
        Class<?> subscribeActivity = SubscribeActivity.class;
        // A null GoDeals config, or one that is not active, keeps the normal subscribe page.
        if (CommonHelper.session.getGoDealsConfig() != null && CommonHelper.session.getGoDealsConfig().isActive()) {
            subscribeActivity = SubscribeGoDealsActivity.class;
        }
        Intent intent = new Intent(context, subscribeActivity);
        intent.putExtra("INTENT_EXTRA_PAGE", page);
        start(context, intent);
    }

    public static void open(Context context, int page) {
        openVipPage(context, page);
    }

    /**
     * The subscribe landing page, behind the login gate.
     */
    public static void openSubscription(Context context, ServiceManager.SourceType sourceType) {
        // The subscribe page opens on page 0, and only for a logged-in user.
        runAfterLogin(context, sourceType, () -> openVipPage(context, 0));
    }

    public static void openUpgrade(Context context, ServiceManager.SourceType sourceType) {
        openSubscription(context, sourceType);
    }

    public static void showUpgradePrompt(Context context, ServiceManager.SourceType sourceType) {
        openSubscription(context, sourceType);
    }

    /**
     * The artist post's single page.
     */
    public static void openNotzzPost(Context context, long postId, Map<String, ?> extras) {
        // Unlike openPostDetail, this opens the single post page rather than its comments.
        Intent intent = new Intent(context, NotzzSinglePageActivity.class);
        intent.putExtra("postId", postId);
        putExtras(intent, extras);
        start(context, intent);
    }

    /**
     * The artist post's comment page; extras such as zoomVideoToSmall, mentionUserId and
     * mentionName go along as intent extras.
     */
    public static void openPostDetail(Context context, FeedPostItem post, Map<String, ?> extras) {
        Intent intent = new Intent(context, CommentActivity.class);
        // Only the post id reaches the screen; the rest of the post is not passed.
        long postId = post.getPostId();
        intent.putExtra("postId", postId);
        // Caller extras are copied after postId, so an extras entry named postId takes its place.
        putExtras(intent, extras);
        start(context, intent);
    }

    public static void showPostDetail(Context context, FeedPostItem post, Map<String, ?> extras) {
        openPostDetail(context, post, extras);
    }

    /**
     * The replies of one comment on an artist post.
     */
    public static void openCommentThread(Context context, FeedComment comment, Map<String, ?> extras) {
        Intent intent = new Intent(context, CommentReplyActivity.class);
        // Both ids come from the comment, so the reply screen needs no post object.
        long postId = comment.getPostId();
        long commentId = comment.getCommentId();
        intent.putExtra("postId", postId);
        intent.putExtra("commentId", commentId);
        putExtras(intent, extras);
        start(context, intent);
    }

    public static void launchMention(Context context, FeedComment comment, Map<String, ?> extras) {
        openCommentThread(context, comment, extras);
    }

    /**
     * The fan post's comment page.
     */
    public static void openPost(Context context, FanFeed post, Map<String, ?> extras) {
        // The fan post's id field goes out under dalbeViaId, the same key the deep link code uses
        // for the fan post pages.
        Intent intent = new Intent(context, DalbeViaCommentActivity.class);
        long dalbeViaId = post.id;
        intent.putExtra("dalbeViaId", dalbeViaId);
        putExtras(intent, extras);
        start(context, intent);
    }

    /**
     * The replies of one comment on a fan post.
     */
    public static void openCommentDetail(Context context, DalbeViaComment comment) {
        Intent intent = new Intent(context, DalbeViaReplyActivity.class);
        long dalbeViaId = comment.getPostId();
        long commentId = comment.getCommentId();
        intent.putExtra("dalbeViaId", dalbeViaId);
        intent.putExtra("dalbeViaCommentId", commentId);
        // There is no extras parameter here, so nothing else reaches the reply screen.
        start(context, intent);
    }

    /**
     * The superstar board of an artist post; StarBoardActivity tells the feeds apart by the
     * extra's name.
     */
    public static void openSuperstarBoard(Context context, FeedPostItem post) {
        Intent intent = new Intent(context, StarBoardActivity.class);
        long postId = post.getPostId();
        // The artist post's id travels as feedId, while openFanList uses dalbeViaId for a fan
        // post.
        intent.putExtra("feedId", postId);
        start(context, intent);
    }

    /**
     * The superstar board of a fan post.
     */
    public static void openFanList(Context context, FanFeed post) {
        Intent intent = new Intent(context, StarBoardActivity.class);
        long dalbeViaId = post.id;
        intent.putExtra("dalbeViaId", dalbeViaId);
        start(context, intent);
    }

    /**
     * Opens a web link in the browser.
     */
    public static void openUrl(Context context, Uri uri) {
        // ACTION_VIEW lets the system pick the app that handles the uri.
        start(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void openWebUrl(Context context, Uri uri) {
        openUrl(context, uri);
    }

    // endregion

    // region Deep links

    /**
     * Splits an app link, esc://{forum}/{ui}/{id}/{subPage}/{subId}/{threadPage}/{threadId}/?query
     * (for example esc://a883/feed/101/comment/7/), into a bean and works out the page it opens.
     * An http(s) link is a browser page. Never null: an empty or unknown link gives PageType.NONE.
     */
    public static DeepLinkBean parseDeepLink(String link) {
        // Each call gets a new bean. rawLink is set before any check, so even a rejected link
        // keeps its text.
        DeepLinkBean bean = new DeepLinkBean();
        bean.rawLink = link;
        // Null or empty input returns at once, with only rawLink filled in.
        if (TextUtils.isEmpty(link)) {
            return bean;
        }
        // http and https links are not split into parts; openDeepLink later opens the raw link in
        // the browser.
        if (FeedUtils.isHttpUrl(link)) {
            bean.page = PageType.BROWSER;
            return bean;
        }
        // Trimmed first, so spaces around a pasted link do not end up in the scheme or the last
        // segment.
        Uri uri = Uri.parse(link.trim());
        // A link without a scheme, or an opaque one such as mailto:x, stops here.
        // Uri.getQueryParameterNames throws on an opaque uri, so this check must stay before the
        // query loop.
        if (TextUtils.isEmpty(uri.getScheme()) || !uri.isHierarchical()) {
            return bean;
        }
        bean.forum = uri.getHost();
        bean.prefix = uri.getScheme() + "://" + (bean.forum == null ? "" : bean.forum) + "/";
        for (String key : uri.getQueryParameterNames()) {
            // getQueryParameter returns the decoded first value of a repeated key, so a=1&a=2
            // stores 1.
            bean.parm.put(key, uri.getQueryParameter(key));
        }
        List<String> segments = uri.getPathSegments();
        // Missing segments come back null from segment, so a link with only a ui leaves the id and
        // sub page fields null.
        bean.ui = segment(segments, 0);
        bean.elementId = segment(segments, 1);
        bean.subPage = segment(segments, 2);
        bean.subElementId = segment(segments, 3);
        bean.threadPage = segment(segments, 4);
        bean.threadElementId = segment(segments, 5);
        String keyboard = bean.parm.get("keyboard");
        // keyboard=true, TRUE or 1 turns the flag on; yes, 0 or a missing parameter leave it off.
        bean.keyboard = "true".equalsIgnoreCase(keyboard) || "1".equals(keyboard);
        // The page is decided last, once every segment is filled in.
        bean.page = pageOf(bean);
        return bean;
    }

    public static DeepLinkBean parseDeeplink(String link) {
        return parseDeepLink(link);
    }

    public static DeepLinkBean getDeepLinkTarget(String link) {
        return parseDeepLink(link);
    }

    public static String segment(List<String> segments, int index) {
        // An index past the end gives null instead of throwing.
        return index < segments.size() ? segments.get(index) : null;
    }

    /**
     * feed and dalbevia open the list without an id, the post with one, its comments with a bare
     * "comment" and one comment's replies with a comment id.
     */
    public static PageType pageOf(DeepLinkBean bean) {
        // No ui segment means a bare scheme and host, which opens nothing.
        if (bean.ui == null) {
            return PageType.NONE;
        }
        boolean dalbeVia;
        // The star, redeem and browser pages ignore any id segments.
        switch (bean.ui) {
            case "feed":
                dalbeVia = false;
                break;
            case "dalbevia":
                dalbeVia = true;
                break;
            case "star":
                return PageType.STAR_PAGE;
            case "redeem":
                return PageType.REDEEM;
            case "browser":
                return PageType.BROWSER;
            default:
                return PageType.NONE;
        }
        // A ui segment with nothing after it, such as dalbevia alone, opens the list.
        if (TextUtils.isEmpty(bean.elementId)) {
            return dalbeVia ? PageType.DALBEVIA_LIST_PAGE : PageType.FEED_LIST_PAGE;
        }
        // Any sub page other than comment, such as feed/101/photo, still opens the single post.
        if (!"comment".equals(bean.subPage)) {
            return dalbeVia ? PageType.DALBEVIA_SINGLE_PAGE : PageType.SINGLE_PAGE;
        }
        // feed/101/comment opens the comment page; feed/101/comment/7 opens the replies of comment
        // 7.
        if (TextUtils.isEmpty(bean.subElementId)) {
            return dalbeVia ? PageType.DALBEVIA_COMMENT_PAGE : PageType.COMMENT_PAGE;
        }
        return dalbeVia ? PageType.DALBEVIA_REPLY_PAGE : PageType.REPLY_PAGE;
    }

    public static void openDeepLink(Context context, DeepLinkBean bean, InstallSource source) {
        // The install source is wrapped as the extras entry named source, and putExtras stores it
        // as its text.
        Map<String, Object> extras = new HashMap<>();
        extras.put("source", source);
        openDeepLink(context, bean, extras);
    }

    public static void openDeeplink(Context context, DeepLinkBean bean, InstallSource source) {
        openDeepLink(context, bean, source);
    }

    /**
     * Opens the page the bean names. The extras (source, mention, popup flags) travel as intent
     * extras; a bean asking for the keyboard adds isPopupKeyboard.
     */
    public static void openDeepLink(Context context, DeepLinkBean bean, Map<String, ?> extras) {
        // A null bean does nothing. A bean whose page is NONE also falls to the default branch and
        // opens nothing.
        if (bean == null) {
            return;
        }
        timber.log.Timber.d("openDeepLink - " + bean);
        Intent intent;
        switch (bean.page) {
            case FEED_LIST_PAGE:
            case DALBEVIA_LIST_PAGE:
                intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The feed list goes to MainActivity.notzzPosition and the dalbevia list to
                // feedPosition. CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity rather
                // than stacking a new one.
                intent.putExtra("goToMainPage", bean.page == PageType.FEED_LIST_PAGE ? MainActivity.notzzPosition : MainActivity.feedPosition);
                break;
            case SINGLE_PAGE:
                intent = new Intent(context, NotzzSinglePageActivity.class);
                // toId turns an id that is not plain digits into 0.
                intent.putExtra("postId", toId(bean.elementId));
                break;
            case COMMENT_PAGE:
                intent = new Intent(context, CommentActivity.class);
                intent.putExtra("postId", toId(bean.elementId));
                break;
            case REPLY_PAGE:
                intent = new Intent(context, CommentReplyActivity.class);
                intent.putExtra("postId", toId(bean.elementId));
                intent.putExtra("commentId", toId(bean.subElementId));
                break;
            case DALBEVIA_SINGLE_PAGE:
                intent = new Intent(context, DalbeViaSingleActivity.class);
                intent.putExtra("dalbeViaId", toId(bean.elementId));
                break;
            case DALBEVIA_COMMENT_PAGE:
                intent = new Intent(context, DalbeViaCommentActivity.class);
                intent.putExtra("dalbeViaId", toId(bean.elementId));
                break;
            case DALBEVIA_REPLY_PAGE:
                intent = new Intent(context, DalbeViaReplyActivity.class);
                intent.putExtra("dalbeViaId", toId(bean.elementId));
                intent.putExtra("dalbeViaCommentId", toId(bean.subElementId));
                break;
            case STAR_PAGE:
                // The star page goes through the login gate with the deep link source, and neither
                // the extras nor the keyboard flag are passed.
                openActivity(context, StarActivity.class, ServiceManager.SourceType.TYPE_DEEPLINK);
                return;
            case REDEEM:
                intent = new Intent(context, RedemptionActivity.class);
                // The redeem page gets no id.
                break;
            case BROWSER: {
                // An explicit url query parameter wins. Otherwise the raw link is opened, which
                // covers the http links that parseDeepLink marks as BROWSER without reading their
                // query.
                String url = bean.parm.containsKey("url") ? bean.parm.get("url") : bean.rawLink;
                if (!TextUtils.isEmpty(url)) {
                    openUrl(context, Uri.parse(url));
                }
                return;
            }
            default:
                return;
        }
        // Extras go in after the page's id extras, so an entry with the same name replaces them.
        // They go in before isPopupKeyboard, so the bean's keyboard flag wins over an extras entry
        // of that name.
        putExtras(intent, extras);
        if (bean.keyboard) {
            intent.putExtra("isPopupKeyboard", true);
        }
        start(context, intent);
    }

    public static long toId(String id) {
        // Examples: 42 gives 42, and 007 gives 7; -3, 4a and null give 0. A digit run longer than
        // a long can hold passes the regex and makes Long.parseLong throw NumberFormatException.
        return id != null && id.matches("\\d+") ? Long.parseLong(id) : 0L;
    }

    // endregion

    /**
     * Booleans stay booleans, numbers become longs (ids are read with getLongExtra), anything else
     * its text, so an InstallSource arrives as its name.
     */
    public static void putExtras(Intent intent, Map<String, ?> extras) {
        if (extras == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : extras.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                intent.putExtra(entry.getKey(), (boolean) (Boolean) value);
            } else if (value instanceof Number) {
                // Integer 5 becomes 5L, and a Double 1.9 becomes 1, since longValue truncates.
                intent.putExtra(entry.getKey(), ((Number) value).longValue());
            } else if (value != null) {
                // Null values are skipped, so the key stays absent rather than holding null.
                intent.putExtra(entry.getKey(), value.toString());
            }
        }
    }

    /**
     * A context that is not an activity (the application, a service) needs a new task.
     */
    public static void start(Context context, Intent intent) {
        // An Activity context keeps the new screen in its own task. The application context needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity can throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // region Notifications

    /**
     * Creates the channel that push and reminder notifications are posted to; its id and name are
     * the contentChannelNotify string. Creating it again changes nothing.
     */
    public static void createNotificationChannel(Context context) {
        // NotificationChannel exists only from Android O (API 26), so nothing is created on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channel = context.getString(R.string.contentChannelNotify);
            manager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static void init(Context context) {
        // Only creates the notification channel.
        createNotificationChannel(context);
    }

    // endregion

    // region Time and numbers

    /**
     * Player time, for example 3:07 for 187000 ms.
     */
    public static String formatTime(long millis) {
        // Integer division drops the milliseconds, so 187999 ms shows the same time as 187000 ms.
        return DateUtils.formatElapsedTime(millis / 1000);
    }

    /**
     * How long ago the time was, relative to now, for example "5 minutes ago"; abbreviated gives
     * the short form ("5 min. ago").
     */
    public static String formatTime(long now, long time, boolean abbreviated) {
        int flags = abbreviated ? DateUtils.FORMAT_ABBREV_RELATIVE : 0;
        // MINUTE_IN_MILLIS is the smallest unit, so a gap under a minute is shown in minutes
        // rather than seconds. A time after now reads as a future span.
        return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS, flags).toString();
    }

    public static String formatTime(long now, long time) {
        return formatTime(now, time, false);
    }

    /**
     * formatTimeAgo, formatRelativeTime and formatPostTime are the same as the three-argument
     * formatTime.
     */
    public static String formatTimeAgo(long now, long time, boolean abbreviated) {
        return formatTime(now, time, abbreviated);
    }

    public static String formatRelativeTime(long now, long time, boolean abbreviated) {
        return formatTime(now, time, abbreviated);
    }

    public static String formatPostTime(long now, long time, boolean abbreviated) {
        return formatTime(now, time, abbreviated);
    }

    /**
     * getTimeAgo, formatTimeDiff and formatElapsedTime all give the long form.
     */
    public static String getTimeAgo(long now, long time) {
        return formatTime(now, time);
    }

    public static String formatTimeDiff(long now, long time) {
        return formatTime(now, time);
    }

    public static String formatElapsedTime(long now, long time) {
        return formatTime(now, time);
    }

    /**
     * Star and fan counts, abbreviated from 1000 on (1250 gives 1.2K).
     */
    public static String formatCount(int count) {
        return FeedUtils.formatCount(count, false);
    }

    public static String formatNumber(int count) {
        return formatCount(count);
    }

    public static String formatStarCount(int count) {
        return formatCount(count);
    }

    // endregion

    // region Text

    /**
     * Server texts carry line breaks escaped as the two characters \n; they become real line
     * breaks.
     */
    public static String formatText(String text) {
        // The regex matches a backslash followed by n, and the replacement is a real line feed;
        // null stays null.
        return text == null ? null : text.replaceAll("\\\\n", "\n");
    }

    public static Spanned styleText(String text, boolean bold, int colorResourceId) {
        return FeedUtils.formatColoredText(text, bold, colorResourceId);
    }

    /**
     * The sender's name in bold followed by the message with its ${key} macros filled in.
     */
    public static SpannableStringBuilder buildMessage(String name, String message, Map<String, Object> macroArguments) {
        return MentionManager.getInstance().buildMacroMessage(name, message, macroArguments);
    }

    /**
     * Counts only \n, so a \r\n pair counts once and a lone \r not at all.
     */
    public static int countLineBreaks(CharSequence text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                count++;
            }
        }
        return count;
    }

    public static int countLines(CharSequence text) {
        // One more than the breaks: empty text is 1 line, and a trailing break adds an empty last
        // line, so a\n counts as 2.
        return countLineBreaks(text) + 1;
    }

    /**
     * Index of the line break that ends line number lines, so cutting there keeps that many
     * lines; -1 when the text has no more lines than that.
     */
    public static int indexAfterLines(String text, int lines) {
        int index = -1;
        for (int i = 0; i < lines; i++) {
            index = text.indexOf('\n', index + 1);
            if (index == -1) {
                return -1;
            }
        }
        return index;
    }

    /**
     * Cut point for the 7-line inputs.
     */
    public static int indexAfterMaxLines(String text) {
        // A result other than -1 means the text has at least 8 lines.
        return indexAfterLines(text, 7);
    }

    /**
     * indexOfExtraLine and findLastLine are the same as indexAfterMaxLines.
     */
    public static int indexOfExtraLine(String text) {
        return indexAfterMaxLines(text);
    }

    public static int findLastLine(String text) {
        return indexAfterMaxLines(text);
    }

    /**
     * Index of the eighth line break, the first one past the 7 allowed; -1 when there is none.
     */
    public static int findOverflowIndex(String text) {
        // The result is not -1 only when the text has at least 9 lines, one more than
        // indexAfterMaxLines needs.
        return indexAfterLines(text, 8);
    }

    /**
     * Tags are the "@" markers of mentions.
     */
    public static int countTags(CharSequence text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            // Every @ counts, including one inside an email address or other text.
            if (text.charAt(i) == '@') {
                count++;
            }
        }
        return count;
    }

    public static int lastTagIndex(String text) {
        // -1 when the text has no @.
        return text.lastIndexOf('@');
    }

    /**
     * Digits with an optional sign and fraction, so "123.0" (a number read back from a Gson map)
     * counts; null does not.
     */
    public static boolean isNumeric(String text) {
        // Accepts -5 and 2.50; rejects +5, .5, 5., 1e3 and text with spaces.
        return text != null && text.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * A two-letter ISO 3166 country code, in either case.
     */
    public static boolean isValid(String country) {
        // Uppercasing with Locale.US keeps letters such as i from turning into a dotted capital
        // under a Turkish default locale. Three-letter codes such as USA never match.
        return country != null && Arrays.asList(Locale.getISOCountries()).contains(country.toUpperCase(Locale.US));
    }

    public static boolean isEmptyUrl(String url) {
        return TextUtils.isEmpty(url);
    }

    /**
     * A live or HLS stream (rtmp/rtsp, or an .m3u8 playlist) rather than a plain video file.
     */
    public static boolean isStreamUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        String path = Uri.parse(lower).getPath();
        // Only the path is tested for .m3u8, so a playlist url with a query string after it still
        // counts.
        return lower.startsWith("rtmp://") || lower.startsWith("rtsp://") || path != null && path.endsWith(".m3u8");
    }

    public static boolean shouldSkipZoom(String mediaUrl) {
        return isStreamUrl(mediaUrl);
    }

    // endregion

    // region Views

    /**
     * Widens the view's touch area by the given pixels on each side, through a touch delegate on
     * its parent once the parent is laid out. A parent holds one delegate, so the last view
     * expanded in a parent keeps it.
     */
    public static void expandTouchArea(View view, int left, int top, int right, int bottom, Context context) {
        // A view that is detached, or whose parent is not a View, such as the root of a window,
        // gets no wider touch area.
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        View parent = (View) view.getParent();
        // Posting runs the expander after the parent's pending layout, when the view's bounds can
        // be read.
        parent.post(new TouchAreaExpander(view, top, left, bottom, right, parent));
    }

    /**
     * setTouchArea and the five helpers after it only forward to expandTouchArea with the same
     * arguments.
     */
    public static void setTouchArea(View view, int left, int top, int right, int bottom, Context context) {
        expandTouchArea(view, left, top, right, bottom, context);
    }

    public static void setTouchPadding(View view, int left, int top, int right, int bottom, Context context) {
        expandTouchArea(view, left, top, right, bottom, context);
    }

    public static void applyPadding(View view, int left, int top, int right, int bottom, Context context) {
        expandTouchArea(view, left, top, right, bottom, context);
    }

    public static void applyRoundedCorners(View view, int left, int top, int right, int bottom, Context context) {
        expandTouchArea(view, left, top, right, bottom, context);
    }

    public static void applyDimensions(View view, int left, int top, int right, int bottom, Context context) {
        expandTouchArea(view, left, top, right, bottom, context);
    }

    public static void applyButtonStyle(View view, int left, int top, int right, int bottom, Context context) {
        expandTouchArea(view, left, top, right, bottom, context);
    }

    /**
     * Sets the font at the asset path (the font_type string) with the given style.
     */
    public static void applyFont(TextView view, String fontPath, int style, Context context) {
        // Looked up by path first, so each font file is created from assets only once per process.
        Typeface typeface = typefaces.get(fontPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            // The cache keeps every typeface for the life of the process.
            typefaces.put(fontPath, typeface);
        }
        // The style is applied on top of the cached typeface, so one cached entry serves bold,
        // italic and plain text.
        view.setTypeface(typeface, style);
    }

    public static void applyTypeface(TextView view, String fontPath, int style, Context context) {
        applyFont(view, fontPath, style, context);
    }

    /**
     * The app font with the textStyle given in the layout XML, plain when none is given.
     */
    public static void applyTypefaceFromAttrs(TextView view, Context context, AttributeSet attrs) {
        int style = Typeface.NORMAL;
        if (attrs != null) {
            // textStyle is read from the android namespace as its integer flags, so bold arrives
            // as Typeface.BOLD.
            style = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);
        }
        // The font path comes from the font_type string, so every view set up this way shares one
        // cached typeface.
        applyFont(view, context.getString(R.string.font_type), style, context);
    }

    // endregion
}
