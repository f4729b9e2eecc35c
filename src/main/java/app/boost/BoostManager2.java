/*
 * Drives boosting of the superstars on a post. It binds three buttons (top, max and a tap-or-hold
 * +1) in an inline view, a popup or a tutorial view, and routes each choice through a credit
 * check, confirm dialogs and in-app credit purchases. The route ends in boostUser, whose API
 * callback updates the local post and posts a BoostUpdateEvent. Shared state links the steps: the
 * static boostExecutor marks a running hold countdown and blocks every click handler, boostRunning
 * blocks overlapping boost calls, and superstarCount carries the held count from the countdown to
 * confirmStopBoost. A hold must start with startBoostCountdown on long press and end with
 * confirmStopBoost on release.
 */
package app.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.CancelCallbackA;
import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.EventRegistry;
import app.analytics2.AnalyticsManager;
import app.api.ApiCallback;
import app.api.ServiceManager;
import app.event.BoostUpdateEvent;
import app.event.ScrollEnableEvent;
import app.feed.SuperStarAddCallback;
import d.a.a.e.boost.BoostResult;
import app.listener.event.EventListener;
import app.listener.event.ResultListener;
import app.listener.event.ResultType;
import app.listener.event.UiEvent;
import app.model.FeedPostItem;
import app.model.SuperStarBean;
import network.remote.api.AdConfigHolder;

import quarador.android.a883.R;

import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedPostMe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * 加速管理器：管理加速的 UI 顯示和 API 呼叫。
 */
public class BoostManager2 {

    /**
     * Created by the first getInstance call.
     */
    public static BoostManager2 instance;

    /**
     * Star count for the current hold. It is reset to 1 when a countdown starts and set by
     * computeBoostStars on every tick. confirmStopBoost reads it for the dialog text, the credit
     * check, the reported amount and the boost size.
     */
    public int superstarCount;

    /**
     * Non-null only while a hold countdown runs. Because it is static, it is shared by every
     * binding, and every boost button's click handler returns early while it is set.
     */
    public static ScheduledExecutorService boostExecutor;
    /**
     * Set while boostUser or tutorialBoost is working. A call made meanwhile returns without doing
     * anything, so every exit after it is set must clear it again.
     */
    public boolean boostRunning;
    /**
     * Id of the last user whose boost was confirmed in confirmBoost. bindBoostButtons treats that
     * user like the current user and gives their +1 button no confirm message.
     */
    public long userId;
    /**
     * Toast showing the live count during a hold. It is dropped when a countdown starts, every
     * 3000 ms of holding, and by hideToast.
     */
    public Toast toast;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static BoostManager2 getInstance() {
        if (instance == null) {
            instance = new BoostManager2();
        }
        return instance;
    }

