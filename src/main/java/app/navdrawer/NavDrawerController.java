/*
 * Sets up the navigation drawer of a host activity and routes taps on its menu items. The
 * constructor does all the work in one pass: it finds the drawer and navigation view, fills and
 * positions the header, styles each menu item, shows or hides items based on device and account
 * state, and installs the item-selected listener. Most handled taps log a MenuItemTap analytics
 * event with an item name, then open a screen, a link or a login prompt. The listener then closes
 * the drawer and starts any intent built along the way. The host activity must be a
 * DrawerBaseActivity, and its layout must contain the drawer and navigation view ids.
 */
package app.navdrawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.analytics.CommonHelper;
import app.analytics.EntryPoint;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;
import app.api.ServiceManager;
import app.boost.ActionTabNames;
import app.boost.ThemeColors;
import app.boost.UserAccount;
import app.listeners.DrawerBaseActivity;
import app.official.config.OfficialImageHelper;

import com.google.android.material.navigation.NavigationView;
import com.uservoice.uservoicesdk.activity.ContactActivity;

import quarador.android.a883.R;

import java.util.HashMap;
import java.util.Map;

import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.Session;
import com.uservoice.uservoicesdk.babayaga.Babayaga;

import mobi.quarador.music.standard.DebugActivity;
import mobi.quarador.music.standard.JalneNiaActivity;
import mobi.quarador.music.standard.SettingsActivity;
import mobi.quarador.music.standard.StarActivity;
import mobi.quarador.music.standard.WebViewActivityNew;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.subscribe.SubscribeGoDealsActivity;
import mobi.quarador.music.standard.util.extendobject.CustomTypefaceSpan;

import timber.log.Timber;

public class NavDrawerController  {

    /**
     * Host activity, used for view lookups, assets, strings and for starting every screen opened
     * from the menu.
     */
    public Activity activity;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    /**
     * Counts taps on the header image for the debug shortcut below.
     */
    public int clickCount;


