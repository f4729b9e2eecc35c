/*
 * Drives the superstar boost flow for a post: binding its three buttons, confirming, buying
 * credits when the balance is short, and calling the boost API. Each button click goes through
 * handleBoost, which either confirms and calls callBoostApi or starts an in-app purchase whose
 * result re-enters the flow. Long-pressing the one-star button instead starts a timer that grows
 * boostStarCount until release, when confirmReleaseBoost asks for confirmation. Shared state lives
 * on the singleton and the static boostTimer: a non-null timer blocks button clicks, boostRunning
 * drops overlapping API calls, and selectedUserId lets bindBoostButtons skip the single-star
 * dialog for the last confirmed receiver.
 */
package app.boost;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.EventRegistry;
import app.api.ApiCallback;
import app.api.ServiceManager;
import app.listener.event.EventListener;
import app.listener.event.ResultListener;
import app.listener.event.ResultType;
import app.listener.event.UiEvent;
import app.event.ScrollEnableEvent;
import app.model.FanFeed;
import app.model.SuperStarBean;

import quarador.android.a883.R;

import io.swagger.client.dalbevia.model.DalbeViaBoostResult;
import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaCommentMeta;
import io.swagger.client.dalbevia.model.DalbeViaUser;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONObject;

/**
 * 超级星全局管理类。
 */
public class BoostManager {

    /**
     * Created lazily by getInstance; the field is public, so other code can replace or clear it.
     */
    public static BoostManager instance = null;

    // 当前的助力人的userId
    public long selectedUserId;

    /**
     * True while a boost request is in flight; callBoostApi returns without any listener event
     * while it is set, and both API callbacks clear it.
     */
    public boolean boostRunning;

    /**
     * Star count of the current or last hold gesture: startHoldBoost resets it to 1, each timer
     * tick overwrites it, and confirmReleaseBoost reads it for the dialog text and the request.
     */
    public int boostStarCount;

    /**
     * Toast showing the running hold count; ticks update its text in place and create a new one
     * whenever it has been cancelled and set to null.
     */
    public Toast boostToast;
    /**
     * Static, so one hold gesture is tracked across every bound view; while it is non-null, every
     * button click handler returns early.
     */
    public static ScheduledExecutorService boostTimer = null;


    public static BoostManager getInstance() {
        if (instance == null) {
            instance = new BoostManager();
        }
        return instance;
    }


    /**
     * Hides the boost bar and clears the triangle's background; either view may be null and is
     * then skipped. Resource id 0 removes the background that bindBoostButtons sets.
     */
    public void resetBoostViews(View boostContainer, View boostTriangle) {
        if (boostContainer != null) {
            boostContainer.setVisibility(View.GONE);
        }
        if (boostTriangle != null) {
            boostTriangle.setBackgroundResource(0);
        }
    }

