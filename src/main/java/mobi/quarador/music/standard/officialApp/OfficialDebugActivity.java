/*
 * Debug screen that lists the current forum configuration and cloud config as indented text, lets
 * the user highlight matches of a search term, and shows three configured images. onCreate finds
 * the container, text view and search field and attaches a key listener. Only when
 * ForumConfigManager has a forum wrapper does it build the dump with formatValue and
 * displayString, put it in textConfig and keep a copy in configText. The key listener relies on
 * that copy: each search first restores configText into the view, then adds highlight spans, so
 * highlights from the previous search are cleared.
 */
package mobi.quarador.music.standard.officialApp;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ForumConfigManager;
import app.official.config.OfficialImageHelper;


import quarador.android.a883.R;

import androidx.appcompat.app.AppCompatActivity;

import io.swagger.client.forum.model.ForumConfig;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Views are bound in onCreate. Every later use checks for null and throws
 * UninitializedPropertyAccessException naming the view, so nothing here works before onCreate has
 * run.
 */
public final class OfficialDebugActivity extends AppCompatActivity {
    public LinearLayout llDebug;
    public EditText etSearch;
    public TextView textConfig;
    /**
     * Plain copy of the dump without spans. It stays empty when there is no forum wrapper, so a
     * search on that screen replaces the text view's content with nothing.
     */
    public String configText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_debug);
        View findViewById = findViewById(R.id.llDebug);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.llDebug)");
        this.llDebug = (LinearLayout) findViewById;
        View findViewById2 = findViewById(R.id.textConfig);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.textConfig)");
        this.textConfig = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.etSearch);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.etSearch)");
        this.etSearch = (EditText) findViewById3;
        EditText editText = this.etSearch;
        if (editText != null) {
            editText.setOnKeyListener(new View.OnKeyListener() {
                // On Enter, highlight every occurrence of the search text in the config dump.
                @Override
                public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Any other key returns false, so ordinary typing still reaches the field. The
                    // key action is not checked, so both the down and up events of Enter run the
                    // search. The second run gives the same result because it again starts from
                    // configText.
                    if (keyCode != 66) {
                        return false;
                    }
                    TextView textConfig2 = OfficialDebugActivity.this.textConfig;
                    if (textConfig2 != null) {
                        EditText etSearch2 = OfficialDebugActivity.this.etSearch;
                        if (etSearch2 != null) {
                            // The query is used exactly as typed, and matching is case-sensitive
                            // because indexOf is called with ignoreCase false.
                            String query = etSearch2.getText().toString();
                            TextView textConfig3 = OfficialDebugActivity.this.textConfig;
                            if (textConfig3 != null) {
                                // Restoring configText first removes the spans of the last search.
                                // The text is read only after this reset, so every index refers to
                                // the plain dump.
                                textConfig3.setText(OfficialDebugActivity.this.configText);
                                String text = textConfig2.getText().toString();
                                // This first lookup only decides whether the loop runs at all.
                                // With no match, the view keeps the plain text and the method
                                // returns true.
                                int index = StringsKt.indexOf((CharSequence) text, query, 0, false);
                                SpannableString spannableString = new SpannableString(textConfig2.getText());
                                int length = text.length();
                                int start = 0;
                                // Each pass searches from start and then moves start to one past
                                // the match, so overlapping matches are marked as well. Example:
                                // in "abcab", "ab" marks 0–2 and then 3–5, and the search from 4
                                // finds nothing and returns. In "aaaa", "aa" marks 0–2, 1–3 and
                                // 2–4.
                                while (start < length && index != -1) {
                                    index = StringsKt.indexOf((CharSequence) text, query, start, false);
                                    if (index != -1) {
                                        spannableString.setSpan(new BackgroundColorSpan(-256), index, query.length() + index, 33);
                                        // All spans collect on one SpannableString, and it is set
                                        // on the view again after every match, so the view ends up
                                        // showing every highlight found so far.
                                        textConfig2.setText(spannableString, TextView.BufferType.SPANNABLE);
                                        start = index + 1;
                                    } else {
                                        return true;
                                    }
                                }
                                return true;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("textConfig");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("etSearch");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("textConfig");
                    throw null;
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("etSearch");
            throw null;
        }
        // Without a forum wrapper, nothing is dumped and no images are added; the search listener
        // above is still attached.
        if (ForumConfigManager.instance.getForumWrapper() != null) {
            ForumConfig forumWrapper = ForumConfigManager.instance.getForumWrapper();
            // The wrapper is fetched a second time. If this second call returns null, throwNpe
            // raises a NullPointerException.
            if (forumWrapper != null) {
                // Each entry is a name indented by four spaces, its value and a blank line. Values
                // go through formatValue so that multi-line toString output keeps the indent; the
                // string fields then also pass through displayString.
                StringBuilder sb = new StringBuilder("    forumId: ");
                sb.append(displayString(formatValue(forumWrapper.getForumId())));
                sb.append("\n\n");
                sb.append("    forumName: ");
                sb.append(displayString(formatValue(forumWrapper.getForumName())));
                sb.append("\n\n");
                sb.append("    artistName: ");
                sb.append(displayString(formatValue(forumWrapper.getArtistName())));
                sb.append("\n\n");
                sb.append("    artistIconUrl: ");
                sb.append(displayString(formatValue(forumWrapper.getArtistIconUrl())));
                sb.append("\n\n");
                sb.append("    artistPhotoUrl: ");
                sb.append(displayString(formatValue(forumWrapper.getArtistPhotoUrl())));
                sb.append("\n\n");
                sb.append("    stickerIconUrl: ");
                sb.append(displayString(formatValue(forumWrapper.getStickerIconUrl())));
                sb.append("\n\n");
                sb.append("    subscriptionBackgroundImageUrl: ");
                sb.append(displayString(formatValue(forumWrapper.getSubscriptionBackgroundImageUrl())));
                sb.append("\n\n");
                sb.append("    spotifyBannerImageUrl: ");
                sb.append(displayString(formatValue(forumWrapper.getSpotifyBannerImageUrl())));
                sb.append("\n\n");
                sb.append("    pubnubPublishKey: ");
                sb.append(displayString(formatValue(forumWrapper.getPubnubPublishKey())));
                sb.append("\n\n");
                sb.append("    pubnubSubscribeKey: ");
                sb.append(displayString(formatValue(forumWrapper.getPubnubSubscribeKey())));
                sb.append("\n\n");
                sb.append("    appStoreLink: ");
                sb.append(displayString(formatValue(forumWrapper.getAppStoreLink())));
                sb.append("\n\n");
                sb.append("    appleAppId: ");
                sb.append(displayString(formatValue(forumWrapper.getAppleAppId())));
                sb.append("\n\n");
                sb.append("    appStoreClientSecret: ");
                sb.append(displayString(formatValue(forumWrapper.getAppStoreClientSecret())));
                sb.append("\n\n");
                sb.append("    packageName: ");
                sb.append(displayString(formatValue(forumWrapper.getPackageName())));
                sb.append("\n\n");
                sb.append("    facebookAppId: ");
                sb.append(displayString(formatValue(forumWrapper.getFacebookAppId())));
                sb.append("\n\n");
                sb.append("    facebookAppSecret: ");
                sb.append(displayString(formatValue(forumWrapper.getFacebookAppSecret())));
                sb.append("\n\n");
                sb.append("    facebookAccountKitToken: ");
                sb.append(displayString(formatValue(forumWrapper.getFacebookAccountKitToken())));
                sb.append("\n\n");
                sb.append("    facebookAccountKitAppSecret: ");
                sb.append(displayString(formatValue(forumWrapper.getFacebookAccountKitAppSecret())));
                sb.append("\n\n");
                sb.append("    googleClientId: ");
                sb.append(displayString(formatValue(forumWrapper.getGoogleClientId())));
                sb.append("\n\n");
                sb.append("    googleClientSecret: ");
                sb.append(displayString(formatValue(forumWrapper.getGoogleClientSecret())));
                sb.append("\n\n");
                sb.append("    facebookNativeAdsExcVideo: ");
                sb.append(displayString(formatValue(forumWrapper.getFacebookNativeAdsExcVideo())));
                sb.append("\n\n");
                sb.append("    intowowCrystalId: ");
                sb.append(displayString(formatValue(forumWrapper.getIntowowCrystalId())));
                sb.append("\n\n");
                sb.append("    feedSharingLink: ");
                sb.append(displayString(formatValue(forumWrapper.getFeedSharingLink())));
                sb.append("\n\n");
                sb.append("    contentSharingLink: ");
                sb.append(displayString(formatValue(forumWrapper.getContentSharingLink())));
                sb.append("\n\n");
                sb.append("    spotifyClientId: ");
                sb.append(displayString(formatValue(forumWrapper.getSpotifyClientId())));
                sb.append("\n\n");
                sb.append("    stickerBundleUrls: ");
                // This entry, like legacyApiBaseUrl, updatedAt, goliveEndpointKey and all the
                // cloudConfig entries, skips displayString and prints formatValue's text directly.
                sb.append(formatValue(forumWrapper.getStickerBundleUrls()));
                sb.append("\n\n");
                sb.append("    apiBaseUrl: ");
                sb.append(displayString(formatValue(forumWrapper.getApiBaseUrl())));
                sb.append("\n\n");
                sb.append("    legacyApiBaseUrl: ");
                sb.append(formatValue(forumWrapper.getLegacyApiBaseUrl()));
                sb.append("\n\n");
                sb.append("    updatedAt: ");
                sb.append(formatValue(forumWrapper.getUpdatedAt()));
                sb.append("\n\n");
                sb.append("    goliveEndpointKey: ");
                sb.append(formatValue(forumWrapper.getGoliveEndpointKey()));
                sb.append("\n\n");
                // This heading has no indent, so the indented entries after it read as its
                // children. Each of those entries calls ForumConfigManager.instance.getConfig()
                // afresh for its section.
                sb.append("cloudConfig: \n");
                sb.append("    feed: ");
                sb.append(formatValue(ForumConfigManager.instance.getConfig().getFeed()));
                sb.append("\n\n");
                sb.append("    promotion: ");
                sb.append(formatValue(ForumConfigManager.instance.getConfig().getPromotion()));
                sb.append("\n\n");
                sb.append("    video: ");
                sb.append(formatValue(ForumConfigManager.instance.getConfig().getAutoPlayDefaults()));
                sb.append("\n\n");
                sb.append("    version: ");
                sb.append(formatValue(ForumConfigManager.instance.getConfig().getCheckVersion()));
                sb.append("\n\n");
                sb.append("    heart: ");
                sb.append(formatValue(ForumConfigManager.instance.getConfig().getConfig()));
                sb.append("\n\n");
                sb.append("    commentInterval: ");
                sb.append(formatValue(ForumConfigManager.instance.getConfig().getCoolDownConfig()));
                sb.append("\n\n");
                sb.append("    emoji: ");
                sb.append(formatValue(ForumConfigManager.instance.getConfig().getEmojiConfig()));
                sb.append("\n\n");
                sb.append("    dalbevia: ");
                sb.append(formatValue(ForumConfigManager.instance.getConfig().getDalbeViaConfig()));
                sb.append("\n\n");
                sb.append("    login: ");
                sb.append(formatValue(ForumConfigManager.instance.getConfig().getLoginConfig()));
                sb.append("\n\n");
                sb.append("    misc: ");
                sb.append(formatValue(ForumConfigManager.instance.getConfig().getRemoteConfig()));
                sb.append("\n\n");
                sb.append("    notification: ");
                sb.append(formatValue(ForumConfigManager.instance.getConfig().getPubNubConfig()));
                sb.append("\n\n");
                sb.append("    postInterval: ");
                sb.append(formatValue(ForumConfigManager.instance.getConfig().getPageLimits()));
                sb.append("\n\n");
                sb.append("    store: ");
                sb.append(formatValue(ForumConfigManager.instance.getConfig().getStore()));
                sb.append("\n\n");
                sb.append("    subscription: ");
                sb.append(formatValue(ForumConfigManager.instance.getConfig().getSubscriptionState()));
                sb.append("\n\n");
                sb.append("    translation: ");
                sb.append(formatValue(ForumConfigManager.instance.getConfig().getTranslationConfig()));
                sb.append("\n\n");
                sb.append("    legacyAdConfig: ");
                // The two legacy entries end with a single newline each, so no blank line
                // separates them from each other or from the end of the dump.
                sb.append(formatValue(forumWrapper.getLegacyAdConfig()));
                sb.append("\n");
                sb.append("    legacyDynamicConfig: ");
                sb.append(formatValue(forumWrapper.getLegacyDynamicConfig()));
                sb.append("\n");
                TextView textView = this.textConfig;
                if (textView != null) {
                    // The StringBuilder itself is shown, and its String form is kept in
                    // configText, which the search uses to reset the view.
                    textView.setText(sb);
                    String sb2 = sb.toString();
                    Intrinsics.checkExpressionValueIsNotNull(sb2, "sb.toString()");
                    this.configText = sb2;
                    // Three ImageViews are created with the base context and filled by
                    // OfficialImageHelper: subscription background, Spotify banner, then sticker
                    // icon. They are appended to llDebug in that order, each after checking that
                    // llDebug is bound.
                    ImageView imageView = new ImageView(getBaseContext());
                    OfficialImageHelper.Companion companion = OfficialImageHelper.Companion;
                    Context baseContext = getBaseContext();
                    Intrinsics.checkExpressionValueIsNotNull(baseContext, "baseContext");
                    companion.showSubscriptionBackground(baseContext, (View) imageView);
                    LinearLayout linearLayout = this.llDebug;
                    if (linearLayout != null) {
                        linearLayout.addView(imageView);
                        ImageView imageView2 = new ImageView(getBaseContext());
                        OfficialImageHelper.Companion companion2 = OfficialImageHelper.Companion;
                        Context baseContext2 = getBaseContext();
                        Intrinsics.checkExpressionValueIsNotNull(baseContext2, "baseContext");
                        companion2.showSpotifyBanner(baseContext2, imageView2);
                        LinearLayout linearLayout2 = this.llDebug;
                        if (linearLayout2 != null) {
                            linearLayout2.addView(imageView2);
                            ImageView imageView3 = new ImageView(getBaseContext());
                            OfficialImageHelper.Companion companion3 = OfficialImageHelper.Companion;
                            Context baseContext3 = getBaseContext();
                            Intrinsics.checkExpressionValueIsNotNull(baseContext3, "baseContext");
                            companion3.showStickerIcon(baseContext3, (View) imageView3);
                            LinearLayout linearLayout3 = this.llDebug;
                            if (linearLayout3 != null) {
                                linearLayout3.addView(imageView3);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("llDebug");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("llDebug");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("llDebug");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("textConfig");
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Turns any value into text for the dump. A null value, or a toString that returns null, gives
     * the literal "null".
     */
    public final String formatValue(Object obj) {
        if (obj != null) {
            String text = obj.toString();
            if (text != null) {
                // Every line break gets four spaces after it, so later lines of a multi-line value
                // line up under the entry name. For example, "a\nb" becomes "a\n    b".
                String indented = StringsKt.replace(text, "\n", "\n    ", false);
                if (indented != null) {
                    return indented;
                }
            }
        }
        return "null";
    }

    /**
     * Maps the string "null" to "null" and passes every other value through unchanged, null
     * included. The dump therefore shows formatValue's text as is.
     */
    public final String displayString(String str) {
        return Intrinsics.areEqual((Object) str, (Object) "null") ? "null" : str;
    }
}
