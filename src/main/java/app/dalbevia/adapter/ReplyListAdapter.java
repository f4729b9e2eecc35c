/*
 * Adapts one comment and its replies for a RecyclerView: an optional header row (view type 0)
 * bound from headerComment, followed by one row per reply (view type 1). Binding a reply row wires
 * its portrait, body, delete, block and translate controls; portrait taps log analytics and lead
 * into the boost flow, either openSuperStarOption then boostWithCallbacks, or boostReply for the
 * user's own reply. selectedPosition and the lastOptionLayout/lastCommentLayout pair are shared
 * across rows, so that at most one reply's boost options stay open and reopen after a full
 * refresh. The activity owns the progress indicator, the star display and the changed flags that
 * these flows update.
 */
package app.dalbevia.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.dalbevia.callback.CommentItemHolder;
import app.boost.BoostManager;
import app.boost.BoostManager2;
import app.boost.FeedTranslator;
import app.boost.FeedUtils;
import app.boost.UserAccount;
import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.mention.MentionManager;
import app.model.SuperStarBean;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.PostBoostState;
import app.analytics2.AnalyticsManager;

import app.feed.DeleteReplyCallback;
import app.api.ApiCallback;
import app.api.ServiceManager;

import quarador.android.a883.R;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetStarUsersByPostIdResponse;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedReply;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

import network.remote.api.AdConfigHolder;

/**
 * Positions are header-first: with a non-null headerComment, position 0 is the header and reply k
 * sits at position k + 1. Without a header, reply k sits at position k.
 */