    public NavDrawerController(Activity activity) {
        this.activity = activity;
        this.clickCount = 0;
        // Must be assigned before the listener is added and before any tap handler calls
        // closeDrawers; a layout without this id gives null here and fails on the next call.
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The listener's onDrawerOpened callback is overridden only to log a MenuPV event; the super call comes
        // first so the base listener still runs.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(final View drawerView) {
                super.onDrawerOpened(drawerView);
                SysApplication.instance.getAnalyticsClient().logEvent("MenuPV");
            }
        });
        navigationView = (NavigationView) activity.findViewById(R.id.nvView);
        // Only header view 0 is used; its image and artist name come from OfficialImageHelper for
        // this activity.
        OfficialImageHelper.Companion.showImage(activity, navigationView.getHeaderView(0).findViewById(R.id.imageView));
        ((TextView)navigationView.getHeaderView(0).findViewById(R.id.textView)).setText(OfficialImageHelper.Companion.getArtistName(activity));
        LinearLayout header = navigationView.getHeaderView(0).findViewById(R.id.header);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)header.getLayoutParams();
        // Moves the header down by the status bar height so its content starts below the status
        // bar; the cast throws ClassCastException unless the activity is a DrawerBaseActivity.
        layoutParams.setMargins(0, ((DrawerBaseActivity)activity).getStatusBarHeight(), 0, 0);
        header.setLayoutParams(layoutParams);

        // Tapping the header image 15 times opens the debug screen
        navigationView.getHeaderView(0).findViewById(R.id.imageView).setOnClickListener(view -> {
            clickCount += 1;
            // clickCount is never reset, so after the fifteenth tap every further tap starts the
            // debug screen again.
            if (clickCount >= 15) {
                activity.startActivity(new Intent(activity, DebugActivity.class));
                drawerLayout.closeDrawers();
            }
        });

        // Only top-level items get the tint, while sub-menu items get just the font. For a group
        // with two sub-items, the two sub-items are restyled first, then the group item itself.
        Menu amenu = navigationView.getMenu();
        int aSize = amenu.size();
        for(int i=0; i < aSize;i++){
            MenuItem mItem = amenu.getItem(i);
            ThemeColors.applyTintToMenuItem(mItem, R.color.secondary_color);
            SubMenu subMenu = mItem.getSubMenu();
            if (subMenu!=null && subMenu.size() >0 ) {
                for (int j=0; j <subMenu.size();j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyCustomFont(subMenuItem);
                }
            }
            applyCustomFont(mItem);
        }
        // True only when the manufacturer string matches exactly and the model either equals the
        // checked name or starts with KF; on such devices the credit item is hidden.
        boolean run_in_kindle = (android.os.Build.MANUFACTURER.equals("Amazon")) && (android.os.Build.MODEL.equals("Kindle Fire") || android.os.Build.MODEL.startsWith("KF"));
        if (run_in_kindle) {
            amenu.findItem(R.id.menu_credit).setVisible(false);
        }
        // Special accounts lose the help item.
        boolean isSpecialAccount=SysApplication.instance.isSpecialAccount();
        if (isSpecialAccount) {
            amenu.findItem(R.id.menu_help).setVisible(false);
        }
        // Must run after navigationView is assigned, because it reads the menu through that field.
        updateSuperfanVisibility();
        // The store item is only ever shown here, never hidden; without an active promotion it
        // keeps whatever visibility the menu already had.
        if (SysApplication.instance.hasActivePromotion()) {
            amenu.findItem(R.id.menu_store).setVisible(true);
        }
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {
                    Timber.d("selectDrawerItem: "+menuItem, new Object[0]);
                    // Cases that open a plain screen only fill this intent, and it is started
                    // after the drawer closes at the end. Cases that open their screen themselves
                    // leave it null.
                    Intent intent = null;

                    switch (menuItem.getItemId()) {
                        // Returns before setCheckable and closeDrawers, so tapping this item
                        // leaves the drawer open and does nothing else.
                        case R.id.menu_server_hint:{
                            return true;
                        }
                        case R.id.menu_credit: {
                            AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                            EventParams params = new EventParams();
                            params.setItem("stars");
                            analytics.logEvent("MenuItemTap", params);
                            // When the host is already the star screen nothing opens, but the tap
                            // is still logged and the drawer still closes.
                            if (this.activity instanceof StarActivity) {
                                // already on this screen
                            }
                            else {
                                ActionTabNames.openActivity(this.activity,
                                        StarActivity.class,
                                        ServiceManager.SourceType.TYPE_MENU_STAR
                                );
                            }
                            break;
                        }
                        case R.id.menu_superfan:{
                            AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                            EventParams params = new EventParams();
                            params.setItem("subscription");
                            analytics.logEvent("MenuItemTap", params);
                            // Records the menu as the entry point in a static field before the
                            // login check, so it is set even when the login prompt appears
                            // instead.
                            AnalyticsManager.currentUserId = EntryPoint.Menu.name();

                            if (SysApplication.isLoggedIn){
                                Class subscribeActivity = SubscribeActivity.class;
                                // The deals screen is chosen only when a deals config exists and
                                // reports active; a null config falls back to the standard
                                // subscribe screen.
                                if(CommonHelper.session.getGoDealsConfig()!=null && CommonHelper.session.getGoDealsConfig().isActive())
                                    subscribeActivity = SubscribeGoDealsActivity.class;
                                intent = new Intent(this.activity, subscribeActivity);
                            } else {
                                // No intent is built on this path, so only the login prompt
                                // appears.
                                ActionTabNames.promptLogin(this.activity,
                                        ServiceManager.SourceType.TYPE_MENU_SUBSCRIPTION);
                            }
                            break;
                        }
                        case R.id.menu_store:{
                            AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                            EventParams params = new EventParams();
                            params.setItem("store");
                            params.setUrl(CommonHelper.session.getStore().getUrl());
                            analytics.logEvent("MenuItemTap", params);
                            // The same store url that was logged is opened as an ACTION_VIEW
                            // intent, which leaves the choice of handler to the system.
                            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CommonHelper.session.getStore().getUrl())));
                            break;
                        }
                        case R.id.menu_settings: {
                            AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                            EventParams params = new EventParams();
                            params.setItem("settings");
                            analytics.logEvent("MenuItemTap", params);
                            // Settings and help build no intent when the host already is that
                            // screen, so no second copy of it is started.
                            if (!(this.activity instanceof SettingsActivity)) {
                                intent = new Intent(this.activity, SettingsActivity.class);
                            }
                            break;
                        }
                        case R.id.menu_help: {
                            AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                            EventParams params = new EventParams();
                            params.setItem("help");
                            analytics.logEvent("MenuItemTap", params);
                            if (!(this.activity instanceof WebViewActivityNew)) {
                                intent = new Intent(this.activity, WebViewActivityNew.class);
                                // The help page address comes from the FaqLink string resource and
                                // is passed under the url extra.
                                intent.putExtra("url", this.activity.getString(R.string.FaqLink));
                            }
                            break;
                        }
                        case R.id.menu_jalnenia: {
                            AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                            EventParams params = new EventParams();
                            params.setItem("jalnenia");
                            analytics.logEvent("MenuItemTap", params);
                            if (this.activity instanceof JalneNiaActivity) {
                                // already on this screen
                            }
                            else {
                                ActionTabNames.openActivity(this.activity,
                                        JalneNiaActivity.class,
                                        ServiceManager.SourceType.TYPE_MENU_JALNENIA);
                            }
                            break;
                        }
                        case R.id.menu_feedback: {
                            AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                            EventParams params = new EventParams();
                            params.setItem("feedback");
                            analytics.logEvent("MenuItemTap", params);
                            // uservoice feedback
                            Map<String, String> customFields = new HashMap<String, String>();
                            // These custom fields go with the feedback and describe the user, the
                            // device and the app build.
                            customFields.put("userId", String.valueOf(SysApplication.userId));
                            customFields.put("deviceUdid", SysApplication.instance.getAppId());
                            customFields.put("displayName", SysApplication.instance.getMyNickName());
                            customFields.put("memberCode", UserAccount.instance.getUserAccount());
                            customFields.put("Device model name", Build.MANUFACTURER + "(" + Build.MODEL + ")");
                            customFields.put("OS version", Build.VERSION.RELEASE);
                            customFields.put("App name", SysApplication.shortPackName);
                            customFields.put("App version", "1.9452.0002");
                            customFields.put("subPlatform", CommonHelper.getSubPlatform(SysApplication.instance));
                            Config config = new Config("feedback.example");
                            config.setCustomFields(customFields);

                            Context context = this.activity;
                            // The session is reset before Session.getInstance() is called, and the config is assigned
                            // right after. The settings calls that follow all go through that same
                            // uv instance.
                            Session.reset();
                            Session uv = Session.getInstance();
                            uv.setConfig(config);
                            uv.init(context, config.getSite(), config.getKey());
                            // Saves the config in the session's preferences under the config key,
                            // then stores the site again in the uv_site file; commit writes
                            // synchronously on the calling thread.
                            config.persist(uv.getSharedPreferences(context), "config", "config");
                            SharedPreferences.Editor editor = context.getSharedPreferences("uv_site", 0).edit();
                            editor.putString("site", uv.getConfig().getSite());
                            editor.commit();
                            // Babayaga keeps its preferences and uvts value in static fields, so
                            // they carry over from one tap to the next.
                            Babayaga.prefs = context.getSharedPreferences("uv", 0);
                            // The saved uvts value is loaded only when the key exists; without it,
                            // Babayaga.uvts keeps its previous value.
                            if (Babayaga.prefs.contains("uvts"))
                                Babayaga.uvts = Babayaga.prefs.getString("uvts", (String)null);
                            Babayaga.track(context, Babayaga.Event.VIEW_APP, (String)null);
                            // This screen is started directly rather than through intent, so it
                            // opens before the drawer closes below.
                            this.activity.startActivity(new Intent(this.activity, ContactActivity.class));
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    // Turning off checkable keeps the tapped item from staying marked as the
                    // selected entry.
                    menuItem.setCheckable(false);
                    drawerLayout.closeDrawers();

                    if (intent != null) {
                        this.activity.startActivity(intent);
                    }

                    // Returns true for every id that reaches here, unknown ones included, so each
                    // such tap counts as handled.
                    return true;
                }
        );

    }

    /**
     * Loads the typeface named by the font_type string from assets on every call, so each styled
     * menu item triggers its own load. The span covers the title from its first to its last
     * character.
     */
    public final void applyCustomFont(MenuItem mi) {
        Typeface customFont = Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.font_type));
        SpannableString s = new SpannableString(mi.getTitle());
        s.setSpan(new CustomTypefaceSpan("", customFont), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(s);
    }

    /**
     * Shows the subscription item only when subscriptions are enabled, the user is not already a
     * superfan, and the user is not an artist who is logged in; it can be called again after any
     * of these change.
     */
    public void updateSuperfanVisibility(){
        navigationView.getMenu().findItem(R.id.menu_superfan).setVisible(CommonHelper.session.getSubscriptionState().isEnabled() && !SysApplication.instance.isSuperFan() &&!SysApplication.instance.isArtistAndLoggedIn());
    }
}
