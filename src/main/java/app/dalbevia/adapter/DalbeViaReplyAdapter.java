/*
 * Feeds a RecyclerView with one fan comment and its replies: the header row binds the comment's
 * text, sticker, time and see-more link, and each reply row binds its author, a superstar boost
 * menu opened from the avatar, and delete and block actions. Boost work goes to BoostManager,
 * whose EventListener callbacks toggle the activity's progress, log taps to analytics and refresh
 * the list. boostPosition, menuAnchorView and menuCommentLayout are shared across binds and
 * callbacks, so an open menu survives its row being rebound. Superstar beans come from a cache in
 * SysApplication keyed by post and user.
 */
package app.dalbevia.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ServiceManager;
import app.boost.BoostManager;
import app.boost.FeedUtils;
import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.mention.MentionManager;
import app.dalbevia.callback.DalbeViaCommentItemHolder;
import app.model.SuperStarBean;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import quarador.android.a883.R;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaCommentMeta;
import io.swagger.client.dalbevia.model.DalbeViaContent;
import io.swagger.client.dalbevia.model.DalbeViaReply;
import io.swagger.client.dalbevia.model.DalbeViaUser;

import java.util.HashMap;
import java.util.List;

import util.log.AppLogger;

import mobi.quarador.music.standard.DalbeViaReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;

import network.remote.api.AdConfigHolder;

/**
 * Row 0 is the parent comment header (view type 0). Rows 1..n are replies, so reply index =
 * position - 1. boostPosition is -1 when no row's boost menu is open.
 */