    /**
     * Bind UI boost buttons in a view.
     */
    public void bindBoostButtons(Context context, SuperStarBean superStarBean, View comment, View superStarsLayout, int remainingCount,
                                 EventListener listenerTop, int remainingLevel2Count, EventListener listenerAll, EventListener listenerOne) {
        // Nothing is bound when the star, the panel or the bar view is missing.
        if (superStarBean == null || comment == null || superStarsLayout == null) {
            return;
        }

        // Cancels any countdown left from an earlier binding. Nulling boostExecutor lets the click
        // handlers bound below work again.
        stopCountdown();

        long starUserId = superStarBean.userId;
        String name = superStarBean.getName();
        timber.log.Timber.d("user - id: " + starUserId + ", name: " + name + ", #1 star: " + remainingCount + ", maxStar: " + remainingLevel2Count);

        // Bind Top button
        final View vFirstButton = comment.findViewById(R.id.vFirstButton);
        // A count of zero or less hides the top button. Otherwise it shows the star count and a
        // price of ten credits per star, e.g. 7 stars show 70.
        if (remainingCount <= 0) {
            vFirstButton.setVisibility(View.GONE);
        } else {
            ((TextView) vFirstButton.findViewById(R.id.tvFirstButtonSuperstar)).setText(FeedUtils.formatCount(remainingCount, true));
            ((TextView) vFirstButton.findViewById(R.id.tvFirstButtonCredit)).setText(String.valueOf(remainingCount * 10));

            final View tvBuyCredit = vFirstButton.findViewById(R.id.tvFirstButtonBuyCredit);
            // The buy-credit tag shows only when this count exceeds remainingLevel2Count: 12
            // against 8 shows it, and 8 against 12 hides it.
            tvBuyCredit.setVisibility(remainingCount > remainingLevel2Count ? View.VISIBLE : View.GONE);

            vFirstButton.setVisibility(View.VISIBLE);
            // A null listener leaves the button shown but with no click handler.
            vFirstButton.setOnClickListener(listenerTop == null ? null : v -> {
                if (boostExecutor != null) { // boosting
                    return;
                }

                EventParams ep = new EventParams();
                ep.setTapOption("boostTo1");
                // Records the tap option under "CreditConsume" before the click is reported and
                // the boost flow starts.
                EventRegistry.events.put("CreditConsume", ep);

                EventParams clickParams = new EventParams();
                clickParams.setPostIdLong(superStarBean.postId);
                // The enough flag reports the same canAffordTenfold test that boostWithCreditCheck
                // uses to choose its branch.
                clickParams.setEnough(FeedUtils.canAffordTenfold(remainingCount));
                clickParams.setOption("top");
                listenerTop.onEvent(UiEvent.onClick, clickParams);
                // Your own stars get the self wording; another user's stars add that user's name.
                // The title is never empty, so when credit suffices confirmBoost always shows its
                // dialog before boosting.
                String boostTitle = superStarBean.userId == SysApplication.userId
                        ? String.format(context.getString(R.string.boost_self_to_first), String.valueOf(remainingCount * 10))
                        : String.format(context.getString(R.string.boost_friend_to_first), String.valueOf(remainingCount * 10), name);

                boostWithCreditCheck(context, superStarBean, remainingCount, boostTitle, listenerTop);
            });
        }

        // Bind Max button
        final View vMaxButton = comment.findViewById(R.id.vMaxButton);
        // The max button follows the top button's rules, with remainingLevel2Count as both its
        // star count and its price base.
        if (remainingLevel2Count <= 0) {
            vMaxButton.setVisibility(View.GONE);
        } else {
            ((TextView) vMaxButton.findViewById(R.id.tvMaxButtonSuperstar)).setText(FeedUtils.formatCount(remainingLevel2Count, true));
            ((TextView) vMaxButton.findViewById(R.id.tvMaxButtonCredit)).setText(String.valueOf(remainingLevel2Count * 10));

            vMaxButton.setVisibility(View.VISIBLE);
            vMaxButton.setOnClickListener(listenerAll == null ? null : v -> {
                if (boostExecutor != null) { // boosting
                    return;
                }

                EventParams ep = new EventParams();
                ep.setTapOption("boostAll");
                EventRegistry.events.put("CreditConsume", ep);

                EventParams clickParams = new EventParams();
                clickParams.setPostIdLong(superStarBean.postId);
                clickParams.setEnough(FeedUtils.canAffordTenfold(remainingLevel2Count));
                clickParams.setOption("all");
                listenerAll.onEvent(UiEvent.onClick, clickParams);
                // Self and friend wordings, as for the top button; this title is also non-empty,
                // so it too leads to the confirm dialog.
                String boostTitle = superStarBean.userId == SysApplication.userId
                        ? context.getString(R.string.boost_self_all_stars)
                        : String.format(context.getString(R.string.boost_friend_all_stars), name);

                boostWithCreditCheck(context, superStarBean, remainingLevel2Count, boostTitle, listenerAll);
            });
        }

        // Bind +1 button
        String message = starUserId == SysApplication.userId || starUserId == userId
                ? null
                : String.format(SysApplication.instance.getString(R.string.boost_friend), name);

        // message is null for the current user's stars and for the last confirmed user (userId),
        // so +1 taps for them boost with no dialog. For any other user it is the boost_friend text
        // with their name.
        String boostSubTitle = message;
        final View vOneButton = comment.findViewById(R.id.vOneButton);
        final View tvBuyCredit = vOneButton.findViewById(R.id.tvOneButtonBuyCredit);
        // The +1 buy-credit tag shows only when remainingLevel2Count is zero or negative.
        tvBuyCredit.setVisibility(1 > remainingLevel2Count ? View.VISIBLE : View.GONE);
        // A plain tap boosts exactly one star through boostWithCreditCheck.
        vOneButton.setOnClickListener(listenerOne == null ? null : v -> {
            if (boostExecutor != null) { // boosting
                return;
            }

            EventParams ep = new EventParams();
            ep.setTapOption("holdToBoost");
            EventRegistry.events.put("CreditConsume", ep);

            EventParams clickParams = new EventParams();
            clickParams.setPostIdLong(superStarBean.postId);
            clickParams.setEnough(FeedUtils.canAffordTenfold(1));
            clickParams.setOption("one");
            listenerOne.onEvent(UiEvent.onClick, clickParams);
            boostWithCreditCheck(context, superStarBean, 1, boostSubTitle, listenerOne);
        });
        // A long press stops list scrolling through a ScrollEnableEvent and starts the countdown.
        // Returning true marks the long press as handled.
        vOneButton.setOnLongClickListener(v -> {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ScrollEnableEvent(false));
            startBoostCountdown(context, v);
            return true;
        });
        // This listener sees each touch before the view handles it. Returning false leaves tap and
        // long-press detection to the view.
        vOneButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Scrolling is re-enabled on every release or cancel. confirmStopBoost
                        // acts only while a countdown runs, so releasing an ordinary tap changes
                        // nothing else.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ScrollEnableEvent(true));
                        confirmStopBoost(context, superStarBean, listenerOne);
                        break;
                }
                return false;
            }
        });

        // The bar is colored and the panel shown only after all three buttons are bound.
        superStarsLayout.setBackgroundResource(R.color.color_super_star_bar_background);

        comment.setVisibility(View.VISIBLE);
    }

    /**
     * Bind UI buttons in PopUp menu.
     */
    public void bindPopupButtons(Context context, SuperStarBean superStarBean, PopupWindow popupWindow, int firstLevelRemaining,
                                 EventListener listenerTop, int secondLevelRemaining, EventListener listenerAll, EventListener listenerOne) {
        // Nothing is bound without a popup or its content view.
        if (popupWindow == null) {
            return;
        }

        View contentView = popupWindow.getContentView();
        if (contentView == null) {
            return;
        }

        // As in bindBoostButtons, a leftover countdown is cancelled so the new handlers respond.
        stopCountdown();

        // Bind Top button
        final View vFirstButton = contentView.findViewById(R.id.vFirstButton);
        if (firstLevelRemaining <= 0) {
            vFirstButton.setVisibility(View.GONE);
        } else {
            ((TextView) vFirstButton.findViewById(R.id.tvFirstButtonSuperstar)).setText(FeedUtils.formatCount(firstLevelRemaining, true));
            ((TextView) vFirstButton.findViewById(R.id.tvFirstButtonCredit)).setText(String.valueOf(firstLevelRemaining * 10));

            final View tvBuyCredit = vFirstButton.findViewById(R.id.tvFirstButtonBuyCredit);
            tvBuyCredit.setVisibility(firstLevelRemaining > secondLevelRemaining ? View.VISIBLE : View.GONE);

            vFirstButton.setVisibility(View.VISIBLE);
            vFirstButton.setOnClickListener(listenerTop == null ? null : v -> {
                if (boostExecutor != null) { // boosting
                    return;
                }

                EventParams ep = new EventParams();
                ep.setTapOption("boostTo1");
                EventRegistry.events.put("CreditConsume", ep);

                EventParams clickParams = new EventParams();
                clickParams.setPostIdLong(superStarBean.postId);
                clickParams.setEnough(FeedUtils.canAffordTenfold(firstLevelRemaining));
                clickParams.setOption("top");
                listenerTop.onEvent(UiEvent.onClick, clickParams);
                // The popup always uses the self wording, whoever owns the stars.
                String boostTitle = String.format(context.getString(R.string.boost_self_to_first), String.valueOf(firstLevelRemaining * 10));

                boostWithCreditCheck(context, superStarBean, firstLevelRemaining, boostTitle, listenerTop);
            });
        }

        // Bind Max button
        final View vMaxButton = contentView.findViewById(R.id.vMaxButton);
        if (secondLevelRemaining <= 0) {
            vMaxButton.setVisibility(View.GONE);
        } else {
            ((TextView) vMaxButton.findViewById(R.id.tvMaxButtonSuperstar)).setText(FeedUtils.formatCount(secondLevelRemaining, true));
            ((TextView) vMaxButton.findViewById(R.id.tvMaxButtonCredit)).setText(String.valueOf(secondLevelRemaining * 10));

            vMaxButton.setVisibility(View.VISIBLE);
            vMaxButton.setOnClickListener(listenerAll == null ? null : v -> {
                if (boostExecutor != null) { // boosting
                    return;
                }

                EventParams ep = new EventParams();
                ep.setTapOption("boostAll");
                EventRegistry.events.put("CreditConsume", ep);

                EventParams clickParams = new EventParams();
                clickParams.setPostIdLong(superStarBean.postId);
                clickParams.setEnough(FeedUtils.canAffordTenfold(secondLevelRemaining));
                clickParams.setOption("all");
                listenerAll.onEvent(UiEvent.onClick, clickParams);
                String boostTitle = context.getString(R.string.boost_self_all_stars);

                boostWithCreditCheck(context, superStarBean, secondLevelRemaining, boostTitle, listenerAll);
            });
        }

        // Bind +1 button
        final View vOneButton = contentView.findViewById(R.id.vOneButton);
        final View tvBuyCredit = vOneButton.findViewById(R.id.tvOneButtonBuyCredit);
        tvBuyCredit.setVisibility(1 > secondLevelRemaining ? View.VISIBLE : View.GONE);
        vOneButton.setOnClickListener(listenerOne == null ? null : v -> {
            if (boostExecutor != null) { // boosting
                return;
            }

            EventParams ep = new EventParams();
            ep.setTapOption("holdToBoost");
            EventRegistry.events.put("CreditConsume", ep);

            EventParams clickParams = new EventParams();
            clickParams.setPostIdLong(superStarBean.postId);
            clickParams.setEnough(FeedUtils.canAffordTenfold(1));
            clickParams.setOption("one");
            listenerOne.onEvent(UiEvent.onClick, clickParams);
            // The popup's +1 tap passes no message, so with enough credit it boosts at once with
            // no dialog.
            boostWithCreditCheck(context, superStarBean, 1, null, listenerOne);
        });
        // Unlike bindBoostButtons, the popup's long press and release post no ScrollEnableEvent.
        vOneButton.setOnLongClickListener(v -> {
            startBoostCountdown(context, v);
            return true;
        });
        vOneButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        confirmStopBoost(context, superStarBean, listenerOne);
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Start boost countdown operation.
     */
    public final void startBoostCountdown(final Context context, final View countdownView) {
        // initialize
        stopCountdown();
        // The count starts at 1 so a release before the first tick still has a value. The first
        // tick runs at once and yields at least 2 when pageSize is not negative.
        superstarCount = 1;

        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        // A new single-thread scheduler is created for each hold; stopCountdown or
        // confirmStopBoost shuts it down and nulls it.
        boostExecutor = Executors.newSingleThreadScheduledExecutor();
        final long period = 50L;
        final double pageSize = SysApplication.instance.getPageSize();
        // Half the page size sets how fast the count grows; see computeBoostStars.
        final double pixelPerPeriod = pageSize / 2.0d;

        // Ticks start at once and then run 50 ms after each previous tick ends. t counts hold time
        // in 50 ms steps, so it can trail the real time held.
        boostExecutor.scheduleWithFixedDelay(new Runnable() {
            long t = 0L;

            @Override
            public void run() {
                t += period;
                // The count is computed on the scheduler thread. The toast work is posted to the
                // view, so it runs on the UI thread.
                superstarCount = computeBoostStars(t, pixelPerPeriod);
                timber.log.Timber.v("boostStarCount: " + superstarCount + ", t: " + t);

                countdownView.post(() -> {
                    String message = String.format(context.getString(R.string.FlexibleBoostIncreaseToast), String.valueOf(superstarCount));

                    // t rises in steps of 50, so this matches every 60th tick (3000, 6000 ms and
                    // so on). The current toast is dropped so that the next branch creates and
                    // shows a new long toast.
                    if (t % 3000 == 0) {
                        hideToast();
                    }

                    if (toast == null) {
                        toast = CommonHelper.makeCustomToast(context, message, Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        View view = toast.getView();
                        // Between those refreshes only the text of the existing toast is replaced;
                        // if its text view isn't found, the old text stays.
                        TextView tv = (TextView) view.findViewById(butterknife.R.id.text);
                        if (tv != null) {
                            tv.setText(message);
                        }
                    }
                });
            }
        }, 0L, period, TimeUnit.MILLISECONDS);
    }

    /**
     * Hide Toast message immediately
     */
    public final void hideToast() {
        // Does nothing when no toast is held.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Tutorial boost API calling.
     */
    public void tutorialBoost(SuperStarBean superStarBean, int boostCount, EventListener listener) {
        timber.log.Timber.d("callTutorialBoostAPI() ==> isBoostRunning: " + boostRunning);
        // Returns silently while another boost call holds boostRunning.
        if (boostRunning) {
            return;
        }
        boostRunning = true;

        if (listener != null) {
            listener.onEvent(UiEvent.onCallApiStart, null);
        }

        // The local update below runs right after this call, regardless of its outcome.
        ServiceManager.getInstance().getForumService().boostTutorial(superStarBean.postId, null);

        // update local data
        FeedPostItem feedPost = SysApplication.instance.getDalbeViaManager().findPostById(superStarBean.postId);
        if (feedPost != null) {
            // The post total gains one star.
            feedPost.setSuperstarCount(feedPost.getSuperstarCount() + 1);

            if (superStarBean.userId == SysApplication.userId) {
                // For the current user's own boost, a new FeedPostMe starts with boosted 2, while
                // an existing one rises by 1.
                if (feedPost.getMe() == null) {
                    FeedPostMe me = new FeedPostMe();
                    me.setBoosted(2);
                    feedPost.setMe(me);
                } else {
                    feedPost.getMe().setBoosted(feedPost.getMe().getBoosted() + 1);
                }
            }

            List<SuperStarBean> superStars = feedPost.getSuperStars();
            boolean exist = false;
            if (superStars != null) {
                // Matched by user id: an existing entry gains one star. Otherwise the passed bean
                // is appended, and the list is then re-sorted.
                for (SuperStarBean sb : superStars) {
                    if (sb.userId == superStarBean.userId) {
                        sb.superstarCount++;
                        exist = true;
                        break;
                    }
                }
            } else {
                // A new list is created and set onto feedPost so the added bean is kept.
                superStars = new ArrayList<>();
                feedPost.setSuperStars(superStars);
            }
            if (!exist) {
                superStars.add(superStarBean);
            }
            FeedUtils.sortSuperstars(superStars, false, false);

            // Saves the post with the same second argument, 5, that boostUser uses.
            SysApplication.instance.getDalbeViaManager().updatePost(feedPost, 5);
        }

        // send boost message
        org.greenrobot.eventbus.EventBus.getDefault().post(new BoostUpdateEvent(superStarBean.postId, superStarBean.userId, 2));
        // The BoostUpdateEvent above carries a fixed count of 2. The flag is then released, and
        // the listener gets the caller's boostCount as progress.
        boostRunning = false;
        if (listener != null) {
            listener.onProgress(boostCount);
        }
    }

    /**
     * Bind UI buttons for the tutorial.
     */
    public void bindTutorialButtons(Context context, SuperStarBean superStarBean, View comment, View superStarsLayout, int remainingCount,
                                    int remainingLevel2Count, EventListener listenerAll, boolean buttonRunning) {
        // Nothing is bound when the star, the panel or the bar view is missing.
        if (superStarBean == null || comment == null || superStarsLayout == null) {
            return;
        }

        stopCountdown();

        timber.log.Timber.d("user - id: " + superStarBean.userId + ", name: " + superStarBean.getName() + ", #1 star: " + remainingCount + ", maxStar: " + remainingLevel2Count);

        // set View details
        comment.findViewById(R.id.buttonsLayout).setMinimumHeight(SysApplication.instance.convertDpToPx(150));
        // Fixed minimum heights are set for the tutorial layout, converted from dp to pixels.
        comment.findViewById(R.id.vBoostOptionLayout).setMinimumHeight(SysApplication.instance.convertDpToPx(265));
        // set tutorial message
        final TextView tvMessage = (TextView) comment.findViewById(R.id.tvBoostOptionMessage);
        // The option message is replaced with the tutorial text.
        tvMessage.setText(R.string.TutorialBoostText);

        // Bind Top button
        final View vFirstButton = comment.findViewById(R.id.vFirstButton);
        // The title and subtitle are made visible in the tutorial.
        comment.findViewById(R.id.tvBoostTitle).setVisibility(View.VISIBLE);
        comment.findViewById(R.id.tvBoostSubTitle).setVisibility(View.VISIBLE);
        if (remainingCount <= 0) {
            vFirstButton.setVisibility(View.GONE);
        } else {
            ((TextView) vFirstButton.findViewById(R.id.tvFirstButtonSuperstar)).setText(FeedUtils.formatCount(remainingCount, true));
            ((TextView) vFirstButton.findViewById(R.id.tvFirstButtonCredit)).setText(String.valueOf(remainingCount * 10));

            final View tvBuyCredit = vFirstButton.findViewById(R.id.tvFirstButtonBuyCredit);
            tvBuyCredit.setVisibility(remainingCount > remainingLevel2Count ? View.VISIBLE : View.GONE);

            vFirstButton.setVisibility(View.VISIBLE);
            // The top button is shown but disabled, with its parts dimmed to 30% alpha, leaving
            // the max button as the only active choice.
            vFirstButton.setEnabled(false);
            vFirstButton.findViewById(R.id.ivFirstButtonSuperstar).setAlpha(0.3f);
            vFirstButton.findViewById(R.id.tvFirstButtonSuperstar).setAlpha(0.3f);
            vFirstButton.findViewById(R.id.tvFirstButtonMessage).setAlpha(0.3f);
            vFirstButton.findViewById(R.id.ivFirstButtonCredit).setAlpha(0.3f);
            vFirstButton.findViewById(R.id.tvFirstButtonCredit).setAlpha(0.3f);
            vFirstButton.findViewById(R.id.tvFirstButtonBuyCredit).setAlpha(0.3f);
        }

        // Bind Max button
        final View vMaxButton = comment.findViewById(R.id.vMaxButton);
        ((TextView) vMaxButton.findViewById(R.id.tvMaxButtonSuperstar)).setText("+1");
        ((TextView) vMaxButton.findViewById(R.id.tvMaxButtonCredit)).setText("10");

        // The max button serves as the tutorial's single step, always showing +1 and 10 credits.
        vMaxButton.setVisibility(View.VISIBLE);
        vMaxButton.setOnClickListener(listenerAll == null ? null : v -> {
            // Any tap ends the pulse: the listener is cleared, so the scaleUp and scaleDown chain
            // stops, and the button eases back to normal size.
            vMaxButton.animate().setListener(null).scaleX(1.0f).scaleY(1.0f);
            if (boostExecutor != null) { // boosting
                return;
            }

            String message = SysApplication.instance.getString(R.string.TutorialBoostConfirmText);
            String title = SysApplication.instance.getString(R.string.TutorialBoostConfirmActionText);
            String buttonText = SysApplication.instance.getString(R.string.BoostDBConfirm).toUpperCase();
            int titleColorTheme = SysApplication.instance.getResources().getColor(R.color.tutorial_main_color);
            // The dialog result goes to OptionClickTask, built from this manager, the listener and
            // the star.
            CompletionCallback callback = new OptionClickTask(this, listenerAll, superStarBean);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View inflated = inflater.inflate(R.layout.tutorial_comfirm_dialog, null);

            builder.setView(inflated);
            final AlertDialog dialog = builder.create();
            // Back-key and outside-touch cancels are turned off, so OK is the normal way out. Any
            // cancel still reaches the same callback through CancelCallbackA.
            dialog.setCancelable(false);

            TextView message1 = (TextView) inflated.findViewById(R.id.tvMessage);
            TextView message2 = (TextView) inflated.findViewById(R.id.tvSecondMessage);
            TextView ok = (TextView) inflated.findViewById(R.id.tvOk);

            // The OK text color is applied only when the resolved color is not -1.
            if (titleColorTheme != -1) {
                ok.setTextColor(titleColorTheme);
            }

            // Null or empty texts are shown as empty.
            message1.setText(TextUtils.isEmpty(message) ? "" : message);
            message2.setText(TextUtils.isEmpty(title) ? "" : title);
            ok.setText(TextUtils.isEmpty(buttonText) ? "" : buttonText);
            ActionTabNames.applyButtonStyle(ok, 50, 20, 20, 20, context);

            ok.setOnClickListener(view -> {
                // OK passes the dialog, the callback and the tapped view to
                // CommonHelper.confirmAndDismiss.
                CommonHelper.confirmAndDismiss(dialog, callback, view);
            });
            dialog.setOnCancelListener(new CancelCallbackA(callback));
            dialog.show();
        });

        // Bind +1 button
        final View vOneButton = comment.findViewById(R.id.vOneButton);
        final View tvBuyCredit = vOneButton.findViewById(R.id.tvOneButtonBuyCredit);
        // In the tutorial the +1 button is dimmed and disabled too; its buy-credit tag follows the
        // same rule as elsewhere.
        tvBuyCredit.setVisibility(1 > remainingLevel2Count ? View.VISIBLE : View.GONE);
        vOneButton.findViewById(R.id.ivOneButtonSuperstar).setAlpha(0.3f);
        vOneButton.findViewById(R.id.ivOneButtonFlexible).setAlpha(0.3f);
        vOneButton.findViewById(R.id.tvOneButtonMessage).setAlpha(0.3f);
        vOneButton.findViewById(R.id.ivOneButtonCredit).setAlpha(0.3f);
        vOneButton.findViewById(R.id.tvOneButtonCredit).setAlpha(0.3f);
        vOneButton.findViewById(R.id.tvOneButtonBuyCredit).setAlpha(0.3f);
        vOneButton.setEnabled(false);

        // background color
        superStarsLayout.setBackgroundResource(R.color.color_super_star_bar_background);
        comment.setVisibility(View.VISIBLE);

        // buttonRunning starts the endless pulse on the max button.
        if (buttonRunning) {
            scaleUp(vMaxButton);
        }
    }

    /**
     * Scale up View animation.
     * @param v animation target View.
     */
    public final void scaleUp(final View v) {
        // Grows to 1.2x over 300 ms, then scaleDown shrinks it back and calls scaleUp again. The
        // two methods loop through each other's end callbacks until the listener is replaced.
        v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        scaleDown(v);
                    }
                });
    }

    /**
     * Number of stars reached after holding for the given time (ms).
     */
    public final int computeBoostStars(long time, double pixelPerPeriod) {
        // Stars are s squared times pixelPerPeriod, plus s, plus 2, truncated, where s is the
        // seconds held, so growth speeds up the longer the hold lasts. With pixelPerPeriod 3: t 50
        // gives 2.0575, so 2; t 1000 gives 3+1+2, so 6; t 2000 gives 12+2+2, so 16.
        double second = time / 1000.0d;
        double ms = second * second;
        return (int) (ms * pixelPerPeriod + second + 2.0d);
    }

    /**
     * Scale down View animation.
     * @param v animation target View.
     */
    public final void scaleDown(final View v) {
        // Returns to 1.0x over 300 ms, then restarts scaleUp.
        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        scaleUp(v);
                    }
                });
    }

    /**
     * Stop countdown operation.
     */
    public final void stopCountdown() {
        // shutdownNow stops further ticks. Nulling the field is what lets the buttons' click
        // handlers run again.
        if (boostExecutor != null) {
            boostExecutor.shutdownNow();
            boostExecutor = null;
        }
    }

    /**
     * Handle the Credit confirmation. Start the Credit boost operation.
     * @param context Context for Activity.
     * @param listener The callback for boost operation.
     */
    public final void confirmStopBoost(final Context context, final SuperStarBean superStarBean, final EventListener listener) {
        // Acts only while a hold countdown runs; otherwise a release does nothing.
        if (boostExecutor != null) {
            // Stops the ticks first, so no new tick changes superstarCount while the dialog is
            // open.
            boostExecutor.shutdownNow();
            boostExecutor = null;

            CancelableCallback callback = new CancelableCallback() {
                @Override
                public void onComplete() {
                    EventParams ep = new EventParams();
                    ep.setTapOption("holdToBoost");
                    EventRegistry.events.put("CreditConsume", ep);

                    // The check and the amount use superstarCount as read when the user confirms.
                    // The amount is ten credits per star, e.g. 16 stars report 160.
                    boolean enough = FeedUtils.canAffordTenfold(superstarCount);

                    if (listener != null) {
                        EventParams releaseParams = new EventParams();
                        releaseParams.setPostIdLong(superStarBean.postId);
                        releaseParams.setEnough(enough);
                        releaseParams.setAmount(superstarCount * 10);
                        listener.onEvent(UiEvent.onReleaseLongPress, releaseParams);
                    }

                    if (enough) {
                        boostUser(superStarBean, superstarCount, listener);
                    } else {
                        // The purchase gets a null message, so a cancel there only reports
                        // onCancel through BoostCallback.
                        startBoostPurchase(context, superStarBean, superstarCount, listener, null);
                    }
                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onEvent(UiEvent.onCancel, null);
                    }
                }
            };
            // The dialog names the held count and, for another user's stars, that user's name.
            String content = superStarBean.userId == SysApplication.userId
                    ? String.format(context.getString(R.string.BoostConfirmDBText), String.valueOf(superstarCount), context.getString(R.string.CurrencySuperstar))
                    : String.format(context.getString(R.string.BoostFriendConfirmDBText), String.valueOf(superstarCount), context.getString(R.string.CurrencySuperstar), superStarBean.getName());
            CommonHelper.showConfirmDialogWithLabel(context, null, content, context.getString(R.string.boost), callback).show();
        }
    }

    /**
     * handle boost with credit check.
     */
    public final void boostWithCreditCheck(final Context context, final SuperStarBean superStarBean, int boostStar, final String message, final EventListener listener) {
        // Three branches. Enough credit goes to confirmBoost. A credit balance that isEmptyCredit
        // reports first shows the no-stars dialog, whose confirm runs DeferredPurchaseTask. Any
        // other shortfall opens the purchase at once.
        if (FeedUtils.canAffordTenfold(boostStar)) {
            confirmBoost(context, superStarBean, boostStar, message, listener);
        } else if (CommonHelper.session.getCreditInfo().isCreditEmpty()) {
            if (listener != null) {
                listener.onEvent(UiEvent.onShowNoCreditDialog, null);
            }
            // The task keeps every argument of this call.
            DeferredPurchaseTask deferredPurchaseTask = new DeferredPurchaseTask(this, context, superStarBean, boostStar, message, listener);
            CommonHelper.showConfirmDialog(context, SysApplication.instance.getString(R.string.boost_no_stars), SysApplication.instance.getString(R.string.boost_no_stars_button), deferredPurchaseTask).show();
        } else {
            handleBoostPurchase(context, superStarBean, boostStar, message, listener);
        }
    }

    /**
     * Handle the Credit Store purchase.
     */
    public final void handleBoostPurchase(final Context context, final SuperStarBean superStarBean, final int boostStar, final String message, final EventListener listener) {
        // Success reports onIAPSuccess and checks the credit again. It confirms the boost if
        // credit now suffices, or starts another purchase of the same size if it still falls
        // short. Fail and cancel reach the listener as onFail and onCancel.
        ResultListener resultListener = new ResultListener() {
            @Override
            public void onResult(ResultType resultType, HashMap<String, Object> backParamMap) {
                switch (resultType) {
                    case onSuccess:
                        if (listener != null) {
                            listener.onEvent(UiEvent.onIAPSuccess, null);
                        }

                        if (FeedUtils.canAffordTenfold(boostStar)) {
                            confirmBoost(context, superStarBean, boostStar, message, listener);
                        } else {
                            handleBoostPurchase(context, superStarBean, boostStar, message, listener);
                        }
                        break;
                    case onFail:
                        if (listener != null) {
                            listener.onEvent(UiEvent.onFail, null);
                        }
                        break;
                    case onCancel:
                        if (listener != null) {
                            listener.onEvent(UiEvent.onCancel, null);
                        }
                        break;
                }
            }
        };
        // Requests boostStar times 10 credits, e.g. 5 stars ask for 50. Without an IapManager
        // instance nothing happens.
        IapManager iapManager = IapManager.getInstance();
        if (iapManager != null) {
            iapManager.startPurchase(boostStar * 10, resultListener);
        }
    }

    /**
     * Start boost purchase. If the item Credit insufficient, start the Credit Store for purchase.
     * @param context Context for Activity.
     * @param listener The callback for boost operation.
     */
    public final void startBoostPurchase(final Context context, final SuperStarBean superStarBean, final int boostStar, final EventListener listener, final String message) {
        // Uses the same purchase size as handleBoostPurchase, but the result goes to
        // BoostCallback. On success it boosts without a confirm dialog, and on cancel it can offer
        // a dialog to repeat the purchase.
        BoostCallback resultListener = new BoostCallback(this, listener, boostStar, superStarBean, context, message);

        IapManager iapManager = IapManager.getInstance();
        if (iapManager != null) {
            iapManager.startPurchase(boostStar * 10, resultListener);
        }
    }

    /**
     * Confirm before boost.
     * @param context context for Activity.
     * @param superStarBean SuperStar target user.
     * @param boostStar boost count.
     * @param message empty string if warning dialog is not required, otherwise it is warning message.
     */
    public final void confirmBoost(final Context context, final SuperStarBean superStarBean, final int boostStar, final String message, final EventListener listener) {
        // A null or empty message skips the dialog and boosts at once.
        if (TextUtils.isEmpty(message)) {
            boostUser(superStarBean, boostStar, listener);
        } else {
            if (listener != null) {
                // The listener hears onShowConfirmDialog before the dialog appears.
                listener.onEvent(UiEvent.onShowConfirmDialog, null);
            }
            CancelableCallback callback = new CancelableCallback() {
                @Override
                public void onComplete() {
                    // Remembering this user makes later +1 buttons for them in bindBoostButtons
                    // skip the confirm message.
                    userId = superStarBean.userId;
                    boostUser(superStarBean, boostStar, listener);
                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onEvent(UiEvent.onCancel, null);
                    }
                }
            };
            String title = SysApplication.instance.getString(R.string.BoostDBConfirm);
            Dialog dialog = CommonHelper.showConfirmDialog(context, message, title, callback);
            dialog.show();
        }
    }

    /**
     * Boost API calling.
     */
    public void boostUser(final SuperStarBean superStarBean, int boostStar, final EventListener listener) {
        timber.log.Timber.d("callBoostAPI() ==> isBoostRunning: " + boostRunning);
        // The network check runs before the boostRunning guard; with no network the listener gets
        // onCancel.
        if (!SysApplication.instance.checkNetworkWithToast(true)) {
            if (listener != null) {
                listener.onEvent(UiEvent.onCancel, null);
            }
            return;
        }

        // An overlapping call returns here with no listener event.
        if (boostRunning) {
            return;
        }
        boostRunning = true;

        if (listener != null) {
            listener.onEvent(UiEvent.onCallApiStart, null);
        }

        // Values are captured for the callback. addedStars keeps the count as passed, while the
        // clamp to 1 further down changes only the count sent.
        final long postId = superStarBean.postId;
        final long beBoostUserId = superStarBean.userId;
        final int addedStars = boostStar;
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                // A success body that is not a BoostResult is treated as an error without a
                // payload, which reports a plain onFail.
                if (!(obj instanceof BoostResult)) {
                    onError(null);
                    return;
                }

                // response
                BoostResult value = (BoostResult) obj;

                // The remaining count from the server replaces the local value.
                SysApplication.instance.getFeedManager().setHearts(value.remainingStar);

                // update SuperStarBean
                superStarBean.superstarCount = superStarBean.superstarCount + addedStars;

                FeedPostItem feedPost = SysApplication.instance.getDalbeViaManager().findPostById(superStarBean.postId);

                timber.log.Timber.d("callBoostAPI.onSuccess() - updatePostData()");

                // update boosted in FeedPost
                if (feedPost != null) {
                    // Video and live posts also log a VideoEngagement event with the action boost.
                    if (feedPost.getPostType() == FeedPost.PostTypeEnum.VIDEO || feedPost.getPostType() == FeedPost.PostTypeEnum.LIVE) {
                        AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                        EventParams eventPayload = new EventParams();
                        eventPayload.setAction("boost");
                        analyticsClient.logEvent("VideoEngagement", eventPayload);
                    }

                    // add boosted count
                    feedPost.setSuperstarCount(feedPost.getSuperstarCount() + addedStars);

                    // For the current user's own boost, boosted grows by the stars added. If there
                    // is no FeedPostMe yet, it starts at that amount.
                    if (superStarBean.userId == SysApplication.userId) {
                        if (feedPost.getMe() == null) {
                            FeedPostMe me = new FeedPostMe();
                            me.setBoosted(addedStars);
                            feedPost.setMe(me);
                        } else {
                            feedPost.getMe().setBoosted(feedPost.getMe().getBoosted() + addedStars);
                        }
                    }

                    List<SuperStarBean> superStars = feedPost.getSuperStars();
                    boolean exist = false;
                    if (superStars != null) {
                        // Matched by user id. With no match, the bean itself is appended before
                        // the list is re-sorted.
                        for (SuperStarBean sb : superStars) {
                            if (sb.userId == superStarBean.userId) {
                                sb.superstarCount = superStarBean.superstarCount;
                                exist = true;
                                break;
                            }
                        }
                    } else {
                        // A new list is created and set onto feedPost so the added bean is kept.
                        superStars = new ArrayList<>();
                        feedPost.setSuperStars(superStars);
                    }
                    if (!exist) {
                        superStars.add(superStarBean);
                    }
                    FeedUtils.sortSuperstars(superStars, false, false);

                    // The bean is stored under the post and user ids, and the post is saved with
                    // the second argument 5.
                    SysApplication.instance.putFeedItem(0, feedPost.getPostId(), superStarBean.userId, superStarBean);
                    SysApplication.instance.getDalbeViaManager().updatePost(feedPost, 5);
                }

                // send boost message
                org.greenrobot.eventbus.EventBus.getDefault().post(new BoostUpdateEvent(superStarBean.postId, superStarBean.userId, superStarBean.superstarCount));
                // The event above carries this user's new total on the post. Releasing the flag
                // and reporting addedStars as progress come last.
                boostRunning = false;
                if (listener != null) {
                    listener.onProgress(addedStars);
                }
            }

            @Override
            public void onError(Object obj) {
                boolean isNoCredit = false;
                // Only a BoostResult with errorCode 32 marks a no-credit failure. In that case the
                // local remaining count is also reset from the response.
                if (obj instanceof BoostResult) {
                    BoostResult boostResult = (BoostResult) obj;

                    if (boostResult.errorCode == 32) {
                        // out of credit error
                        isNoCredit = true;
                        // adjust value
                        SysApplication.instance.getFeedManager().setHearts(boostResult.remainingStar);
                    }
                }

                // The flag is always released. The listener gets onFail with isNoCredit set to
                // true in the no-credit case, and a null payload otherwise.
                boostRunning = false;
                if (listener != null) {
                    HashMap<String, Object> payload = null;
                    if (isNoCredit) {
                        payload = new HashMap<>();
                        payload.put("isNoCredit", true);
                    }
                    listener.onEvent(UiEvent.onFail, payload);
                }
            }
        };

        timber.log.Timber.d("notzzId: " + postId + ", boostStar: " + boostStar + ", beBoostUserId: " + beBoostUserId);
        // An empty account, or a post id of zero or less, ends the call after releasing
        // boostRunning. No request is sent, and no listener event follows onCallApiStart.
        String account = UserAccount.instance.getUserAccount();
        if (TextUtils.isEmpty(account)) {
            timber.log.Timber.e("userAccount is empty!");
            boostRunning = false;
            return;
        }

        if (postId <= 0) {
            timber.log.Timber.w("notzzId is empty!");
            boostRunning = false;
            return;
        }

        // A count of zero or less is sent as 1.
        if (boostStar <= 0) {
            boostStar = 1;
        }

        final String TAG_NAME_ACCOUNT = "account";
        final String TAG_NAME_PACKAGENAME = "packagename";
        final String TAG_NAME_NOTZZ_ID = "notzz_id";
        final String TAG_NAME_LIKE_COUNT = "like_count";
        final String TAG_NAME_BOOST_TO_ID = "boost_to_id";

        // Each key and value passes through AdConfigHolder.encode, and boost_to_id is added only
        // for a positive target id. If a step throws, the map keeps the entries added before it
        // and the request is still sent.
        Map<String, String> params = new HashMap<>();
        try {
            params.put(AdConfigHolder.encode(TAG_NAME_ACCOUNT), AdConfigHolder.encode(account));
            params.put(AdConfigHolder.encode(TAG_NAME_PACKAGENAME), AdConfigHolder.encode(ServiceManager.getInstance().getServiceTicket()));
            params.put(AdConfigHolder.encode(TAG_NAME_NOTZZ_ID), AdConfigHolder.encode(String.valueOf(postId)));
            params.put(AdConfigHolder.encode(TAG_NAME_LIKE_COUNT), AdConfigHolder.encode(String.valueOf(boostStar)));
            if (beBoostUserId > 0) {
                params.put(AdConfigHolder.encode(TAG_NAME_BOOST_TO_ID), AdConfigHolder.encode(String.valueOf(beBoostUserId)));
            }
        } catch (Exception e) {
            timber.log.Timber.d(e, "doSubs - ex: ");
        }

        String version = SysApplication.instance.getDisplayPackageName();
        // The request is queued with the app's display package name. SuperStarAddCallback receives
        // the ApiCallback above along with the post and target ids.
        AdConfigHolder.getApi().superStarAdd(version, params).enqueue(new SuperStarAddCallback(apiCallback, postId, beBoostUserId));
    }

}
