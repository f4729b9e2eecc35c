/*
 * Base activity for screens with a shared header. While alive, it is registered with the
 * application, it keeps the header's star text in step with the feed manager's hearts value, and
 * it reports start and stop to the foreground tracker. setHeaderTitleAndPromotion wires the title,
 * the back controls, an optional promotion image and the tap that opens the star page, using views
 * the subclass's layout must provide.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.api.ServiceManager;
import app.boost.ActionTabNames;
import app.boost.ForegroundTracker;

import quarador.android.a883.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;

import mobi.quarador.music.standard.StarActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class BaseHeaderActivity extends FragmentActivity {
    public SysApplication application = SysApplication.instance;

    public void setHeaderTitle(int titleResId) {
        setHeaderTitleAndPromotion(titleResId, false);
    }

    /**
     * The view is looked up on each call. If the id is absent or is not a TextView, nothing
     * happens, so layouts without a star counter still work.
     */
    public final void setStarsText(String text) {
        View view = findViewById(R.id.tvHeaderStars);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application.addActivity(this);
        // The observer is bound to this activity's lifecycle, so updates stop once it is
        // destroyed. Each new hearts string goes straight into the header text.
        application.getFeedManager().getHearts().observe(this, this::setStarsText);
    }

    @Override
    public void onDestroy() {
        application.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reported after super.onStart and before super.onStop, so every subclass's start and stop
        // reach the tracker as true and false.
        ForegroundTracker.instance.onActivityChanged(true);
    }

    @Override
    public void onStop() {
        ForegroundTracker.instance.onActivityChanged(false);
        super.onStop();
    }

    /**
     * Unlike setStarsText, this casts and uses the header views directly, so it must run after the
     * content view holding them has been set.
     */
    public void setHeaderTitleAndPromotion(int titleResId, boolean hasPromotion) {
        ((TextView) findViewById(R.id.backpress_pagename)).setText(titleResId);
        application.applyBackground(findViewById(R.id.main_cover_layout));

        // In right-to-left layouts the back arrow is turned 180 degrees so it points the other
        // way.
        if (SysApplication.instance.isRtlLayout()) {
            findViewById(R.id.backpress_image_btn).setRotation(180);
        }

        findViewById(R.id.backpress_image_btn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.header_layout_left).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.header_layout_middle).setOnClickListener(v -> openStarPage(new EventParams()));

        ImageView ivPromotion = findViewById(R.id.ivPromotion);

        // With a promotion, the image loads from the application's promotion URL, and a tap opens
        // the star page with the campaign marker set. Without one, the view is hidden and its
        // click listener is cleared, so an earlier binding cannot fire.
        if (hasPromotion) {
            ImageLoader.getInstance().displayImage(application.getPromotionUrl(), ivPromotion, application.createImageSizeListener());

            ivPromotion.setOnClickListener((View v) -> {
                EventParams eventParams = new EventParams();
                eventParams.setCampaign();
                openStarPage(eventParams);
            });
            ivPromotion.setVisibility(View.VISIBLE);
        } else {
            ivPromotion.setVisibility(View.GONE);
            ivPromotion.setOnClickListener(null);
        }
    }

    public final void openStarPage(EventParams eventParams) {
        // Already on the star page, a header tap neither logs an event nor opens another copy.
        if (!(this instanceof StarActivity)) {
            AnalyticsManager manager = SysApplication.instance.getAnalyticsClient();
            eventParams.setStars();
            eventParams.withMembership();
            manager.logEvent("HeaderCreditTap", eventParams);
            ActionTabNames.openActivity(this, StarActivity.class, ServiceManager.SourceType.TYPE_CENTER_STAR);
        }
    }

    /**
     * Returns the top edge of the view in screen coordinates, or 0 for null.
     */
    public int getViewScreenY(View view) {
        if (view == null) {
            return 0;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    public int getPopupHeight(PopupWindow popupWindow) {
        if (popupWindow == null) {
            return 0;
        }
        View contentView = popupWindow.getContentView();
        if (contentView == null) {
            return 0;
        }
        // Measuring with 0 for both specs, which is unspecified, gives the content's natural
        // height even before the popup is shown. A null popup or null content gives 0.
        contentView.measure(0, 0);
        return contentView.getMeasuredHeight();
    }
}