public class ReplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Option view of the reply whose boost options were opened last. openSuperStarOption resets
     * this pair before it opens a different row. It stays null until the first open.
     */
    public View lastOptionLayout;

    /**
     * Comment view paired with lastOptionLayout. The two are always replaced together.
     */
    public View lastCommentLayout;

    /**
     * Set in onAttachedToRecyclerView. setSuperstarHolder dereferences it, so that method may only
     * be called after the adapter is attached.
     */
    public RecyclerView recyclerView;

    /**
     * Adapter position whose boost options should be open when rebound; -1 means none. It outlives
     * notifyDataSetChanged, so a refresh reopens that row instead of resetting it.
     */
    public int selectedPosition;

    /**
     * Optional. It decides whether a header row exists, shifts every reply position by one, and
     * has its reply count lowered when a reply is deleted.
     */
    public FeedComment headerComment;

    /**
     * Held by reference, not copied. Deleting a reply removes it from this same list.
     */
    public List<FeedReply> replies;

    /**
     * Used to translate replies on demand. It is taken from the application object once, in the
     * constructor.
     */
    public FeedTranslator translationService;

    public CommentReplyActivity activity;

    /**
     * Image options for the header's torbetro image, built once in the constructor.
     */
    public DisplayImageOptions displayOptions;

    /**
     * Holder registered through setHolder. releaseHolder hides its options.
     */
    public NotzzCommentViewHolder currentHolder;

    /**
     * Created lazily by the static showProgress; null whenever no dialog is held.
     */
    public ProgressDialog progressDialog;

    /**
     * selectedPosition starts at -1, so no reply opens its options on the first bind.
     */
    public ReplyListAdapter(CommentReplyActivity activity, FeedComment headerComment, List<FeedReply> replies) {
        selectedPosition = -1;
        this.activity = activity;

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Images are cached on disk only, not in memory. resetViewBeforeLoading clears a recycled
        // view before its new image arrives, so the old picture does not flash. IN_SAMPLE_INT
        // decodes at an integer subsample of the full size.
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.resetViewBeforeLoading(true);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.considerExifParams(true);
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, and has no alpha channel.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        displayOptions = builder.build();

        this.headerComment = headerComment;
        this.replies = replies;
        this.translationService = SysApplication.instance.getBillingHelper();

    }

    /**
     * Maps an adapter position to its model object. With a header, i = 0 returns the header and i
     * = 3 returns replies.get(2). Without a header, i = 3 returns replies.get(3). Any index
     * outside the reply list returns null.
     */
    public Object getItemAt(int i) {
        boolean headerFlag = (headerComment != null);
        if (i == 0 && headerFlag) {
            return headerComment;
        }
        if (headerFlag) {
            i--;
        }
        if (i >= 0 && i < replies.size()) {
            return replies.get(i);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null reply list counts as empty. The header adds one row, so a header with 4 replies
        // gives 5 rows.
        int replyCount = (replies != null) ? replies.size() : 0;
        return (headerComment != null) ? replyCount + 1 : replyCount;
    }

    @Override
    public int getItemViewType(int i) {
        timber.log.Timber.d("getItemViewType(" + i + ")");

        if (i == 0) {
            boolean isHeader = headerComment != null;
            if (isHeader) {
                // header type
                return 0;
            }
        }

        // reply type
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that setSuperstarHolder can find a bound holder by position.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Runs every time position 0 is bound, so it may run many times during scrolling and
        // refreshes.
        if (position == 0) {
            SysApplication.instance.initPreLaunchHooks();
        }

        // Dispatch here goes by holder class, not by view type. A reply holder whose position maps
        // to a non-reply item binds nothing.
        if (holder instanceof NotzzCommentViewHolder) {
            final NotzzCommentViewHolder holderComment = (NotzzCommentViewHolder) holder;
            timber.log.Timber.v("onBindItemHolder(" + position + ")");
            Object item = getItemAt(position);

            final View commentLayout;
            final View superStarOptionLayout;
            final ImageView portraitView;

            if (item instanceof FeedReply) {
                final FeedReply reply = (FeedReply)item;
                final CommentReplyActivity activity = this.activity;
                // Reply rows reuse the comment item layout. These parts are hidden on every reply
                // bind, so a recycled holder never shows them.
                holderComment.rankTextView.setVisibility(View.GONE);
                holderComment.superstarLayout.setVisibility(View.GONE);
                holderComment.replyButton.setVisibility(View.GONE);
                holderComment.replyMoreTextView.setVisibility(View.GONE);
                holderComment.replyLayout.setVisibility(View.GONE);

                if (reply != null) {
                    // Fills the shared comment views from the reply's id, author, context and
                    // creation time. The activity's edit text is passed through to the holder.
                    long commentId = reply.getReplyId().longValue();
                    FeedStarUser author = reply.getAuthor();
                    FeedMessageContext replyContext = reply.getContext();
                    holderComment.bindComment(commentId, author, true, replyContext,
                            reply.getCreatedAt(), activity.getEditText(), null);
                }

                commentLayout = holderComment.commentLayout;
                superStarOptionLayout = holderComment.superStarOptionLayout;
                portraitView = holderComment.getIconImageView();

                // Without an author, no listeners are wired on this bind.
                FeedStarUser author = reply.getAuthor();
                if (author != null) {
                    long postId = reply.getPostId().longValue();
                    long userId = author.getUserId();
                    // One SuperStarBean is cached per (0, postId, userId). On a miss it is built
                    // from the author and stored, so later binds and the boost flow share the same
                    // object and its count.
                    SuperStarBean boostUser = SysApplication.instance.getFeedItem(0, postId, userId);
                    if (boostUser == null) {
                        boostUser = FeedUtils.toSuperstarEntry(author);
                        SysApplication.instance.putFeedItem(0, postId, userId, boostUser);
                    }

                    // Both counts are raised to the larger value. With author 3 and cache 5, the
                    // author is set to 5 and count1 becomes 5. With author 7 and cache 5, the
                    // cache becomes 7.
                    int count1 = author.getSuperstarCount();
                    int count2 = boostUser.superstarCount;
                    if (count1 > count2)
                        boostUser.superstarCount = count1;
                    else {
                        count1 = count2;
                        author.setSuperstarCount(boostUser.superstarCount);
                    }

                    // Boosting requires a positive user id and at least one star. isMe requires a
                    // positive logged-in id that equals the author's id.
                    boolean isBoostEnabled = (userId > 0 && count1 > 0);
                    long myUserId = SysApplication.userId;
                    boolean isMe = (myUserId > 0 && myUserId == userId);

                    final FeedReply reply1 = reply;
                    final NotzzCommentViewHolder holderComment1 = holderComment;
                    // Branches are tried in order: artist, boost enabled, own reply, anything
                    // else. Each one logs ReplyPortraitTap. Only the boost-enabled and own-reply
                    // branches do more than log.
                    if (author.getArtist()) {
                        portraitView.setOnClickListener(new OnClickListener() {
                            public void onClick(View view) {
                                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                                EventParams params = new EventParams();
                                params.setPostIdLong(reply1.getPostId().longValue());
                                params.setCommentId(reply1.getCommentId().longValue());
                                params.setType(PostBoostState.admin.toString());
                                analytics.logEvent("ReplyPortraitTap", params);
                            }
                        });
                    } else if (isBoostEnabled) {
                        final SuperStarBean finalBoostUser = boostUser;

                        // Copies the author's name into the cached bean for the boost UI.
                        finalBoostUser.displayName = author.getDisplayName();

                        // Rebinding reopens options only on selectedPosition and resets them on
                        // every other row, so a recycled view does not keep another row's open
                        // state.
                        if (position == selectedPosition) {
                            openSuperStarOption(superStarOptionLayout, commentLayout, finalBoostUser, position);
                        } else {
                            BoostManager.getInstance().resetBoostViews(superStarOptionLayout, commentLayout);
                        }

                        final int finalPosition = position;
                        portraitView.setOnClickListener(new OnClickListener() {

                            public void onClick(View view) {
                                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                                EventParams params = new EventParams();
                                params.setPostIdLong(reply1.getPostId().longValue());
                                params.setCommentId(reply1.getCommentId().longValue());
                                params.setType(PostBoostState.boosted.toString());
                                analytics.logEvent("ReplyPortraitTap", params);

                                // Visibility 0 is View.VISIBLE. A tap while the options are open
                                // closes them and clears the selection. Otherwise this row becomes
                                // the selected one and its options open.
                                int visibility = superStarOptionLayout.getVisibility();
                                if (visibility == 0) {
                                    selectedPosition = -1;
                                    BoostManager.getInstance().resetBoostViews(superStarOptionLayout, commentLayout);
                                } else {
                                    selectedPosition = finalPosition;
                                    openSuperStarOption(superStarOptionLayout, commentLayout, finalBoostUser, finalPosition);
                                }
                            }

                        });
                    } else if (isMe) {
                        final SuperStarBean finalBoostUser = boostUser;
                        final int finalPosition = position;
                        portraitView.setOnClickListener(new OnClickListener() {

                            public void onClick(View view) {
                                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                                EventParams params = new EventParams();
                                params.setPostIdLong(reply1.getPostId().longValue());
                                params.setCommentId(reply1.getCommentId().longValue());
                                params.setType(PostBoostState.boosted.toString());
                                analytics.logEvent("ReplyPortraitTap", params);

                                // An own reply with no stars goes straight to boostReply instead
                                // of opening the options.
                                boostReply(superStarOptionLayout, commentLayout, finalBoostUser, finalPosition);
                            }

                        });
                    } else {
                        portraitView.setOnClickListener(new OnClickListener() {

                            public void onClick(View view) {
                                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                                EventParams params = new EventParams();
                                params.setPostIdLong(reply1.getPostId().longValue());
                                params.setCommentId(reply1.getCommentId().longValue());
                                params.setType(PostBoostState.unboosted.toString());
                                analytics.logEvent("ReplyPortraitTap", params);
                            }

                        });
                    }

                    commentLayout.setOnClickListener(new OnClickListener() {

                        public void onClick(View view) {
                            // Tapping the comment body closes this row's options.
                            holderComment1.hideOptions();
                        }

                    });
                    holderComment.getDeleteLayout().setOnClickListener(new OnClickListener() {

                        public void onClick(View view) {
                            // When the network check fails, nothing is deleted locally or
                            // remotely.
                            boolean isConnect = SysApplication.instance.checkNetworkWithToast(true);
                            if (!isConnect) {
                                return;
                            }

                            holderComment1.hideOptions();

                            long postId = reply1.getPostId().longValue();
                            long commentId = reply1.getCommentId().longValue();
                            long replyId = reply1.getReplyId().longValue();

                            // The server delete runs only when all three ids are positive. The
                            // local removal below happens in every case.
                            if (postId > 0L && commentId > 0L && replyId > 0L) {
                                CommentReplyActivity activity = ReplyListAdapter.this.activity;
                                // Marks the activity as having changed replies.
                                activity.replyChanged = true;

                                Map<String, String> params = new HashMap<String, String>();
                                params.put("notzz_id", String.valueOf(postId));
                                params.put("comment_id", String.valueOf(commentId));
                                params.put("reply_id", String.valueOf(replyId));

                                ReplyDeleteLogCallback callback = new ReplyDeleteLogCallback(ReplyListAdapter.this);

                                // Every key and value in the body, including account and service
                                // ticket, goes through AdConfigHolder.encode. If any step throws,
                                // the exception is logged and the request still goes out with the
                                // entries added before the failure.
                                final Map<String, String> postBodyParams = new HashMap<String, String>();
                                try {
                                    postBodyParams.put(
                                            AdConfigHolder.encode("account"),
                                            AdConfigHolder.encode(UserAccount.instance.getUserAccount()));
                                    postBodyParams.put(
                                            AdConfigHolder.encode("packagename"),
                                            AdConfigHolder.encode(ServiceManager.getInstance().getServiceTicket()));
                                    for (String key: params.keySet()) {
                                        String value = params.get(key);
                                        postBodyParams.put(AdConfigHolder.encode(key), AdConfigHolder.encode(value));
                                    }
                                }
                                catch (Exception ex) {
                                    timber.log.Timber.d(ex, "deleteReplyMessage - ex: ", new Object[0]);
                                }

                                // Asynchronous. The result reaches ReplyDeleteLogCallback, which
                                // keeps a reference to this adapter.
                                AdConfigHolder.getApi().replyMsgDelete(
                                        SysApplication.instance.getDisplayPackageName(),
                                        postBodyParams)
                                        .enqueue(new DeleteReplyCallback(callback));
                            }

                            // The index is taken before removal and shifted past the header. A
                            // reply at list index 2 is removed at adapter position 3 when a header
                            // exists.
                            int i = replies.indexOf(reply1);

                            if (headerComment != null) {
                                // header item is a header, bias the index by 1
                                i++;
                                // The header's reply count and the activity's engagement are
                                // lowered only when a header exists.
                                headerComment.setReplyCount(headerComment.getReplyCount() - 1);
                                ReplyListAdapter.this.activity.decrementEngagement();
                            }

                            replies.remove(reply1);
                            // Notifies only the removed row, so the other rows keep their holders
                            // and just move.
                            notifyItemRemoved(i);
                        }
                    });
                    holderComment.getBlockLayout().setOnClickListener(new OnClickListener() {
                        public void onClick(View view) {
                            // The spam and abusive labels are the dialog's two buttons.
                            // NotzzDeleteReason receives both labels, the holder and the reply, so
                            // it can tell which one was chosen and act on that reply.
                            String spamText = activity.getString(R.string.feed_block_spam);
                            String abusiveText = activity.getString(R.string.feed_block_abusive);
                            CommonHelper.showTitledTwoButtonDialog(
                                    ReplyListAdapter.this.activity,
                                    ReplyListAdapter.this.activity.getString(R.string.feed_block_message),
                                    ReplyListAdapter.this.activity.getString(R.string.feed_block_description),
                                    spamText,
                                    abusiveText,
                                    new NotzzDeleteReason(ReplyListAdapter.this, spamText, abusiveText,
                                            holderComment1, reply1)
                            )
                            .show();
                        }
                    });

                    // Clears any translating state left on a recycled holder. The toggle then
                    // reads OriginalTap while the translation is showing and TranslationTap
                    // otherwise.
                    holderComment.setTranslating(false);
                    holderComment.setTranslatedText(reply.getContext().getTranslationToggle() ?
                            activity.getString(R.string.OriginalTap)
                            :
                            activity.getString(R.string.TranslationTap)
                    );
                    holderComment.setTranslateListener(new OnClickListener() {
                        public void onClick(View paramView) {
                            long replyId = reply1.getReplyId().longValue();
                            final FeedMessageContext replyContext = reply1.getContext();

                            EventParams eventParams = new EventParams();
                            // When the original is showing and no translation is cached, the
                            // translation is requested asynchronously and ReplyTranslateCallback
                            // finishes the job. When a cached translation exists, only the toggle
                            // flips and the row rebinds. When the translation is showing, the
                            // toggle flips back to the original.
                            if (!replyContext.getTranslationToggle()) {
                                if (replyContext.getTranslatedMessage() == null) {
                                    holderComment1.setTranslating(true);
                                    translationService.translateReply(reply1,
                                            new ReplyTranslateCallback(ReplyListAdapter.this, replyContext, reply1));
                                } else {
                                    replyContext.setTranslationToggle(true);
                                    notifyReplyChanged(reply1.getReplyId().longValue());
                                }

                                // The status records the direction the user chose, even while the
                                // translation request is still pending.
                                eventParams.setStatus("Translation");
                            } else {
                                replyContext.setTranslationToggle(false);
                                notifyReplyChanged(reply1.getReplyId().longValue());
                                eventParams.setStatus("Original");
                            }

                            String contextLanguage = replyContext.getLocale();
                            // TextUtils.isEmpty treats null and "" alike, so the language is added
                            // only when the context has a real locale.
                            if (!TextUtils.isEmpty(contextLanguage)) {
                                eventParams.setLanguage(contextLanguage);
                            }
                            eventParams.setContextId(replyId);
                            eventParams.setPostIdLong(reply1.getPostId().longValue());
                            SysApplication.instance.getAnalyticsClient()
                                    .logEvent("ReplyTranslateTap", eventParams);
                        }
                    });
                }
            }
        }
        else if (holder instanceof CommentItemHolder) {
            final CommentItemHolder header1 = (CommentItemHolder) holder;

            // Shown only when the server's reply count exceeds the loaded replies and the
            // activity's static hasMoreReplies flag is set. With a count of 12, 10 loaded and the
            // flag set, the button is shown.
            boolean buttonVisible = (headerComment.getReplyCount() > replies.size())
                    && CommentReplyActivity.hasMoreReplies;

            header1.setSeeMore(buttonVisible);

            header1.setTime(headerComment.getCreatedAt());

            // body
            FeedStarUser author = headerComment.getAuthor();
            if (author != null) {
                boolean artist = author.getArtist();
                long uid = author.getUserId();
                // Name and avatar URL are both resolved from the artist flag and uid, together
                // with the raw author values.
                String nickname = FeedUtils.resolveDisplayName(artist, uid, author.getDisplayName());

                String iconUrl = FeedUtils.resolveAvatarUrl(artist, uid, author.getPortraitUrl());
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(iconUrl, header1.iconView, header1.options);
                // The sub icon's visibility is whatever FeedUtils.shouldHideUser returns for the
                // super-fan flag and uid.
                header1.setSubIconVisible(
                        FeedUtils.shouldHideUser(author.getSuperFan().booleanValue(), uid));

                FeedMessageContext messageContext = headerComment.getContext();
                if (messageContext != null) {
                    Map<String, Object> macroArguments = messageContext.getMacroArguments();
                    TextView messageView = header1.messageView;
                    ImageView torbetroView = header1.torbetroView;

                    // Blocked authors are shown with their name and a fixed marker instead of the
                    // message, and the torbetro is hidden.
                    if (SysApplication.instance.getDownloadManager().getHiddenFanIds()
                            .contains(author.getUserId())) {
                        torbetroView.setVisibility(View.GONE);
                        messageView.setText(
                                FeedUtils.buildHtmlMessage(nickname, "\ud83d\udeab")
                        );
                    }
                    else {
                        // A torbetro sticker replaces the text: the nickname is shown with an
                        // empty message and the image loads with this adapter's displayOptions.
                        String attachedImageAddress = FeedUtils.extractStickerValue(macroArguments);
                        if (AdConfigHolder.isTorbetro(attachedImageAddress)) {
                            messageView.setText(FeedUtils.buildHtmlMessage(nickname, ""));
                            String torbetroAddress = AdConfigHolder.getTorbetroUrl(attachedImageAddress);
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(torbetroAddress, torbetroView, this.displayOptions);
                            torbetroView.setVisibility(View.VISIBLE);
                        } else {
                            torbetroView.setVisibility(View.GONE);
                            // The translated message is shown only while the context's toggle is
                            // on.
                            String messageText = messageContext.getTranslationToggle() ?
                                    messageContext.getTranslatedMessage()
                                    :
                                    messageContext.getMessage();
                            messageView.setText(
                                    MentionManager.getInstance().buildMacroMessage(nickname,
                                            messageText, macroArguments,
                                            this.activity.getEditText(), null)
                            );
                            // Without LinkMovementMethod, links and mention spans in the built
                            // message would not respond to taps.
                            messageView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 builds a reply holder and passes this adapter to it. Type 0 builds the header
        // holder. Any other type throws, because getItemViewType yields only these two.
        if (viewType == 1) {
            // create a new view
            return new NotzzCommentViewHolder(this, LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.notzz_comment_item, parent, false));
        } else {
            if (viewType != 0) {
                throw new RuntimeException("there is no type that matches the type " + viewType
                        + " + make sure your using types correctly");
            }

            // header holder
            return new CommentItemHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_header_layout, parent, false));
        }
    }

    /**
     * Records the holder whose options releaseHolder will later hide.
     */
    public void setHolder(NotzzCommentViewHolder holder) {
        currentHolder = holder;
    }

    public void setSuperstarHolder(int position, SuperStarBean boostUser) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // for an off-screen or header position nothing happens.
        RecyclerView.ViewHolder viewHolder = this.recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof NotzzCommentViewHolder) {
            NotzzCommentViewHolder holder = (NotzzCommentViewHolder) viewHolder;
            boostReply(holder.superStarOptionLayout, holder.commentLayout, boostUser, position);
        }
    }

    /**
     * Asks BoostManager2 to boost the user. On ordinal 7 the progress shows; on 6 it hides; on 8
     * it hides and, if the data carries isNoCredit, every row rebinds. All other events are
     * ignored.
     */
    public final void boostReply(final View optionLayout, final View commentLayout, final SuperStarBean boostUser, int position) {
        Object[] args = {};
        timber.log.Timber.v("doFirstBoost()", args);

        final SuperStarBean finalBoostUser = boostUser;
        final int finalPosition = position;
        BoostManager2.getInstance().boostUser(boostUser, 1, new EventListener() {

            @Override
            public void onEvent(UiEvent event, HashMap<String, Object> data) {
                int ordinal = event.ordinal();
                if (ordinal != 6) {
                    if (ordinal == 7) {
                        activity.showProgress(true);
                        return;
                    }
                    if (ordinal != 8) {
                        return;
                    }
                    if (data != null && data.containsKey("isNoCredit")) {
                        notifyDataSetChanged();
                    }
                }
                activity.showProgress(false);
            }

            // On progress, the star display and the boost flag are updated, this row is selected
            // and all rows are refreshed. Its options are then opened, the list scrolls to it and
            // the progress hides.
            @Override
            public void onProgress(int progress) {
                activity.bindMyStar(finalBoostUser.superstarCount);

                activity.boostChanged = true;
                // Selection is set before the refresh, so the rebind reopens this row's options
                // instead of resetting them.
                selectedPosition = finalPosition;
                ReplyListAdapter.this.notifyDataSetChanged();

                openSuperStarOption(optionLayout, commentLayout, finalBoostUser, finalPosition);
                activity.scrollToPosition(finalPosition);
                activity.showProgress(false);
            }

        });
    }

    public void releaseHolder() {
        // Does nothing until a holder has been registered through setHolder.
        NotzzCommentViewHolder holder = currentHolder;
        if (holder != null) {
            holder.hideOptions();
        }
    }

    /**
     * boostStars is derived from the post's top fan and the boost user's id and count, and tier
     * comes from FeedUtils. Each of the first two button groups gets a listener only when its
     * number is positive, otherwise null. The third listener is always given. The list scrolls to
     * the row as soon as the buttons are bound, not after a boost.
     */
    public final void boostWithCallbacks(
            final View optionLayout, final View commentLayout,
            final SuperStarBean boostUser, SuperStarBean firstUser, final int position) {
        int boostStars = FeedUtils.calcBoostTopStars(firstUser, boostUser.userId, boostUser.superstarCount);
        int tier = FeedUtils.getBoostTier();

        BoostManager2.getInstance().bindBoostButtons(activity, boostUser,
                optionLayout, commentLayout, boostStars,
                (boostStars <= 0) ?
                        null
                        :
                        new EventListener() {
                            // On ordinal 3, ReplyPortraitBoostMenuItemTap is logged when the data
                            // map is also an EventParams, and the progress shows. On 6 the
                            // progress hides; on 8 it hides and rows refresh if isNoCredit is
                            // present. Other events are ignored.
                            @Override
                            public void onEvent(UiEvent event, HashMap<String, Object> data) {
                                int ordinal = event.ordinal();
                                if (ordinal != 3) {
                                    if (ordinal != 6) {
                                        if (ordinal != 8) {
                                            return;
                                        }
                                        if (data != null && data.containsKey("isNoCredit")) {
                                            notifyDataSetChanged();
                                        }
                                    }
                                    activity.showProgress(false);
                                } else {
                                    if (data instanceof EventParams) {
                                        AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                                        EventParams params = (EventParams)data;
                                        // The event is tagged with the header comment's id when a
                                        // header is present.
                                        if (headerComment != null) params.setCommentId(headerComment.getCommentId().longValue());
                                        analytics.logEvent("ReplyPortraitBoostMenuItemTap", params);
                                    }
                                    activity.showProgress(true);
                                }
                            }

                            // Completion refreshes every row, marks the activity as boosted, shows
                            // the completed toast and hides the progress.
                            @Override
                            public void onProgress(int progress) {
                                ReplyListAdapter.this.notifyDataSetChanged();
                                activity.boostChanged = true;
                                Toast toast = CommonHelper.makeToastFromResource(
                                        activity, R.string.boost_completed, Toast.LENGTH_SHORT);
                                toast.show();
                                activity.showProgress(false);
                            }
                        },
                tier,
                (tier <= 0) ?
                        null
                        :
                        new EventListener() {
                            // Same handling as the first group's listener, applied to the tier
                            // buttons.
                            @Override
                            public void onEvent(UiEvent event, HashMap<String, Object> data) {
                                int ordinal = event.ordinal();
                                if (ordinal != 3) {
                                    if (ordinal != 6) {
                                        if (ordinal != 8) {
                                            return;
                                        }
                                        if (data != null && data.containsKey("isNoCredit")) {
                                            notifyDataSetChanged();
                                        }
                                    }
                                    activity.showProgress(false);
                                } else {
                                    if (data instanceof EventParams) {
                                        AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                                        EventParams params = (EventParams)data;
                                        if (headerComment != null) params.setCommentId(headerComment.getCommentId().longValue());
                                        analytics.logEvent("ReplyPortraitBoostMenuItemTap", params);
                                    }
                                    activity.showProgress(true);
                                }
                            }

                            @Override
                            public void onProgress(int progress) {
                                ReplyListAdapter.this.notifyDataSetChanged();
                                activity.boostChanged = true;
                                Toast toast = CommonHelper.makeToastFromResource(
                                        activity, R.string.boost_completed, Toast.LENGTH_SHORT);
                                toast.show();
                                activity.showProgress(false);
                            }
                        },
                new EventListener() {
                    // Ordinal 2 only logs ReplyPortraitBoostMenuItemPress and leaves the progress
                    // alone. Ordinal 3 logs the Tap event and shows the progress. Ordinal 7 shows
                    // the progress, 6 hides it, and 8 hides it after refreshing when isNoCredit is
                    // present. Other events are ignored.
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> data) {
                        int ordinal = event.ordinal();
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                if (ordinal == 6) {
                                    activity.showProgress(false);
                                    return;
                                }
                                if (ordinal != 7) {
                                    if (ordinal != 8) {
                                        return;
                                    }
                                    if (data != null && data.containsKey("isNoCredit")) {
                                        notifyDataSetChanged();
                                    }
                                    activity.showProgress(false);
                                    return;
                                }
                            } else if (data instanceof EventParams) {
                                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                                EventParams params = (EventParams)data;
                                if (headerComment != null) params.setCommentId(headerComment.getCommentId().longValue());
                                analytics.logEvent("ReplyPortraitBoostMenuItemTap", params);
                            }
                            activity.showProgress(true);
                        } else if (data instanceof EventParams) {
                            AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                            EventParams params = (EventParams)data;
                            if (headerComment != null) params.setCommentId(headerComment.getCommentId().longValue());
                            analytics.logEvent("ReplyPortraitBoostMenuItemPress", params);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        // This listener toasts before refreshing; the other two refresh first. The
                        // end state is the same.
                        Toast toast = CommonHelper.makeToastFromResource(
                                activity, R.string.boost_completed, Toast.LENGTH_SHORT);
                        toast.show();
                        ReplyListAdapter.this.notifyDataSetChanged();
                        activity.boostChanged = true;
                        activity.showProgress(false);
                    }
                });

        activity.scrollToPosition(position);
    }


    /**
     * Before opening a different row, the previously opened pair is reset, so only one row keeps
     * its options open. The post's top superstar is then taken from the cache, or fetched when
     * absent, before the buttons are bound through boostWithCallbacks.
     */
    public final void openSuperStarOption(View optionLayout, View commentLayout,
                                     final SuperStarBean topUser, int position) {
        timber.log.Timber.d("openSuperStarOption - boostUser: " + topUser + ", position: " + position);

        if (this.lastOptionLayout != optionLayout || this.lastCommentLayout != commentLayout) {
            BoostManager.getInstance().resetBoostViews(this.lastOptionLayout, this.lastCommentLayout);
            this.lastOptionLayout = optionLayout;
            this.lastCommentLayout = commentLayout;
        }

        SuperStarBean firstUser = FeedUtils.getTopSuperstar(false, topUser.postId);
        long postId = topUser.postId;
        // While the fetch runs the progress is shown. It is hidden in both callbacks, after the
        // buttons are bound.
        if (firstUser == null) {
            ReplyListAdapter.this.activity.showProgress(true);
            timber.log.Timber.d("openSuperStarOption - getFirstFan - postId: " + postId);
            ServiceManager.getInstance().getForumService().getStarUsers(postId, 0, 1,
                    new ApiCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            SuperStarBean o1 = null;
                            if (o instanceof FeedGetStarUsersByPostIdResponse) {
                                // Only the first returned star user is used. Empty data, or a
                                // response of another type, leaves the top fan null.
                                List<FeedStarUser> fanList = ((FeedGetStarUsersByPostIdResponse)o).getData();
                                if (fanList != null && fanList.size() > 0) {
                                    o1 = FeedUtils.toSuperstarEntry(fanList.get(0));
                                }
                            }

                            boostWithCallbacks(optionLayout, commentLayout, topUser, o1, position);
                            ReplyListAdapter.this.activity.showProgress(false);
                        }

                        @Override
                        public void onError(Object o) {
                            // A failed fetch still opens the options, with no top fan.
                            boostWithCallbacks(optionLayout, commentLayout, topUser, null, position);
                            ReplyListAdapter.this.activity.showProgress(false);
                        }
                    });
        }
        else {
            boostWithCallbacks(optionLayout, commentLayout, topUser, firstUser, position);
        }
    }

    /**
     * Searches by reply id and notifies position i + 1, the header-shifted slot. A match at index
     * 2 refreshes position 3. With no match, nothing is notified.
     */
    public final void notifyReplyChanged(long replyId) {
        int i = 0;
        while (i < replies.size()) {
            if (replies.get(i).getReplyId().longValue() == replyId) {
                notifyItemChanged(i + 1);
                break;
            }
            i++;
        }
    }

    /**
     * Static, so the adapter is passed in. Showing creates a dialog only when none is held and the
     * current activity is not finishing; the dialog ignores outside touches. Hiding dismisses it
     * only while it is showing, then drops the reference so the next show builds a new one.
     */
    public static void showProgress(ReplyListAdapter adapter, boolean isShowed) {
        if (isShowed) {
            if (adapter.progressDialog == null) {
                Activity currentActivity = SysApplication.instance.getCurrentActivity();
                if (!currentActivity.isFinishing()) {
                    adapter.progressDialog = new ProgressDialog(currentActivity);
                    adapter.progressDialog.setMessage(
                            currentActivity.getString(R.string.OAInitWaitLongerMsg));
                    adapter.progressDialog.setCanceledOnTouchOutside(false);
                    CommonHelper.showDialogSafely(adapter.progressDialog);
                }
            }
        }
        else if (adapter.progressDialog != null && adapter.progressDialog.isShowing()) {
            adapter.progressDialog.dismiss();
            adapter.progressDialog = null;
        }
    }
}