public class DalbeViaReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source of the header row; its post id also keys every superstar bean that getRankFor looks
     * up or creates.
     */
    public DalbeViaComment comment;
    public DalbeViaCommentHolder holder;
    /**
     * Null until onAttachedToRecyclerView runs, and refreshSuperstarOption calls through it, so
     * that method needs the adapter to be attached first.
     */
    public RecyclerView recyclerView;
    public DalbeViaReplyActivity activity;
    /**
     * Owned by setLoading: non-null from its creation there until a dismissal there.
     */
    public ProgressDialog progressDialog;
    /**
     * Stored as given, not copied, so the caller's later edits appear after a notify call; a null
     * list shows only the header.
     */
    public List<DalbeViaReply> replies;
    /**
     * Set when a menu opens from an avatar tap or a first boost, and set back to -1 when an avatar
     * tap closes the menu.
     */
    public int boostPosition = -1;

    /**
     * Views of the row whose menu showSuperstarMenu opened last; null until then, and handed to
     * resetBoostViews when another row's menu opens.
     */
    public View menuAnchorView;
    public View menuCommentLayout;
    public DisplayImageOptions imageOptions;

    /**
     * Keeps the activity, comment and reply list; the activity supplies the post, edit text,
     * progress and scrolling used throughout.
     */
    public DalbeViaReplyAdapter(DalbeViaReplyActivity activity, DalbeViaComment comment, List<DalbeViaReply> replies) {
        this.activity = activity;

        // imageOptions is still null here in a new instance, so this always builds the options.
        // They are used for torbetro images in the header.
        if (imageOptions == null) {
            DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
            b.cacheInMemory(false); //Internal bitmap cache in memory
            b.cacheOnDisk(true);    //Internal file cache in disk
            b.considerExifParams(true);
            // Decodes at an integer subsample of the full size, trading detail for memory.
            b.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            // Clears the view before each load, so a rebound header does not show the previous
            // sticker while the new one loads.
            b.resetViewBeforeLoading(true);
            // RGB_565 halves memory per pixel versus ARGB_8888, at the cost of alpha.
            b.bitmapConfig(Bitmap.Config.RGB_565);

            imageOptions = b.build();
        }

        this.comment = comment;
        this.replies = replies;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for refreshSuperstarOption, which looks up holders by adapter position.
        this.recyclerView = recyclerView;
    }



    /**
     * Called after a boost lands. A full refresh is used because a boost can reorder superstar
     * ranks across many rows.
     */
    public final void onBoostCompleted(final SuperStarBean superstarItem) {
        // newRank is the bean's 1-based place in the post's superstar list: index 0 logs 1, and a
        // bean not in the list logs 0 because indexOf returns -1.
        AppLogger.DEFAULT.log("originalRank: " + superstarItem.rank + ", newRank: " + (this.activity.postItem.getSuperStars().indexOf(superstarItem) + 1), new Object[0]);
        this.notifyDataSetChanged();
        // The activity's star count only reflects the signed-in user's own boosts.
        if (superstarItem.userId == SysApplication.userId) {
            this.activity.updateStarCount(superstarItem.superstarCount);
        }
        // Progress opened by the boost callbacks is closed here, after the list refresh and the
        // count update.
        this.activity.showProgress(false);

        CommonHelper.makeToastFromResource(this.activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds three boost options to the row's views through BoostManager, each with a listener
     * whose success path calls onBoostCompleted and then this method again with the same views and
     * bean. The first two listeners exist only for a positive star count, and null is passed in
     * their place otherwise.
     */
    public final void showSuperstarMenu(View anchorView, View layoutView, final SuperStarBean superstarItem) {
        // Only one boost menu is open at a time. Opening it on a different row first resets the
        // views of the previously open row.
        if (menuAnchorView != anchorView || menuCommentLayout != layoutView) {
            // Happens only when the views change, so re-showing on the same row after a boost does
            // not reset that row first.
            BoostManager.getInstance().resetBoostViews(menuAnchorView, menuCommentLayout);
            menuAnchorView = anchorView;
            menuCommentLayout = layoutView;
        }

        // Both counts are recomputed on every call, including the re-show that follows each
        // completed boost.
        int topStars = FeedUtils.calcBoostTopStars(FeedUtils.getFirstSuperstar(activity.postItem), superstarItem.userId, superstarItem.superstarCount);
        // extraStars comes from FeedUtils.getBoostTier alone and does not depend on this bean.
        int extraStars = FeedUtils.getBoostTier();
        // the switch cases below are UiEvent ordinals
        BoostManager.getInstance().bindBoostButtons(this.activity,
                superstarItem,
                anchorView,
                layoutView,
                topStars,
                topStars <= 0 ? null : new EventListener() {
                    @Override
                    public void onProgress(int batchLevel) {
                        // batchLevel is not read; every completed boost refreshes the list the
                        // same way.
                        onBoostCompleted(superstarItem);
                        // The menu is re-shown after completion so it reflects the new counts.
                        showSuperstarMenu(anchorView, layoutView, superstarItem);
                    }

                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> param) {
                        switch (event.ordinal()) {
                            case 6:
                                activity.showProgress(false);
                                break;
                            // Ordinal 3 shows progress even when param is not EventParams; only
                            // the analytics log depends on that type.
                            case 3:
                                if (param instanceof  EventParams) {
                                    AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                                    EventParams eventParams = (EventParams) param;
                                    // The comment id is written into the caller's params object
                                    // itself before logging.
                                    eventParams.setCommentId(comment.getCommentId());
                                    analytics.logEvent("FanReplyPortraitBoostMenuItemTap", eventParams);
                                }
                                activity.showProgress(true);
                                break;

                            case 8:
                                // The "isNoCredit" key triggers a full refresh so rows drop stale
                                // boost options.
                                if (param != null && param.containsKey("isNoCredit")) {
                                    // Refreshing rebinds every row, and the row at boostPosition
                                    // reopens its menu during that rebind.
                                    notifyDataSetChanged();
                                }
                                // Progress is hidden for ordinal 8 whether or not the list was
                                // refreshed.
                                activity.showProgress(false);
                                break;

                            default:
                                break;
                        }
                    }
                },

                extraStars,
                extraStars <= 0 ? null : new EventListener() {
                    // This listener handles events exactly as the topStars one does; only the
                    // option it serves differs.
                    @Override
                    public void onProgress(int batchLevel) {
                        onBoostCompleted(superstarItem);
                        showSuperstarMenu(anchorView, layoutView, superstarItem);
                    }

                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> param) {
                        switch (event.ordinal()) {
                            case 6:
                                activity.showProgress(false);
                                break;
                            case 3:
                                if (param instanceof  EventParams) {
                                    AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                                    EventParams eventParams = (EventParams) param;
                                    eventParams.setCommentId(comment.getCommentId());
                                    analytics.logEvent("FanReplyPortraitBoostMenuItemTap", eventParams);
                                }
                                activity.showProgress(true);
                                break;

                            case 8:
                                if (param != null && param.containsKey("isNoCredit")) {
                                    notifyDataSetChanged();
                                }
                                activity.showProgress(false);
                                break;

                            default:
                                break;
                        }
                    }
                },

                new EventListener() {
                    // This third listener is passed whatever the two counts are, unlike the two
                    // above.
                    @Override
                    public void onProgress(int batchLevel) {
                        onBoostCompleted(superstarItem);
                        showSuperstarMenu(anchorView, layoutView, superstarItem);
                    }

                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> param) {
                        switch (event.ordinal()) {
                            case 6:
                                activity.showProgress(false);
                                break;
                            case 3:
                                if (param instanceof  EventParams){
                                    AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                                    EventParams eventParams = (EventParams) param;
                                    eventParams.setCommentId(comment.getCommentId());
                                    analytics.logEvent("FanReplyPortraitBoostMenuItemTap", eventParams);
                                }
                                activity.showProgress(true);
                                break;

                            // Only this third listener handles ordinals 7 and 2: 7 shows progress,
                            // 2 logs a press event.
                            case 7:
                                activity.showProgress(true);
                                break;

                            case 2:
                                if (param instanceof  EventParams){
                                    AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                                    EventParams eventParams = (EventParams) param;
                                    eventParams.setCommentId(comment.getCommentId());
                                    // Presses log under their own event name and, unlike taps,
                                    // leave the progress indicator alone.
                                    analytics.logEvent("FanReplyPortraitBoostMenuItemPress", eventParams);
                                }
                                break;

                            case 8:
                                if (param != null && param.containsKey("isNoCredit")) {
                                    notifyDataSetChanged();
                                }
                                activity.showProgress(false);
                                break;

                            default:
                                break;
                        }
                    }
                } );
    }

    /**
     * Performs a user's own first boost of one star. On success it opens the menu on that row and
     * scrolls to it.
     */
    public final void doFirstBoost(final View superstarOption, final View commentContainer, final SuperStarBean superstarItem, final int position) {

        AppLogger.DEFAULT.debug("doFirstBoost()", new Object[0]);
        // The menu opens only in onProgress, so a failed call leaves the row without a menu and
        // boostPosition unchanged.
        BoostManager.getInstance().callBoostApi(superstarItem, 1, new EventListener() {

            @Override
            public void onProgress(final int batchLevel) {
                // The shown count is updated from the bean without the user id check that
                // onBoostCompleted makes, and without refreshing the list.
                activity.updateStarCount(superstarItem.superstarCount);

                // boostPosition is set before showSuperstarMenu, so a rebind of this row keeps the
                // menu open.
                boostPosition = position;
                showSuperstarMenu(superstarOption, commentContainer, superstarItem);
                // Scrolling comes after the menu is bound, so the row scrolled to already shows
                // the menu.
                activity.scrollToPosition(position);
                activity.showProgress(false);
            }

            @Override
            public void onEvent(UiEvent event, HashMap<String, Object> param) {
                // cases are UiEvent ordinals
                switch (event.ordinal()) {
                    // Unlike the menu listeners, this one logs no analytics; ordinals 2 and 3 fall
                    // through to default.
                    case 6:
                        activity.showProgress(false);
                        break;
                    case 7:
                        activity.showProgress(true);
                        break;

                    case 8:
                        if (param != null && param.containsKey("isNoCredit")) {
                            notifyDataSetChanged();
                        }
                        activity.showProgress(false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types must match getItemViewType: 0 for the header, 1 for replies. Any other value
        // throws.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_comment_item, parent, false);
            // Reply holders get a reference to this adapter; the header holder gets only its view.
            return new DalbeViaCommentHolder(this, v);
        } else if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_header_layout, parent, false);
            return new DalbeViaCommentItemHolder(v);
        }
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder, final int position) {

        // The branch is chosen by holder class, which onCreateViewHolder ties to the view type;
        // row 0 is always the header, so the index position - 1 below is never negative.
        if (rawHolder instanceof  DalbeViaCommentHolder) {
            final DalbeViaCommentHolder holder = (DalbeViaCommentHolder)rawHolder;
            AppLogger.DEFAULT.debug("onBindItemHolder(" + position + ")", new Object[0]);

            // The offset is -1 because the header occupies row 0.
            final DalbeViaReply reply = replies.get(position - 1);
            final DalbeViaReplyActivity service = this.activity;
            // These views are always hidden for replies. Rows are recycled, so state must be reset
            // on every bind.
            holder.rankTextView.setVisibility(View.GONE);
            holder.superstarLayout.setVisibility(View.GONE);
            holder.replyButton.setVisibility(View.GONE);
            holder.replyMoreTextView.setVisibility(View.GONE);

            DalbeViaUser user = reply.getUser();
            // A reply without a user is still bound, as a non-artist with id 0 and no name, so the
            // recycled row shows this reply and not the last one.
            long userId = user == null ? 0 : user.getMemberAppProfileId();
            boolean isArtist = user != null && user.getIsArtist();
            ImageLoader.getInstance().displayImage(FeedUtils.resolveAvatarUrl(isArtist, userId, user == null ? null : user.getUserIcon()), holder.iconImageView, holder.avatarOptions);

            boolean hideSubUserIcon = FeedUtils.shouldHideUser(user != null && user.getIsSuperfan(), userId);
            holder.setSubIconVisible(hideSubUserIcon);
            holder.bindComment(userId, FeedUtils.resolveDisplayName(isArtist, userId, user == null ? "" : user.getDisplayName()), service.getEditText(), reply);

            final View commentLayout = holder.commentLayout;
            final ImageView iconImageView = holder.iconImageView;

            // Read again from the reply; this null check alone decides whether the row gets boost,
            // delete and block actions.
            final DalbeViaUser user2 = reply.getUser();
            if (user2 != null) {
                // Never null here, since getRankFor returns null only for a null user.
                final SuperStarBean superstarItem = this.getRankFor(user2);

                final View superstarOption = holder.superStarOptionLayout;

                // Re-open the menu only on the remembered row. Otherwise reset it, so recycled
                // rows never show a stale menu.
                if (position == boostPosition) {
                    showSuperstarMenu(superstarOption, commentLayout, superstarItem);
                } else {
                    BoostManager.getInstance().resetBoostViews(superstarOption, commentLayout);
                }

                // The lambda keeps the position of this bind, and both boostPosition and the
                // scroll use that value.
                iconImageView.setOnClickListener(v -> {
                    // Tapping the avatar toggles the menu. Artists never get one. With zero stars,
                    // only the user's own row starts a first boost.
                    if (superstarOption.getVisibility() == View.VISIBLE) {
                        // Closing clears boostPosition first, so a later rebind of this row does
                        // not reopen the menu.
                        boostPosition = -1;
                        BoostManager.getInstance().resetBoostViews(superstarOption, commentLayout);
                    }  else if (!user2.getIsArtist()) {
                        if (user2.getSuperstarCount() > 0) {
                            // Set before the menu opens, so the menu reopens if this row is
                            // rebound.
                            boostPosition = position;
                            showSuperstarMenu(superstarOption, commentLayout, superstarItem);
                            activity.scrollToPosition(position);
                        } else if (user2.getMemberAppProfileId() == SysApplication.userId) {
                            // With zero stars, a tap on another user's row does nothing.
                            doFirstBoost(superstarOption, commentLayout, superstarItem, position);
                        }
                    }
                });

                // For example, the author's own reply with replyId 0 gets no delete, while a
                // logged-in artist sees delete on anyone's reply with replyId 42.
                boolean canDelete;
                // Deletion is allowed for the reply's own author or a logged-in artist, and only
                // when the reply has a server id above 0.
                if (SysApplication.userId != user2.getMemberAppProfileId() && !SysApplication.instance.isArtistAndLoggedIn()) {
                    canDelete = false;
                } else {
                    canDelete = reply.getReplyId() > 0;
                }

                View deleteBtn = holder.deleteLayout;
                View blockBtn = holder.blockLayout;
                if (canDelete) {
                    deleteBtn.setOnClickListener(v -> {
                        // The options close first, even when the id check below stops the request.
                        holder.hideDeleteOptions();
                        long postId = reply.getPostId();
                        long commentId = reply.getCommentId();
                        long replyId = reply.getReplyId();
                        // All three ids must be positive. A reply without server ids is not sent
                        // for deletion.
                        if (postId > 0 && commentId > 0 && replyId > 0) {
                            // The activity is marked as changed before the request goes out,
                            // whatever its result.
                            activity.isReplyChanged = true;
                            ServiceManager serviceManager = ServiceManager.getInstance();
                            DeleteReplyCallback callback = new DeleteReplyCallback(this, reply);
                            serviceManager.getDalbeViaService().deleteReply(postId, commentId, replyId, callback);
                        }

                    });

                    // Block is wired under the same condition as delete, so a row without delete
                    // has no block action either.
                    ReplyBlockClickListener clickListener = new ReplyBlockClickListener(this, reply, holder);
                    blockBtn.setOnClickListener(clickListener);
                } else {
                    // Listeners are cleared, otherwise a recycled row would keep another reply's
                    // delete action.
                    deleteBtn.setOnClickListener(null);
                    blockBtn.setOnClickListener(null);
                }

                // Every row with a user gets a new CommentClickListener for its holder on each
                // bind.
                commentLayout.setOnClickListener(new CommentClickListener(holder));
            } else {
                // No user: no boost menu, delete or block, and no listener kept from a recycled row.
                BoostManager.getInstance().resetBoostViews(holder.superStarOptionLayout, commentLayout);
                iconImageView.setOnClickListener(null);
                holder.deleteLayout.setOnClickListener(null);
                holder.blockLayout.setOnClickListener(null);
            }
        } else if (rawHolder instanceof DalbeViaCommentItemHolder) {
            DalbeViaCommentItemHolder holder = (DalbeViaCommentItemHolder) rawHolder;

            // The header requires the comment to carry meta, a user and content. For example, 12
            // replies on the server with 3 top replies loaded shows see more only while
            // hasMoreData is true.
            DalbeViaCommentMeta meta = this.comment.getMeta();
            // "See more" shows only if the server count exceeds the top replies loaded and the
            // activity reports more data.
            holder.setSeeMore(meta.getReplyCount() > meta.getTopReplies().size() && DalbeViaReplyActivity.hasMoreData);

            holder.setTime(this.comment.getCreateTime());

            TextView msgTextView;
            DalbeViaUser user = this.comment.getUser();
            // Name, avatar and sub icon are resolved through the same FeedUtils calls as on reply
            // rows.
            String userName = FeedUtils.resolveDisplayName(user.getIsArtist(), user.getMemberAppProfileId(), user.getDisplayName());
            holder.loadIcon(FeedUtils.resolveAvatarUrl(user.getIsArtist(), user.getMemberAppProfileId(), user.getUserIcon()));
            holder.setSubIconVisible(FeedUtils.shouldHideUser(user.getIsSuperfan(), user.getMemberAppProfileId()));

            msgTextView = holder.getMessageView();
            ImageView imageView = holder.torbetroView;
            // Blocked authors show a fixed symbol instead of content, and the sticker image is
            // hidden.
            if (SysApplication.instance.getDownloadManager().getHiddenFanIds().contains(user.getMemberAppProfileId())) {
                imageView.setVisibility(View.GONE);
                // Blocked authors still show their resolved name in front of the symbol.
                msgTextView.setText(FeedUtils.buildHtmlMessage(userName, "\uD83D\uDEAB"));
            } else {
                DalbeViaContent content = this.comment.getContent();
                // Content type 4 is a sticker (torbetro). Its id comes from the metadata, and the
                // text shows only the name.
                if (content.getType() == 4) {
                    String torbetroId = FeedUtils.extractPhotoUrl(content.getMetadata());

                    //torbetro
                    imageView.setVisibility(View.VISIBLE);
                    // The sticker id goes through AdConfigHolder.resolveUrl and loads with this
                    // adapter's imageOptions.
                    ImageLoader.getInstance().displayImage(AdConfigHolder.resolveUrl(torbetroId), imageView, imageOptions);
                    // The name is still shown, followed by an empty message.
                    msgTextView.setText(FeedUtils.buildHtmlMessage(userName, ""));
                } else {
                    // Hidden for every non-sticker type, so a rebind after a sticker does not keep
                    // the old image.
                    imageView.setVisibility(View.GONE);

                    //message
                    msgTextView.setText(MentionManager.getInstance().buildMessage(userName, content.getArticle(), this.activity.getEditText()));
                    // The link movement method is needed so links in the message respond to taps.
                    msgTextView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header type and every other position a reply;
        // onCreateViewHolder throws for any other value.
        if (position == 0) {
            return 0;
        }

        return 1;
    }

    @Override
    public int getItemCount() {
        // A null reply list still yields one row, for the header.
        if (replies != null) {
            // For example, 3 replies give 4 rows, and positions 1 to 3 are bound to replies 0 to
            // 2.
            return (replies.size() +1);
        }

        return 1;
    }

    /**
     * Starts a first boost for the row at position. It does nothing if that row is not currently
     * laid out as a reply holder.
     */
    public void refreshSuperstarOption(final int position, final DalbeViaUser user) {
        // A null holder, for a row that is not laid out, and the header holder at position 0 both
        // fail the instanceof check below.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof DalbeViaCommentHolder) {
            DalbeViaCommentHolder holder = (DalbeViaCommentHolder)viewHolder;
            View optionLayout = holder.superStarOptionLayout;
            View layout = holder.commentLayout;
            // The bean for this user is fetched or created through the shared cache before the
            // boost starts.
            doFirstBoost(optionLayout, layout, getRankFor(user), position);
        }
    }



    /**
     * Returns the cached rank bean, creating and caching one if absent. Its count only ever rises
     * to the user's higher value.
     */
    public final SuperStarBean getRankFor(DalbeViaUser user) {
        if (user == null) {
            return null;
        }

        long userId = user.getMemberAppProfileId();
        // The key uses the parent comment's post id and the user's id, so all replies by one user
        // on this post share one bean and its count.
        SuperStarBean rank = SysApplication.instance.getFeedItem(1, this.comment.getPostId(), userId);
        if (rank == null) {
            rank = new SuperStarBean();
            rank.postId = comment.getPostId();
            rank.userId = userId;
            rank.displayName = user.getDisplayName();
            rank.superstarCount = user.getSuperstarCount();
            SysApplication.instance.putFeedItem(1, comment.getPostId(), userId, rank);
        }

        // For example, a cached count of 5 becomes 7 when the user reports 7, and stays 5 when the
        // user reports 3.
        if (user.getSuperstarCount() > rank.superstarCount) {
            rank.superstarCount = user.getSuperstarCount();
        }

        return rank;
    }

    /**
     * Static, taking the adapter explicitly; the dialog is built on the application's current
     * activity, which need not be this adapter's activity, and an outside touch does not close it.
     */
    public static void setLoading(DalbeViaReplyAdapter adapter, boolean isLoading) {
        if (isLoading) {
            // Only one dialog at a time. Nothing is shown if the current activity is finishing.
            if (adapter.progressDialog == null) {
                Activity activity = SysApplication.instance.getCurrentActivity();
                if (!activity.isFinishing()) {
                    adapter.progressDialog = new ProgressDialog(activity);
                    adapter.progressDialog.setMessage(activity.getString(R.string.OAInitWaitLongerMsg));
                    adapter.progressDialog.setCanceledOnTouchOutside(false);
                    CommonHelper.showDialogSafely(adapter.progressDialog);
                }
            }
        } else {
            // The dialog is nulled only after dismissal, so the next call to show it creates a new
            // one.
            if (adapter.progressDialog != null && adapter.progressDialog.isShowing()) {
                adapter.progressDialog.dismiss();
                adapter.progressDialog = null;
            }
        }
    }
}
