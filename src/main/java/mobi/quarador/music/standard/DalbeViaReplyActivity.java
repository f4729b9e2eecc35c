/*
 * Shows the replies under one comment of a post and lets the user answer it with text or with an
 * item picked from a popup, while also driving a star-boost button and its option popup. onCreate
 * reads the post and comment ids from the intent and looks for the comment in the cached post,
 * fetching it when it is not there; initViews then loads the first page of replies and wires the
 * input, popup, send and boost controls. Older pages are prepended by loadMoreReplies when the
 * list is scrolled near its top or swiped, and each fetch path guards itself with the
 * isInitLoading and isShowingMore flags. The replies list is handed to the adapter, and
 * postComment's meta (reply count and top replies) is edited in place. On pause the edited comment
 * is written back into the cached post, and on back the changes are returned through the result
 * intent.
 */
package mobi.quarador.music.standard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.refresh.LoadMoreRecyclerView;

import app.listeners.BaseHeaderActivity;
import app.listeners.DalbeViaReplyCallback;
import app.core.main.ui.FanFeedStickerListener;
import app.core.main.ui.PostItemCallback;
import app.boost.ActionTabNames;
import app.boost.BoostManager;
import app.boost.FeedUtils;
import app.listener.event.EventListener;
import app.listener.event.ScrollTracker;
import app.listener.event.UiEvent;
import app.mention.MentionManager;
import app.comment.cooldown.CoolDownManager;
import app.official.config.OfficialImageHelper;
import app.garreto.TorbetroPopup;
import app.model.FanFeed;
import app.model.SuperStarBean;
import app.event.ScrollEnableEvent;
import app.dalbevia.adapter.DalbeViaReplyAdapter;
import app.api.ApiCallback;
import app.api.ServiceManager;
import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.InstallSource;
import app.analytics2.AnalyticsManager;

import quarador.android.a883.R;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaCommentMeta;
import io.swagger.client.dalbevia.model.DalbeViaReply;
import io.swagger.client.dalbevia.model.DalbeViaReplyListResponse;
import io.swagger.client.dalbevia.model.DalbeViaUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.CustomLinearLayoutManager;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingLocal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one comment's reply thread; most state lives in public fields that the adapter and
 * callback classes built with this activity can reach.
 */
public class DalbeViaReplyActivity extends BaseHeaderActivity {

    // ======================================================================================
    // Var
    // ======================================================================================

    // view
    public ImageView    sendButton;

    /**
     * Reply input; its text change toggles between the send button and the popup button, and
     * mentions are inserted into it by MentionManager.
     */
    public EditText          editText;
    public ConstraintLayout  vFooterInput;
    public ProgressDialog    progressDialog;
    public RelativeLayout    mainCoverLayout;
    public FrameLayout       rootLayout;

    /**
     * Popup opened from torbetroButton; it is created in initViews and dismissed and cleared in
     * onDestroy.
     */
    public TorbetroPopup stickerPopup;
    /**
     * Built in initViews, so it stays null until a comment is available; the fetch callbacks and
     * scrollToPosition check for null before using it.
     */
    public DalbeViaReplyAdapter adapter;
    public LoadMoreRecyclerView recyclerView;
    /**
     * Scrolling can be switched on and off through ScrollEnableEvent posted on the EventBus.
     */
    public CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
    /**
     * Reply rows handed to the adapter; each fetched page is inserted one by one at index 0,
     * reversing the server order, and replies sent from this screen are appended at the end.
     */
    public List<DalbeViaReply> replies = new ArrayList<>();
    public ImageView torbetroButton;
    public ImageView boostButton;
    public PopupWindow boostPopup;
    public TextView myStarCountView;
    public Handler handler;
    /**
     * True while loadMoreReplies has a request in flight; it blocks a second page request.
     */
    public boolean isShowingMore;
    /**
     * True while loadTopReplies runs; it blocks loadMoreReplies and stops the recycler's loading
     * listener from starting another first-page load.
     */
    public boolean isInitLoading;
    public boolean needsRefresh;
    /**
     * Static, so its value is shared by every instance of this activity; only loadTopReplies sets
     * it to true, when the comment's reply count exceeds what was fetched.
     */
    public static boolean hasMoreData;
    public LinearLayout commentEditLayout;

    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by the recycler's loading listener; whichever fetch finishes first clears it and tells
     * the recycler loading is complete.
     */
    public boolean isLoadingMore;


    /**
     * Set by sendReply; onBackPressed then returns the reply count and the last artist reply to
     * the caller.
     */
    public boolean isReplyChanged;
    /**
     * When true, onBackPressed returns only this flag and attaches no reply data.
     */
    public boolean isBoostChanged;

    /**
     * Cached by getOrCreateRankInfo so the lookup or creation happens once per activity.
     */
    public SuperStarBean userRankInfo;

    /**
     * 來源貼文
     */
    public FanFeed postItem = null;

    /**
     * The comment whose replies are shown, found in the cached post or fetched; sendReply and
     * loadMoreReplies change its meta directly.
     */
    public DalbeViaComment postComment;
    //id of comment
    public long commentId;

    /**
     * Post id from the "dalbeViaId" extra, 0 when the extra is absent.
     */
    public long dalbeViaId;

    // ======================================================================================
    // LifeCycle
    // ======================================================================================

