/*
 * Binds one fan comment or reply into its row views and wires the row's taps and long presses.
 * Adapters call bindComment, either directly or through bindSuperComment for ranked entries, and
 * also call bindReplyButton and bindClickListeners. Long presses go through onLongClick. For the
 * poster or a logged-in artist it opens an inline delete/block strip, and for other fans it opens
 * a dialog to hide, unhide or report them. The holder's set of hidden fan ids drives the
 * placeholder text, the dialog choice and whether a tap opens detail. Toggling translation
 * rewrites the translationToggle flag inside the content's article JSON in place, then either
 * posts a refresh event or redraws the row.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.api.ServiceManager;
import app.official.config.OfficialImageHelper;
import app.boost.ActionTabNames;
import app.boost.FeedTranslator;
import app.boost.FeedUtils;
import app.boost.ConfirmDialogListener;
import app.mention.MentionManager;
import app.core.base.main.event.DataSetRefreshEvent;
import app.events.EventType;
import app.dalbevia.adapter.DalbeViaCommentAdapter;
import app.dalbevia.adapter.DalbeViaReplyAdapter;
import app.dalbevia.callback.CommentDeleteCallback;
import app.dalbevia.callback.DalbeViaCommentActionListener;
import app.dalbevia.callback.DalbeViaTranslateCallback;
import app.model.SuperStarBean;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;

import quarador.android.a883.R;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaCommentMeta;
import io.swagger.client.dalbevia.model.DalbeViaContent;
import io.swagger.client.dalbevia.model.DalbeViaReply;
import io.swagger.client.dalbevia.model.DalbeViaUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

import network.remote.api.AdConfigHolder;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Row view for one fan-feed comment or reply. It is shared by DalbeViaCommentAdapter (comment
 * lists) and DalbeViaReplyAdapter (one comment followed by its replies), so behaviour branches
 * on the adapter's runtime type.
 */
public class DalbeViaCommentHolder extends RecyclerView.ViewHolder {
    public ImageView torbetroImageView;
    public View blockLayout;
    public View commentLayout;
    /**
     * Made visible only while SysApplication reports syncing and the comment id is positive; it
     * shows the separator followed by the id.
     */
    public TextView debugId;
    public View deleteLayout;
    /**
     * Created lazily by toggleProgress and set back to null after dismissal, so each holder holds
     * at most one progress dialog at a time.
     */
    public ProgressDialog progressDialog;
    public ImageView iconImageView;
    public TextView messageTextView;
    public ProgressBar pbTranslate;
    public TextView rankTextView;
    public ImageView replyTorbetroImageView;
    public TextView replyButton;
    public View replyLayout;
    public TextView replyMessageTextView;
    public TextView replyMoreTextView;
    public View subIconView;
    public View superStarOptionLayout;
    public TextView superstarCount;
    public View superstarLayout;
    public TextView timeTextView;
    public TextView translateTextView;

    public Context context;
    public RecyclerView.Adapter adapter;
    public View rootView;
    /**
     * Fetched once when the holder is built and consulted at bind and click time to choose the
     * placeholder text, the long-press dialog and whether a tap opens detail.
     */
    public Set<Long> blockedIds = SysApplication.instance.getDownloadManager().getHiddenFanIds();
    public DisplayImageOptions torbetroOptions = SysApplication.instance.getDisplayOptions();
    public DisplayImageOptions avatarOptions = SysApplication.instance.getAvatarOptions();

    public DalbeViaCommentHolder(RecyclerView.Adapter adapter, View view) {
        super(view);
        // Must run before anything below, because commentLayout, replyButton and the other view
        // fields used here are injected by this call.
        ButterKnife.bind(this, view);
        Context context = view.getContext();
        this.context = context;
        this.adapter = adapter;
        this.rootView = view;
        // Tapping the body closes an open delete/block strip; bindClickListeners later replaces or
        // clears this listener for the rows it binds.
        this.commentLayout.setOnClickListener(v -> DalbeViaCommentHolder.this.hideDeleteOptions());
        // RTL layouts wrap the separator in directional isolates
        String str = SysApplication.instance.isRtlLayout() ? "\u2067\uff0e\u2069" : "\uff0e";
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(context.getString(R.string.reply));
        this.replyButton.setText(sb.toString());
        // Starts hidden, and bindComment hides it again on every bind, so nothing in the shown
        // code makes it visible.
        this.superStarOptionLayout.setVisibility(View.GONE);
        String artistName = OfficialImageHelper.Companion.getArtistName(context);
        ((TextView) view.findViewById(R.id.tvBoostOptionMessage)).setText("Jordan Vale".equals(artistName) ? context.getString(R.string.boost_message_everyone) : String.format(context.getString(R.string.boost_message), artistName));
        OfficialImageHelper.Companion.showImage(context, (ImageView) view.findViewById(R.id.comment_reply_icon));
    }

    public final void showDeleteOptions(boolean showBlock) {
        this.deleteLayout.setVisibility(View.VISIBLE);
        // When hidden, the block control is INVISIBLE rather than GONE, so it keeps its space in
        // the strip and the delete control does not shift.
        this.blockLayout.setVisibility(showBlock ? View.VISIBLE : View.INVISIBLE);
    }