    /**
     * 显示超级星控件
     */
    public void bindBoostButtons(Context context, final SuperStarBean post, View boostContainer, View boostTriangle,
                                 int topStars,
                                 final EventListener topStarsListener, final int remainingStars,
                                 final EventListener boostAllListener,
                                 final EventListener boostFlexibleListener) {
        // Without the post or either view nothing is bound, and any old click handlers stay
        // attached.
        if (post == null || boostContainer == null || boostTriangle == null) {
            return;
        }
        long postReceiverId = post.userId;
        final String postReceiverName = post.getName();
        timber.log.Timber.d("user - id: " + postReceiverId + ", name: " + postReceiverName + ", #1 star: " + topStars + ", " +
                "maxStar: " + remainingStars, new Object[]{});

        // Rebinding ends any hold gesture still running, so a stale timer cannot keep blocking the
        // new buttons' clicks.
        stopBoostTimer();


        /** 助力明星到#1的按钮 */
        final View firstButton = boostContainer.findViewById(R.id.vFirstButton);
        // A non-positive topStars hides the button and leaves its listeners as they were.
        if (topStars <= 0) {
            firstButton.setVisibility(View.GONE);
        } else {
            TextView tvFirstButtonSuperstar = (TextView) firstButton.findViewById(R.id.tvFirstButtonSuperstar);
            tvFirstButtonSuperstar.setText(FeedUtils.formatCount(topStars, true));

            TextView tvFirstButtonCredit = (TextView) firstButton.findViewById(R.id.tvFirstButtonCredit);
            // Credits are shown at ten per star, e.g. topStars 30 shows 300.
            tvFirstButtonCredit.setText(String.valueOf(topStars * 10));

            View tvFirstButtonBuyCredit = firstButton.findViewById(R.id.tvFirstButtonBuyCredit);
            // The buy-credit hint appears when the #1 target exceeds the stars still available:
            // topStars 30 with remainingStars 12 shows it, 12 with 30 hides it.
            tvFirstButtonBuyCredit.setVisibility(topStars > remainingStars ? View.VISIBLE : View.GONE);

            firstButton.setVisibility(View.VISIBLE);

            // A null listener removes the click handler instead of binding one.
            firstButton.setOnClickListener(topStarsListener == null ? null : (View v) -> {
                // Taps are ignored while a hold-to-boost timer is running.
                if (boostTimer != null) {
                    return;
                }

                EventParams tapParams = new EventParams();
                tapParams.setTapOption("boostTo1");
                // The tap option is stored under the single CreditConsume key, so each tap
                // replaces the one before it.
                EventRegistry.events.put("CreditConsume", tapParams);

                EventParams params = new EventParams();
                params.setPostIdLong(post.postId);
                // The listener gets the post id, whether the cost looks affordable and which
                // option was tapped, before any dialog or purchase starts.
                params.setEnough(FeedUtils.canAffordTenfold(topStars));
                params.setOption("top");
                topStarsListener.onEvent(UiEvent.onClick, params);
                // Self posts use the self wording with only the credit amount; other posts also
                // insert the receiver's name.
                String message = (post.userId == SysApplication.userId) ?
                        String.format(SysApplication.instance.getString(R.string.boost_self_to_first), String.valueOf(topStars
                                * 10))
                        : String.format(SysApplication.instance.getString(R.string.boost_friend_to_first), String.valueOf(topStars
                        * 10), postReceiverName);
                // Goes to the confirm dialog when affordable, otherwise to a credit purchase.
                handleBoost(context, post, topStars, message, topStarsListener);
            });
        }

        /** 助力明星全部的按钮 */
        final View boostAllButton = boostContainer.findViewById(R.id.vMaxButton);
        // Hidden when no stars remain, e.g. remainingStars 0.
        if (remainingStars <= 0) {
            boostAllButton.setVisibility(View.GONE);
        } else {
            TextView tvMaxButtonSuperstar = (TextView) boostAllButton.findViewById(R.id.tvMaxButtonSuperstar);
            tvMaxButtonSuperstar.setText(FeedUtils.formatCount(remainingStars, true));

            TextView tvMaxButtonCredit = (TextView) boostAllButton.findViewById(R.id.tvMaxButtonCredit);
            tvMaxButtonCredit.setText(String.valueOf(remainingStars * 10));

            boostAllButton.setVisibility(View.VISIBLE);

            boostAllButton.setOnClickListener(boostAllListener == null ? null : (View v) -> {
                if (boostTimer != null) {
                    return;
                }

                EventParams tapParams = new EventParams();
                tapParams.setTapOption("boostAll");
                EventRegistry.events.put("CreditConsume", tapParams);

                EventParams params = new EventParams();
                params.setPostIdLong(post.postId);
                params.setEnough(FeedUtils.canAffordTenfold(remainingStars));
                params.setOption("all");
                boostAllListener.onEvent(UiEvent.onClick, params);
                // Same self/friend split as the #1 button, but without a credit amount.
                String message = (post.userId == SysApplication.userId) ? context.getString(R.string.boost_self_all_stars) : String.format(context.getString(R.string.boost_friend_all_stars), postReceiverName);
                handleBoost(context, post, remainingStars, message, boostAllListener);
            });
        }

        /** 助力明星1颗星的按钮 */
        String boostFormat = null;
        // Confirmation text for one star is built only for a friend who is not the receiver last
        // confirmed in confirmAndBoost; for self or that receiver it stays null, and the boost
        // then goes through without a dialog.
        if (postReceiverId != SysApplication.userId && postReceiverId != selectedUserId) { // 助力好友
            boostFormat = String.format(SysApplication.instance.getString(R.string.boost_friend), postReceiverName);
        }

        final String finalBoostFormat = boostFormat;


        final View boostOneButton = boostContainer.findViewById(R.id.vOneButton);
        View tvOneButtonBuyCredit = boostOneButton.findViewById(R.id.tvOneButtonBuyCredit);
        // The buy-credit hint shows only when remainingStars is 0 or less.
        tvOneButtonBuyCredit.setVisibility(1 > remainingStars ? View.VISIBLE : View.GONE);


        // A single tap boosts exactly one star.
        boostOneButton.setOnClickListener(boostFlexibleListener == null ? null : (View v) -> {
            if (boostTimer != null) {
                return;
            }

            EventParams tapParams = new EventParams();
            tapParams.setTapOption("holdToBoost");
            EventRegistry.events.put("CreditConsume", tapParams);

            EventParams params = new EventParams();
            params.setPostIdLong(post.postId);
            params.setEnough(FeedUtils.canAffordTenfold(1));
            params.setOption("one");
            boostFlexibleListener.onEvent(UiEvent.onClick, params);
            handleBoost(context, post, 1, finalBoostFormat, boostFlexibleListener);
        });


        // Long press turns page scrolling off so the finger can stay on the button, then starts
        // the star counter; returning true consumes the long press.
        boostOneButton.setOnLongClickListener((View v) -> {
            // 救命！把滚动disable了
            org.greenrobot.eventbus.EventBus.getDefault().post(new ScrollEnableEvent(false));
            startHoldBoost(context, v);
            return true;
        });

        // Release or cancel turns scrolling back on and hands the accumulated count to
        // confirmReleaseBoost, which does nothing when no hold timer is running, as after a plain
        // tap.
        boostOneButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 救命！把滚动唤醒了
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ScrollEnableEvent(true));
                        confirmReleaseBoost(context, post, boostFlexibleListener);
                        break;
                }
                // Returning false leaves the event to the view, so its own click and long-press
                // detection still run.
                return false;
            }
        });


        // The bar is shown only after all three buttons are bound.
        boostTriangle.setBackgroundResource(R.color.color_super_star_bar_background);
        boostContainer.setVisibility(View.VISIBLE);
    }


    /**
     * 显示超级星控件 (popup window的要特殊处理)
     */
    public void bindPopupBoostButtons(Context context, final SuperStarBean post,
                                      final PopupWindow popup,
                                      int topStars,
                                      final EventListener topStarsListener, final int remainingStars,
                                      final EventListener boostAllListener,
                                      final EventListener boostFlexibleListener) {
        // Same binding as bindBoostButtons, but on the popup's content view. Differences: the post
        // is not null-checked, both messages always use the self wording, the one-star tap has no
        // confirmation text, scrolling is not toggled, and no container visibility changes.
        if (popup == null) {
            return;
        }
        View popupView = popup.getContentView();
        if (popupView == null) {
            return;
        }

        // Rebinding the popup also ends any running hold timer.
        stopBoostTimer();


        /** 助力明星到#1的按钮 */
        final View firstButton = popupView.findViewById(R.id.vFirstButton);
        if (topStars <= 0) {
            firstButton.setVisibility(View.GONE);
        } else {
            TextView tvFirstButtonSuperstar = (TextView) firstButton.findViewById(R.id.tvFirstButtonSuperstar);
            tvFirstButtonSuperstar.setText(FeedUtils.formatCount(topStars, true));

            TextView tvFirstButtonCredit = (TextView) firstButton.findViewById(R.id.tvFirstButtonCredit);
            tvFirstButtonCredit.setText(String.valueOf(topStars * 10));

            View tvFirstButtonBuyCredit = firstButton.findViewById(R.id.tvFirstButtonBuyCredit);
            tvFirstButtonBuyCredit.setVisibility(topStars > remainingStars ? View.VISIBLE : View.GONE);

            firstButton.setVisibility(View.VISIBLE);

            firstButton.setOnClickListener(topStarsListener == null ? null : (View v) -> {
                if (boostTimer != null) {
                    return;
                }

                EventParams tapParams = new EventParams();
                tapParams.setTapOption("boostTo1");
                EventRegistry.events.put("CreditConsume", tapParams);

                EventParams params = new EventParams();
                params.setPostIdLong(post.postId);
                params.setEnough(FeedUtils.canAffordTenfold(topStars));
                params.setOption("top");
                topStarsListener.onEvent(UiEvent.onClick, params);
                // Unlike the feed version, the receiver's name is never inserted here.
                String message = String.format(context.getString(R.string.boost_self_to_first), String.valueOf(topStars * 10));
                handleBoost(context, post, topStars, message, topStarsListener);
            });
        }

        /** 助力明星全部的按钮 */
        final View boostAllButton = popupView.findViewById(R.id.vMaxButton);
        if (remainingStars <= 0) {
            boostAllButton.setVisibility(View.GONE);
        } else {
            TextView tvMaxButtonSuperstar = (TextView) boostAllButton.findViewById(R.id.tvMaxButtonSuperstar);
            tvMaxButtonSuperstar.setText(FeedUtils.formatCount(remainingStars, true));

            TextView tvMaxButtonCredit = (TextView) boostAllButton.findViewById(R.id.tvMaxButtonCredit);
            tvMaxButtonCredit.setText(String.valueOf(remainingStars * 10));

            boostAllButton.setVisibility(View.VISIBLE);

            boostAllButton.setOnClickListener(boostAllListener == null ? null : (View v) -> {
                if (boostTimer != null) {
                    return;
                }

                EventParams tapParams = new EventParams();
                tapParams.setTapOption("boostAll");
                EventRegistry.events.put("CreditConsume", tapParams);

                EventParams params = new EventParams();
                params.setPostIdLong(post.postId);
                params.setEnough(FeedUtils.canAffordTenfold(remainingStars));
                params.setOption("all");
                boostAllListener.onEvent(UiEvent.onClick, params);
                String message = context.getString(R.string.boost_self_all_stars);
                handleBoost(context, post, remainingStars, message, boostAllListener);
            });
        }

        /** 助力明星1颗星的按钮 */

        final View boostOneButton = popupView.findViewById(R.id.vOneButton);
        View tvOneButtonBuyCredit = boostOneButton.findViewById(R.id.tvOneButtonBuyCredit);
        tvOneButtonBuyCredit.setVisibility(1 > remainingStars ? View.VISIBLE : View.GONE);


        boostOneButton.setOnClickListener(boostFlexibleListener == null ? null : (View v) -> {
            if (boostTimer != null) {
                return;
            }

            EventParams tapParams = new EventParams();
            tapParams.setTapOption("holdToBoost");
            EventRegistry.events.put("CreditConsume", tapParams);

            EventParams params = new EventParams();
            params.setPostIdLong(post.postId);
            params.setEnough(FeedUtils.canAffordTenfold(1));
            params.setOption("one");
            boostFlexibleListener.onEvent(UiEvent.onClick, params);
            // A null message makes confirmAndBoost call the API without a dialog.
            handleBoost(context, post, 1, null, boostFlexibleListener);
        });


        boostOneButton.setOnLongClickListener((View v) -> {
            startHoldBoost(context, v);
            return true;
        });

        boostOneButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        confirmReleaseBoost(context, post, boostFlexibleListener);
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Sends one boost request for count stars on the post and applies the result locally. On
     * success the listener hears onCallApiStart and then onProgress with the boosted count. A
     * reply that is not a boost result, or an error, ends with onFail; no network ends with
     * onCancel before any state changes.
     */
    public void callBoostApi(SuperStarBean post, int count, EventListener listener) {

        timber.log.Timber.d("callBoostAPI() ==> isBoostRunning: " + boostRunning, new Object[]{});
        // The network check comes before the running guard, so an offline call reports onCancel
        // even while another request is running.
        if (!SysApplication.instance.checkNetworkWithToast(true)) {
            if (listener != null) {
                listener.onEvent(UiEvent.onCancel, null);
            }
            return;
        }

        // An overlapping call is dropped; its listener receives no event at all.
        if (boostRunning) {
            return;
        }

        boostRunning = true;
        if (listener != null) {
            listener.onEvent(UiEvent.onCallApiStart, null);
        }

        ServiceManager.getInstance().getDalbeViaService().boostPost(post.postId, post.userId, count, new ApiCallback() {

            @Override
            public void onSuccess(Object result) {
                if (result instanceof DalbeViaBoostResult) {
                    DalbeViaBoostResult boostResult = (DalbeViaBoostResult) result;
                    // The stored balance is replaced with the server's remaining-star figure.
                    SysApplication.instance.getFeedManager().setHearts(boostResult.getRemainingStar().longValue());

                    int boostCount = boostResult.getSuperStarCount();
                    // Uses the count the server reports, not the requested count.
                    post.superstarCount = post.superstarCount + boostCount;

                    // 更新selfSuperstarCount
                    DalbeViaComment comment = post.lastComment;
                    // Copies the new total to the last comment's user, and to the comment meta
                    // when that user is the current user; a null comment, user or meta stops the
                    // copy at that point.
                    if (comment != null) {
                        DalbeViaUser user = comment.getUser();
                        if (user != null) {
                            user.setSuperstarCount(post.superstarCount);
                            if (user.getMemberAppProfileId().longValue() == SysApplication.userId) {
                                DalbeViaCommentMeta meta = comment.getMeta();
                                if (meta != null) {
                                    meta.setSelfSuperstarCount(post.superstarCount);
                                }
                            }
                        }
                    }

                    // 更新FanFeed的数据
                    FanFeed dalbeVia = SysApplication.instance.getMediaManager().findItemById(post.postId);
                    timber.log.Timber.d("callBoostAPI.onSuccess() - updatePostData()", new Object[]{});
                    // When the cached feed item is found, it gets the same boost: its total, the
                    // current user's own count and its superstar list.
                    if (dalbeVia != null) {
                        int superStarCount = dalbeVia.starCount + boostCount;
                        // 只更新有效数字
                        if (superStarCount > 0) {
                            // e.g. starCount 5 with boostCount 3 stores 8; a sum of 0 or less
                            // keeps the old value.
                            dalbeVia.starCount = superStarCount;
                        }

                        // 更新自己送出去的超级星
                        if (post.userId == SysApplication.userId) {
                            // Incremented only when the boosted post belongs to the current user.
                            dalbeVia.myStarCount += boostCount;
                        }

                        List<SuperStarBean> superStars = dalbeVia.getSuperStars();
                        boolean found = false;
                        // Entries match by userId; the first match takes the post's new total, and
                        // when none matches the post object itself is appended before sorting.
                        for (SuperStarBean boost : superStars) {
                            if (boost.userId == post.userId) {
                                found = true;
                                boost.superstarCount = post.superstarCount;
                                break;
                            }
                        }

                        if (!found) {
                            superStars.add(post);
                        }

                        // 重新排序
                        FeedUtils.sortSuperstars(superStars, false, false);

                        SysApplication.instance.getMediaManager().updateItem(dalbeVia, 5);
                    }

                    if (listener != null) {
                        // onProgress carries the server's boost count.
                        listener.onProgress(boostCount);
                    }
                } else {
                    if (listener != null) {
                        listener.onEvent(UiEvent.onFail, null);
                    }
                }
                // Cleared on both branches so the next call is not dropped.
                boostRunning = false;
            }


            @Override
            public void onError(Object result) {
                // The error reply is examined twice: first as a boost result for a credit
                // shortfall, then as JSON text for an error code.
                boolean isNoCredit = false;
                if (result instanceof DalbeViaBoostResult) {
                    DalbeViaBoostResult boostResult = (DalbeViaBoostResult) result;
                    int lackStar = boostResult.getLackStar().intValue();
                    // A positive lackStar marks the failure as a credit shortfall and refreshes
                    // the stored balance.
                    if (lackStar > 0) {
                        // 设置剩余星数
                        SysApplication.instance.getFeedManager().setHearts(boostResult.getRemainingStar().longValue());
                        isNoCredit = true;
                    }
                }


                // Stays -1 when result is null or its text is not a JSON object.
                int errcode = -1;    // default
                try {
                    if (result != null) {
                        // Parses String.valueOf(result), so only a result whose string form is
                        // JSON yields a code; a missing error key gives 0 from optInt.
                        JSONObject json = new JSONObject(String.valueOf(result));
                        errcode = json.optInt("error");
                    }
                } catch (Exception ex) {
                    timber.log.Timber.d(ex, "callBoostAPI json parser: %s", new Object[]{result});
                }


                // Error code 140001 selects the post_not_exist toast; every other code, including
                // 0 and -1, selects the generic failure toast.
                if (errcode != 140001) {
                    CommonHelper.makeToastFromResource(SysApplication.instance, R.string.BoostFailToast, Toast.LENGTH_SHORT).show();
                } else {
                    CommonHelper.makeToastFromResource(SysApplication.instance, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
                }

                boostRunning = false;

                if (listener != null) {
                    // onFail carries {isNoCredit: true} for a credit shortfall and null data
                    // otherwise.
                    HashMap<String, Object> data = !isNoCredit ? null : new HashMap<>();
                    if (isNoCredit) {
                        data.put("isNoCredit", true);
                    }
                    listener.onEvent(UiEvent.onFail, data);
                }

            }
        });
    }


    /**
     * Starts the hold counter: a new single-thread scheduler ticks every 50 ms, recomputes
     * boostStarCount from the counted time and updates a toast through the button's UI thread. The
     * counter runs until stopBoostTimer or confirmReleaseBoost shuts it down.
     */
    public final void startHoldBoost(Context context, final View boostButton) {

        // Any earlier timer is stopped first, so it stops writing boostStarCount.
        stopBoostTimer();
        boostStarCount = 1;
        if (boostToast != null) {
            boostToast.cancel();
            boostToast = null;
        }
        boostTimer = Executors.newSingleThreadScheduledExecutor();
        // Growth rate scales with the application's page size, e.g. a page size of 4 gives factor
        // 2.0.
        final double factor = (SysApplication.instance.getPageSize()) / 2.0;
        boostTimer.scheduleWithFixedDelay(new Runnable() {

            // Time is counted per tick rather than read from a clock, so it advances by exactly 50
            // on each run.
            private long t = 0;

            @Override
            public void run() {

                t += 50L;
                boostStarCount = computeBoostCount(t, factor);
                timber.log.Timber.v("boostStarCount: " + boostStarCount + ", t: " + t, new Object[]{});

                // 改变超级星字样
                boostButton.post(() -> {

                    // Toast work runs through boostButton.post because ticks run on the scheduler
                    // thread; the text uses the count as read when this runnable executes.
                    String text = String.format(context.getString(R.string.FlexibleBoostIncreaseToast), String.valueOf(boostStarCount + ""));
                    // On every 3000 ms of counted time, i.e. every 60th tick, the toast is
                    // cancelled, so the branch below creates and shows a new one.
                    if ((t % 3000L) == 0) {
                        cancelBoostToast();
                    }
                    if (boostToast == null) {

                        boostToast = CommonHelper.makeCustomToast(context, text, Toast.LENGTH_LONG);

                        boostToast.show();
                    } else {
                        // Otherwise only the text changes, found by R.id.text inside the toast's
                        // view; if no such view exists the old text stays.
                        View view = boostToast.getView();
                        TextView tvBoost = (TextView) view.findViewById(R.id.text);
                        if (tvBoost != null) {
                            tvBoost.setText(text + "");
                        }
                    }
                });
            }
        }, 0, 50L, TimeUnit.MILLISECONDS);
    }


    /**
     * Count grows with the square of hold time: seconds² × factor + seconds + 2, truncated. With
     * factor 2.0, t 50 gives 2, t 1000 gives 5 and t 3000 gives 23. The first tick runs at once,
     * so the 1 set by startHoldBoost is soon replaced.
     */
    public final int computeBoostCount(long t, double factor) {

        double seconds = t / 1000.0;
        int c = (int) (seconds * seconds * factor + seconds + 2.0);
        return c;
    }

    /**
     * shutdownNow also tries to interrupt a tick in progress; clearing the field lets click
     * handlers work again.
     */
    public final void stopBoostTimer() {

        if (boostTimer != null) {
            boostTimer.shutdownNow();
            boostTimer = null;
        }
    }


    public final void cancelBoostToast() {

        if (boostToast != null) {
            boostToast.cancel();;
            boostToast = null;
        }
    }

    /** 松开长按后弹出确认框，确认后助力累积的超级星 */
    public final void confirmReleaseBoost(Context context, SuperStarBean post, EventListener listener) {

        // Acts only when a hold timer is running, so a plain tap's release passes through.
        // Stopping the timer first freezes boostStarCount at the value the dialog shows.
        if (boostTimer != null) {
            boostTimer.shutdownNow();
            boostTimer = null;

            // Friend posts add the receiver's name to the confirmation text.
            String message = (post.userId == SysApplication.userId) ?
                    String.format(context.getString(R.string.BoostConfirmDBText), boostStarCount + "", context.getString(R.string.CurrencySuperstar))
                    : String.format(context.getString(R.string.BoostFriendConfirmDBText), boostStarCount + "", context.getString(R.string.CurrencySuperstar), post.getName());

            String positive = context.getString(R.string.boost);

            CommonHelper.showConfirmDialogWithLabel(context, null,
                    message,
                    positive,
                    new CancelableCallback() {

                        @Override
                        public void onComplete() {

                            EventParams tapParams = new EventParams();
                            tapParams.setTapOption("holdToBoost");
                            EventRegistry.events.put("CreditConsume", tapParams);

                            // Affordability is checked again at confirm time, using the frozen
                            // count.
                            boolean enough = FeedUtils.canAffordTenfold(boostStarCount);
                            if (listener != null) {
                                EventParams params = new EventParams();
                                params.setPostIdLong(post.postId);
                                params.setEnough(enough);
                                // Amount is reported in credits, ten per star, e.g. 23 stars gives
                                // 230.
                                params.setAmount(boostStarCount * 10);
                                listener.onEvent(UiEvent.onReleaseLongPress, params);
                            }
                            if (enough) {
                                callBoostApi(post, boostStarCount, listener);
                            } else {
                                // A short balance starts a purchase with no message, so a
                                // cancelled purchase ends in onCancel without a second dialog.
                                purchaseAndBoost(context, post, boostStarCount, listener, null);
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (listener != null) {
                                listener.onEvent(UiEvent.onCancel, null);
                            }
                        }
                    }
            ).show();
        }
    }

    /**
     * Routes a tapped boost: affordable counts go to confirmAndBoost. Otherwise, depending on the
     * session's no-credit setting, it shows a no-credit dialog backed by PurchaseTask or starts a
     * credit purchase at once.
     */
    public final void handleBoost(Context context, final SuperStarBean post, int count, String message, EventListener listener) {

        boolean enough = FeedUtils.canAffordTenfold(count);

        if (enough) {
            confirmAndBoost(context, post, count, message, listener);
        } else {

            // The listener hears onShowNoCreditDialog before the dialog appears.
            if (CommonHelper.session.getSettings().shouldShowNoCreditDialog()) {
                if (listener != null) {
                    listener.onEvent(UiEvent.onShowNoCreditDialog, null);
                }
                CommonHelper.showConfirmDialog(context,
                        SysApplication.instance.getString(R.string.boost_no_stars),
                        SysApplication.instance.getString(R.string.boost_no_stars_button),
                        new PurchaseTask(this, context, post, count, message, listener)).show();
            } else {
                purchaseCreditsAndBoost(context, post, count, message, listener);
            }
        }
    }

    /**
     * 有提示文字时先弹出确认框，再调用助力接口
     */
    public final void confirmAndBoost(Context context, final SuperStarBean post, final int count, final String message, EventListener listener) {

        // A null or empty message skips the dialog and leaves selectedUserId unchanged.
        if (TextUtils.isEmpty(message)) {
            callBoostApi(post, count, listener);
        } else {
            if (listener != null) {
                listener.onEvent(UiEvent.onShowConfirmDialog, null);
            }
            CommonHelper.showConfirmDialog(context, message,
                    SysApplication.instance.getString(R.string.BoostDBConfirm),
                    new CancelableCallback() {

                        @Override
                        public void onComplete() {
                            // Records the confirmed receiver; bindBoostButtons later drops the
                            // single-star confirmation for that user.
                            selectedUserId = post.userId;
                            callBoostApi(post, count, listener);
                        }

                        @Override
                        public void onCancel() {
                            if (listener != null) {
                                listener.onEvent(UiEvent.onCancel, null);
                            }
                        }
                    }).show();
        }
    }

    /**
     * 购买信用点，成功后再确认并助力
     */
    public final void purchaseCreditsAndBoost(Context context, final SuperStarBean post, final int count, final String message, EventListener listener) {

        // The purchase outcome re-enters the flow: success checks the balance again and either
        // confirms the boost or starts another purchase of the same size, repeating until the
        // balance is enough or a purchase fails or is cancelled.
        ResultListener resultListener = new ResultListener() {

            @Override
            public void onResult(ResultType result, HashMap<String, Object> data) {

                timber.log.Timber.d("IAPStatus:" + result, new Object[]{});
                switch (result) {

                    case onSuccess:
                        // 买成功后
                        if (FeedUtils.canAffordTenfold(count)) {
                            confirmAndBoost(context, post, count, message, listener);
                        } else {
                            purchaseCreditsAndBoost(context, post, count, message, listener);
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

        // Requests count × 10 credits; when getInstance returns null no purchase starts and the
        // listener gets no event.
        IapManager iapManager = IapManager.getInstance();
        if (iapManager != null) {
            iapManager.startPurchase(count * 10, resultListener);
        }
    }

    /**
     * 购买信用点，成功后直接助力
     */
    public final void purchaseAndBoost(Context context, SuperStarBean post, int count, EventListener listener, String message) {
        // Unlike purchaseCreditsAndBoost, a successful purchase here boosts without a confirm
        // dialog; the message is only used if the purchase is cancelled.
        BoostPurchaseListener purchaseListener = new BoostPurchaseListener(this, listener, count, post, context, message);
        IapManager iapManager = IapManager.getInstance();
        if (iapManager != null) {
            iapManager.startPurchase(count * 10, purchaseListener);
        }
    }

}