    @Override
    @SuppressLint("CommitPrefEdits")
    public void onBackPressed(){
        // Back closes layers in a fixed order: the tagging panel first, then a pending boost
        // highlight in the list, and only then the screen itself.
        timber.log.Timber.v("onBackPressed()");
        RelativeLayout rlTagging = (RelativeLayout) findViewById(R.id.tagging_layout);
        if (rlTagging.isShown()) {
            rlTagging.setVisibility(View.GONE);
        } else if (adapter != null && adapter.boostPosition != -1) {
            int position = adapter.boostPosition;
            scrollToPosition(position);
            if (handler == null) handler = new Handler();
            handler.postDelayed(() -> {
                // Reads boostPosition again when the delayed task runs, since the value may have
                // changed during the 200 ms wait.
                int p = adapter.boostPosition;
                adapter.boostPosition = -1;
                adapter.notifyItemChanged(p);
            }, 200);
        } else {
            hideKeyboard();
            // The boost flag takes precedence, so a screen where both flags are set returns only
            // isBoostChange.
            if (isBoostChanged){//如果有 boost 改變
                Intent intent = getIntent();
                intent.putExtra("isBoostChange", isBoostChanged);
                setResult(Activity.RESULT_OK, intent);
            } else if (isReplyChanged) {
                Intent intent = getIntent();
                // Walks topReplies from the end backwards and packs the first artist reply found,
                // which is the one appended last; a null list gives a start index of -1 and skips
                // the loop.
                List<DalbeViaReply> dalbeViaReplies = postComment.getMeta().getTopReplies();
                for (int i = dalbeViaReplies == null ? -1 : dalbeViaReplies.size() - 1; i >= 0; i--) {
                    DalbeViaReply task = dalbeViaReplies.get(i);
                    if (task.getUser().getIsArtist()) {
                        timber.log.Timber.d("replyBeanToBundle = " + task.toString());
                        Bundle replyBeanToBundle = new Bundle();

                        DalbeViaUser user = task.getUser();
                        // Only artist replies reach this point, so accountType is always 1 here.
                        replyBeanToBundle.putInt("accountType", task.getUser().getIsArtist() ? 1 : 0);
                        replyBeanToBundle.putLong("userId", user.getMemberAppProfileId());
                        replyBeanToBundle.putLong("notzzId", task.getPostId());
                        replyBeanToBundle.putLong("commentId", task.getCommentId());
                        replyBeanToBundle.putLong("replyId", task.getReplyId());
                        replyBeanToBundle.putLong("createTime", task.getCreateTime());
                        // The picked item's photo URL is pulled out of the reply content's
                        // metadata.
                        replyBeanToBundle.putString("torbetro", FeedUtils.extractPhotoUrl(task.getContent().getMetadata()));

                        replyBeanToBundle.putString("nickName", user.getDisplayName());
                        replyBeanToBundle.putString("userIcon", user.getUserIcon());
                        replyBeanToBundle.putString("msg", task.getContent().getArticle());

                        intent.putExtra("reply", replyBeanToBundle);
                        break;
                    }
                }
                // The caller gets the post id, comment id and the updated reply count whether or
                // not an artist reply was attached.
                intent.putExtra("isReplyChange", isReplyChanged);
                intent.putExtra("notzzId", postComment.getPostId());
                intent.putExtra("commentId", postComment.getCommentId());
                intent.putExtra("replyCount", postComment.getMeta().getReplyCount());

                if (isReplyChanged)
                    setResult(Activity.RESULT_OK, intent);
            }
            // Reached in both result branches and when neither flag is set; in the last case no
            // result is set before finishing.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timber.log.Timber.v("onCreate()");

        // The layout carries video and zoom views that this reply screen hides right after
        // binding.
        setContentView(R.layout.notzz_comment_list);
        ButterKnife.bind(this);
        // In right-to-left layouts the send icon is turned around so it points the other way.
        if (SysApplication.instance.isRtlLayout()) {
            sendButton.setRotation(180);
        }

        setHeaderTitle(R.string.HeaderReply);

        findViewById(R.id.comment_video_layout).setVisibility(View.GONE);
        findViewById(R.id.video_stub).setVisibility(View.GONE);
        findViewById(R.id.zoom_switch).setVisibility(View.GONE);

        Intent intent = getIntent();
        dalbeViaId = intent.getLongExtra("dalbeViaId", 0);
        commentId = intent.getLongExtra("dalbeViaCommentId", 0);

        // A comment id is required; a missing or zero extra ends the screen before anything is
        // observed or fetched.
        if (commentId <= 0  ) {
            // 參數錯誤
            timber.log.Timber.w("postId: " + dalbeViaId + ", commentId: " + commentId);
            finish();
            return;
        }

        // Selected-post updates reach setPostItem, which keeps only a post whose id matches
        // dalbeViaId.
        SysApplication.instance
                .getMediaManager()
                .getSelected()
                .observe(this, this::setPostItem);

        // Any change to the hidden set redraws every row, since the adapter may need to hide or
        // show rows.
        SysApplication.instance
                .getDownloadManager()
                .getHiddenFans()
                .observe(this, videoIdSet -> {
                    if (adapter != null) adapter.notifyDataSetChanged();
                });
        this.postItem = SysApplication.instance.getMediaManager().findItemById(dalbeViaId);

        DalbeViaComment dalbeViaComment = null;
        // The labeled block lets a hit among the superstar entries skip the scan of the comments
        // list, so the superstar entry's lastComment wins over a comment with the same id.
        findComment:
        if (postItem != null
                && postItem.id == dalbeViaId
                && commentId >= 1) {
            // 先找排行中的留言，找到即停止
            for (SuperStarBean superStarBean : postItem.getSuperStars()){
                if (superStarBean.commentId == commentId) {
                    dalbeViaComment = superStarBean.lastComment;
                    break findComment;
                }
            }
            // getCommentId() returns a boxed value, so it is null-checked before the == comparison
            // unboxes it against the primitive commentId.
            for (int i = 0, e = postItem.getComments().size(); i < e; i++) {
                DalbeViaComment comment = postItem.getComments().get(i);
                if (comment != null && comment.getCommentId() != null &&
                        comment.getCommentId() == commentId) {
                    dalbeViaComment = comment;
                    break;
                }
            }
        }

        postComment = dalbeViaComment;
        if (postComment == null) {
            // Without a cached comment the post id is needed to fetch it, so a non-positive id
            // ends the screen.
            if (dalbeViaId <= 0 ) {
                // 參數錯誤
                timber.log.Timber.w("postId: " + dalbeViaId + ", commentId: " + commentId);
                finish();
                return;
            }

            timber.log.Timber.d("SysApplication cache dalbeViaComment == null");

            // The progress dialog stays up while the comment is fetched; both callback paths hide
            // it.
            showProgress(true);
            ServiceManager.getInstance().getDalbeViaService().fetchComment(dalbeViaId, commentId, new ApiCallback() {
                @Override
                public void onError(Object errorData) {
                    showProgress(false);
                    CommonHelper.makeToastFromResource(DalbeViaReplyActivity.this, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onSuccess(Object response) {
                    // Any response that is not a DalbeViaComment is treated as an error: a toast is
                    // shown and the screen finishes.
                    if (response instanceof DalbeViaComment) {
                        // initViews runs only after the comment arrives, because it reads
                        // postComment's user and ids.
                        postComment = (DalbeViaComment)response;
                        showProgress(false);
                        initViews();
                    } else {
                        onError(response);
                    }
                }
            });
        } else {
            initViews();
        }

        // Registration is guarded so a second onCreate on the same instance cannot register twice;
        // it happens even while the comment fetch is still pending.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            timber.log.Timber.d("[EventBus] register - onViewCreated()");
        }
    }

    @Override
    public void onDestroy() {

        // Unregisters before the popups and dialog are dismissed, so no event is delivered to a
        // screen that is tearing down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            timber.log.Timber.d("[EventBus] unregister - onDestroyView()");
        }

        // Each popup and the dialog are dismissed and their fields cleared so no window stays
        // attached after the activity is destroyed.
        if (stickerPopup != null) {
            stickerPopup.dismiss();
            stickerPopup = null;
        }
        if (boostPopup != null) {
            boostPopup.dismiss();
            boostPopup = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops any pending mention search started from the input.
        MentionManager.getInstance().cancelQuery();

        // Writes the edited postComment back into the cached post, in both the superstar entry and
        // the comments list, so the post's own copy shows the new reply count and top replies.
        if (postItem != null && postItem.id == dalbeViaId) {
            for (SuperStarBean superStarBean : postItem.getSuperStars()){
                if (superStarBean.commentId == commentId) {
                    superStarBean.setComment(postComment);
                    break;
                }
            }
            for (int i = 0, e = postItem.getComments().size(); i < e; i++) {
                DalbeViaComment comment = postItem.getComments().get(i);
                if (comment != null && comment.getCommentId() != null && comment.getCommentId() == commentId) {
                    postItem.getComments().set(i, postComment);
                    break;
                }
            }

        } else {
            // When the post is not cached here or belongs to another id, nothing is written back
            // and nothing is republished.
            return;
        }

        // Republishes the post as the selected item so the changes made here are seen through the
        // media manager.
        SysApplication.instance.getMediaManager().selectItem(postItem);

    }

    @Override
    public void onResume() {
        super.onResume();
        timber.log.Timber.v("onResume()");

        Intent intent = getIntent();

        // Defaults to organic; only the exact deeplink or activity strings change it, so unknown
        // values stay organic.
        InstallSource source = InstallSource.organic;

        if (intent != null && intent.hasExtra("source")) {
            String strSource = intent.getStringExtra("source");
            if (InstallSource.deeplink.toString().equals(strSource)) {
                source = InstallSource.deeplink;
            } else if (InstallSource.activity.toString().equals(strSource)) {
                source = InstallSource.activity;
            }
            // The extra is removed after reading, so later resumes of this screen log the page
            // view as organic.
            intent.removeExtra("source");
        }

        AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setPostIdLong(dalbeViaId);
        params.setCommentId(commentId);
        params.setSource(source.toString());
        analyticsManager.logEvent("FanReplyPV", params);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScrollEnableEvent event) {
        timber.log.Timber.v("[EventBus] Receive ScrollEnableEvent, enable = " + event.enabled);
        layoutManager.setScrollEnabled(event.enabled);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * 建立 或 取得 此貼文, 當前使用者的排名資訊
     */
    public final SuperStarBean getOrCreateRankInfo() {
        // Looks up the current user's rank entry for this post in the application cache, keyed by
        // the constant 1, the post id and the user id.
        if (userRankInfo == null) {
            userRankInfo = SysApplication.instance.getFeedItem(
                    1,
                    dalbeViaId,
                    SysApplication.userId);
        }
        // With no cached entry a new one is built from postItem.id and stored under the same key,
        // so this path needs postItem to be loaded.
        if (userRankInfo == null) { // UserStar 不存在, 創建該 User 的排名
            SuperStarBean rankInfo = new SuperStarBean();
            rankInfo.postId = this.postItem.id;
            rankInfo.userId = SysApplication.userId;
            rankInfo.init();
            userRankInfo = rankInfo;
            SysApplication.instance.putFeedItem(
                    1,
                    dalbeViaId,
                    SysApplication.userId,
                    userRankInfo
            );
        } else { // UserStar 存在, 有可能資料還沒更新
            // Keeps the higher star count in both copies: rank 5 with post 3 sets the post to 5
            // and updates the star view, while rank 2 with post 3 sets the rank to 3 and leaves
            // the view as it is.
            if (userRankInfo.superstarCount < postItem.myStarCount) {
                userRankInfo.superstarCount = postItem.myStarCount;
            } else if (userRankInfo.superstarCount > postItem.myStarCount) {
                postItem.myStarCount = userRankInfo.superstarCount;
                updateStarCount(userRankInfo.superstarCount);
            }
        }
        return userRankInfo;
    }

    // ======================================================================================
    // Method
    // ======================================================================================

    public void decreaseReplyCount() {
        // Only the post's engagement count is lowered; postComment's reply count is not touched
        // here.
        if (postItem != null) {
            postItem.engagementCount--;
            SysApplication.instance.getMediaManager().selectItem(postItem);
        }
    }

    /**
     * 回覆 postComment 並刷新 UI
     */
    public final void sendReply(long postId, long commentId, String content, int contentType, JSONObject metadata, String originalMsg) {
        // Without a network connection a toast is shown and nothing is sent; non-positive ids are
        // also dropped without a message.
        if (!SysApplication.instance.checkNetworkWithToast(true)) {
            return;
        }
        if (postId <= 0 || commentId <= 0) return;

        // Every callback path below hides the progress dialog again.
        showProgress(true);
        ServiceManager.getInstance().postDalbeViaReply(postId, commentId, content, contentType, metadata, new ApiCallback() {
            @Override
            public void onError(Object errorData) {
                showProgress(false);
            }

            @Override
            public void onSuccess(Object response) {
                if (response instanceof DalbeViaReply) {

                    DalbeViaReply task = (DalbeViaReply)response;

                    DalbeViaUser user = task.getUser();
                    // A reply missing its post id, user, content or meta is ignored apart from
                    // hiding the progress dialog, and none of the counts change.
                    if (task.getPostId() == 0
                            || user == null
                            || task.getContent() == null
                            || task.getMeta() == null) {
                        showProgress(false);
                        return;
                    }

                    if(postItem != null) {
                        postItem.engagementCount++;
                    }

                    // postComment's meta is edited in place, so onBackPressed and onPause see the
                    // new count.
                    DalbeViaCommentMeta meta = postComment.getMeta();
                    meta.setReplyCount(meta.getReplyCount() + 1);
                    isReplyChanged = true;
                    // Artist replies are also added to the meta's top replies, the list that
                    // onBackPressed scans for the reply it returns.
                    if (user.getIsArtist()) {
                        // 加上回覆人
                        List<DalbeViaReply> replies = meta.getTopReplies();
                        if (replies == null) replies = new ArrayList<>();
                        replies.add(task);
                        meta.setTopReplies(replies);
                    }

                    // Outside the if block the name refers to the activity's replies field again,
                    // not the local top-replies list.
                    replies.add(task);
                    if (adapter != null) {
                        // pos is read after the reply was added to replies, and is the row the new
                        // reply's highlight or superstar option uses.
                        int pos = adapter.replies.size();
                        DalbeViaUser addedUser = task.getUser();
                        if (addedUser == null || addedUser.getIsArtist()) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-artist reply whose user has stars marks its row as the boost
                            // highlight; with no stars and the reply being the user's own, the
                            // superstar option is refreshed 100 ms later, after the full redraw
                            // has run.
                            if (addedUser.getSuperstarCount() > 0) {
                                adapter.boostPosition = pos;
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyDataSetChanged();
                                if (addedUser.getMemberAppProfileId() == SysApplication.userId) {
                                    adapter.recyclerView.postDelayed(
                                            () -> adapter.refreshSuperstarOption(pos, addedUser),
                                            100);
                                }
                            }
                        }

                        // -1 is out of range, so scrollToPosition scrolls to the last row, where
                        // the new reply sits.
                        scrollToPosition(-1);
                    }
                    showProgress(false);

                    // Records the raw text or picked name so later checkComment calls have it to
                    // compare against.
                    CoolDownManager.getInstance().storeMessage(originalMsg);
                    SysApplication.instance.getMediaManager().selectItem(postItem);
                } else {
                    showProgress(false);
                }
            }
        });
    }

    public void showProgress(boolean show) {
        if (show) {
            // Creates at most one dialog, and none while the activity is finishing.
            if (progressDialog == null
                    && !isFinishing()
            ) {
                progressDialog = new ProgressDialog(DalbeViaReplyActivity.this);
                progressDialog.setMessage(getString(R.string.list_footer_loading));
                progressDialog.setCanceledOnTouchOutside(false);
                CommonHelper.showDialogSafely(progressDialog);
            }
        } else {
            // The dialog is dismissed and cleared only if it is showing; a dialog that never
            // appeared keeps its field set.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Exactly one of the two buttons is visible at a time: send while there is text, the popup
     * button otherwise.
     */
    public final void setSendButtonVisibility(boolean visible) {
        timber.log.Timber.v("setSendButtonVisibility: " + visible);
        if (visible) {
            sendButton.setVisibility(View.VISIBLE);
            torbetroButton.setVisibility(View.GONE);
        } else {
            sendButton.setVisibility(View.GONE);
            torbetroButton.setVisibility(View.VISIBLE);
        }
    }

    public final void initViews() {
        if (postComment == null) {
            finish();
        }

        // The first page request starts before the adapter exists; its callback checks the adapter
        // for null before notifying it.
        loadTopReplies();

        // Init EditText
        editText.setTypeface(SysApplication.customTypeface, Typeface.NORMAL);
        editText.setHint(R.string.HeaderReply);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                timber.log.Timber.v("onTextChanged: " + s + "-" + start + "-" + before + "-" + count);
                // Whitespace-only text counts as empty and keeps the send button hidden.
                boolean visible = s.toString().trim().length() > 0;

                setSendButtonVisibility(visible);
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        Intent intent = getIntent();
        long mentionUserId = intent.getLongExtra("mentionUserId", 0);
        String mentionName = intent.getStringExtra("mentionName");

        // A mention passed in the intent takes priority; otherwise the comment's author is tagged
        // unless the author is the current user or an artist or has no display name.
        if (mentionUserId > 0 && !TextUtils.isEmpty(mentionName)) {
            MentionManager.getInstance().insertMention(mentionUserId, mentionName, editText, true);
            setSendButtonVisibility(true);
        } else {
            DalbeViaUser user = postComment.getUser();
            long auther_aid = user.getMemberAppProfileId();
            String userName = user.getDisplayName();
            // 自動 Tagging 發貼者
            if ((auther_aid != SysApplication.userId) && !user.getIsArtist()) {
                if (!TextUtils.isEmpty(userName)) {
                    MentionManager.getInstance().insertMention(auther_aid, userName, editText, true);
                    setSendButtonVisibility(true);
                }
            }
        }

        // The adapter is given the same replies list that the fetch callbacks and sendReply
        // change.
        adapter = new DalbeViaReplyAdapter(this, postComment, replies);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Whenever a layout change moves the recycler's bottom edge, the list jumps back to its
        // last row.
        recyclerView.addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    if (bottom != oldBottom) {
                        scrollToPosition(-1);
                    }
                }
        );


        // The recycler's loading trigger reloads the first page, not an older one, and does
        // nothing new while a first-page load is already running.
        recyclerView.setOnLoadingListener(() -> {
            isLoadingMore = true;
            if (!isInitLoading) {
                loadTopReplies();
            }
        });

        // Scrolling up with one of the first 10 rows visible asks for an older page, but only
        // while hasMoreData is true.
        recyclerView.addOnScrollListener(new ScrollTracker() {
            @Override
            public void onScrollUp() {
                if (hasMoreData && layoutManager.findFirstVisibleItemPosition() < 10) {
                    loadMoreReplies();
                }
            }

            @Override
            public void onScrollDown() {
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // A swipe also loads older replies; loadMoreReplies turns the spinner off when there is
        // nothing more to load.
        mSwipeRefreshLayout.setOnRefreshListener(this::loadMoreReplies);

        // Torbetro
        stickerPopup = new TorbetroPopup(rootLayout, this);
        stickerPopup.registerLayoutListener();

        OfficialImageHelper.Companion.showStickerIcon(this, torbetroButton);

        // The first click only configures the popup and then swaps in the real click listener;
        // performClick at the end runs that new listener so the first tap still opens the popup.
        torbetroButton.setOnClickListener(v -> {
            if (stickerPopup != null) {
                stickerPopup.setupContent();
                stickerPopup.setOnDismissListener(
                        () -> OfficialImageHelper.Companion.showStickerIcon(this, torbetroButton));
                stickerPopup.listener = new FanFeedStickerListener(this);
                // Picking an item sends it as a reply of content type 4 with content "[]" and the
                // picked name under "torbetro" in the metadata, after the cooldown check accepts
                // the name.
                stickerPopup.iconClickListener = sticker -> {
                    hideKeyboard();
                    String name = sticker.getName();
                    if (CoolDownManager.getInstance()
                            .checkComment(name, this, editText, torbetroButton, sendButton)) {
                        JSONObject metadata;
                        try {
                            metadata = new JSONObject();
                            metadata.put("torbetro", name);

                            sendReply(postComment.getPostId(), postComment.getCommentId(), "[]", 4, metadata, name);
                        } catch (JSONException e) {
                            timber.log.Timber.w("Sent Sticker JSONException: " + e);
                        }
                    }
                };
                torbetroButton.setOnClickListener(v1 -> {
                    // Toggles the popup: a showing popup is closed; an already opened one is shown
                    // again; otherwise the input takes focus, the popup is opened or deferred and
                    // the soft keyboard is asked for.
                    if (stickerPopup.isShowing()) {
                        stickerPopup.dismiss();
                    } else {
                        SysApplication.instance.getAnalyticsClient()
                                .logEvent("FanReplyInputStickerTap");
                        if (stickerPopup.opened) {
                            stickerPopup.showPopup();
                            torbetroButton.setImageResource(R.drawable.keyboard_icon);
                        } else {
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            stickerPopup.openOrDefer();

                            Object service = getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (service instanceof InputMethodManager) {
                                InputMethodManager imm = (InputMethodManager)service;
                                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                            }

                            torbetroButton.setImageResource(R.drawable.keyboard_icon);
                        }
                    }
                });

                // Touching the input closes the popup; returning false lets the EditText still
                // handle the touch normally.
                editText.setOnTouchListener((v1, event) -> {
                    if (stickerPopup != null) {
                        stickerPopup.dismiss();
                    }

                    return false;
                });

                // 需要時自動彈出鍵盤
                if (getIntent() != null && getIntent().hasExtra("isPopupKeyboard") && getIntent().getBooleanExtra("isPopupKeyboard",
                        false)) {
                    editText.requestFocus();
                    Object service = editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (service instanceof InputMethodManager) {
                        InputMethodManager imm = (InputMethodManager)service;
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                // 第一次點擊完成初始化後，直接執行新的點擊行為
                v.performClick();
            }
        });

        MentionManager.getInstance().bindTagging(this, editText);

        // Non-artist users are limited to 500 characters; setFilters replaces any filters set
        // earlier.
        if (!SysApplication.instance.isArtistAndLoggedIn()) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(500);
            editText.setFilters(filters);
        }
        sendButton
                .setOnClickListener(
                        v -> {
                            String strTemp = editText.getText().toString().trim();
                            if (!TextUtils.isEmpty(strTemp)) {
                                hideKeyboard();

                                // 最多保留兩個連續換行
                                while (strTemp.contains("\n\n\n")) strTemp = strTemp.replace("\n\n\n", "\n\n");
                                // The cooldown check runs on the collapsed text; when it fails
                                // nothing is sent, but the tap is still logged and the input still
                                // cleared.
                                boolean notSimilar = CoolDownManager.getInstance().checkComment(strTemp, this, editText, torbetroButton, sendButton);

                                // 組合送出留言的文字
                                CharSequence content = MentionManager.getInstance().composeComment(strTemp).toString();
                                String orgMsg = content.toString();

                                if (notSimilar) sendReply(postComment.getPostId(), postComment.getCommentId(), orgMsg, 0, null, strTemp);

                                AnalyticsManager am = SysApplication.instance.getAnalyticsClient();
                                EventParams params = new EventParams();
                                params.setPostIdLong(postComment.getPostId());
                                params.setCommentId(postComment.getCommentId());
                                params.setTagCount(MentionManager.getInstance().getNumTags());
                                am.logEvent("FanReplyInputSendTap", params);

                                editText.setText("");
                                MentionManager.getInstance().clearMentions();
                            }
                        });
        // Enlarges the touch targets of the three buttons; the boost button gets a much larger
        // first margin than the other two.
        ActionTabNames.setTouchArea(sendButton, 20, 10, 20, 10, this);
        ActionTabNames.setTouchArea(torbetroButton, 20, 10, 20, 10, this);
        ActionTabNames.setTouchArea(boostButton, 200, 10, 20, 10, this);

        // The post is looked up again here; when it is not cached it is fetched and
        // PostItemCallback takes over, otherwise the boost button is bound at once.
        postItem = SysApplication.instance.getMediaManager().findItemById(dalbeViaId);
        if (postItem == null) {
            timber.log.Timber.d("initMyStarInfo() - postItem == null");
            ServiceManager.getInstance().getDalbeViaById(dalbeViaId, new PostItemCallback(this));
        } else {
            this.bindBoostButton();
        }

    }

    /**
     * Requests the superstar list for this one post; postItem must be loaded, since the success
     * path writes into it.
     */
    public final void loadRankData(long postId2) {
        try {
            List<Long> postIds = Collections.singletonList(postId2);
            ServiceManager.getInstance().getSuperstarLists(postIds, SysApplication.instance.getMaxCountConfig(), new ApiCallback() {
                @Override
                public void onError(Object errorData) {
                    refreshBoostButton(DalbeViaReplyActivity.this);
                }

                @Override
                public void onSuccess(Object response) {
                    android.util.LongSparseArray<List<SuperStarBean>> map = FeedUtils.buildSuperstarMap((List) response);
                    List<SuperStarBean> list = map.get(postId2);
                    // The post's superstar list is replaced only when the response holds an entry
                    // for this post id; the boost button is refreshed in either case, and after an
                    // error too.
                    if (list != null) {
                        postItem.superStars = list;
                        postItem.superStarsLoaded = true;
                    }
                    refreshBoostButton(DalbeViaReplyActivity.this);
                }
            });
        } catch (Exception e) {
            timber.log.Timber.d(e, "getData - Exception: ");
        }
    }

    /**
     * Static so callback classes can call it with the activity; after a boost it updates the star
     * view, reconciles the rank entry, redraws the list, hides progress, shows a toast and reopens
     * the boost popup.
     */
    public static void refreshAfterBoost(DalbeViaReplyActivity activity) {
        activity.updateStarCount(activity.postItem.myStarCount);
        SuperStarBean rankInfo = activity.getOrCreateRankInfo();

        // indexOf returns -1 when the entry is not in the list, so the logged new rank is 0 in
        // that case.
        timber.log.Timber.d("originalRank: " + rankInfo.rank + ", newRank: " + (activity.postItem.getSuperStars().indexOf(rankInfo) + 1));
        activity.adapter.notifyDataSetChanged(); // refresh data

        activity.showProgress(false);
        CommonHelper.makeCustomToast(activity, activity.getResources().getText(R.string.boost_completed), Toast.LENGTH_SHORT).show();
        activity.showBoostPopup();
    }

    public void updateStarCount(int boostCount) {

        // The button's selected state marks that the user has already given at least one star.
        myStarCountView.setText(FeedUtils.formatCount(boostCount, false));
        boostButton.setSelected(boostCount > 0);
    }

    public final void setPostItem(FanFeed dalbeVia) {
        // Null values and posts with another id are ignored, so postItem keeps pointing at this
        // screen's post.
        if (dalbeVia != null && dalbeVia.id == dalbeViaId) {
            postItem = dalbeVia;
        }
    }

    public void scrollToPosition(final int position) {
        if (this.adapter != null) {
            // Posted so the scroll runs after pending layout; any position outside 0..last, such
            // as -1 or the item count, goes to the last row, so with 5 rows a request for 7
            // scrolls to row 4.
            recyclerView.post(() -> {
                int last = adapter.getItemCount() - 1;
                if (position >= 0 && position <= last) {
                    recyclerView.scrollToPosition(position);
                }
                else {
                    recyclerView.scrollToPosition(last);
                }
            });
        }
    }

    /**
     * 刷新底部 star 按鈕
     */
    public static void refreshBoostButton(DalbeViaReplyActivity activity) {

        // Static twin of bindBoostButton: the first tap with no stars given calls the boost API
        // with a count of 1 for the user's rank entry, and later taps open the boost popup.
        activity.updateStarCount(activity.postItem.myStarCount);
        activity.boostButton.setOnClickListener(v -> {
            boolean isCreation = activity.postItem.myStarCount == 0;
            if (isCreation) {
                timber.log.Timber.v("doFirstBoost()");
                BoostManager.getInstance().callBoostApi(activity.getOrCreateRankInfo(), 1, new DalbeViaReplyCallback(activity));
            } else {
                activity.showBoostPopup();
            }
        });
    }

    public void loadMoreReplies() {
        timber.log.Timber.d("showMore - initRunning: " + isInitLoading + ", showMoreRunning: " + isShowingMore
                + ", hasMoreData: " + hasMoreData);
        // A first-page or older-page load already in flight blocks this call without touching the
        // spinner.
        if (isInitLoading || isShowingMore) return;

        if (!hasMoreData) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        DalbeViaCommentMeta meta = postComment.getMeta();
        // A missing top-replies list is replaced with an empty one, so the size check and the
        // later prepend have a list to work on.
        if (meta.getTopReplies() == null) meta.setTopReplies(new ArrayList<>());
        List<DalbeViaReply> topReplies = meta.getTopReplies();
        // Stops when topReplies already hold as many items as the meta's reply count, not when the
        // on-screen replies do.
        if (topReplies.size() >= meta.getReplyCount()) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        isShowingMore = true;
        mSwipeRefreshLayout.setRefreshing(true);
        // The start index is one past what is shown, matching loadTopReplies starting at 1: with
        // 20 replies loaded, the request asks for 20 more starting at 21.
        ServiceManager.getInstance().getDalbeViaService().fetchReplies(postComment.getPostId(),
                postComment.getCommentId(),
                replies.size() + 1,
                20,
                new ApiCallback() {
            @Override
            public void onError(Object errorData) {
                finishRequest(false);
            }

            @Override
            public void onSuccess(Object response) {
                List<DalbeViaReply> data = new ArrayList<>();
                if (response instanceof DalbeViaReplyListResponse) {
                    List<DalbeViaReply> replies = ((DalbeViaReplyListResponse) response).getReplyList();
                    if (replies != null) {
                        FeedUtils.maskDeletedMessages(replies);

                        // Each reply goes to index 0 of both lists, so the page lands before the
                        // existing rows in reversed order; the activity's field is named in full
                        // because a local list hides it here.
                        for (DalbeViaReply task : replies) {
                            // Add to data
                            data.add(0, task);
                            // Add to replies, keep sort from most recent to latest
                            DalbeViaReplyActivity.this.replies.add(0, task);
                        }
                    }
                }
                int len = data.size();
                if (len > 0) {
                    int totalCount = DalbeViaReplyActivity.this.replies.size();
                    DalbeViaCommentMeta meta2 = DalbeViaReplyActivity.this.postComment.getMeta();
                    // Once the loaded count reaches the meta's reply count, the meta is set to the
                    // loaded count, paging stops and row 0 is redrawn.
                    if (meta2 != null && totalCount >= meta2.getReplyCount()) {
                        meta2.setReplyCount(totalCount);
                        hasMoreData = false;
                        if (adapter != null) adapter.notifyItemChanged(0);
                    }
                    if (adapter != null) {
                        // topReplies get the same page prepended only when the adapter exists; all
                        // rows are then rebound after the insert so their positions are redrawn.
                        topReplies.addAll(0, data);
                        adapter.notifyItemRangeInserted(0, len);
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                    appendUserTagging();
                } else {
                    // An empty page, including a response of the wrong type, ends paging.
                    hasMoreData = false;
                    if (adapter != null) adapter.notifyItemChanged(0);
                }
                finishRequest(true);
            }
            // Both outcomes stop the spinner, finish the recycler's loading state and clear
            // isShowingMore; a failed request leaves hasMoreData as it was, so a later scroll can
            // retry.
            private void finishRequest(boolean success) {

                mSwipeRefreshLayout.setRefreshing(false);
                if (isLoadingMore) {
                    isLoadingMore = false;
                    recyclerView.setLoadingComplete();
                }
                if (!success) {
                    isShowingMore = false;
                    return;
                }
                isShowingMore = false;
            }
        });
    }

    public final void loadTopReplies() {
        // hasMoreData starts false and is set true only if the result shows the comment has more
        // replies than this page.
        isInitLoading = true;
        hasMoreData = false;
        ServiceManager.getInstance().getDalbeViaService().fetchReplies(postComment.getPostId(),
                postComment.getCommentId(),
                1,
                20,
                new ApiCallback() {
                    @Override
                    public void onError(Object errorData) {
                        finishRequest(false);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        if (response instanceof DalbeViaReplyListResponse) {
                            List<DalbeViaReply> replys = ((DalbeViaReplyListResponse) response).getReplyList();
                            // The list is cleared only when the response has the expected type; a
                            // response of another type leaves the existing rows in place.
                            replies.clear();
                            if (replys != null) {
                                FeedUtils.maskDeletedMessages(replys);

                                for (DalbeViaReply task : replys) {
                                    replies.add(0, task);
                                }
                            }
                        }
                        finishRequest(true);
                    }
                    private void finishRequest(boolean success) {

                        if (isLoadingMore) {
                            isLoadingMore = false;
                            recyclerView.setLoadingComplete();
                        }
                        if (!success) {
                            isInitLoading = false;
                            return;
                        }
                        // Compares with the meta's reply count: meta 35 with 20 fetched turns
                        // paging on, while meta 3 with 5 fetched raises the meta count to 5.
                        if (replies != null && replies.size() > 0) {
                            int count = replies.size();
                            // step1 : check if need auto spread
                            DalbeViaCommentMeta meta = postComment.getMeta();
                            if (meta != null) {
                                int limit = meta.getReplyCount();
                                if (limit > count) {
                                    hasMoreData = true;
                                } else if (count > limit){
                                    meta.setReplyCount(count);
                                }
                            }

                            // step2 : 刷新 adapter
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                // getItemCount() is one past the last index, so scrollToPosition
                                // treats it as out of range and scrolls to the last row.
                                scrollToPosition(adapter.getItemCount());
                            }
                            isInitLoading = false;
                            appendUserTagging();

                        } else {
                            // An empty result clears the loading flag without redrawing, so rows
                            // from an earlier load stay visible until another change redraws the
                            // list.
                            isInitLoading = false;
                        }
                    }
                });
    }

    public final void appendUserTagging() {
        // Passes the whole current replies list to UserTaggingLocal.appendData after each load.
        UserTaggingLocal.INSTANCE.appendData(replies);
    }

    public final void bindBoostButton() {
        // Needs postItem loaded; with no stars given yet the tap starts a first boost of count 1,
        // otherwise it opens the boost popup.
        this.updateStarCount(postItem.myStarCount);
        boostButton.setOnClickListener(v -> {
            boolean isCreation = postItem.myStarCount == 0;
            if (isCreation) {
                timber.log.Timber.v("doFirstBoost()");
                BoostManager.getInstance().callBoostApi(getOrCreateRankInfo(), 1, new DalbeViaReplyCallback(this));
            } else {
                showBoostPopup();
            }
        });
    }

    public final void showBoostPopup() {
        // Opening the popup clears any in-list boost highlight, which would otherwise show at the
        // same time.
        if (adapter != null) {
            int position = adapter.boostPosition;
            adapter.boostPosition = -1;
            adapter.notifyItemChanged(position); // 隱藏 Boost Popup
        }

        // A popup that is already showing is reused; any other case builds a new one.
        if (boostPopup == null || !boostPopup.isShowing()) {
            boostPopup = FeedUtils.createBoostOptionPopup(this);
        }

        SuperStarBean superstar = FeedUtils.getFirstSuperstar(postItem);
        // The top-boost count comes from the first superstar and the user's stars; a result of 0
        // or less passes no listener for that button.
        int needToConfirmCount = FeedUtils.calcBoostTopStars(superstar, SysApplication.userId, postItem.myStarCount);

        // A tier of 0 or less likewise passes no listener for the more-boost button.
        int quickBoostCount = FeedUtils.getBoostTier();

        // 事件依 UiEvent 的序號分派
        BoostManager.getInstance().bindPopupBoostButtons(this, getOrCreateRankInfo(), this.boostPopup, needToConfirmCount,
                // boostTop 按鈕
                needToConfirmCount <= 0 ? null : new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> params) {
                        // Events are told apart by ordinal: 3 logs a menu tap and shows progress,
                        // 8 reopens the popup when "isNoCredit" is present and falls through to 6,
                        // which hides progress.
                        switch (event.ordinal()) {
                            case 3:
                                if (params instanceof EventParams) {
                                    AnalyticsManager am = SysApplication.instance.getAnalyticsClient();
                                    EventParams evParams = (EventParams)params;
                                    evParams.setCommentId(DalbeViaReplyActivity.this.commentId);
                                    am.logEvent("FanReplyInputBoostMenuItemTap", evParams);
                                }
                                showProgress(true);
                                break;
                            case 8:
                                if (params != null && params.containsKey("isNoCredit"))
                                    showBoostPopup();
                                // fall through
                            case 6:
                                showProgress(false);
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int requestId) {
                        // Called when a boost request completes, to update the star count, rank
                        // entry, list and popup.
                        refreshAfterBoost(DalbeViaReplyActivity.this);
                    }
                },
                // boostMore 按鈕
                quickBoostCount, quickBoostCount <= 0 ? null : new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> params) {
                        switch (event.ordinal()) {
                            case 3:
                                if (params instanceof EventParams) {
                                    AnalyticsManager am = SysApplication.instance.getAnalyticsClient();
                                    EventParams evParams = (EventParams)params;
                                    evParams.setCommentId(DalbeViaReplyActivity.this.commentId);
                                    am.logEvent("FanReplyInputBoostMenuItemTap", evParams);
                                }
                                showProgress(true);
                                break;
                            case 8:
                                if (params != null && params.containsKey("isNoCredit"))
                                    showBoostPopup();
                                // fall through
                            case 6:
                                showProgress(false);
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int requestId) {
                        refreshAfterBoost(DalbeViaReplyActivity.this);
                    }
                },
                // boostTop 和 boostMore 共有事件
                new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> params) {
                        // The shared listener also handles ordinal 2, which only logs a menu
                        // press; ordinals 3, 8 and 6 behave as in the button listeners.
                        switch (event.ordinal()) {
                            case 2:
                                if (params instanceof EventParams) {
                                    AnalyticsManager am = SysApplication.instance.getAnalyticsClient();
                                    EventParams evParams = (EventParams)params;
                                    evParams.setCommentId(DalbeViaReplyActivity.this.commentId);
                                    am.logEvent("FanReplyInputBoostMenuItemPress", evParams);
                                }
                                break;
                            case 3:
                                if (params instanceof EventParams) {
                                    AnalyticsManager am = SysApplication.instance.getAnalyticsClient();
                                    EventParams evParams = (EventParams)params;
                                    evParams.setCommentId(DalbeViaReplyActivity.this.commentId);
                                    am.logEvent("FanReplyInputBoostMenuItemTap", evParams);
                                }
                                showProgress(true);
                                break;
                            case 8:
                                if (params != null && params.containsKey("isNoCredit"))
                                    showBoostPopup();
                                // fall through
                            case 6:
                                showProgress(false);
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int requestId) {
                        refreshAfterBoost(DalbeViaReplyActivity.this);
                    }
                });
        // Places the popup above the input footer by subtracting the popup's height from the
        // footer's on-screen y value.
        int y = getViewScreenY(vFooterInput) - getPopupHeight(this.boostPopup);
        boostPopup.showAtLocation(mainCoverLayout, Gravity.NO_GRAVITY, 0, y);
    }

    public final void hideKeyboard() {
        // The window token comes from the focused view, so with nothing focused no hide request is
        // made.
        View view = getCurrentFocus();
        if (view != null) {
            Object service = getSystemService(INPUT_METHOD_SERVICE);
            if (service instanceof InputMethodManager) {
                InputMethodManager imm = (InputMethodManager)service;
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
