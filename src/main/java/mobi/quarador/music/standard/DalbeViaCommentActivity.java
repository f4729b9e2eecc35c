package mobi.quarador.music.standard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.refresh.LoadMoreRecyclerView;

import app.api.ApiCallback;
import app.api.ErrorIgnoringCallback;
import app.api.ServiceManager;
import app.listeners.BaseHeaderActivity;
import app.listeners.DalbeViaAnimatorListener;
import app.listeners.DalbeViaCommentCallback;
import app.listeners.DalbeViaKeyboardListener;
import app.listeners.VideoLayoutListener;
import app.garreto.TorbetroPopup;
import app.core.base.main.event.DataSetRefreshEvent;
import app.event.ScrollEnableEvent;
import app.client.main.ui.event.ToggleZoomEvent;
import app.events.VideoSizeChangeEvent;
import app.dalbevia.adapter.DalbeViaCommentAdapter;
import app.boost.ActionTabNames;
import app.boost.BoostManager;
import app.boost.FeedUtils;
import app.comment.cooldown.CoolDownManager;
import app.listener.event.EventListener;
import app.listener.event.ScrollTracker;
import app.listener.event.UiEvent;
import app.mention.MentionManager;
import app.model.FanFeed;
import app.model.SuperStarBean;
import app.official.config.OfficialImageHelper;
import app.video.VideoPlayerManager;

import quarador.android.a883.R;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaCommentListResponse;
import io.swagger.client.dalbevia.model.DalbeViaPost;
import io.swagger.client.dalbevia.model.DalbeViaUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.analytics.InstallSource;
import app.analytics.EventParams;
import app.analytics.CommonHelper;
import app.analytics2.AnalyticsManager;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;
import mobi.quarador.music.standard.util.extendobject.CustomLinearLayoutManager;
import mobi.quarador.music.standard.video.EscapeVideoView;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Reads the intent extras "dalbeViaId" (required, above 0), "zoomVideoToSmall", "mentionUserId"
 * with "mentionName", and "source"; a missing or non-positive id finishes the activity before
 * anything else is set up.
 */
public class DalbeViaCommentActivity extends BaseHeaderActivity {

    /**
     * Static, so its value is shared by every instance of this activity. mergeComments sets it to
     * true when a reply holds more than 20 comments, and loadMoreComments sets it to false when
     * the loaded count already reaches the post's comment count; while it is false, scrolling up
     * and swipe refresh load nothing.
     */
    public static boolean hasMoreComments = false;

    @BindView(R.id.rvPostList)
    public LoadMoreRecyclerView recyclerView;

    public Handler handler;

    public ProgressDialog progressDialog;

    @BindView(R.id.listLoadingView)
    public ProgressBar progressBar;