    public void hideDeleteOptions() {
        this.deleteLayout.setVisibility(View.GONE);
        this.blockLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true whenever a comment or reply row was handled, even if it only toggled the strip
     * or did nothing for another fan's artist post. It returns false for unknown positions, items
     * or adapter types, so the long press is not consumed.
     */
    public boolean onLongClick() {
        int adapterPosition = getAdapterPosition();
        // A negative position (NO_POSITION) occurs while the holder is detached or its position is
        // pending, so no item is looked up.
        if (adapterPosition < 0) {
            return false;
        }
        RecyclerView.Adapter currentAdapter = this.adapter;
        if (currentAdapter instanceof DalbeViaCommentAdapter) {
            DalbeViaCommentAdapter dalbeViaCommentAdapter = (DalbeViaCommentAdapter) currentAdapter;
            Object itemAt = dalbeViaCommentAdapter.getItemAt(adapterPosition);
            DalbeViaComment dalbeViaComment;
            // Ranked entries wrap a comment, and the wrapped lastComment is the one acted on; a
            // null lastComment falls out at the null check below.
            if (itemAt instanceof SuperStarBean) {
                dalbeViaComment = ((SuperStarBean) itemAt).lastComment;
            } else {
                if (!(itemAt instanceof DalbeViaComment)) {
                    return false;
                }
                dalbeViaComment = (DalbeViaComment) itemAt;
            }
            if (dalbeViaComment == null) {
                return false;
            }
            long commentId = dalbeViaComment.getCommentId();
            // Ids of zero or below are not acted on, matching bindSuperComment, which hides the
            // reply and time views for an id of 0.
            if (commentId <= 0) {
                return false;
            }
            DalbeViaUser user = dalbeViaComment.getUser();
            if (user == null) {
                return false;
            }
            long memberAppProfileId = user.getMemberAppProfileId();
            boolean isArtistAndLoggedIn = SysApplication.instance.isArtistAndLoggedIn();
            // The inline strip is for the comment's own author or any logged-in artist. Other fans
            // get a dialog, except for artist comments, which get nothing.
            boolean isOwnerOrArtist = SysApplication.userId == memberAppProfileId || isArtistAndLoggedIn;
            if (isOwnerOrArtist) {
                // A second long press on a row whose strip is open closes it again.
                if (this.deleteLayout.getVisibility() == View.VISIBLE) {
                    hideDeleteOptions();
                } else {
                    // lastHolder records the single row with an open strip, so opening one here
                    // first closes the previous one.
                    DalbeViaCommentHolder dalbeViaCommentHolder = dalbeViaCommentAdapter.lastHolder;
                    if (dalbeViaCommentHolder != null) {
                        dalbeViaCommentHolder.hideDeleteOptions();
                    }
                    // Block is offered only when an artist acts on another user's non-artist
                    // comment. For example, signed-in artist 7 pressing fan 9's comment sees
                    // delete and block, while on their own comment they see delete only.
                    showDeleteOptions(isArtistAndLoggedIn && SysApplication.userId != memberAppProfileId && !user.getIsArtist());
                    dalbeViaCommentAdapter.lastHolder = this;
                }
            } else if (!user.getIsArtist()) {
                long postId = dalbeViaComment.getPostId();
                if (this.blockedIds.contains(Long.valueOf(memberAppProfileId))) {
                    showUnblockDialog(postId, commentId, memberAppProfileId, "FanCommentThreadSheetTap");
                } else {
                    showMoreOptions(postId, commentId, memberAppProfileId, "FanCommentThreadSheetTap");
                }
            }
            return true;
        }
        if (currentAdapter instanceof DalbeViaReplyAdapter) {
            DalbeViaReplyAdapter replyAdapter = (DalbeViaReplyAdapter) currentAdapter;
            // Position 0 is the parent comment and position n is replies[n-1]. For example,
            // position 3 maps to replies.get(2), and an index past the end gives null. The parent
            // is not a DalbeViaReply, so long-pressing it is ignored.
            Object item = adapterPosition == 0 ? replyAdapter.comment : ((replyAdapter.replies == null || replyAdapter.replies.size() <= adapterPosition - 1) ? null : replyAdapter.replies.get(adapterPosition - 1));
            if (!(item instanceof DalbeViaReply)) {
                return false;
            }
            DalbeViaReply dalbeViaReply = (DalbeViaReply) item;
            DalbeViaUser user = dalbeViaReply.getUser();
            if (user == null) {
                return false;
            }
            boolean isArtistAndLoggedIn2 = SysApplication.instance.isArtistAndLoggedIn();
            // Replies follow the same ownership rule as comments, but the reply adapter's own
            // holder field takes the role of lastHolder.
            boolean isOwnerOrArtist2 = SysApplication.userId == user.getMemberAppProfileId().longValue() || isArtistAndLoggedIn2;
            if (isOwnerOrArtist2) {
                if (this.deleteLayout.getVisibility() == View.VISIBLE) {
                    hideDeleteOptions();
                } else {
                    DalbeViaCommentHolder dalbeViaCommentHolder2 = replyAdapter.holder;
                    if (dalbeViaCommentHolder2 != null) {
                        dalbeViaCommentHolder2.hideDeleteOptions();
                    }
                    // Same rule as for comments: the block control appears only for an artist on
                    // another user's non-artist reply.
                    showDeleteOptions(isArtistAndLoggedIn2 && SysApplication.userId != user.getMemberAppProfileId().longValue() && !user.getIsArtist());
                    replyAdapter.holder = this;
                }
            } else if (!user.getIsArtist()) {
                // The unhide or menu dialog receives the reply's parent comment id, not the reply
                // id, and uses the reply event name.
                long memberAppProfileId = user.getMemberAppProfileId();
                long postId = dalbeViaReply.getPostId();
                long commentId2 = dalbeViaReply.getCommentId();
                if (this.blockedIds.contains(Long.valueOf(memberAppProfileId))) {
                    showUnblockDialog(postId, commentId2, memberAppProfileId, "FanReplySheetTap");
                } else {
                    showMoreOptions(postId, commentId2, memberAppProfileId, "FanReplySheetTap");
                }
            }
            return true;
        }
        // Any other adapter type leaves the long press unhandled.
        return false;
    }

    /**
     * Cancel does nothing. Confirm logs the event with post, comment and user ids and option
     * unhide, then removes the user from the download manager's hidden-fan store.
     */
    public final void showUnblockDialog(final long postId, final long commentId, final long userId, final String eventName) {
        CommonHelper.showTitledTwoButtonDialog(this.context, null, this.context.getString(R.string.UserUnBlockDBText), this.context.getString(R.string.cancel), this.context.getString(R.string.UserUnBlockText), new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                EventParams eventParams = new EventParams();
                eventParams.setPostIdLong(postId);
                eventParams.setCommentId(commentId);
                eventParams.setUserId(userId);
                AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                eventParams.setOption("unhide");
                analyticsClient.logEvent(eventName, eventParams);
                SysApplication.instance.getDownloadManager().removeFan(userId);
            }

            @Override
            public void onFailure() {
            }
        }).show();
    }

    /**
     * Flips translationToggle inside the article JSON and stores the result back on the content
     * object, so any later bind of that object shows the other text. The logged status is the
     * state before the flip: with the flag absent, optBoolean gives false, Original is logged and
     * true is stored. Comment taps post a notifyItemChanged event carrying itemId so the list
     * rebinds that item, while reply taps redraw this row directly.
     */
    public final void toggleTranslation(DalbeViaContent dalbeViaContent, String str, EditText editText, View.OnClickListener onClickListener, long itemId, String eventName, EventParams eventParams) {
        Timber.d("switchTranslate", new Object[0]);
        try {
            JSONObject jSONObject = new JSONObject(dalbeViaContent.getArticle());
            boolean optBoolean = jSONObject.optBoolean("translationToggle");
            AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
            eventParams.setStatus(optBoolean ? "Translation" : "Original");
            eventParams.setLanguage(dalbeViaContent.getLocale());
            analyticsClient.logEvent(eventName, eventParams);
            dalbeViaContent.setArticle(jSONObject.put("translationToggle", !optBoolean).toString());
            // The event name is the only branch key here. Only the comment name triggers the bus
            // refresh, and reply rows pass itemId 0, which would not identify an item.
            if ("FanCommentTranslateTap".equals(eventName)) {
                org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
                DataSetRefreshEvent event = new DataSetRefreshEvent(EventType.notifyItemChanged);
                event.itemId = itemId;
                bus.post(event);
            } else {
                showMacroMessage(dalbeViaContent, str, editText, onClickListener);
            }
        } catch (Exception e) {
            Timber.d(e, "switchTranslate - JSONException: ", new Object[0]);
        }
    }

    /**
     * Static forwarder that passes every argument unchanged to toggleTranslation on the given
     * holder.
     */
    public static void applyTranslationToggle(DalbeViaCommentHolder dalbeViaCommentHolder, DalbeViaContent dalbeViaContent, String str, EditText editText, View.OnClickListener onClickListener, long itemId, String eventName, EventParams eventParams) {
        dalbeViaCommentHolder.toggleTranslation(dalbeViaContent, str, editText, onClickListener, itemId, eventName, eventParams);
    }

    /**
     * Binds a ranked fan entry: the avatar, an optional rank label and the star count first, then
     * the wrapped comment through bindComment with the activity's input field and the resolved
     * display name.
     */
    public void bindSuperComment(SuperStarBean superStarBean, DalbeViaCommentActivity activity) {
        DalbeViaComment dalbeViaComment = superStarBean.lastComment;
        if (dalbeViaComment == null) {
            Timber.w("setSuperCommentView: getLastDalbeViaComment is null", new Object[0]);
            return;
        }
        Timber.v("setSuperCommentView - superStarBean: " + superStarBean, new Object[0]);
        // A comment id of 0 hides both reply and time, while any other id shows them again,
        // because a recycled row may carry either state.
        if (dalbeViaComment.getCommentId() == 0) {
            this.replyButton.setVisibility(View.GONE);
            this.timeTextView.setVisibility(View.GONE);
        } else {
            this.replyButton.setVisibility(View.VISIBLE);
            this.timeTextView.setVisibility(View.VISIBLE);
        }
        DalbeViaUser user = dalbeViaComment.getUser();
        // A missing user is handled like in the long-press path: nothing further is bound.
        if (user == null) {
            Timber.w("setSuperCommentView: user is null", new Object[0]);
            return;
        }
        long memberAppProfileId = user.getMemberAppProfileId();
        ImageLoader.getInstance().displayImage(FeedUtils.resolveAvatarUrl(false, memberAppProfileId, user.getUserIcon()), this.iconImageView, this.avatarOptions);
        // The sub-icon is visible exactly when FeedUtils.shouldHideUser returns true for this
        // user's superfan flag and id.
        setSubIconVisible(FeedUtils.shouldHideUser(user.getIsSuperfan().booleanValue(), memberAppProfileId));
        int rank = superStarBean.rank;
        // A rank of 0 or below hides the label; rank 3, for example, is formatted as the string 3
        // into top_fan_rank.
        if (rank > 0) {
            this.rankTextView.setText(String.format(this.context.getString(R.string.top_fan_rank), String.valueOf(rank)));
            this.rankTextView.setVisibility(View.VISIBLE);
        } else {
            this.rankTextView.setVisibility(View.GONE);
        }
        this.superstarCount.setText(String.valueOf(superStarBean.superstarCount));
        // The star count always stays visible on the signed-in user's own entry. For anyone else
        // it is hidden when the session preference says stars are hidden.
        this.superstarLayout.setVisibility((memberAppProfileId != SysApplication.userId && CommonHelper.session.getPreferences().isSuperStarHidden()) ? View.GONE : View.VISIBLE);
        bindComment(memberAppProfileId, FeedUtils.resolveDisplayName(false, memberAppProfileId, user.getDisplayName()), activity.getEditText(), dalbeViaComment);
    }

    public final void setSubIconVisible(boolean state) {
        View view = this.subIconView;
        int i;
        if (state) {
            i = View.VISIBLE;
        } else {
            i = View.GONE;
        }
        view.setVisibility(i);
    }

    /**
     * Either loads the image for the given path and attaches the click listener, or hides the view
     * and detaches the listener so a recycled row keeps no stale handler.
     */
    public final void bindTorbetro(boolean isExist, String str, View.OnClickListener clickListener) {
        if (isExist) {
            ImageLoader.getInstance().displayImage(AdConfigHolder.getImageUrl(str), this.torbetroImageView, this.torbetroOptions);
            this.torbetroImageView.setVisibility(View.VISIBLE);
            this.torbetroImageView.setOnClickListener(clickListener);
            return;
        }
        this.torbetroImageView.setVisibility(View.GONE);
        this.torbetroImageView.setOnClickListener(null);
    }

    /**
     * Resets transient state first because holders are recycled. The content is then shown in
     * order: blocked placeholder, sticker, plain text or mention text, then translatable text or
     * macro JSON. Any type that is neither DalbeViaComment nor DalbeViaReply returns after the
     * reset.
     */
    public final void bindComment(long memberAppProfileId, final String str, final EditText editText, final Object object) {
        long createTime;
        String eventName;
        long commentId;
        boolean isArtist;
        List<DalbeViaReply> topReplies;
        View.OnClickListener onClickListener;
        DalbeViaContent dalbeViaContent;
        EventParams eventParams;
        hideDeleteOptions();
        this.superStarOptionLayout.setVisibility(View.GONE);
        this.pbTranslate.setVisibility(View.GONE);
        if (object instanceof DalbeViaComment) {
            final DalbeViaComment dalbeViaComment = (DalbeViaComment) object;
            dalbeViaContent = dalbeViaComment.getContent();
            createTime = dalbeViaComment.getCreateTime();
            commentId = dalbeViaComment.getCommentId();
            DalbeViaUser user = dalbeViaComment.getUser();
            isArtist = user != null && user.getIsArtist();
            // Only comments with a positive id get a listener that opens the detail screen. It is
            // passed on to the message builders and bindTorbetro, and it marks the activity to
            // ignore layout changes only under DalbeViaCommentAdapter.
            onClickListener = commentId > 0 ? new View.OnClickListener() {
                public void onClick(View view) {
                    ActionTabNames.openCommentDetail(DalbeViaCommentHolder.this.context, dalbeViaComment);
                    RecyclerView.Adapter currentAdapter = DalbeViaCommentHolder.this.adapter;
                    if (currentAdapter instanceof DalbeViaCommentAdapter) {
                        ((DalbeViaCommentAdapter) currentAdapter).activity.setIgnoreLayoutChange(true);
                    }
                }
            } : null;
            DalbeViaCommentMeta meta = dalbeViaComment.getMeta();
            if (meta == null) {
                topReplies = null;
            } else {
                topReplies = meta.getTopReplies();
            }
            // The id line uses the same separator as the reply button followed by the numeric id,
            // for example the separator then 1234.
            if (SysApplication.instance.isSyncing() && commentId > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(SysApplication.instance.isRtlLayout() ? "\u2067\uff0e\u2069" : "\uff0e");
                sb.append(commentId);
                this.debugId.setText(String.valueOf(sb.toString()));
                this.debugId.setVisibility(View.VISIBLE);
            } else {
                this.debugId.setVisibility(View.GONE);
            }
            eventParams = new EventParams();
            eventParams.setPostIdLong(dalbeViaComment.getPostId().longValue());
            eventParams.setContextId(dalbeViaComment.getCommentId().longValue());
            // The event name also serves as the branch key in toggleTranslation: the comment name
            // posts a refresh event, and the reply name redraws the row in place.
            eventName = "FanCommentTranslateTap";
        } else {
            if (!(object instanceof DalbeViaReply)) {
                return;
            }
            DalbeViaReply dalbeViaReply = (DalbeViaReply) object;
            dalbeViaContent = dalbeViaReply.getContent();
            createTime = dalbeViaReply.getCreateTime();
            DalbeViaUser user2 = dalbeViaReply.getUser();
            isArtist = user2 != null && user2.getIsArtist();
            eventParams = new EventParams();
            eventParams.setPostIdLong(dalbeViaReply.getPostId().longValue());
            eventParams.setContextId(dalbeViaReply.getReplyId().longValue());
            eventName = "FanReplyTranslateTap";
            topReplies = null;
            // Replies get no top-reply preview and no detail listener, and they use item id 0 for
            // translation toggling.
            commentId = 0;
            onClickListener = null;
        }
        // Elapsed time is measured from the current clock at bind time, so it only changes when
        // the row is bound again.
        this.timeTextView.setText(ActionTabNames.formatElapsedTime(System.currentTimeMillis(), createTime));
        // Hidden authors show only their name with a fixed marker string, and the image,
        // translation control and reply preview are all hidden. The debug id and time set above
        // still apply.
        if (this.blockedIds.contains(Long.valueOf(memberAppProfileId))) {
            this.translateTextView.setVisibility(View.GONE);
            this.messageTextView.setText(FeedUtils.buildHtmlMessage(str, "\ud83d\udeab"));
            bindTorbetro(false, null, null);
            this.replyLayout.setVisibility(View.GONE);
            return;
        }
        // Content of type 4 is shown as the name plus the image whose path
        // FeedUtils.extractPhotoUrl reads from the metadata, with no translation control.
        if (dalbeViaContent != null && dalbeViaContent.getType().intValue() == 4) {
            this.translateTextView.setVisibility(View.GONE);
            this.messageTextView.setText(FeedUtils.buildHtmlMessage(str, ""));
            bindTorbetro(true, FeedUtils.extractPhotoUrl(dalbeViaContent.getMetadata()), onClickListener);
            bindReplyPreview(topReplies, editText);
            return;
        }
        // Every text branch clears the image first so that a recycled row never keeps a previous
        // item's image.
        bindTorbetro(false, null, null);
        bindReplyPreview(topReplies, editText);
        String article;
        // Null content is treated as an empty article and therefore reaches the name-only line at
        // the end.
        if (dalbeViaContent == null) {
            article = "";
        } else {
            article = dalbeViaContent.getArticle();
        }
        // Empty articles and the literal [] skip all text rendering and fall through to the
        // name-only line.
        if (dalbeViaContent != null && !TextUtils.isEmpty(article) && !article.equals("[]")) {
            // Translation is offered only when the billing helper allows it for this author,
            // artist flag and locale. One specific fixed article string is excluded and rendered
            // as plain mention text.
            if (SysApplication.instance.getBillingHelper().isTranslationAllowed(memberAppProfileId, isArtist, dalbeViaContent.getLocale(), FeedTranslator.FeedSource.DALBEVIA_COMMENT) && !article.equals("[{\"t\":0,\"w\":\"\u2b50\"}]")) {
                // An article wrapped in braces is a macro object whose own JSON holds the original
                // text, the translated text and the toggle flag, so a tap only flips the flag and
                // sends no request.
                if (article.startsWith("{") && article.endsWith("}")) {
                    showMacroMessage(dalbeViaContent, str, editText, onClickListener);
                    this.translateTextView.setVisibility(View.VISIBLE);
                    final DalbeViaContent dalbeViaContent2 = dalbeViaContent;
                    final View.OnClickListener onClickListener3 = onClickListener;
                    final long itemId = commentId;
                    final String eventName2 = eventName;
                    final EventParams eventParams2 = eventParams;
                    this.translateTextView.setOnClickListener(v -> toggleTranslation(dalbeViaContent2, str, editText, onClickListener3, itemId, eventName2, eventParams2));
                    return;
                }
                // Any other article is rendered through MentionManager. Tapping the control swaps
                // it for the spinner and requests the translation, and DalbeViaTranslateCallback
                // receives the result.
                this.messageTextView.setText(MentionManager.getInstance().buildMessage(str, article, editText, onClickListener));
                this.messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
                this.translateTextView.setText(R.string.TranslationTap);
                this.translateTextView.setVisibility(View.VISIBLE);
                final DalbeViaContent dalbeViaContent4 = dalbeViaContent;
                final View.OnClickListener onClickListener4 = onClickListener;
                final long itemId3 = commentId;
                final String eventName3 = eventName;
                final EventParams eventParams3 = eventParams;
                this.translateTextView.setOnClickListener(v -> {
                    DalbeViaCommentHolder.this.translateTextView.setVisibility(View.GONE);
                    DalbeViaCommentHolder.this.pbTranslate.setVisibility(View.VISIBLE);
                    DalbeViaTranslateCallback callback = new DalbeViaTranslateCallback(DalbeViaCommentHolder.this, dalbeViaContent4, str, editText, onClickListener4, itemId3, eventName3, eventParams3);
                    // The request path is built from the bound item's ids. Comments use post and
                    // comment ids, and replies add the reply id: post 5, comment 8, reply 2 ends
                    // in /posts/5/comments/8/replies/2/translation.
                    if (object instanceof DalbeViaComment) {
                        DalbeViaComment dalbeViaComment2 = (DalbeViaComment) object;
                        long postId2 = dalbeViaComment2.getPostId().longValue();
                        long commentId2 = dalbeViaComment2.getCommentId().longValue();
                        AdConfigHolder.httpGet(CommonHelper.getBaseUrl() + "/dalbevia/v1/forums/" + SysApplication.shortPackName + "/posts/" + postId2 + "/comments/" + commentId2 + "/translation", callback);
                    } else if (object instanceof DalbeViaReply) {
                        DalbeViaReply dalbeViaReply2 = (DalbeViaReply) object;
                        long postId3 = dalbeViaReply2.getPostId().longValue();
                        long commentId3 = dalbeViaReply2.getCommentId().longValue();
                        long replyId2 = dalbeViaReply2.getReplyId().longValue();
                        AdConfigHolder.httpGet(CommonHelper.getBaseUrl() + "/dalbevia/v1/forums/" + SysApplication.shortPackName + "/posts/" + postId3 + "/comments/" + commentId3 + "/replies/" + replyId2 + "/translation", callback);
                    } else {
                        callback.onSuccess(null);
                    }
                });
                return;
            }
            // When translation is not allowed, the text still renders with mentions, and the
            // control is hidden so a recycled row does not show it.
            this.messageTextView.setText(MentionManager.getInstance().buildMessage(str, article, editText, onClickListener));
            this.messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            this.translateTextView.setVisibility(View.GONE);
            return;
        }
        // Null, empty or [] articles show only the author name.
        this.messageTextView.setText(FeedUtils.buildHtmlMessage(str, ""));
        this.translateTextView.setVisibility(View.GONE);
    }

    /**
     * Walks the top replies from the last index to the first and previews the first artist reply
     * it meets, which is the one with the highest index. With artist replies at indexes 0 and 2,
     * index 2 is shown. A null list, or one without artist replies, hides the preview.
     */
    public final void bindReplyPreview(List<DalbeViaReply> list, EditText editText) {
        if (list != null) {
            for (int size = list.size() - 1; size >= 0; size--) {
                DalbeViaReply dalbeViaReply = list.get(size);
                if (dalbeViaReply.getUser() != null && dalbeViaReply.getUser().getIsArtist()) {
                    DalbeViaContent content = dalbeViaReply.getContent();
                    // Type 4 artist replies show the artist name, and the image is shown only when
                    // the metadata yields a non-empty path.
                    if (content.getType().intValue() == 4) {
                        this.replyMessageTextView.setText(FeedUtils.buildHtmlMessage(OfficialImageHelper.Companion.getArtistName(this.context), ""));
                        String extractStickerValue = FeedUtils.extractPhotoUrl(content.getMetadata());
                        if (!TextUtils.isEmpty(extractStickerValue)) {
                            ImageLoader.getInstance().displayImage(AdConfigHolder.getImageUrl(extractStickerValue), this.replyTorbetroImageView, this.torbetroOptions);
                            this.replyTorbetroImageView.setVisibility(View.VISIBLE);
                        }
                        this.replyLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Text replies hide the image and render the article with mentions under the
                    // artist name.
                    this.replyTorbetroImageView.setVisibility(View.GONE);
                    this.replyMessageTextView.setText(MentionManager.getInstance().buildMessage(OfficialImageHelper.Companion.getArtistName(this.context), content.getArticle(), editText));
                    this.replyMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    this.replyLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        this.replyLayout.setVisibility(View.GONE);
    }

    /**
     * Parses the article as a JSON object and fills the macroArguments map, parsed by Gson, into
     * either translatedMessage or message depending on translationToggle. The control's label then
     * offers the other text, for example OriginalTap while the translation shows. On a parse
     * failure the views keep their previous text.
     */
    public final void showMacroMessage(DalbeViaContent dalbeViaContent, String str, EditText editText, View.OnClickListener onClickListener) {
        try {
            JSONObject jSONObject = new JSONObject(dalbeViaContent.getArticle());
            Map<String, Object> map = (Map) new Gson().fromJson(jSONObject.optString("macroArguments"), new TypeToken<HashMap<String, Object>>() {

            }.getType());
            if (jSONObject.optBoolean("translationToggle")) {
                this.messageTextView.setText(MentionManager.getInstance().buildMacroMessage(str, jSONObject.optString("translatedMessage"), map, editText, onClickListener));
                this.translateTextView.setText(R.string.OriginalTap);
            } else {
                this.messageTextView.setText(MentionManager.getInstance().buildMacroMessage(str, jSONObject.optString("message"), map, editText, onClickListener));
                this.translateTextView.setText(R.string.TranslationTap);
            }
        } catch (Exception e) {
            Timber.d(e, "showMacroMessage - JSONException: ", new Object[0]);
        }
    }

    /**
     * Both guard branches clear the reply, more-replies and translate controls. Because this
     * method also hides translateTextView, calling it after bindComment removes a translate
     * control that bindComment showed.
     */
    public void bindReplyButton(final DalbeViaComment dalbeViaComment) {
        if (dalbeViaComment == null || dalbeViaComment.getCommentId().longValue() == 0) {
            this.replyButton.setVisibility(View.GONE);
            this.replyButton.setOnClickListener(null);
            this.replyMoreTextView.setVisibility(View.GONE);
            this.replyMoreTextView.setOnClickListener(null);
            this.translateTextView.setVisibility(View.GONE);
            return;
        }
        DalbeViaUser user = dalbeViaComment.getUser();
        // A hidden author's comment offers no reply entry, in line with the placeholder that
        // bindComment shows for such authors.
        if (user == null || this.blockedIds.contains(user.getMemberAppProfileId())) {
            this.replyButton.setVisibility(View.GONE);
            this.replyButton.setOnClickListener(null);
            this.replyMoreTextView.setVisibility(View.GONE);
            this.replyMoreTextView.setOnClickListener(null);
            this.translateTextView.setVisibility(View.GONE);
            return;
        }
        this.replyButton.setVisibility(View.VISIBLE);
        this.replyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ActionTabNames.openCommentDetail(DalbeViaCommentHolder.this.context, dalbeViaComment);
                RecyclerView.Adapter currentAdapter = DalbeViaCommentHolder.this.adapter;
                if (currentAdapter instanceof DalbeViaCommentAdapter) {
                    ((DalbeViaCommentAdapter) currentAdapter).activity.setIgnoreLayoutChange(true);
                }
            }
        });
        DalbeViaCommentMeta meta = dalbeViaComment.getMeta();
        int replyCount;
        if (meta != null) {
            replyCount = meta.getReplyCount();
        } else {
            replyCount = 0;
        }
        // The more-replies link appears only for a positive count; 4, for example, is formatted as
        // 4 into comment_reply_more. A missing meta counts as 0.
        if (replyCount > 0) {
            this.replyMoreTextView.setText(String.format(this.rootView.getResources().getString(R.string.comment_reply_more), String.valueOf(replyCount)));
            this.replyMoreTextView.setVisibility(View.VISIBLE);
            this.replyMoreTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ActionTabNames.openCommentDetail(DalbeViaCommentHolder.this.context, dalbeViaComment);
                    RecyclerView.Adapter currentAdapter = DalbeViaCommentHolder.this.adapter;
                    if (currentAdapter instanceof DalbeViaCommentAdapter) {
                        ((DalbeViaCommentAdapter) currentAdapter).activity.setIgnoreLayoutChange(true);
                    }
                }
            });
            return;
        }
        this.replyMoreTextView.setVisibility(View.GONE);
        this.replyMoreTextView.setOnClickListener(null);
    }

    public void bindClickListeners(final DalbeViaCommentAdapter dalbeViaCommentAdapter, final DalbeViaComment dalbeViaComment) {
        // Setting null here also removes the constructor's strip-hiding listener, so a comment
        // with id 0 has no body tap at all.
        if (dalbeViaComment == null || dalbeViaComment.getCommentId().longValue() == 0) {
            this.commentLayout.setOnClickListener(null);
            return;
        }
        final DalbeViaUser user = dalbeViaComment.getUser();
        if (user == null) {
            this.commentLayout.setOnClickListener(null);
            return;
        }
        final long memberAppProfileId = user.getMemberAppProfileId();
        boolean isArtistAndLoggedIn = SysApplication.instance.isArtistAndLoggedIn();
        // The positive-id check stops an id of 0 or below from matching the signed-in user; a
        // logged-in artist can manage any comment.
        boolean canManage = (memberAppProfileId > 0 && memberAppProfileId == SysApplication.userId) || isArtistAndLoggedIn;
        if (canManage && dalbeViaComment.getCommentId().longValue() > 0) {
            // Non-managers get null delete and block handlers in the else branch, so a recycled
            // row keeps no handler from its previous item.
            this.deleteLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DalbeViaCommentHolder.this.hideDeleteOptions();
                    if (dalbeViaComment != null) {
                        long postId = dalbeViaComment.getPostId().longValue();
                        long commentId = dalbeViaComment.getCommentId().longValue();
                        // The delete request goes out only when both ids are positive, and
                        // CommentDeleteCallback receives this holder, the adapter and the comment.
                        if (postId > 0 && commentId > 0) {
                            ServiceManager.getInstance().getDalbeViaService().deleteComment(postId, commentId, new CommentDeleteCallback(DalbeViaCommentHolder.this, dalbeViaCommentAdapter, dalbeViaComment));
                        }
                    }
                }
            });
            this.blockLayout.setOnClickListener(new DalbeViaCommentHolder$BlockOptionListener(this, dalbeViaComment, dalbeViaCommentAdapter));
        } else {
            this.deleteLayout.setOnClickListener(null);
            this.blockLayout.setOnClickListener(null);
        }
        this.commentLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DalbeViaCommentHolder.this.hideDeleteOptions();
                // The body tap always closes the strip, but it opens the detail screen only when
                // the author is not hidden.
                if (!DalbeViaCommentHolder.this.blockedIds.contains(Long.valueOf(memberAppProfileId))) {
                    ActionTabNames.openCommentDetail(DalbeViaCommentHolder.this.context, dalbeViaComment);
                    if (dalbeViaCommentAdapter != null) {
                        dalbeViaCommentAdapter.activity.setIgnoreLayoutChange(true);
                    }
                }
            }
        });
    }

    /**
     * Appends the label and its string resource id at the same index, so the index the dialog
     * reports maps back to the resource id; a null list adds nothing to either.
     */
    public final void addOption(List<Integer> list, List<String> list2, int i) {
        if (list != null && list2 != null) {
            list2.add(this.context.getString(i));
            list.add(Integer.valueOf(i));
        }
    }

    /**
     * Builds a two-item menu, block first and report second. Block logs the option hide, then asks
     * for confirmation, and DalbeViaCommentActionListener receives the user id. Report tags the
     * option report and passes the event name and params to the block reason dialog.
     */
    public final void showMoreOptions(final long postId, final long commentId, final long userId, final String eventName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        final List<Integer> optionIds = new ArrayList<>();
        final List<String> optionTexts = new ArrayList<>();
        addOption(optionIds, optionTexts, R.string.UserBlockText);
        addOption(optionIds, optionTexts, R.string.Comment_Report_Text);
        builder.setTitle(R.string.MoreOption).setItems(optionTexts.toArray(new CharSequence[optionTexts.size()]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Timber.d("item: " + optionTexts.get(i), new Object[0]);
                EventParams eventParams = new EventParams();
                eventParams.setPostIdLong(postId);
                eventParams.setCommentId(commentId);
                eventParams.setUserId(userId);
                int optionId = optionIds.get(i);
                // The branch is chosen by resource id rather than by index, so the order in which
                // addOption was called does not affect which action runs.
                if (optionId != R.string.Comment_Report_Text) {
                    if (optionId == R.string.UserBlockText) {
                        AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                        eventParams.setOption("hide");
                        analyticsClient.logEvent(eventName, eventParams);
                        CommonHelper.showTitledTwoButtonDialog(DalbeViaCommentHolder.this.context, null, DalbeViaCommentHolder.this.context.getString(R.string.UserBlockDBText), DalbeViaCommentHolder.this.context.getString(R.string.cancel), DalbeViaCommentHolder.this.context.getString(R.string.UserBlockText), new DalbeViaCommentActionListener(DalbeViaCommentHolder.this, userId)).show();
                    }
                } else {
                    eventParams.setOption("report");
                    CommonHelper.showBlockReasonDialog(DalbeViaCommentHolder.this.context, eventName, eventParams);
                }
                dialogInterface.dismiss();
            }
        });
        AlertDialog create = builder.create();
        // Touching outside dismisses the menu without running any option.
        create.setCanceledOnTouchOutside(true);
        CommonHelper.showDialogSafely(create);
    }

    /**
     * The progress dialog is attached to the app's current activity rather than this holder's
     * context. A show request does nothing while a dialog is held or that activity is finishing. A
     * hide request acts only on a dialog that is showing, then clears the field so that the next
     * show builds a fresh dialog.
     */
    public static void toggleProgress(DalbeViaCommentHolder dalbeViaCommentHolder, boolean show) {
        if (show) {
            if (dalbeViaCommentHolder.progressDialog == null) {
                Activity currentActivity = SysApplication.instance.getCurrentActivity();
                if (!currentActivity.isFinishing()) {
                    dalbeViaCommentHolder.progressDialog = new ProgressDialog(currentActivity);
                    dalbeViaCommentHolder.progressDialog.setMessage(currentActivity.getString(R.string.OAInitWaitLongerMsg));
                    dalbeViaCommentHolder.progressDialog.setCanceledOnTouchOutside(false);
                    CommonHelper.showDialogSafely(dalbeViaCommentHolder.progressDialog);
                }
            }
        } else if (dalbeViaCommentHolder.progressDialog != null && dalbeViaCommentHolder.progressDialog.isShowing()) {
            dalbeViaCommentHolder.progressDialog.dismiss();
            dalbeViaCommentHolder.progressDialog = null;
        }
    }
}