    @BindView(R.id.swipeContainer)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.tvMyStarCount)
    public TextView myStarCountView;

    @BindView(R.id.btStar)
    public ImageView boostButton;

    @BindView(R.id.vCommentFooter)
    public View vCommentFooter;

    @BindView(R.id.vFooterInput)
    public ConstraintLayout vFooterInput;

    @BindView(R.id.edittext_comment_message)
    public EditText editText;

    @BindView(R.id.torbetro)
    public ImageView torbetroButton;

    @BindView(R.id.btSend)
    public ImageView sendButton;

    @BindView(R.id.rlMainsCoverLayout)
    public RelativeLayout mainCoverLayout;

    @BindView(R.id.vHeader)
    public ViewGroup header;

    @BindView(R.id.videoStub)
    public View videoStub;

    @BindView(R.id.zoomSwitch)
    public ImageView zoomSwitch;

    @BindView(R.id.videoLayout)
    public AspectRatioFrameLayout videoLayout;

    public EscapeVideoView videoView;

    /**
     * Built at field initialisation with the activity as context; ScrollEnableEvent toggles its
     * scrolling, and the scroll listener and scrollListToPosition read visible positions from it.
     */
    public CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
    public DalbeViaCommentAdapter adapter;
    public FanFeed dalbeVia;
    @BindView(R.id.rlayRoot)
    public RelativeLayout rootViewLayout;
    @BindView(R.id.rootLayout)
    public FrameLayout rootLayout;
    /**
     * Set when the list's own loading listener fires; while it is true loadComments does not show
     * progressBar, and the finishLoading helpers reset it and call setLoadingComplete on the list.
     */
    public boolean loadingFromList;
    /**
     * While true, the recycler's layout change listener does not jump to the last comment;
     * onWindowFocusChanged clears it 300 ms after the window regains focus.
     */
    public boolean ignoreLayoutChange = false;
    public TorbetroPopup torbetroPopup;
    /**
     * When true, the next onResume with a loaded post and an existing popup clears it and calls
     * setupContent on the sticker popup once.
     */
    public boolean showTorbetroOnResume;
    public boolean hasVideo;
    public boolean isFullScreen;
    /**
     * Incremented on every player error; only the first three errors are logged.
     */
    public int videoErrorCount;
    /**
     * Holds the video layout's width and height from just before full screen; it starts as 0 by 0,
     * and a saved height of 0 means there is nothing to restore when leaving full screen.
     */
    public FrameLayout.LayoutParams savedVideoLayoutParams;
    /**
     * Set by the completion listener; startVideo does not start playback while it is true, and
     * setupVideo clears it.
     */
    public boolean videoCompleted;
    public AnimatorSet zoomAnimator;
    public boolean isSmallVideo;
    /**
     * Taken from the intent; while true, startVideo neither starts playback nor enables controls
     * and setupVideo shrinks the video. onStop clears it so later visits show the normal size.
     */
    public boolean zoomVideoToSmall;
    public long dalbeViaId;
    /**
     * Starts as the opposite of zoomVideoToSmall and is replaced in onPause by whether the player
     * was playing; the last step of setupVideo starts or pauses the player from it.
     */
    public boolean playOnResume;
    /**
     * Guards the one-time attach of the player view in onWindowFocusChanged; onStop resets it so
     * the view is attached again on the next focus.
     */
    public boolean videoInitialized;
    /**
     * Lazily filled by getMySuperStar, and replaced by toSuperStar when a top comment belongs to
     * the current user.
     */
    public SuperStarBean mySuperStar;


    /**
     * True from the start of loadComments until its reply is handled; it blocks loadMoreComments
     * and the list-triggered reload meanwhile.
     */
    public boolean isLoadingComments;
    /**
     * true while the next page of comments is being loaded
     */
    public boolean loadingMore;


    /**
     * Sets the requested orientation to portrait for a portrait video and to sensor otherwise;
     * scheduleHideControls posts it with a 3000 ms delay and cancelHideControls removes it.
     */
    public Runnable hideControlsRunnable = () -> {
        setRequestedOrientation(VideoPlayerManager.getInstance().isPortraitVideo() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    };

    /**
     * top fan comments, keyed by comment id
     */
    public LongSparseArray<DalbeViaComment> topCommentMap = new LongSparseArray<>();
    /**
     * Ids already appended to dalbeVia's comment list; mergeComments uses it to skip duplicates
     * and clears it together with the list when merging a first page.
     */
    public Set<Long> loadedCommentIds = new HashSet<>();
    public PopupWindow boostPopup;

    /**
     * Locks portrait and inflates the layout before binding views, since ButterKnife.bind needs
     * the content view in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        timber.log.Timber.d("onCreate");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.notzz_comment_list);
        ButterKnife.bind(this);
        // Rotates the send icon by 180 degrees so its arrow points the other way in right-to-left
        // layouts.
        if (SysApplication.instance.isRtlLayout()) {
            sendButton.setRotation(180);
        }
        this.setHeaderTitle(R.string.comment);
        Intent intent = getIntent();
        // A missing extra reads as 0, so both an absent and a non-positive id end the activity
        // here.
        dalbeViaId = intent.getLongExtra("dalbeViaId", 0);
        if (dalbeViaId <= 0) {
            timber.log.Timber.w("dalbeViaId <= 0");
            finish();
            return;
        }
        zoomVideoToSmall = intent.getBooleanExtra("zoomVideoToSmall", false);

        // Every feed selection in the media manager reaches onDalbeViaChanged, which ignores posts
        // other than dalbeViaId.
        SysApplication.instance.getMediaManager().getSelected().observe(this, this::onDalbeViaChanged);

        // A change in the hidden fans list redraws every row; before initView creates the adapter
        // the change is ignored.
        SysApplication.instance.getDownloadManager().getHiddenFans().observe(this, event -> {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });

        // The cached feed is used when present; otherwise the post is fetched and initView runs
        // later, from onDalbeViaChanged once the feed is cached.
        dalbeVia = SysApplication.instance.getMediaManager().findItemById(dalbeViaId);
        if (dalbeVia == null) {
            timber.log.Timber.d("SysApplication cache dalbeViaBean == null");
            showProgress(true);

            // While the post is fetched a blocking progress dialog is shown; on success the parsed
            // feed is selected in the media manager rather than assigned here, and the observer
            // above then takes it up.
            ServiceManager.getInstance().getDalbeViaById(dalbeViaId, new ApiCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (result instanceof DalbeViaPost) {
                        FanFeed dalbeVia = FeedUtils.parseDalbeViaPost((DalbeViaPost) result);
                        SysApplication.instance.getMediaManager().selectItem(dalbeVia);
                        showProgress(false);
                    } else {
                        // Any reply that is not a DalbeViaPost is handled like a failure: the
                        // dialog is hidden, a "post does not exist" toast is shown and the
                        // activity finishes.
                        onError(result);
                    }
                }

                @Override
                public void onError(Object result) {
                    showProgress(false);
                    CommonHelper.makeToastFromResource(DalbeViaCommentActivity.this, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            initView();
        }
        // Runs in both branches, so a post shown small from the start is not played when
        // setupVideo runs.
        playOnResume = !zoomVideoToSmall;
    }

    /**
     * Needs dalbeVia to be non-null, since it reads its video URL, comments and star count; it
     * runs from onCreate when the post is cached, or from onDalbeViaChanged when the post arrives
     * later.
     */
    public final void initView() {
        isFullScreen = false;
        videoErrorCount = 0;
        // The 0 by 0 size marks that no pre-full-screen size has been saved yet;
        // setFullScreen(false) keeps the current size in that case.
        savedVideoLayoutParams = new FrameLayout.LayoutParams(0, 0);
        handler = new Handler();
        videoLayout.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        editText.setTypeface(SysApplication.customTypeface, Typeface.NORMAL);
        editText.setHint(R.string.comment_hint);

        // Tapping or focusing the input shrinks a full-size video so the list and keyboard have
        // room.
        editText.setOnClickListener(arg0 -> {
            timber.log.Timber.d("editTextOnClick");
            minimizeVideo();
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The send button and the sticker button take turns: any text shows send, an empty
                // input shows the sticker button.
                if (s.length() != 0) {
                    sendButton.setVisibility(View.VISIBLE);
                    torbetroButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    torbetroButton.setVisibility(View.VISIBLE);
                }
                // Input is limited to 7 lines; when a change makes it longer and findLastLine
                // returns an index other than -1, a newly typed line separator is removed,
                // otherwise everything from that index to the end is cut.
                int num = ActionTabNames.countLines(s);
                if (num <= 7) {
                    return;
                } else {
                    int lastLine = ActionTabNames.findLastLine(s.toString());
                    if (lastLine == -1) {
                        return;
                    } else {
                        // Despite its name, this holds the text just inserted, the count
                        // characters starting at start in the new text.
                        String deleteStr = s.subSequence(start, start + count).toString();
                        if (deleteStr.equals(System.getProperty("line.separator"))) {
                            editText.getText().delete(start, start + count);
                        } else
                            editText.getText().delete(lastLine, s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Intent intent = getIntent();
        // When the screen is opened to reply to someone, a mention of that user is placed in the
        // input, but only if both a positive user id and a non-empty name were passed.
        if (intent != null) {
            long theUserId = intent.getLongExtra("mentionUserId", 0);
            String userName = intent.getStringExtra("mentionName");
            if (theUserId > 0 && !TextUtils.isEmpty(userName)) {
                MentionManager.getInstance().insertMention(theUserId, userName, editText, true);
            }
        }

        editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                timber.log.Timber.d("editTextOnClick");
                minimizeVideo();

            }
        });

        // hasVideo is derived from a non-empty video URL here, and again in onPause and
        // onWindowFocusChanged, so it follows the current feed.
        hasVideo = !TextUtils.isEmpty(dalbeVia.videoUrl);

        // get comments
        loadComments();

        // The adapter is created after loadComments has started its request; that request's
        // finishLoading checks adapter for null before scrolling and selecting the feed.
        adapter = new DalbeViaCommentAdapter(DalbeViaCommentActivity.this, dalbeVia);


        // Pulling to refresh loads the next older page through loadMoreComments rather than
        // reloading the first page.
        mSwipeRefreshLayout.setOnRefreshListener(this::loadMoreComments);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // scroll recycler view to last comment
        recyclerView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Only a change of the list's bottom edge, such as when the keyboard opens or closes,
            // scrolls to the last comment, and not while ignoreLayoutChange is set.
            if (bottom != oldBottom && !ignoreLayoutChange) {
                timber.log.Timber.v("scrollMyListViewToPosition: recyclerView.addOnLayoutChangeListener");
                scrollListToPosition(-1);
            }
        });

        // The list's loading gesture restarts from the first page: the selection is dropped, the
        // star count redrawn and the feed's comment list emptied before loadComments; it is
        // skipped while a first-page load runs, though loadingFromList is still set and the
        // running load clears it.
        recyclerView.setOnLoadingListener(() -> {
            loadingFromList = true;

            if (!isLoadingComments) {
                if (adapter != null) {
                    adapter.selectedPosition = -1;
                }
                updateMyStarCount(dalbeVia.myStarCount);


                // reset data
                dalbeVia.getComments().clear();
                loadComments();
            }
        });

        recyclerView.addOnScrollListener(new ScrollTracker() {

            @Override
            public void onScrollUp() {
                // Older comments sit at the top of the list, so scrolling up with fewer than 10
                // rows above the first visible one fetches the next page.
                if (hasMoreComments && layoutManager.findFirstVisibleItemPosition() < 10) {
                    loadMoreComments();
                }
            }

            @Override
            public void onScrollDown() {
            }
        });

        // init torbetro popup
        FrameLayout torbetroContainer = rootLayout;
        // The sticker popup is attached to rootLayout and registers its layout listener once here;
        // its content and listeners are set up on the first tap of the sticker button.
        torbetroPopup = new TorbetroPopup(torbetroContainer, this);
        torbetroPopup.registerLayoutListener();

        OfficialImageHelper.Companion.showStickerIcon(this, torbetroButton);

        // On the first tap this listener sets up the popup, then replaces itself with the toggle
        // listener below and calls performClick, so the toggle also handles that first tap.
        torbetroButton.setOnClickListener(v -> {
            if (torbetroPopup != null) {

                torbetroPopup.setupContent();
                torbetroPopup.setOnDismissListener(() -> {
                    torbetroButton.setImageResource(R.drawable.keyboard_sticker);
                });
                torbetroPopup.listener = new DalbeViaKeyboardListener(this);
                // Tapping a sticker sends a comment of type 4 whose content is "[]" and whose meta
                // is a JSON object with the sticker name under "torbetro"; the name is also the
                // message given to the cooldown check and store.
                torbetroPopup.iconClickListener = file -> {
                    hideKeyboard();

                    String torbetroName = file.getName();
                    if (CoolDownManager.getInstance()
                            .checkComment(torbetroName, DalbeViaCommentActivity.this, editText, torbetroButton, sendButton)) {
                        try {
                            JSONObject data = new JSONObject();
                            data.put("torbetro", torbetroName);
                            sendComment(dalbeVia.id,
                                    "[]", 4, data, torbetroName);
                        } catch (JSONException ex) {
                            timber.log.Timber.w("Sent Sticker JSONException");
                        }
                    }
                };
                // Three cases: if the popup is showing it is closed; if the popup reports opened
                // it is shown again; otherwise the input takes focus, the soft keyboard is
                // requested, the popup is opened or deferred and the video is shrunk. The button
                // shows a keyboard icon while stickers are up, and the popup's dismiss listener
                // puts the sticker icon back.
                torbetroButton.setOnClickListener(v1 -> {
                    // 点击表情图标时，对应下面的处理

                    if (torbetroPopup.isShowing()) {
                        // 如果贴纸界面当前正处于显示，则点击箭头图标会关闭该贴纸界面
                        timber.log.Timber.d("close torbetro window");
                        torbetroPopup.dismiss();
                    } else {
                        SysApplication.instance.getAnalyticsClient().logEvent("FanCommentInputStickerTap");
                        if (torbetroPopup.opened) {
                            // 如果贴纸界面当前正处于关闭，则点击箭头图标会将该贴纸界面打开
                            timber.log.Timber.d("open torbetro window");
                            torbetroPopup.showPopup();
                            torbetroButton.setImageResource(R.drawable.keyboard_icon);
                        } else {
                            timber.log.Timber.d("popup keyboard and open torbetro window");
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            torbetroPopup.openOrDefer();

                            Object service = getSystemService(INPUT_METHOD_SERVICE);
                            if (service instanceof InputMethodManager) {
                                InputMethodManager inputManager = (InputMethodManager) service;
                                inputManager.showSoftInput(editText, 1);
                            }
                            torbetroButton.setImageResource(R.drawable.keyboard_icon);
                            minimizeVideo();
                        }
                    }
                });
                // Touching the input closes the sticker popup; returning false lets the EditText
                // handle the touch as usual, so the cursor and keyboard still respond.
                editText.setOnTouchListener((v12, event) -> {
                    if (torbetroPopup != null) {
                        torbetroPopup.dismiss();
                    }
                    return false;
                });
                torbetroButton.performClick();
            }
        });

        // setFilters replaces all existing input filters; users who are not a logged-in artist get
        // a 500 character limit, while artists keep the filters the input already had.
        if (!SysApplication.instance.isArtistAndLoggedIn()) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(500);
            editText.setFilters(filterArray);
        }

        sendButton.setOnClickListener(v -> {
            // Whitespace at both ends is trimmed first, so an input of only spaces or line breaks
            // sends nothing and is left in place.
            String comment = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(comment)) {
                hideKeyboard();

                /* Collapse runs of three or more line breaks into two */
                while (comment.contains("\n\n\n"))
                    comment = comment.replace("\n\n\n", "\n\n");

                long theDalbeViaIdForComment = dalbeVia.id;

                // The cooldown check sees the plain trimmed text while the server receives the
                // mention-composed form; the plain text is kept as message so it can be stored by
                // the cooldown manager after success or put back in the input after a failure.
                boolean commentAllowed = CoolDownManager.getInstance()
                        .checkComment(comment, DalbeViaCommentActivity.this, editText, torbetroButton, sendButton);
                String finalMessage = MentionManager.getInstance().composeComment(comment).toString();
                if (commentAllowed)
                    sendComment(theDalbeViaIdForComment,
                            finalMessage, 0, null, comment);

                // The tap is logged whether or not the cooldown allowed the send, and the tag
                // count is read before clearMentions below resets it.
                AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
                EventParams eventProperties = new EventParams();
                eventProperties.setPostIdLong(theDalbeViaIdForComment);
                eventProperties.setTagCount(MentionManager.getInstance().getNumTags());
                analyticsManager.logEvent("FanCommentInputSendTap", eventProperties);

                // The input and mentions are cleared right away, even when the cooldown check
                // refused the comment; a failed request restores the text in sendComment's
                // onError.
                editText.setText("");
                MentionManager.getInstance().clearMentions();
            }
        });
        MentionManager.getInstance().bindTagging(this, editText);
        // set padding
        ActionTabNames.applyPadding(sendButton, 20, 10, 20, 10, this);
        ActionTabNames.applyPadding(torbetroButton, 20, 10, 20, 10, this);
        // The boost button gets a much wider start padding than the other two buttons, which
        // enlarges its touch area.
        ActionTabNames.applyPadding(boostButton, 200, 10, 20, 10, this);

        if (dalbeVia != null) {
            updateMyStarCount(dalbeVia.myStarCount);

            // With no stars given yet, a tap boosts once straight away through BoostManager with a
            // count of 1; once the user has stars, the boost menu opens instead. setupBoostButton
            // installs the same handler again when the feed changes.
            boostButton.setOnClickListener(v -> {
                boolean isFirstBoost = dalbeVia.myStarCount == 0;
                if (isFirstBoost) {
                    timber.log.Timber.v("doFirstBoost()");
                    BoostManager.getInstance().callBoostApi(getMySuperStar(), 1,
                            new DalbeViaCommentCallback(DalbeViaCommentActivity.this));
                } else {
                    showBoostMenu();
                }
            });
        }

        // Passing true makes toggleZoom log the zoom toggle analytics event, which the automatic
        // shrink through minimizeVideo does not.
        zoomSwitch.setOnClickListener(view -> toggleZoom(true));

        // EventBus throws when an object registers twice, so registration is guarded; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            timber.log.Timber.d("[EventBus] register - onViewCreated()");
        }
    }

    /**
     * Fetches the next older page and adds it above the loaded comments; it does nothing while any
     * comment load is running, and only stops the refresh spinner when hasMoreComments is false.
     */
    public void loadMoreComments() {
        if (isLoadingComments || loadingMore) {
            return;
        }
        if (!hasMoreComments) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        List<DalbeViaComment> allCommentList = dalbeVia.getComments();
        int commentCount = allCommentList == null ? 0 : allCommentList.size();
        int totalCommentCount = dalbeVia.commentCount;

        // Paging needs a loaded first page and fewer loaded comments than the post reports; for
        // example 20 loaded of 57 fetches more, while 0 loaded, or 57 of 57, ends paging by
        // clearing hasMoreComments.
        if (commentCount != 0 && commentCount < totalCommentCount) {

            loadingMore = true;
            mSwipeRefreshLayout.setRefreshing(true);
            List<DalbeViaComment> commentList = dalbeVia.getComments();

            ServiceManager serviceManager = ServiceManager.getInstance();
            long theDalbeViaId = dalbeVia.id;
            // Offsets start at 1 (the first page is requested at offset 1), so with 20 comments
            // loaded the next request starts at offset 21.
            int offset = commentList.size() + 1;
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (result instanceof DalbeViaCommentListResponse) {
                        DalbeViaCommentListResponse commentsData = (DalbeViaCommentListResponse) result;

                        List<DalbeViaComment> moreComments = commentsData.getCommentList();

                        if (moreComments != null && moreComments.size() > 0) {
                            FeedUtils.maskDeletedMessages(moreComments);

                            // Merging without the first-page flag keeps existing comments and
                            // drops ids already loaded; the new ones are appended to the feed's
                            // list, while below they are inserted at index 0 of the adapter.
                            List<DalbeViaComment> newDataList = mergeCommentsFor(DalbeViaCommentActivity.this, moreComments, false);
                            int addSize = 0;

                            if (newDataList.size() > 0 && adapter != null) {
                                int position = 0;
                                // Comments the adapter hides are left out before insertion, so
                                // addSize counts visible rows only; for example 24 fetched, 20
                                // kept by mergeComments and 2 hidden gives addSize 18.
                                List<DalbeViaComment> viewableData = adapter.filterHiddenComments(newDataList);
                                addSize = viewableData.size();
                                if (addSize > 0) {
                                    adapter.comments.addAll(position, viewableData);
                                    int selectedPosition = adapter.selectedPosition;
                                    // The highlighted row moves down by the number of inserted
                                    // rows, so a selection at 5 with 3 rows added becomes 8; a
                                    // selection at 0 or -1 is left as it is.
                                    if (selectedPosition > 0) {
                                        adapter.selectedPosition = selectedPosition + addSize;
                                    }
                                    adapter.notifyItemRangeInserted(position, addSize);
                                    // Rows below the insertion point change position, so the whole
                                    // range from the top is rebound after the insertion.
                                    adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                                }
                                timber.log.Timber.d("position: " + position + ", addSize: " + addSize);
                            }

                        }
                    }
                    // Reached for any reply, including one that is not a comment list or has no
                    // comments, so the spinner and flags are always reset.
                    finishLoading(true);
                }

                @Override
                public void onError(Object result) {
                    finishLoading(false);
                }

                // Stops both spinners, completes the list's own loading state if it started this
                // load, and clears loadingMore on success and failure alike.
                public final void finishLoading(boolean isSuccess) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    if (loadingFromList) {
                        loadingFromList = false;
                        recyclerView.setLoadingComplete();
                    }
                    if (!isSuccess) {
                        loadingMore = false;
                        return;
                    }
                    loadingMore = false;
                }
            };
            // Asks for 24 comments at the computed offset; mergeComments keeps at most 20 of them
            // and uses a longer reply as the sign that more remain.
            serviceManager.getDalbeViaService().listComments(theDalbeViaId, offset, 24, callback);
        } else {
            hasMoreComments = false;
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shrinks only a full-size video, through toggleZoom(false), which skips the toggle analytics.
     */
    public final void minimizeVideo() {
        timber.log.Timber.d("minimizeVideo - isSmallVideo: " + isSmallVideo);
        if (!isSmallVideo) {
            toggleZoom(false);
        }
    }

    /**
     * Clears the highlighted comment row, creates the boost popup unless one is already showing,
     * then binds its buttons and places it above the input footer.
     */
    public final void showBoostMenu() {
        if (adapter != null) {
            int position = adapter.selectedPosition;
            adapter.selectedPosition = -1;
            adapter.notifyItemChanged(position);
        }
        PopupWindow boostMenu = boostPopup;
        if (boostMenu == null || !boostMenu.isShowing()) {
            boostPopup = FeedUtils.createBoostOptionPopup(DalbeViaCommentActivity.this);
        }

        // A positive top-star count enables the top-star option listener and a positive boost tier
        // enables the tier listener; each stays null otherwise, while the revote listener is
        // always built.
        int topStarCount = FeedUtils.calcBoostTopStars(FeedUtils.getFirstSuperstar(dalbeVia), SysApplication.userId, dalbeVia.myStarCount);
        int boostTier = FeedUtils.getBoostTier();
        BoostManager boostManager = BoostManager.getInstance();
        EventListener listener;
        if (topStarCount > 0) {
            listener = new EventListener() {
                @Override
                public void onProgress(int uiComponent) {
                    handleBoostCompleted(DalbeViaCommentActivity.this);
                }

                @Override
                public void onEvent(UiEvent eventType, HashMap<String, Object> params) {
                    // Cases are chosen by the position of the UiEvent constant in its enum: 3 logs
                    // the menu item tap and shows progress, 6 hides it, 7 shows it, and 8 hides it
                    // after reopening the boost menu when params contains "isNoCredit".
                    switch (eventType.ordinal()) {
                        case 3:
                            SysApplication.instance.getAnalyticsClient().logEvent("FanCommentInputBoostMenuItemTap", params);
                            showProgress(true);
                            break;
                        case 6:
                            showProgress(false);
                            break;
                        case 7:
                            showProgress(true);
                            break;
                        case 8:
                            if (params != null && params.containsKey("isNoCredit")) {
                                openBoostMenu(DalbeViaCommentActivity.this);
                            }
                            showProgress(false);
                            break;
                        default:
                            break;
                    }
                }
            };
        } else {
            listener = null;
        }

        EventListener boostTierListener;
        if (boostTier > 0) {
            boostTierListener = new EventListener() {
                @Override
                public void onProgress(int uiComponent) {
                    handleBoostCompleted(DalbeViaCommentActivity.this);
                }

                @Override
                public void onEvent(UiEvent eventType, HashMap<String, Object> params) {
                    switch (eventType.ordinal()) {
                        case 3:
                            SysApplication.instance.getAnalyticsClient().logEvent("FanCommentInputBoostMenuItemTap", params);
                            showProgress(true);
                            break;
                        case 6:
                            showProgress(false);
                            break;
                        case 7:
                            showProgress(true);
                            break;
                        case 8:
                            if (params != null && params.containsKey("isNoCredit")) {
                                openBoostMenu(DalbeViaCommentActivity.this);
                            }
                            showProgress(false);
                            break;
                        default:
                            break;
                    }
                }
            };
        } else {
            boostTierListener = null;
        }
        EventListener revoteListener = new EventListener() {
            @Override
            public void onProgress(int uiComponent) {
                handleBoostCompleted(DalbeViaCommentActivity.this);
            }

            @Override
            public void onEvent(UiEvent eventType, HashMap<String, Object> params) {
                // Matches the other two listeners and also logs the press event for ordinal 2.
                switch (eventType.ordinal()) {
                    case 2:
                        SysApplication.instance.getAnalyticsClient().logEvent("FanCommentInputBoostMenuItemPress", params);
                        break;
                    case 3:
                        SysApplication.instance.getAnalyticsClient().logEvent("FanCommentInputBoostMenuItemTap", params);
                        showProgress(true);
                        break;
                    case 6:
                        showProgress(false);
                        break;
                    case 7:
                        showProgress(true);
                        break;
                    case 8:
                        if (params != null && params.containsKey("isNoCredit")) {
                            openBoostMenu(DalbeViaCommentActivity.this);
                        }
                        showProgress(false);
                        break;
                    default:
                        break;
                }
            }

        };
        DalbeViaCommentActivity activity = this;
        boostManager.bindPopupBoostButtons(activity, getMySuperStar(), boostPopup, topStarCount, listener, boostTier, boostTierListener, revoteListener);

        // The popup's top is placed at the footer input's screen y minus the popup's height, so a
        // footer at y 1500 and a popup 300 tall puts the popup at y 1200, just above the input.
        boostPopup.showAtLocation(rootViewLayout, Gravity.NO_GRAVITY, 0, getViewScreenY(vFooterInput) - getPopupHeight(boostPopup));
    }

    /**
     * Acts only with a non-empty URL, a player view and videoInitialized set; it then sets the
     * source if needed, exits full screen, runs startVideo, applies the size mode, and finally
     * starts or pauses according to playOnResume, which decides the end state whatever startVideo
     * did.
     */
    public final void setupVideo() {
        String videoUrl = dalbeVia.videoUrl;
        if (!TextUtils.isEmpty(videoUrl) && videoView != null && videoInitialized) {
            videoCompleted = false;

            // avoid setVideoURI() executes twice
            String lastVideoUrl = VideoPlayerManager.getInstance().currentUrl;
            // Setting the same URI again would reload the stream, so it is set only when the URL
            // differs from the one the player manager last loaded, and that URL is recorded.
            boolean isLastVideoUrlDifferent = lastVideoUrl == null || videoUrl == null || !lastVideoUrl
                    .equals(videoUrl);
            if (isLastVideoUrlDifferent) {
                videoView.setVideoURI(Uri.parse(videoUrl));
                VideoPlayerManager.getInstance().currentUrl = videoUrl;
            }
            // Portrait videos are cropped to fill the container instead of being letterboxed.
            if (VideoPlayerManager.getInstance().isPortraitVideo()) {
                videoView.setScaleType(com.devbrackets.android.exomedia.core.video.scale.ScaleType.CENTER_CROP);
            }

            setFullScreen(false);
            startVideo();

            // A post opened in small mode is shrunk here once; otherwise the player container is
            // resized to its video.
            if (zoomVideoToSmall && !isSmallVideo) {
                minimizeVideo();
            } else {
                VideoPlayerManager videoManager = VideoPlayerManager.getInstance();
                videoManager.resizeContainer(videoManager.videoView);
            }
            VideoPlayerManager.getInstance().setControlsEnabled(!isSmallVideo);

            if (playOnResume) {
                videoView.start();
            } else {
                videoView.pause();
            }
        }
    }

    /**
     * Autoplay needs the app-wide play-on-start switch and a video that has not completed; for a
     * post opened small the controls stay disabled and playback is not started, while the channel
     * subscription happens in both cases.
     */
    public final void startVideo() {
        timber.log.Timber.d("startVideo");
        if (SysApplication.switchVideoPlayOnStart && !videoCompleted) {
            boolean isStartVideo = !zoomVideoToSmall;
            VideoPlayerManager.getInstance().setControlsEnabled(isStartVideo);
            if (!zoomVideoToSmall) {
                videoView.start();
                VideoPlayerManager.getInstance().setControlBarVisible(false);
            }
            VideoPlayerManager.getInstance().subscribePubNubChannel();
        }
    }

    /**
     * handler is created in initView, so this and scheduleHideControls rely on initView having
     * run.
     */
    public void cancelHideControls() {
        handler.removeCallbacks(hideControlsRunnable);
    }

    public void scheduleHideControls() {
        // Removing first leaves at most one pending run, so repeated calls restart the 3 second
        // delay instead of stacking runs.
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, 3000);
    }

    public void setIgnoreLayoutChange(boolean isIgnoreViewCheck) {
        this.ignoreLayoutChange = isIgnoreViewCheck;
    }

    /**
     * Does nothing for posts without video. Entering saves the layout size and stretches the video
     * to match the parent while hiding the zoom switch and input; leaving restores the saved size
     * when one was saved, for example from match-parent back to 1080 by 608. The header is hidden
     * in both cases.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (!hasVideo) {
            return;
        }

        this.isFullScreen = isFullScreen;
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        if (this.isFullScreen) {

            VideoPlayerManager.getInstance().setFullscreen(true);
            // hide all controls and show full screen video
            savedVideoLayoutParams.width = layoutParams.width;
            savedVideoLayoutParams.height = layoutParams.height;
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            zoomSwitch.setVisibility(View.GONE);
            vFooterInput.setVisibility(View.GONE);
        } else {
            VideoPlayerManager.getInstance().setFullscreen(false);
            if (savedVideoLayoutParams.height != 0) {
                layoutParams.width = savedVideoLayoutParams.width;
                layoutParams.height = savedVideoLayoutParams.height;
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            zoomSwitch.setVisibility(isSmallVideo ? View.GONE : View.VISIBLE);
            vFooterInput.setVisibility(View.VISIBLE);
        }
        videoLayout.setLayoutParams(layoutParams);

        // keep the video stub the same size as the video layout
        ViewGroup.LayoutParams stubLayoutParams = videoStub.getLayoutParams();
        stubLayoutParams.width = layoutParams.width;
        stubLayoutParams.height = layoutParams.height;
        videoStub.setLayoutParams(stubLayoutParams);

        header.setVisibility(View.GONE);

        mainCoverLayout.invalidate();
        VideoPlayerManager.getInstance().controls.refresh();
    }

    /**
     * Back is consumed by the first case that applies, in this order: an open tagging layout is
     * hidden, full screen is left, a highlighted comment is scrolled to and unhighlighted; only
     * otherwise does the screen close.
     */
    @Override
    public void onBackPressed() {
        RelativeLayout layoutForImageTagging = (RelativeLayout) findViewById(R.id.tagging_layout);
        if (layoutForImageTagging.isShown()) {
            layoutForImageTagging.setVisibility(View.GONE);
        } else if (hasVideo && isFullScreen) {
            // close full screen
            setFullScreen(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            VideoPlayerManager.getInstance().setFullscreen(false);
            scheduleHideControls();
        } else if (adapter != null && adapter.selectedPosition != -1) {
            timber.log.Timber.v("scrollMyListViewToPosition: onBackPressed");
            scrollListToPosition(adapter.selectedPosition);
            if (handler == null) {
                handler = new Handler();
            }
            // The highlight is removed 200 ms later, after the scroll posted by
            // scrollListToPosition has had time to run.
            handler.postDelayed(() -> {
                int position = adapter.selectedPosition;
                adapter.selectedPosition = -1;
                adapter.notifyItemChanged(position);
            }, 200);
        } else {
            // Before closing, the post is fetched again and the result selected in the media
            // manager so other screens get fresh counts; errors from that fetch are ignored.
            SysApplication.instance.getMediaManager().resetFeedState();
            ServiceManager.getInstance().getDalbeViaById(dalbeViaId, new ErrorIgnoringCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (result instanceof DalbeViaPost) {
                        FanFeed updatedFeed = FeedUtils.parseDalbeViaPost((DalbeViaPost) result);
                        SysApplication.instance.getMediaManager().selectItem(updatedFeed);
                    }
                }
            });
            hideKeyboard();
            if (hasVideo) {
                // Posts with video leave with a slide-out-to-the-right animation instead of the
                // default transition.
                overridePendingTransition(0, R.anim.slide_out_right);
            }
            super.onBackPressed();
        }
    }

    /**
     * Landscape switches to full screen only for a landscape video at normal size; any other
     * orientation leaves full screen. In small mode the screen is forced back to portrait and the
     * pending orientation change from scheduleHideControls is dropped.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isFullScreen = false;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!VideoPlayerManager.getInstance().isPortraitVideo() && !isSmallVideo) {
                isFullScreen = true;
                setFullScreen(true);
            }
        } else {
            setFullScreen(false);
        }
        if (isSmallVideo) {
            // if in small video mode, force change orientation to portrait
            cancelHideControls();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    public void onDestroy() {
        // Popups and the progress dialog are dismissed and dropped before the window goes away,
        // and the bus registration made in initView is removed.
        if (torbetroPopup != null) {
            torbetroPopup.dismiss();
            torbetroPopup = null;
        }

        if (boostPopup != null) {
            boostPopup.dismiss();
            boostPopup = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            timber.log.Timber.d("[EventBus] unregister - onDestroyView()");
        }
        super.onDestroy();
    }

    /**
     * EventBus message handler
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataSetRefreshEvent event) {
        timber.log.Timber.v("[EventBus] Receive DalbeViaDataChangedEvent");
        // Only the event type at position 3 of its enum is handled, by redrawing the comment with
        // the event's item id.
        if (event.type.ordinal() == 3) {
            if (adapter != null) {
                adapter.notifyCommentChanged(event.itemId);
            }
        }
    }

    /**
     * EventBus message handler
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScrollEnableEvent event) {
        timber.log.Timber.v("[EventBus] Receive ScrollEnableEvent, enable = " + event.enabled);
        // Lets other views stop the list from scrolling, for example while they handle a gesture,
        // and allow it again.
        layoutManager.setScrollEnabled(event.enabled);
    }

    /**
     * EventBus message handler
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ToggleZoomEvent event) {
        // Zoom toggles sent over the bus are logged the same way as taps on the zoom switch.
        toggleZoom(true);
    }

    @Override
    public void onPause() {
        // Stores whether the player was playing so setupVideo can resume or stay paused later,
        // then pauses, disables controls and gives up audio focus; the mention query and the
        // channel subscription are stopped even for posts without video.
        hasVideo = dalbeVia != null && !TextUtils.isEmpty(dalbeVia.videoUrl);
        if (hasVideo && VideoPlayerManager.getInstance() != null) {

            VideoView playerView = VideoPlayerManager.getInstance().videoView;
            if (playerView != null) {
                playOnResume = playerView.isPlaying();
                playerView.pause();
            }

            VideoPlayerManager.getInstance().setControlsEnabled(false);

            VideoPlayerManager.getInstance().pauseVideo();

            VideoPlayerManager.getInstance().abandonAudioFocus(this);
        }
        MentionManager.getInstance().cancelQuery();
        if (VideoPlayerManager.getInstance() != null) {
            VideoPlayerManager.getInstance().unsubscribePubNubChannel();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to EasyPermissions so the callbacks this activity implements for it
        // are invoked.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        timber.log.Timber.d("onResume()");
        super.onResume();
        // Until the post is loaded there is nothing to show; onDalbeViaChanged calls onResume
        // again once it arrives.
        if (dalbeVia == null)
            return;

        Intent intent = getIntent();
        InstallSource source = InstallSource.organic;
        // The "source" extra is removed once read, so only the first page view reports deeplink or
        // activity, and later resumes report organic; any other value also reports organic.
        if (intent != null && intent.hasExtra("source")) {
            String sourceFromIntent = intent.getStringExtra("source");

            if (InstallSource.deeplink.toString().equals(sourceFromIntent)) {
                source = InstallSource.deeplink;
            } else if (InstallSource.activity.toString().equals(sourceFromIntent)) {
                source = InstallSource.activity;
            }
            intent.removeExtra("source");
        }

        AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
        EventParams eventProperties = new EventParams();
        eventProperties.setPostIdLong(dalbeViaId);
        eventProperties.setSource(source.toString());
        analyticsManager.logEvent("FanCommentPV", eventProperties);

        if (showTorbetroOnResume) {
            if (torbetroPopup != null) {
                showTorbetroOnResume = false;
                torbetroPopup.setupContent();
            }
        }
        updateVideoUi();
    }

    /**
     * Shows the header only without video, and the stub and zoom switch only for a full-size
     * video; a post without video releases the shared player.
     */
    public final void updateVideoUi() {
        header.setVisibility(hasVideo ? View.GONE : View.VISIBLE);
        videoStub.setVisibility((hasVideo && !isSmallVideo) ? View.VISIBLE : View.GONE);

        zoomSwitch.setVisibility((hasVideo && !isSmallVideo) ? View.VISIBLE : View.GONE);

        // stores the small-video state in the player manager and checks it
        if (VideoPlayerManager.getInstance().pendingPlay = isSmallVideo) {
            // Small mode keeps the screen in portrait and drops any pending orientation change.
            cancelHideControls();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (adapter != null) {
            adapter.updateTaggingData();
        }
        if (hasVideo) {
            VideoPlayerManager videoManager = VideoPlayerManager.getInstance();
            if (videoManager != null) {
                videoManager.requestAudioFocus();
                videoManager.setControlsEnabled(true);
                videoManager.setControlBarVisible(true);
            }
        } else {
            VideoPlayerManager.getInstance().release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Clearing videoInitialized makes the next focus gain attach the player view again, since
        // another screen may have taken it meanwhile.
        videoInitialized = false;
        zoomVideoToSmall = false;
        VideoPlayerManager.getInstance().setNeedToRequestAudio(false);
        super.onStop();
    }

    /**
     * The first focus gain with a loaded post attaches the shared player view to videoLayout, or
     * hides videoLayout when the post has no video; later focus changes only clear
     * ignoreLayoutChange after 300 ms.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (ignoreLayoutChange && hasFocus) {
            handler.postDelayed(() -> ignoreLayoutChange = false, 300);
        }
        if (hasFocus && !videoInitialized) {
            if (dalbeVia != null) {
                videoInitialized = true;
                hasVideo = !TextUtils.isEmpty(dalbeVia.videoUrl);
                if (hasVideo) {
                    timber.log.Timber.d("setVideoViewAndPlay");
                    VideoPlayerManager.getInstance().liveChannelName = dalbeVia.liveChannel;
                    videoView = VideoPlayerManager.getInstance().videoView;
                    // The player manager's view is reused when it exists; otherwise a view is
                    // created for this post and given the post's URL, which is recorded as the
                    // manager's current URL so setupVideo does not set it again.
                    if (videoView == null) {
                        videoView = VideoPlayerManager.getInstance().getVideoViewForFeed(dalbeViaId);
                        videoView.setVideoURI(Uri.parse(dalbeVia.videoUrl));
                        VideoPlayerManager.getInstance().currentUrl = dalbeVia.videoUrl;
                    }
                    videoView.pause();

                    FrameLayout videoContainer = videoLayout;
                    timber.log.Timber.d("addVideoView");
                    ViewParent vParent = videoView.getParent();
                    // A view can have only one parent in Android, so the player view is removed
                    // from its previous container before being added here.
                    if (vParent == null || vParent != videoContainer) {
                        if (vParent != null) {
                            ViewGroup parent = (ViewGroup) vParent;
                            parent.removeView(videoView);
                        }
                        videoContainer.addView(videoView);
                    }
                    ViewTreeObserver viewObserver = videoView.getViewTreeObserver();
                    viewObserver.addOnGlobalLayoutListener(new VideoLayoutListener(this));

                    VideoPlayerManager videoManager = VideoPlayerManager.getInstance();
                    if (videoManager != null) {
                        // The player manager gets this activity as its current screen, and
                        // portrait videos lock the screen to portrait.
                        videoManager.activity = this;
                        if (videoManager.isPortraitVideo()) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        scheduleHideControls();
                    }
                } else
                    videoLayout.setVisibility(View.GONE);
            }
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Looks up the current user's bean under key 1, the post id and the user id, creating and
     * storing it when absent. The larger star count then wins on both sides: a bean with 5 and a
     * feed with 3 sets the feed to 5 and redraws the count, and a bean with 2 and a feed with 4
     * raises the bean to 4.
     */
    public SuperStarBean getMySuperStar() {
        long postId = dalbeVia.id;
        if (mySuperStar == null) {
            mySuperStar = SysApplication.instance.getFeedItem(1, postId, SysApplication.userId);
        }
        SuperStarBean myRank = mySuperStar;
        if (myRank == null) {
            myRank = new SuperStarBean();
            myRank.postId = dalbeVia.id;
            myRank.userId = SysApplication.userId;
            myRank.superstarCount = dalbeVia.myStarCount;
            myRank.init();

            mySuperStar = myRank;
            SysApplication.instance.putFeedItem(1, postId, SysApplication.userId, mySuperStar);
        } else {
            if (myRank.superstarCount < dalbeVia.myStarCount) {
                myRank.superstarCount = dalbeVia.myStarCount;
            } else if (myRank.superstarCount > dalbeVia.myStarCount) {
                dalbeVia.myStarCount = myRank.superstarCount;
                updateMyStarCount(myRank.superstarCount);
            }
        }
        return mySuperStar;
    }

    /**
     * Player callbacks: prepared starts playback through startVideo; completion rewinds and
     * pauses, marks the video completed so startVideo will not autoplay it, and returns to
     * portrait outside full screen; errors are logged only three times. It ends by calling
     * setupVideo.
     */
    public final void setupVideoListeners() {
        timber.log.Timber.d("getVideoView");

        videoView.setOnPreparedListener(() -> {
            timber.log.Timber.d("videoView onPrepared");

            startVideo();
        });
        videoView.setOnCompletionListener(() -> {
            videoView.restart();
            videoView.pause();
            videoCompleted = true;
            VideoPlayerManager.getInstance().unsubscribePubNubChannel();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            VideoPlayerManager.getInstance().setFullscreen(false);
            scheduleHideControls();
        });
        videoView.setOnErrorListener(arg0 -> {
            if (videoErrorCount++ < 3) {
                timber.log.Timber.e("getVideoView - onError");
            }
            return false;
        });

        setupVideo();
    }

    /**
     * The keyboard is closed using the focused view's window token; with no focused view nothing
     * happens.
     */
    public final void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            Object service = getSystemService(INPUT_METHOD_SERVICE);
            if (service instanceof InputMethodManager) {
                InputMethodManager inputMethodManager = (InputMethodManager) service;
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Loads the first page of comments together with the top fan comments
     */
    public final void loadComments() {
        // The progress bar is shown only for loads not started by the list's own loading gesture,
        // which shows its own indicator.
        isLoadingComments = true;
        if (!loadingFromList) {
            progressBar.setVisibility(View.VISIBLE);
        }

        ServiceManager serviceManager = ServiceManager.getInstance();
        long theDalbeViaId = dalbeVia.id;
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof DalbeViaCommentListResponse) {
                    DalbeViaCommentListResponse commentsData = (DalbeViaCommentListResponse) result;

                    FeedUtils.maskDeletedMessages(commentsData.getTopFanComments());
                    FeedUtils.maskDeletedMessages(commentsData.getCommentList());
                    FeedUtils.maskDeletedMessages(commentsData.getTopFanComments());

                    List<DalbeViaComment> topFanComments = commentsData.getTopFanComments();
                    // The feed cache entries for key 1 and this post are cleared before
                    // toSuperStar below reads and writes beans under that key.
                    SysApplication.instance.clearFeedCache(1, dalbeVia.id);

                    // Rebuilds the post's ranked list and topCommentMap from the top fan comments,
                    // with ranks starting at 1, so three top comments get ranks 1, 2 and 3; a null
                    // list leaves both as they were.
                    if (topFanComments != null) {
                        List<SuperStarBean> feedComments = dalbeVia.getSuperStars();
                        if (feedComments == null) {
                            // A missing list is created and stored on the feed in one step, so the
                            // loop below fills the feed's own list.
                            feedComments = dalbeVia.superStars = new ArrayList<>();
                        }
                        feedComments.clear();
                        topCommentsOf(DalbeViaCommentActivity.this).clear();

                        final int commentsCount = topFanComments.size();

                        for (int i = 1; i <= commentsCount; i++) {
                            DalbeViaComment dalbeViaComment = topFanComments.get(i - 1);
                            feedComments.add(toSuperStar(dalbeViaComment, i));
                            topCommentsOf(DalbeViaCommentActivity.this).put(dalbeViaComment.getCommentId(), dalbeViaComment);
                        }
                    }

                    List<DalbeViaComment> allComments = commentsData.getCommentList();
                    // Merging the first page with isTopCommentSection true clears dalbeVia's
                    // comments and loadedCommentIds before anything is added.
                    mergeComments(allComments, true);
                    // mergeComments sets hasMoreComments from the size of the list it receives, so
                    // the value from the first page is kept aside and restored after merging the
                    // top comments; a first page of 24 gives true, which a top list of 5 would
                    // otherwise turn into false.
                    boolean moreAfterFirstPage = hasMoreComments;
                    // Top fan comments not already on the first page are appended after it, and
                    // duplicates are skipped through loadedCommentIds.
                    mergeComments(commentsData.getTopFanComments(), false);
                    hasMoreComments = moreAfterFirstPage;
                }
                finishLoading(true);
            }

            @Override
            public void onError(Object result) {
                finishLoading(false);
            }

            // Always stops the spinners and clears isLoadingComments; only on success, and once
            // the adapter exists, the list is scrolled to the last comment and the feed is
            // selected again in the media manager.
            public final void finishLoading(boolean isSuccess) {
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                if (loadingFromList) {
                    loadingFromList = false;
                    recyclerView.setLoadingComplete();
                }

                if (!isSuccess) {
                    isLoadingComments = false;
                    return;
                }

                if (adapter != null) {
                    timber.log.Timber.v("scrollMyListViewToPosition: initData");
                    scrollListToPosition(-1);
                    SysApplication.instance.getMediaManager().selectItem(dalbeVia);
                }

                isLoadingComments = false;
            }
        };
        // The first page is requested at offset 1 with 24 items, the same page size
        // loadMoreComments uses.
        serviceManager.getDalbeViaService().listComments(theDalbeViaId, 1, 24, callback);
    }

    /**
     * Redraws the star count and installs the same boost click handler as initView, for use after
     * the feed has been replaced.
     */
    public final void setupBoostButton() {
        if (dalbeVia == null) {
            return;
        }
        updateMyStarCount(dalbeVia.myStarCount);

        boostButton.setOnClickListener(v -> {
            boolean isFirstBoost = dalbeVia.myStarCount == 0;
            if (isFirstBoost) {
                timber.log.Timber.v("doFirstBoost()");
                BoostManager.getInstance().callBoostApi(getMySuperStar(), 1,
                        new DalbeViaCommentCallback(DalbeViaCommentActivity.this));
            } else {
                showBoostMenu();
            }
        });
    }

    /**
     * The argument only decides whether the toggle is logged to analytics. A shrink scales the
     * video layout from 1 to 0.4 while moving it to x -10, y 10, with the pivot at the top right
     * corner, or top left in right-to-left layouts; growing runs the reverse. For a 1080-wide
     * layout the small view is 432 wide. Nothing happens for posts without video.
     */
    public final void toggleZoom(boolean isFullScreen) {
        if (hasVideo) {
            boolean toSmall = !isSmallVideo;
            if (isFullScreen) {
                // send zoom toggle tracking event
                long postId = dalbeViaId;
                timber.log.Timber.d("doZoomToggleTracking - toSmall: " + toSmall + ", postId: " + postId);
                AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
                EventParams eventProperties = new EventParams();
                eventProperties.setPostIdLong(postId);
                eventProperties.setTo(toSmall ? "small" : "original");
                analyticsManager.logEvent("FanCommentVideoToggleTap", eventProperties);
            }
            if (VideoPlayerManager.getInstance() != null) {
                float deltaX = 0;
                float deltaY = 0;
                float scale = 1;
                float finalScale = 1;
                float finalX = 0;
                float finalY = 0;

                videoLayout.setPivotX(SysApplication.instance.isRtlLayout() ? 0 : videoLayout.getWidth());
                videoLayout.setPivotY(0);

                if (toSmall) {
                    deltaX = 0;
                    deltaY = 0;
                    scale = 1;
                    finalScale = 0.4f;

                    finalX = -10;
                    finalY = 10;

                    // State and player controls switch before the 300 ms animation starts, so
                    // isSmallVideo already holds the new mode while the animation runs.
                    isSmallVideo = true;
                    zoomSwitch.setVisibility(View.GONE);
                    VideoPlayerManager.getInstance().pendingPlay = true;
                    VideoPlayerManager.getInstance().setControlsEnabled(false);

                    cancelHideControls();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    deltaX = -10;
                    deltaY = 10;
                    scale = 0.4f;
                    finalScale = 1;

                    finalX = 0;
                    finalY = 0;

                    isSmallVideo = false;
                    zoomSwitch.setVisibility(View.VISIBLE);
                    VideoPlayerManager.getInstance().pendingPlay = false;
                    VideoPlayerManager.getInstance().setControlsEnabled(true);

                    scheduleHideControls();
                }

                zoomAnimator = new AnimatorSet();
                zoomAnimator.play(ObjectAnimator.ofFloat(videoLayout, View.X, deltaX, finalX))
                        .with(ObjectAnimator.ofFloat(videoLayout, View.Y, deltaY, finalY))
                        .with(ObjectAnimator.ofFloat(videoLayout, View.SCALE_X, scale, finalScale))
                        .with(ObjectAnimator.ofFloat(videoLayout, View.SCALE_Y, scale, finalScale));
                zoomAnimator.setDuration(300);
                zoomAnimator.setInterpolator(new DecelerateInterpolator());
                // The listener receives the target mode so it can act when the animation ends.
                zoomAnimator.addListener(new DalbeViaAnimatorListener(this, toSmall));
                zoomAnimator.start();

                if (toSmall) {
                    // When shrinking, the stub is hidden at once so the list takes the space the
                    // full-size video used.
                    videoStub.setVisibility(View.GONE);
                }

                zoomSwitch.setVisibility(toSmall ? View.GONE : View.VISIBLE);

            }

        }
    }

    public void updateMyStarCount(int myStarCount) {
        myStarCountView.setText(FeedUtils.formatCount(myStarCount, false));
        // The boost button is drawn as selected once the user has given at least one star.
        boostButton.setSelected(myStarCount > 0 ? true : false);
    }

    /**
     * Sends a text comment (type 0) or a sticker (type 4) after a network check and a positive
     * post id, showing a blocking dialog while the request runs. message is the plain text stored
     * by the cooldown manager on success and put back in the input on failure.
     */
    public final void sendComment(long postId, String comment, int torbetroType, JSONObject commentMeta, final String message) {
        if (!SysApplication.instance.checkNetworkWithToast(true)) {
            return;
        }

        if (postId <= 0) {
            return;
        }

        showProgress(true);
        ServiceManager.getInstance().postDalbeViaComment(postId, comment, torbetroType, commentMeta, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                timber.log.Timber.d("onSuccess()");
                if (result instanceof DalbeViaComment) {
                    DalbeViaComment myComment = (DalbeViaComment) result;

                    // A reply missing its post id, user, content or meta is dropped: nothing is
                    // added and only the dialog is closed.
                    if (myComment.getPostId() == 0 || myComment.getUser() == null
                            || myComment.getContent() == null
                            || myComment.getMeta() == null) {
                        showProgress(false);
                        return;
                    }

                    // The new comment is put at the start of dalbeVia's list; cacheDalbeVia below
                    // passes the change on to observers.
                    dalbeVia.getComments().add(0, myComment);

                    // Both the post's total and its loaded count grow by one, matching the comment
                    // just added to the list.
                    dalbeVia.setCommentCount(dalbeVia.commentCount + 1);
                    dalbeVia.loadedCount++;


                    DalbeViaUser dalbeViaUser = myComment.getUser();
                    boolean isArtistReplied = dalbeViaUser != null && dalbeViaUser.getIsArtist();
                    // Comments by artists are not tied to the user's boost entry and do not raise
                    // the media manager's comment count or last post id.
                    if (!isArtistReplied) {
                        SuperStarBean myRank = getMySuperStar();
                        myRank.setTopCommentId(myComment.getCommentId());
                        myRank.setComment(myComment);
                    }

                    CoolDownManager.getInstance().storeMessage(message);

                    // Store last comment id(identifier of last comment)
                    // don't add comment count if it's artist comments
                    if (!isArtistReplied) {
                        SysApplication.instance.getMediaManager().addCommentCount(1);
                        // onDalbeViaChanged reads this id to decide which row to highlight and
                        // scroll to after the list is rebuilt.
                        SysApplication.instance.getMediaManager().setLastPostId(myComment.getCommentId());
                    }
                    SysApplication.instance.getMediaManager().selectItem(dalbeVia);
                }
                showProgress(false);
            }


            @Override
            public void onError(Object result) {
                showProgress(false);
                // Only a failed text comment is restored, and only when the input is still empty,
                // with the cursor placed at its end so the user can retry.
                if (torbetroType == 0 && editText != null && editText.getText().length() == 0) {
                    editText.setText(message);
                    editText.setSelection(editText.getText().length());
                }
            }
        });
    }

    /**
     * Returns the cached bean for the comment author under key 1 and the comment's post id,
     * creating it with the given rank. An existing bean keeps its rank, takes the comment and
     * profile data only when the comment is newer than the saved one, and only ever raises its
     * star count. For the current user the bean becomes mySuperStar and can raise the feed's own
     * star count, for example from 4 to 7.
     */
    public final SuperStarBean toSuperStar(DalbeViaComment dalbeViaComment, int rank) {
        long postId = dalbeViaComment.getPostId();
        long topCommentId = dalbeViaComment.getCommentId();
        DalbeViaUser dalbeViaUser = dalbeViaComment.getUser();
        long currentUserMemberId = dalbeViaUser.getMemberAppProfileId();
        int topCommentSuperStarCount = dalbeViaUser.getSuperstarCount();
        SuperStarBean topCommentItem = SysApplication.instance
                .getFeedItem(1, postId, currentUserMemberId);
        if (topCommentItem == null) {
            topCommentItem = new SuperStarBean();
            topCommentItem.postId = postId;
            topCommentItem.userId = currentUserMemberId;
            topCommentItem.setTopCommentId(topCommentId);
            topCommentItem.setComment(dalbeViaComment);

            topCommentItem.displayName = dalbeViaUser.getDisplayName();
            topCommentItem.userIcon = dalbeViaUser.getUserIcon();
            topCommentItem.superFan = dalbeViaUser.getIsSuperfan();

            topCommentItem.superstarCount = topCommentSuperStarCount;
            topCommentItem.rank = rank;

            SysApplication.instance.putFeedItem(1, dalbeVia.id, currentUserMemberId, topCommentItem);
        } else {
            DalbeViaComment savedTopComment = topCommentItem.lastComment;
            boolean needUpdate = savedTopComment == null ? true : savedTopComment.getCreateTime() < dalbeViaComment.getCreateTime();
            if (needUpdate) {
                topCommentItem.setTopCommentId(topCommentId);
                topCommentItem.setComment(dalbeViaComment);
                topCommentItem.displayName = dalbeViaUser.getDisplayName();
                topCommentItem.userIcon = dalbeViaUser.getUserIcon();
                topCommentItem.superFan = dalbeViaUser.getIsSuperfan();
            }

            if (topCommentSuperStarCount > topCommentItem.superstarCount) {
                topCommentItem.superstarCount = topCommentSuperStarCount;
            }
        }
        if (dalbeViaUser.getMemberAppProfileId().longValue() == SysApplication.userId) {
            mySuperStar = topCommentItem;
            if (topCommentSuperStarCount > dalbeVia.myStarCount)
                dalbeVia.myStarCount = topCommentSuperStarCount;

        }
        return topCommentItem;
    }

    /**
     * Appends at most 20 comments to the feed's list, marks hasMoreComments when the list held
     * more, and returns the ones actually added in order. With the first-page flag the feed's list
     * and loadedCommentIds are emptied first; the flag is not applied when commentList is null.
     */
    public final List<DalbeViaComment> mergeComments(List<DalbeViaComment> commentList, boolean isTopCommentSection) {
        List<DalbeViaComment> addList = new ArrayList<>();
        final List<DalbeViaComment> currentCommentList = dalbeVia.getComments();

        if (commentList != null) {
            int commentListSize = commentList.size();

            if (commentListSize > 20) {
                hasMoreComments = true;
                commentListSize = 20;
            } else {
                hasMoreComments = false;
            }

            if (isTopCommentSection) {
                currentCommentList.clear();
                loadedCommentIds.clear();
            }

            for (int commentIdx = 0; commentIdx < commentListSize; commentIdx++) {
                DalbeViaComment dalbeViaComment = commentList.get(commentIdx);
                long commentId = dalbeViaComment.getCommentId();

                // Ids already loaded are skipped, so a comment that is both on the page and among
                // the top fan comments appears once.
                if (!loadedCommentIds.contains(commentId)) {
                    loadedCommentIds.add(commentId);
                    // find comment that exists on top list
                    int initialPosition = topCommentMap.indexOfKey(commentId);
                    // A comment also held in topCommentMap is added as that stored object, so the
                    // list and the top ranking share one instance.
                    if (initialPosition >= 0) {
                        DalbeViaComment savedDalbeViaComment = topCommentMap.valueAt(initialPosition);
                        currentCommentList.add(savedDalbeViaComment);
                        addList.add(savedDalbeViaComment);
                    } else {
                        // Other comments only have their author's bean created or updated; a newly
                        // created bean gets rank 21, and the return value is ignored.
                        toSuperStar(dalbeViaComment, 21);
                        currentCommentList.add(dalbeViaComment);
                        addList.add(dalbeViaComment);
                    }
                }
            }
        }

        return addList;
    }

    /**
     * Keeps at most one dialog: a second show request while one exists does nothing, no dialog is
     * created while the activity is finishing, and hiding drops the reference only when the dialog
     * was showing.
     */
    public void showProgress(boolean show) {
        if (show) {
            if (progressDialog == null && !isFinishing()) {
                progressDialog = new ProgressDialog(DalbeViaCommentActivity.this);
                progressDialog.setMessage(getString(R.string.list_footer_loading));
                progressDialog.setCanceledOnTouchOutside(false);
                CommonHelper.showDialogSafely(progressDialog);
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Runs after the next layout through post; a position outside 0 to the last index, such as -1,
     * scrolls to the last comment, so with 30 rows -1 and 45 both give 29.
     */
    public void scrollListToPosition(int position) {
        if (recyclerView == null || adapter == null) {
            return;
        }

        recyclerView.post(() -> {
            int lastItemPosition = adapter.getItemCount() - 1;
            boolean isPositionInRange = position >= 0 && position <= lastItemPosition;
            recyclerView.scrollToPosition(isPositionInRange ? position : lastItemPosition);
            recyclerView.postDelayed(() -> {
                // This branch only runs when layoutManager.findLastCompletelyVisibleItemPosition() returns -1; the view at the
                // requested position is then shifted so the bottom of its boost option row lines
                // up with the top of the comment footer.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == -1) {
                    View view = layoutManager.findViewByPosition(position);
                    if (view != null && vCommentFooter != null) {

                        View boostOptionLayout = view.findViewById(R.id.vBoostOptionLayout);
                        if (boostOptionLayout == null) {
                            return;
                        }

                        int[] boostOptionLayoutLocation = new int[2];
                        boostOptionLayout.getLocationInWindow(boostOptionLayoutLocation);
                        int[] vFooterLocation = new int[2];
                        vCommentFooter.getLocationInWindow(vFooterLocation);
                        // Scrolls by the boost row's height plus its top minus the footer's top; a
                        // 120 px row at y 1400 with the footer at y 1450 scrolls by 70 px.
                        recyclerView.scrollBy(0,
                                boostOptionLayout.getHeight() + boostOptionLayoutLocation[1] - vFooterLocation[1]);
                    }
                }
            }, 100);
        });
    }

    /**
     * The first matching feed sets dalbeVia and then runs initView, onResume and the focus
     * callback, which were skipped while the post was loading. Later updates replace dalbeVia and
     * refresh the video UI and boost button; when sendComment recorded a last post id the adapter
     * data is rebuilt and the user's row highlighted, otherwise the adapter reloads its comments.
     * setupVideo runs in every case and does nothing before the player view is ready.
     */
    public final void onDalbeViaChanged(FanFeed changedFeed) {
        if (changedFeed == null || changedFeed.id != dalbeViaId) {
            return;
        }

        if (dalbeVia == null) {
            dalbeVia = changedFeed;

            initView();

            onResume();
            onWindowFocusChanged(true);
        } else {
            dalbeVia = changedFeed;

            long lastCommentId = SysApplication.instance.getMediaManager().getLastPostId();
            updateVideoUi();
            setupBoostButton();
            if (adapter != null) {
                if (lastCommentId != 0) {
                    adapter.hiddenCommentIds.clear();
                    adapter.previousSuperCount = adapter.superList.size();
                    adapter.superList.clear();
                    adapter.superList.addAll(adapter.buildSuperList(adapter.dalbeVia));
                    adapter.comments.clear();
                    adapter.comments.addAll(adapter.getFeedComments(adapter.dalbeVia));
                    adapter.updateTaggingData();
                    int position = adapter.comments.size();
                    if (SysApplication.instance.isArtistAndLoggedIn()) {
                        adapter.notifyDataSetChanged();
                        adapter.activity.scrollListToPosition(-1);
                        adapter.activity.showProgress(false);
                    } else {
                        adapter.selectedPosition = -1;
                        // The row stays at the count of comments when the last adapter comment is
                        // the new one. Otherwise the current user's entry among the ranks is
                        // searched, giving comment count, plus 1 for a super section header, plus
                        // rank index plus 1; for 10 comments, a header and index 2 that is 14. A
                        // user not in the ranks gives -1.
                        if (position <= 0 || lastCommentId != adapter.comments.get(position - 1).getCommentId().longValue()) {
                            // find the current user's rank among the top ranks
                            int rankCount = adapter.superList.size();
                            int rankIndex = 0;
                            while (true) {
                                if (rankIndex >= rankCount) {
                                    position = -1;
                                    break;
                                }
                                if (adapter.superList.get(rankIndex).userId == SysApplication.userId) {
                                    position = position + (adapter.hasSuperSection ? 1 : 0) + rankIndex + 1;
                                    break;
                                }
                                rankIndex++;
                            }
                        }
                        adapter.selectedPosition = position;
                        adapter.notifyDataSetChanged();
                        SuperStarBean myRank = adapter.activity.getMySuperStar();
                        if (myRank != null) {
                            RecyclerView.ViewHolder viewHolder = adapter.recyclerView.findViewHolderForAdapterPosition(position);
                            View superStarOptionLayout = null;
                            View commentLayout;
                            if (viewHolder instanceof DalbeViaCommentHolder) {
                                DalbeViaCommentHolder holder = (DalbeViaCommentHolder) viewHolder;
                                superStarOptionLayout = holder.superStarOptionLayout;
                                commentLayout = holder.commentLayout;
                            } else {
                                commentLayout = null;
                            }
                            // A user with no stars yet is boosted once through the adapter;
                            // otherwise the boost options are shown on the row and the last post
                            // id is reset so the row is not picked again.
                            if (myRank.superstarCount == 0) {
                                adapter.boostSuperStar(myRank, position);
                            } else {
                                adapter.showSuperOptions(superStarOptionLayout, commentLayout, myRank);
                                SysApplication.instance.getMediaManager().resetLastPostId();
                            }
                        }
                        adapter.activity.showProgress(false);
                        adapter.activity.scrollListToPosition(position);
                    }
                } else {
                    // clear comment data
                    adapter.reloadComments();
                }
            }
        }
        setupVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final VideoSizeChangeEvent event) {
        final View videoView = this.videoStub;
        if (videoView != null) {
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            params.height = event.height;
            this.videoStub.setLayoutParams(params);
            timber.log.Timber.d("VideoSizeChangeEvent - height: " + params.height);
        }
    }

    /**
     * Static helpers through which the anonymous boost listeners reach this activity's instance
     * methods.
     */
    public static void openBoostMenu(DalbeViaCommentActivity activity) {
        activity.showBoostMenu();
    }

    /**
     * Redraws the star count, then compares the user's old rank with their new place in the feed's
     * ranked list, where 0 means not found. A first rank or a better one notifies the rank change,
     * for example 5 to 2 gives notifySuperRankChange(1, 5); otherwise the whole list is redrawn. A
     * toast confirms the boost and the menu opens again.
     */
    public static void handleBoostCompleted(DalbeViaCommentActivity activity) {
        activity.updateMyStarCount(activity.dalbeVia.myStarCount);
        final SuperStarBean myRank = activity.getMySuperStar();
        final int initialRank = myRank.rank;
        final int myNewRanking = activity.dalbeVia.getSuperStars().indexOf(myRank) + 1;
        timber.log.Timber.d("originalRank: " + initialRank + ", newRank: " + myNewRanking);
        if (initialRank == 0 || myNewRanking < initialRank) {
            activity.adapter.notifySuperRankChange(Math.max(myNewRanking - 1, 0), initialRank);
        } else {
            activity.adapter.notifyDataSetChanged();
        }

        activity.showProgress(false);
        CommonHelper.makeCustomToast(activity, activity.getResources().getText(R.string.boost_completed), Toast.LENGTH_SHORT).show();
        activity.showBoostMenu();
    }

    public static List mergeCommentsFor(DalbeViaCommentActivity activity, List commentList, boolean isTopCommentSection) {
        return activity.mergeComments(commentList, isTopCommentSection);
    }

    public static LongSparseArray topCommentsOf(DalbeViaCommentActivity activity) {
        return activity.topCommentMap;
    }
}
