/*
 * Drives the comment screen's RecyclerView: row 0 is the post header, then the post's comments,
 * then a footer row when the post has superstars, then the superstar (top fan) rows in reverse
 * rank order so rank 1 sits last. setPost rebuilds both lists: superstars first, whose comment ids
 * then keep those comments out of the plain comment list. isConfirmed and onDismiss grow the
 * superstar rows three at a time or shrink them back to three. highlightedPosition, kept in step
 * with the activity's boost target, marks one row whose boost options are open. A finished boost
 * runs through onBoostFinished and refreshRankRange to reorder the rows.
 */
package app.dalbevia.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.PostBoostState;
import app.analytics2.AnalyticsManager;
import app.api.ServiceManager;
import app.boost.ActionTabNames;
import app.boost.BoostManager;
import app.boost.BoostManager2;
import app.boost.FeedTranslator;
import app.boost.FeedUtils;
import app.boost.UserAccount;
import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.client.core.ui.boost.macro.MacroMap;
import app.mention.MentionManager;
import app.dalbevia.callback.CommentItemHolder;
import app.dalbevia.callback.FansCommentViewHolder;
import app.feed.DeleteCommentCallback;
import app.model.FeedPostItem;
import app.model.SuperStarBean;
import app.model.BoostInfo;
import app.official.config.OfficialImageHelper;

import quarador.android.a883.R;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingLocal;

import network.remote.api.AdConfigHolder;

import util.log.AppLogger;

/**
 * Serves as the ActionCallback for the footer; onDismiss collapses the superstar rows and
 * isConfirmed expands them.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ActionCallback {

    /**
     * View type ids; getItemViewType also compares position against VIEWTYPE_FEED, which works
     * only because it is 0.
     */
    private final static int VIEWTYPE_FEED = 0;
    private final static int VIEWTYPE_COMMENT = 1;
    private final static int VIEWTYPE_SHOW_MORE = 2;
    private final static int VIEWTYPE_SUPERSTAR = 3;

    public FeedPostItem post;
    /**
     * Comments drawn at positions 1..comments.size(), already filtered by filterOutReplied.
     */
    public List<FeedComment> comments = new ArrayList<>();
    /**
     * Displayed superstar rows, built reversed by prepareSuperStars, so the last element is the
     * top-ranked star and the first is the lowest shown.
     */
    public List<SuperStarBean> superStars = new ArrayList<>();
    public CommentActivity activity;
    public View selectedOptionView;
    public View selectedCommentLayout;
    /**
     * Comment ids already shown as superstar rows; filterOutReplied drops these from the plain
     * comment list. Only prepareSuperStars with type 1 adds to it, at most 3 ids.
     */
    public Set<Long> shownReplyIds = new HashSet<>();
    /**
     * Superstar count before the last setPost, so a reload keeps as many rows expanded as before
     * (at least 3).
     */
    public int previousSuperStarCount = 0;
    /**
     * True once any post with superstars is collected; adds the footer row between comments and
     * superstars and shifts every superstar position by one.
     */
    public boolean showMoreFooter;
    /**
     * Adapter position of the row whose boost options are open, or -1 when none.
     */
    public int highlightedPosition = -1;
    /**
     * True when the post has more than 3 superstars; controls the footer's toggle visibility.
     */
    public boolean canExpand;
    /**
     * Author ids whose comments get no reply button or thread tap.
     */
    public Set<Long> mutedUserIds = SysApplication.instance.getDownloadManager().getHiddenFanIds();
    /**
     * Handles translation requests made from the translate link of each row.
     */
    public FeedTranslator translationManager;
    /**
     * Shown and dismissed only through setProgressVisible.
     */
    public ProgressDialog progressDialog;
    /**
     * Captured on attach; the adapter keeps it after binding.
     */
    public RecyclerView recyclerView;
    public NotzzCommentViewHolder pendingHolder;

    /**
     * Pushes the still-empty lists to the tagging helper so it starts cleared, then takes the
     * translation handler from the application.
     */
    public CommentAdapter(CommentActivity activity) {
        this.activity = activity;
        updateTaggingData();
        translationManager = SysApplication.instance.getBillingHelper();
    }

    /**
     * Order matters: the old superstar count is saved before clearing, superstars are collected
     * before comments so shownReplyIds is filled before filterOutReplied reads it, and tagging
     * data is updated only after both lists are final.
     */
    public void setPost(FeedPostItem post) {
        this.post = post;
        this.previousSuperStarCount = superStars.size();
        shownReplyIds.clear();
        superStars.clear();
        superStars.addAll(collectSuperStars(this.post));
        comments.clear();
        comments.addAll(collectTopComments(this.post));
        updateTaggingData();
        refreshAll();
    }

    /**
     * Clears the old highlight before notifyDataSetChanged and recomputes it afterwards, because
     * positions can shift when the lists change.
     */
    public void refreshAll() {
        clearHighlight();
        notifyDataSetChanged();
        updateHighlight();
    }

    /**
     * Resets the field first, then rebinds the previously highlighted row so it draws without the
     * highlight.
     */
    public void clearHighlight() {
        int position = highlightedPosition;
        highlightedPosition = -1;
        notifyItemChanged(position);
    }

    /**
     * Finds the row matching the activity's boost target (comment id and user id). When
     * getBoostTargetCount() returns 0 superstar rows are searched first, otherwise comment rows
     * first; the other list is the fallback.
     */
    public void updateHighlight() {
        long boostTargetCommentId = activity.getBoostTargetCommentId();
        long boostTargetUserId = activity.getBoostTargetUserId();
        // A value of -1 in both ids means no target, and highlightedPosition stays unchanged.
        if (boostTargetCommentId > -1 || boostTargetUserId > -1 ) {
            if (activity.getBoostTargetCount() == 0) {
                highlightedPosition = findSuperStarPosition(boostTargetCommentId,boostTargetUserId);
                if(highlightedPosition==-1){
                    highlightedPosition = findCommentPosition(boostTargetCommentId,boostTargetUserId);
                }
            }else{
                highlightedPosition = findCommentPosition(boostTargetCommentId,boostTargetUserId);
                if(highlightedPosition==-1){
                    highlightedPosition = findSuperStarPosition(boostTargetCommentId,boostTargetUserId);
                }
            }

            // Only a row that was found gets rebound.
            if(highlightedPosition!=-1){
                notifyItemChanged(highlightedPosition);
            }
        }
    }

    /**
     * startPosition is the moved star's 0-based index and endPosition its old 1-based rank; both
     * index post.getSuperStars(). endPosition is clamped to the last index, so a range of 2..10
     * over 5 stars covers indices 2..4.
     */
    public void refreshRankRange(int startPosition, int endPosition) {
        AppLogger.Logger.debug("myStarBean notifySuperListRankChange", new Object[0]);

        List<SuperStarBean> stars = post.getSuperStars();
        int maxRank = stars.size()-1;
        endPosition = endPosition > maxRank ?maxRank:endPosition;

        // Every star in the clamped range without a comment gets a placeholder comment, so the
        // rows it moves into can be bound; onBindViewHolder skips superstars with no comment.
        for (int i = startPosition; i <= endPosition; i++) {
            SuperStarBean starBean = stars.get(i);
            if (starBean.comment != null) {
                continue;
            }

            FeedComment comment = createSuperStarComment(
                    starBean.postId, starBean.userId, starBean.getName(),
                    starBean.getAvatarUrl(), starBean.superFan);
            starBean.setComment(comment);
        }

        // When endPosition falls inside the displayed list, the list is re-sorted in place;
        // otherwise it is rebuilt from the post. Example: endPosition 2 with 3 shown stars sorts;
        // endPosition 0 or 5 rebuilds.
        if (endPosition > 0 && endPosition < superStars.size()) {
            FeedUtils.sortSuperstars(superStars, true, false);
            refreshAll();
        } else {
            AppLogger.Logger.debug("myStarBean notifySuperListChange()", new Object[0]);
            // we have to reset superStars list.
            superStars.clear();
            superStars.addAll(collectSuperStars(post));
            refreshAll();
        }
    }

    /**
     * Keeps the mention/tagging helper's view of commenters in step with the two displayed lists.
     */
    public void updateTaggingData() {
        UserTaggingLocal.INSTANCE.updateData(comments, superStars);
    }

    @Override
    public int getItemCount() {
        // Header + comments + superstars + optional footer. Example: 2 comments, 3 stars and a
        // footer give 7 rows.
        int size = 1;
        size += comments == null ? 0 : comments.size();
        size += superStars == null ? 0 : superStars.size();
        if (showMoreFooter) {
            size++;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 comments and a footer: 0 is the header, 1-2 are comments, 3 is the
        // footer, 4 and up are superstars. Without a footer, 3 and up are superstars.
        if (position == VIEWTYPE_FEED) {
            return VIEWTYPE_FEED;
        } else {
            int count = comments == null ? 0 : comments.size();
            if (showMoreFooter) {
                if (position == count + 1) {
                    return VIEWTYPE_SHOW_MORE;
                } else if (position > count + 1) {
                    return VIEWTYPE_SUPERSTAR;
                } else {
                    return VIEWTYPE_COMMENT;
                }
            } else {
                if (position > count ) {
                    return VIEWTYPE_SUPERSTAR;
                } else {
                    return VIEWTYPE_COMMENT;
                }
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each time the header row binds, the application's pre-launch hooks run.
        if (position == 0) {
            SysApplication.instance.initPreLaunchHooks();
        }
        // Comment and superstar rows share this holder; getItemAt tells the two apart.
        if (viewHolder instanceof NotzzCommentViewHolder) {
            Object item = getItemAt(position);
            if (item == null) {
                return;
            }
            NotzzCommentViewHolder holder = (NotzzCommentViewHolder) viewHolder;
            final FeedComment comment;
            final SuperStarBean superStar;
            if (item instanceof SuperStarBean) {
                superStar = (SuperStarBean) item;
                comment = superStar.comment;
                // A star without a comment cannot be drawn and is left unbound.
                if (comment == null) {
                    return;
                }
                // Rank counts up from the bottom row: with 10 rows, position 9 is rank 1 and
                // position 7 is rank 3. onBoostFinished reads this rank later.
                superStar.rank = getItemCount() - position;
                EditText editText = this.activity.getEditText();
                holder.rankTextView.setText(String.format(holder.context.getString(R.string.top_fan_rank), String.valueOf(holder.adapter.getItemCount()-holder.getAdapterPosition())));
                holder.rankTextView.setVisibility(View.VISIBLE);
                holder.superstarCount.setText(String.valueOf(superStar.superstarCount));
                // The star count shows for the current user's own row, or for anyone when the
                // session config does not hide counts.
                holder.superstarLayout.setVisibility(superStar.userId == SysApplication.userId || !CommonHelper.session.getConfig().isStarCountHidden() ? View.VISIBLE : View.GONE);
                FeedComment replyToComment = superStar.comment;
                if (replyToComment != null) {
                    FeedStarUser author = replyToComment.getAuthor();
                    // A missing author counts as blocked: no mention listener and no replies are
                    // bound.
                    boolean isBlocked = author == null || holder.blockedUserIds.contains(author.getUserId());
                    View.OnClickListener listener = isBlocked ? null : v -> holder.mentionCommentUser(replyToComment, author, v);
                    holder.bindComment(
                            replyToComment.getCommentId(), author,
                            false, replyToComment.getContext(), replyToComment.getCreatedAt(),
                            editText, listener);
                    holder.bindReplies(isBlocked ? null: replyToComment.getTopReplies(), editText, listener);
                }
            } else if (item instanceof FeedComment) {
                FeedComment replyToComment = (FeedComment) item;
                FeedStarUser author = replyToComment.getAuthor();
                comment = replyToComment;
                // For a plain comment, the superstar entry is looked up by post id and author id
                // (0 when there is no author); it can be null.
                superStar = SysApplication.instance.getFeedItem(0, replyToComment.getPostId(), author == null ? 0 : author.getUserId());
                EditText editText = this.activity.getEditText();
                holder.rankTextView.setVisibility(View.GONE);
                holder.superstarLayout.setVisibility(View.GONE);
                FeedStarUser replyToAuthor = replyToComment.getAuthor();
                boolean isBlocked = replyToAuthor == null || holder.blockedUserIds.contains(replyToAuthor.getUserId());
                View.OnClickListener listener = isBlocked ? null : v -> holder.mentionCommentAuthor(replyToComment, replyToAuthor, v);
                holder.bindComment(replyToComment.getCommentId(), replyToAuthor,
                        true, replyToComment.getContext(), replyToComment.getCreatedAt(),
                        editText, listener);
                holder.bindReplies(isBlocked ? null : replyToComment.getTopReplies(), editText, listener);
            } else {
                return;
            }
            final View commentLayout = holder.commentLayout;
            final LinearLayout superStarOptionLayout = holder.superStarOptionLayout;
            final ImageView boostView = holder.getIconImageView();
            FeedStarUser replyToAuthor = comment.getAuthor();
            String userName = replyToAuthor == null ? "" : replyToAuthor.getDisplayName();
            long userId = replyToAuthor == null? 0 : replyToAuthor.getUserId();
            final boolean isArtist = replyToAuthor != null && replyToAuthor.getArtist();
            // Non-zero only when a superstar entry exists and the author has a display name; this
            // gates both canBoost and isMe.
            final long fanUserId = superStar!=null && !TextUtils.isEmpty(userName)?  superStar.userId : 0;
            // Boosting needs a non-artist author, a known fan id and a positive superstar count.
            final boolean canBoost = !isArtist && fanUserId > 0 && superStar.superstarCount > 0;
            final boolean isMe = fanUserId > 0 && fanUserId == SysApplication.userId;
            if(canBoost) {
                superStar.displayName = userName;
                // Recycled holders need their boost views reset unless this is the highlighted
                // row.
                if(position == highlightedPosition) {
                    highlightComment(superStarOptionLayout, commentLayout, superStar, position);
                } else {
                    BoostManager.getInstance().resetBoostViews(superStarOptionLayout, commentLayout);
                }
            }
            // The portrait tap goes to onPortraitClick with this row's state and position.
            boostView.setOnClickListener(new FeedCommentClickListener(
                    this,
                    comment, isArtist, canBoost, isMe,
                    superStarOptionLayout, commentLayout, position, superStar));
            TextView replyTextView = holder.replyButton;
            // Placeholder star comments (id 0) and muted authors get no reply button, reply count
            // or thread tap.
            if (comment.getCommentId() == 0 || mutedUserIds.contains(userId)) {
                replyTextView.setVisibility(View.GONE);
                holder.setReplyMore(0, null);
                commentLayout.setOnClickListener(null);
            } else {
                replyTextView.setVisibility(View.VISIBLE);
                // Opens the comment thread; for non-artist authors it pre-fills a mention of the
                // author through macros, and it stops the activity's auto scroll.
                View.OnClickListener onClickListener = v -> {
                    MacroMap macros = null;
                    if (!isArtist) {
                        macros = new MacroMap();
                        macros.put("mentionUserId", userId);
                        macros.put("mentionName", userName);
                    }
                    ActionTabNames.openCommentThread(activity, comment, macros);
                    this.activity.setSuppressAutoScroll(true);
                };
                replyTextView.setOnClickListener(onClickListener);
                holder.setReplyMore(comment.getReplyCount(), onClickListener);
                // Same as the reply action, but also logs a thread-tap event and hides the row's
                // option menu first.
                commentLayout.setOnClickListener(v -> {
                    AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                    EventParams eventParams = new EventParams();
                    eventParams.setPostIdLong(post.getPostId());
                    eventParams.setCommentId(comment.getCommentId());
                    analyticsClient.logEvent("CommentThreadTap", eventParams);
                    holder.hideOptions();
                    MacroMap macros = null;
                    if (!isArtist) {
                        macros = new MacroMap();
                        macros.put("mentionUserId", userId);
                        macros.put("mentionName", userName);
                    }
                    ActionTabNames.openCommentThread(activity, comment, macros);
                    this.activity.setSuppressAutoScroll(true);
                });
            }
            // Translation state is reset on each bind; the link text follows the comment's current
            // toggle.
            holder.setTranslating(false);
            holder.setTranslatedText(comment.getContext().getTranslationToggle() ? activity.getString(R.string.OriginalTap) : activity.getString(R.string.TranslationTap));
            holder.setTranslateListener(v -> {
                long finalCommentId = comment.getCommentId();
                FeedMessageContext context = comment.getContext();
                EventParams params = new EventParams();
                // Showing a translation asks the translation handler only when no translated text
                // is cached; otherwise it flips the toggle and rebinds the row through
                // notifyCommentChanged.
                if (!context.getTranslationToggle()) {
                    if (context.getTranslatedMessage() == null) {
                        holder.setTranslating(true);
                        translationManager.translateComment(comment, new CommentTranslationCallback(this, context, comment));
                    } else {
                        context.setTranslationToggle(true);
                        notifyCommentChanged(comment.getCommentId());
                    }
                    params.setStatus("Translation");
                } else {
                    context.setTranslationToggle(false);
                    notifyCommentChanged(comment.getCommentId());
                    params.setStatus("Original");
                }
                String targetLanguage = context.getLocale();
                if (!TextUtils.isEmpty(targetLanguage)) {
                    params.setLanguage(targetLanguage);
                }
                params.setContextId(finalCommentId);
                params.setPostIdLong(comment.getPostId());
                SysApplication.instance.getAnalyticsClient().logEvent("CommentTranslateTap", params);
            });
            boolean isArtistAndLoggedIn = SysApplication.instance.isArtistAndLoggedIn();
            // Delete and block listeners are bound only for the current user's own comments, or
            // for a logged-in artist, and only for real comments (id above 0).
            boolean showDelete = ((replyToAuthor != null && SysApplication.userId == replyToAuthor.getUserId()) || isArtistAndLoggedIn) && comment.getCommentId() > 0;
            LinearLayout deleteLayout = holder.getDeleteLayout();
            LinearLayout blockLayout = holder.getBlockLayout();
            if (showDelete) {
                deleteLayout.setOnClickListener(v -> {
                    // Nothing happens offline; checkNetworkWithToast handles the feedback.
                    if (!SysApplication.instance.checkNetworkWithToast(true)) return;
                    holder.hideOptions();
                    long commentId = comment.getCommentId();
                    if(commentId>0) {
                        Map<String, String> params = new HashMap<>();
                        params.put("commentId", String.valueOf(commentId));
                        DeleteResultCallback callback = new DeleteResultCallback(this);

                        // Every key and value sent to the delete endpoint goes through
                        // AdConfigHolder.Preferences.encode, including the account and the service
                        // ticket.
                        Map<String, String> newParams = new HashMap<String, String>();
                        try {
                            String account = UserAccount.instance.getUserAccount();
                            newParams.put(AdConfigHolder.Preferences.encode("account"),
                                    AdConfigHolder.Preferences.encode(account));
                            newParams.put(AdConfigHolder.Preferences.encode("packagename"),
                                    AdConfigHolder.Preferences.encode(ServiceManager.getInstance().getServiceTicket()));

                            Set<String> urlParamsKey = params.keySet();
                            for (String key : urlParamsKey) {
                                newParams.put(
                                        AdConfigHolder.Preferences.encode(key),
                                        AdConfigHolder.Preferences.encode(params.get(key)));
                            }
                        } catch (Exception e) {
                            AppLogger.Logger.exception(e, "deleteCommentMessage - ex: ", new Object[0]);
                        }
                        AdConfigHolder.Preferences.getApi().commentMsgDelete(
                                SysApplication.instance.getDisplayPackageName(), newParams).enqueue(new DeleteCommentCallback(callback));
                    }
                    // Local removal runs right after the request is queued and does not wait for
                    // the DeleteCommentCallback result.
                    Long commentId2 = comment.getCommentId();
                    if(commentId2==null || commentId2<=0){
                        return;
                    }
                    Iterator<FeedComment> iterator = comments.iterator();
                    while(iterator.hasNext() ){
                        FeedComment existing = iterator.next();
                        // Only the first match is removed; the break also ends the for-each loops
                        // below right after their remove, before the iterator is used again.
                        if(commentId2.equals(existing.getCommentId())) {
                            iterator.remove();
                            break;
                        }
                    }

                    List<FeedComment> topComments=post.getTopComments();
                    for (FeedComment c:topComments) {
                        if(commentId2.equals(c.getCommentId())){
                            post.getTopComments().remove(c);
                            break;
                        }
                    }

                    List<FeedComment> allComments=post.getComments();
                    for (FeedComment c:allComments) {
                        if(commentId2.equals(c.getCommentId())){
                            post.getComments().remove(c);
                            break;
                        }
                    }
                    int commentCount = post.getCommentCount();
                    int replyCount = comment.getReplyCount();
                    // The comment and its replies leave both counts. Example: 10 comments with 3
                    // replies on this one drop to 6.
                    post.setCommentCount(commentCount - 1  - replyCount);
                    int engagementCount = post.getEngagementCount();
                    post.setEngagementCount(engagementCount - 1  - replyCount);
                    // Superstar rows keep their place; only their comment is turned back into a
                    // placeholder by clearComment.
                    for (int i = 0; i < superStars.size(); i++) {
                        SuperStarBean superStarBean = superStars.get(i);
                        FeedComment starComment = superStarBean.comment;
                        if(commentId2.equals(starComment.getCommentId())){
                            superStars.get(i).commentId = 0;
                            clearComment(starComment);
                            break;
                        }
                    }

                    for (int i = 0; i < post.getSuperStars().size(); i++) {
                        SuperStarBean superStarBean = post.getSuperStars().get(i);
                        FeedComment starComment = superStarBean.comment;
                        if(starComment != null && commentId2.equals(starComment.getCommentId())){
                            post.getSuperStars().get(i).commentId = 0;
                            clearComment(starComment);
                            break;
                        }
                    }
                    // The activity's own superstar always gets its commentId zeroed; its comment
                    // is cleared only when it matches.
                    SuperStarBean mySuperStarBean = activity.getMySuperstar();
                    if(mySuperStarBean!=null){
                        mySuperStarBean.commentId = 0;
                        FeedComment myComment = mySuperStarBean.comment;
                        if(myComment!=null && commentId2.equals(myComment.getCommentId())){
                            clearComment(myComment);
                        }
                    }
                    // The changed post is handed to the DalbeVia manager's selectPost.
                    SysApplication.instance.getDalbeViaManager().selectPost(post);
                });
                // Reporting offers two labelled choices; CommentReportAction gets both labels to
                // tell which one was picked.
                blockLayout.setOnClickListener(v -> {
                    String spam = activity.getString(R.string.feed_block_spam);
                    String abusive = activity.getString(R.string.feed_block_abusive);
                    CommonHelper.showTitledTwoButtonDialog(activity, activity.getString(R.string.feed_block_message), activity.getString(R.string.feed_block_description),
                            spam, abusive, new CommentReportAction(this, spam, abusive, holder, comment)).show();
                });
            } else {
                // Holders are recycled, so rows without delete rights must drop listeners left
                // over from an earlier bind.
                deleteLayout.setOnClickListener(null);
                blockLayout.setOnClickListener(null);
            }
        } else if(viewHolder instanceof FansCommentViewHolder) {
            // Footer row: the post's star count, capped at 20, is compared with the shown count to
            // set the expanded state.
            int size = post.getSuperStars().size();
            size = size > 20 ? 20 : size;
            FansCommentViewHolder fansCommentViewHolder = (FansCommentViewHolder) viewHolder;
            fansCommentViewHolder.setExpanded(size > superStars.size());
            fansCommentViewHolder.setToggleVisible(canExpand);
            fansCommentViewHolder.setTime(activity.commentsMessage);
            fansCommentViewHolder.setStarTime(activity.starUsersMessage);
        } else if (viewHolder instanceof CommentItemHolder) {//header
            CommentItemHolder holder = (CommentItemHolder) viewHolder;
            FeedPostItem postItem = post;
            if (postItem==null) return;
            // "See more" shows while not all comments are loaded and the engagement count is above
            // the number of loaded comments.
            holder.setSeeMore(!CommentActivity.allCommentsLoaded && postItem.getEngagementCount() > post.getComments().size());
            holder.clearIcon();
            holder.setTime(postItem.getCreatedAt());

            // The header label is the artist name, plus a prefix for locked posts.
            String icon = OfficialImageHelper.Companion.getArtistName(activity);
            if (post.isLocked())
                icon = icon + " " + activity.getString(R.string.FeedSuperArticlePrefix);
            TextView textView = holder.messageView;
            FeedMessageContext context = post.getContext();
            String message = context.getMessage();
            boolean isArticlePinned = post.getPinned();
            // The translated message replaces the original only when present and toggled on;
            // pinned posts then get a fixed prefix.
            if (!TextUtils.isEmpty(context.getTranslatedMessage()) && context.getTranslationToggle())
                message = context.getTranslatedMessage();
            if (isArticlePinned)
                message = "\uD83D\uDCCC" + (message == null ? "" : message);
            textView.setText(MentionManager.getInstance().buildMacroMessage(icon, message, context.getMacroArguments(), activity.getEditText()));
            // Needed so links in the built mention message respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows are inserted or removed.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Comment and superstar types share one layout; any other type throws.
        switch (viewType) {
            case VIEWTYPE_FEED:
                return new CommentItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_header_layout, parent, false));
            case VIEWTYPE_COMMENT:
            case VIEWTYPE_SUPERSTAR:
                return new NotzzCommentViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_comment_item, parent, false));
            case VIEWTYPE_SHOW_MORE:
                return new FansCommentViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_comment_super_bar, parent, false));
            default:
                throw new RuntimeException(
                        "there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    /**
     * Turns a comment into a star placeholder in place: id 0, no replies, a star message and no
     * macro arguments. Null input or a null context is tolerated.
     */
    public final void clearComment(FeedComment comment){
        if(comment==null){
            return;
        }
        comment.commentId(0L).replyCount(0).topReplies(null);
        FeedMessageContext sbc=comment.getContext();
        if(sbc!=null){
            sbc.setMessage("⭐️");
            sbc.setMacroArguments(null);
        }
    }

    /**
     * Maps an adapter position to its model the same way getItemViewType maps types: the post, a
     * FeedComment, a SuperStarBean, or null.
     */
    public Object getItemAt(int position){
        if(position < 0){
            return null;
        } else if (position == 0) {
            return post;
        }

        // Example with 2 comments and a footer: position 3 gives pos 2, then 0, then -1 after the
        // footer step, so null (the footer); position 4 gives superStars[0].
        int pos = position - 1;
        int count = comments.size();
        boolean isComment = pos < count;
        if (isComment) {
            return comments.get(pos);
        }
        pos -= count;

        if(showMoreFooter){
            pos -= 1;
        }
        boolean isSuperStar = pos < superStars.size() && pos >= 0;
        if (isSuperStar) {
            return superStars.get(pos);
        } else {
            return null;
        }
    }

    /**
     * Placeholder comments have id 0, which later hides the reply button and the delete option for
     * them.
     */
    public FeedComment createSuperStarComment(long postId, long userId, String displayName, String portraitUrl, boolean superFan) {
        return new FeedComment().postId(postId).commentId(0L)
                .context(new FeedMessageContext().message("⭐️"))
                .author(new FeedStarUser().userId(userId).displayName(displayName)
                        .portraitUrl(portraitUrl).superFan(superFan));
    }

    /**
     * Takes the first n stars, where n is max(3, previousSuperStarCount) capped at the list size;
     * ensures each has a comment and copies the author's name, portrait and super-fan flag back
     * onto the bean.
     */
    public final List<SuperStarBean> prepareSuperStars(int type ,List<SuperStarBean> starUsers) {
        List<SuperStarBean> list = new ArrayList<>();
        if (starUsers == null) {
            return list;
        }
        int length = starUsers.size();
        int length2 = 3;
        // Example: previous count 6 and 10 stars give 6; previous count 0 and 2 stars give 2.
        length2 = previousSuperStarCount > length2 ? previousSuperStarCount: length2;
        length2 = length > length2 ? length2 : length;
        for (int i=0; i<length2; i++) {
            SuperStarBean starBean = starUsers.get(i);
            FeedComment comment = starBean.comment;
            if (comment == null) {
                comment = createSuperStarComment(starBean.postId, starBean.userId, starBean.getName(), starBean.getAvatarUrl(), starBean.superFan);
                starBean.setComment(comment);
            } else {
                FeedStarUser author = comment.getAuthor();
                if (author != null) {
                    starBean.displayName = author.getDisplayName();
                    starBean.userIcon = author.getPortraitUrl();
                    starBean.superFan = author.getSuperFan();
                }
            }

            // Only the initial collection (type 1) records ids, and at most 3; isConfirmed passes
            // shownCount + 1, which is 1 only when nothing was shown yet.
            if (type == 1 && shownReplyIds.size() < 3) {
                shownReplyIds.add(comment.getCommentId());
            }
            // must be inserted at 0 to get a reversed list.
            list.add(0, starBean);
        }
        return list;
    };

    /**
     * Returns 1 + index of the first comment matching both ids, or -1. Each comment needs a
     * non-null author here.
     */
    public final int findCommentPosition(long commentId, long userId){
        int itemCount = 1;
        for (int i = 0; i < comments.size(); i++) {
            if(comments.get(i).getCommentId() == commentId && comments.get(i).getAuthor().getUserId() == userId){
                return itemCount;
            }
            itemCount+=1;
        }

        return -1;
    }

    /**
     * Matches on the bean's own commentId field plus the author id; the position skips the header,
     * comments and the footer row.
     */
    public final int findSuperStarPosition(long commentId, long userId){
        for (int i = 0; i < superStars.size(); i++) {
            if(superStars.get(i).commentId == commentId && superStars.get(i).comment.getAuthor().getUserId() == userId){
                return 1 + comments.size() + (showMoreFooter?1:0) + i;
            }
        }

        return -1;
    }

    /**
     * Collapses the superstar rows back to three, dropping the lowest-ranked ones from the front
     * of the list.
     */
    @Override
    public void onDismiss() {
        int count = comments.size();
        int position = 1 + count;
        int toRemoveCount = 0;
        while(superStars.size() > 3){
            superStars.remove(0);//remove first
            toRemoveCount++;
        }
        if(toRemoveCount>0) {
            clearHighlight();
            // Example: 4 comments give position 5, pre-incremented to 6, the first superstar row
            // after the footer.
            notifyItemRangeRemoved(++position, toRemoveCount);
            updateHighlight();
        }
        AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setPostIdLong(post.getPostId());
        params.setState(3);
        params.setPage("feed");
        analytics.logEvent("CommentMoreTap", params);
    }

    /**
     * Shows up to 3 more superstars (total capped at 20) and returns true while more remain.
     */
    @Override
    public boolean isConfirmed() {
        FeedPostItem postItem = this.post;
        if (postItem != null && postItem.getSuperStars() != null) {
            List<SuperStarBean> starBeans = this.post.getSuperStars();
            int size = starBeans.size();
            if (size > 20) {
                size = 20;
            }
            int shownCount = superStars.size();
            if (size > shownCount) {
                // show up to 3 more superstars
                int end = shownCount + 3;
                // The new slice is reversed by prepareSuperStars and added at the front, so lower
                // ranks appear right below the footer. Example: 3 shown out of 20 adds indices
                // 3..5, making 6 and returning true.
                List<SuperStarBean> added = prepareSuperStars(shownCount + 1, starBeans.subList(shownCount, end > size ? size : end));
                int addedCount = added.size();
                int position = comments.size() + 1;
                superStars.addAll(0, added);
                clearHighlight();
                notifyItemRangeInserted(position + 1, addedCount);
                updateHighlight();
                shownCount += addedCount;
            }
            AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
            EventParams params = new EventParams();
            params.setPostIdLong(this.post.getPostId());
            params.setState(shownCount);
            params.setPage("feed");
            analytics.logEvent("CommentMoreTap", params);
            // Also reached without adding rows, so analytics logs the current count either way.
            if (shownCount < size) {
                return true;
            }
        }
        return false;
    }

    /**
     * Side effects: turns on the footer and sets canExpand when the post has superstars.
     */
    public final List<SuperStarBean> collectSuperStars(FeedPostItem postItem) {
        List<SuperStarBean> list = new ArrayList<>();
        if (postItem == null) return list;
        List<SuperStarBean> starBeans = postItem.getSuperStars();

        if (starBeans != null && starBeans.size() > 0) {
            showMoreFooter = true;
            canExpand = starBeans.size() > 3;
            list.addAll(prepareSuperStars(1,starBeans));
        }

        return list;
    }

    /**
     * The post's loaded comments, minus those already shown as superstar rows.
     */
    public final List<FeedComment> collectTopComments(FeedPostItem postItem) {
        List<FeedComment> comments = new ArrayList<>();
        if (postItem == null) return comments;
        comments.addAll(filterOutReplied(postItem.getComments()));
        return comments;
    }

    /**
     * Logs the tap with a state of admin, unboosted or boosted. A boostable row toggles its
     * options open or closed; the user's own row with no boost option starts a boost directly.
     */
    public void onPortraitClick(FeedComment comment, boolean isArtist, boolean canBoost, boolean isMe, View superStarOptionLayout,
            View commentLayout, int position, SuperStarBean superStarBean, View view) {
        AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
        EventParams eventParams = new EventParams();
        eventParams.setPostIdLong(post.getPostId());
        eventParams.setCommentId(comment.getCommentId());
        eventParams.setType(isArtist ? PostBoostState.admin.toString()
                : !canBoost && !isMe ? PostBoostState.unboosted.toString() : PostBoostState.boosted.toString());
        analyticsClient.logEvent("CommentPortraitTap", eventParams);
        if (canBoost) {
            // Closing the options clears the activity's boost target and the highlight. Opening
            // sets a target type of 0 for rows past the footer (superstars) and 1 for comment
            // rows.
            if (superStarOptionLayout.getVisibility() == View.VISIBLE) {
                activity.setBoostTarget(-1L, 0, -1L);
                this.highlightedPosition = -1;
                BoostManager.getInstance().resetBoostViews(superStarOptionLayout, commentLayout);
            } else {
                // target type 0 is a superstar row, 1 a comment row
                activity.setBoostTarget(comment.getCommentId(), position > comments.size() + 1 ? 0 : 1,
                        comment.getAuthor().getUserId());
                this.highlightedPosition = position;
                highlightComment(superStarOptionLayout, commentLayout, superStarBean, position);
            }
        } else if (isMe) {
            // Same boost path as openBoostMenu; ListBoostListener gets the bean and position.
            BoostManager2.getInstance().boostUser(superStarBean, 1, new ListBoostListener(this, superStarBean, position));
        }
    }

    /**
     * Keeps at most one row's boost options open: the previously selected views are reset and the
     * new ones recorded. Then the boost buttons are bound and the list scrolls to the row.
     */
    public final void highlightComment(View superStarOptionLayout, View commentLayout, SuperStarBean superStarBean, int position) {
        if (this.selectedOptionView != superStarOptionLayout || this.selectedCommentLayout != commentLayout) {
            if (this.selectedOptionView != superStarOptionLayout || this.selectedCommentLayout != commentLayout) {
                BoostManager.getInstance().resetBoostViews(this.selectedOptionView, this.selectedCommentLayout);
                this.selectedOptionView = superStarOptionLayout;
                this.selectedCommentLayout = commentLayout;
            }
        }

        // Each boost option's listener is passed only when its value is positive, otherwise null.
        // The third option always gets a listener.
        int topBoost = FeedUtils.calcBoostTopStars(FeedUtils.getFirstSuperstar((BoostInfo) post), superStarBean.userId, superStarBean.superstarCount);
        int accValue = FeedUtils.getBoostTier();
        // the listeners switch on the ordinal of the reported boost event
        BoostManager2.getInstance().bindBoostButtons(activity, superStarBean, superStarOptionLayout, commentLayout,
                topBoost, topBoost <= 0 ? null : new EventListener() {
                    @Override
                    public void onEvent(UiEvent e, HashMap<String, Object> data) {
                        // A listener keyed to event ordinals toggles the loading state, logs taps,
                        // and refreshes everything when the event data carries isNoCredit.
                        switch (e.ordinal()) {
                            case 3: {
                                SysApplication.instance.getAnalyticsClient().logEvent("CommentPortraitBoostMenuItemTap", data);
                                activity.showLoading(true);
                            } break;

                            case 6: {
                                activity.showLoading(false);
                            } break;

                            case 8: {
                                if (data != null && data.containsKey("isNoCredit")) {
                                    refreshAll();
                                }
                                activity.showLoading(false);
                            } break;

                        }
                    }

                    @Override
                    public void onProgress(int percent) {
                        // Any progress callback is treated as completion and rebuilds the ranking.
                        onBoostFinished(superStarBean);
                    }
                }, accValue, accValue <=0? null: new EventListener() {
            @Override
            public void onEvent(UiEvent e, HashMap<String, Object> data) {
                switch (e.ordinal()) {
                    case 3: {
                        SysApplication.instance.getAnalyticsClient().logEvent(
                                "CommentPortraitBoostMenuItemTap", data);
                        activity.showLoading(true);
                    } break;

                    case 6: {
                        activity.showLoading(false);
                    } break;

                    case 8: {
                        if (data != null && data.containsKey("isNoCredit")) {
                            refreshAll();
                        }
                        activity.showLoading(false);
                    } break;

                }
            }

            @Override
            public void onProgress(int percent) {
                onBoostFinished(superStarBean);
            }
        }, new EventListener() {
            @Override
            public void onEvent(UiEvent event, HashMap<String, Object> data) {
                switch (event.ordinal()) {
                    case 2: {
                        SysApplication.instance.getAnalyticsClient().logEvent(
                                "CommentPortraitBoostMenuItemPress", data);
                    } break;

                    case 3: {
                        SysApplication.instance.getAnalyticsClient().logEvent(
                                "CommentPortraitBoostMenuItemTap", data);
                        activity.showLoading(true);
                    } break;

                    case 6: {
                        activity.showLoading(false);
                    } break;

                    case 7: {
                        activity.showLoading(true);
                    } break;

                    case 8: {
                        if (data != null && data.containsKey("isNoCredit")) {
                            refreshAll();
                        }
                        activity.showLoading(false);

                    } break;
                }
            }

            @Override
            public void onProgress(int percent) {
                onBoostFinished(superStarBean);
            }
        });

        activity.scrollToComment(position);
    }

    /**
     * Returns a new list; a null input gives an empty one.
     */
    public final List<FeedComment> filterOutReplied(List<FeedComment> commentList) {
        List<FeedComment> comments = new ArrayList<>();
        if (commentList == null) return comments;

        for (FeedComment comment : commentList) {
            if (!shownReplyIds.contains(comment.getCommentId())) {
                comments.add(comment);
            }
        }
        return comments;
    }

    /**
     * Reorders the rows after a boost, updates the user's own count if needed, scrolls to the
     * highlighted row and shows a success toast.
     */
    public final void onBoostFinished(SuperStarBean superStarBean) {
        // originalRank comes from the last bind; newRank is the bean's 1-based index in the post's
        // stars, or 0 when absent.
        int originalRank = superStarBean.rank, newRank = post.getSuperStars().indexOf(superStarBean) + 1;
        AppLogger.Logger.debug("originalRank: " + originalRank + ", newRank: " + newRank, new Object[0]);

        // Example: a move from rank 5 to rank 2 refreshes indices 1..5. A bean never bound as a
        // superstar row has rank 0 and also takes this path.
        if (originalRank == 0 || newRank < originalRank) { // ranking has changed, refresh the affected range
            refreshRankRange(Math.max(newRank - 1, 0), originalRank);
        } else {
            refreshAll();
        }

        if (superStarBean.userId == SysApplication.userId) {
            activity.updateMyStarCount(superStarBean.superstarCount);
        }
        activity.scrollToComment(this.highlightedPosition);
        activity.showLoading(false);
        // show success info
        CommonHelper.makeToastFromResource(activity, R.string.boost_completed, 0).show();
    }

    /**
     * Marks every comment by the given author as deleted in all three comment lists and clears the
     * first matching superstar comment in both star lists. It does not notify the adapter itself.
     */
    public final void removeUserComments(FeedComment comment){
        if(comment==null){
            return;
        }
        FeedStarUser author =comment.getAuthor();
        Long authorId = author.getUserId();
        // A missing or non-positive author id stops here. The author itself is dereferenced
        // without a check.
        if(authorId==null||authorId<1){
            return;
        }
        //change all comments
        Iterator<FeedComment> iterator = comments.iterator();
        while(iterator.hasNext() ){
            FeedComment existItem = iterator.next();
            if(authorId.equals(existItem.getAuthor().getUserId())) {
                existItem.getContext().setMessage("[This message is deleted]");
            }
        }
        //change all top comments
        List<FeedComment> topComments=post.getTopComments();
        for (FeedComment c:topComments) {
            if(authorId.equals(c.getAuthor().getUserId())){
                c.getContext().setMessage("[This message is deleted]");
            }
        }
        //change all loaded comments of the post
        List<FeedComment> allComments=post.getComments();
        for (FeedComment c:allComments) {
            if(authorId.equals(c.getAuthor().getUserId())){
                c.getContext().setMessage("[This message is deleted]");
            }
        }
        //change all superfans
        for (int i = 0; i < superStars.size(); i++) {
            // Only the first matching star per list is cleared; a user holds one superstar entry.
            SuperStarBean superStarBean = superStars.get(i);
            FeedComment changeComment = superStarBean.comment;
            if(authorId.equals(changeComment.getAuthor().getUserId())){
                superStars.get(i).commentId = 0;
                clearComment(changeComment);
                break;
            }
        }
        for (int i = 0; i < post.getSuperStars().size(); i++) {
            SuperStarBean superStarBean = post.getSuperStars().get(i);
            FeedComment changeComment = superStarBean.comment;
            if(changeComment != null && authorId.equals(changeComment.getAuthor().getUserId())){
                post.getSuperStars().get(i).commentId = 0;
                clearComment(changeComment);
                break;
            }
        }
        // As in delete, the activity's own superstar always loses its commentId.
        SuperStarBean mySuperStarBean = activity.getMySuperstar();
        if(mySuperStarBean!=null){
            mySuperStarBean.commentId = 0;
            FeedComment changeComment = mySuperStarBean.comment;
            if(changeComment!=null && authorId.equals(changeComment.getAuthor().getUserId())){
                clearComment(changeComment);
            }
        }
        SysApplication.instance.getDalbeViaManager().selectPost(post);
    }

    /**
     * Starts a boost for the given star; ListBoostListener keeps the bean and position.
     */
    public final void openBoostMenu(SuperStarBean starBean, int position) {
        BoostManager2.getInstance().boostUser(starBean, 1, new ListBoostListener(this, starBean, position));
    }

    /**
     * Rebinds the first comment row and the first superstar row holding the id; both can match.
     */
    public final void notifyCommentChanged(long commentId){
        for (int i = 0; i < comments.size(); i++) {
            FeedComment item = comments.get(i);
            if (item.getCommentId() == commentId) {
                notifyItemChanged(1+i);
                break;
            }
        }
        for (int i=0; i<superStars.size();i++){
            FeedComment superComment = superStars.get(i).comment;
            if (superComment != null && superComment.getCommentId() == commentId) {
                // The superstar position counts the footer row. Example: 2 comments, star index 0
                // gives position 4.
                notifyItemChanged(1 + comments.size() + i +1);
                break;
            }
        }

    }

    /**
     * Static helper working on the given adapter. Showing creates one dialog lazily on the current
     * activity; hiding dismisses it and drops it, so the next show builds a new one.
     */
    public static void setProgressVisible(CommentAdapter commentAdapter, boolean visible) {
        if (visible) {
            if (commentAdapter.progressDialog == null) {
                Activity activity = SysApplication.instance.getCurrentActivity();
                // No dialog is built on a finishing activity; tapping outside does not cancel it.
                if (!activity.isFinishing()) {
                    commentAdapter.progressDialog = new ProgressDialog(activity);
                    commentAdapter.progressDialog.setMessage(activity.getString(R.string.OAInitWaitLongerMsg));
                    commentAdapter.progressDialog.setCanceledOnTouchOutside(false);
                    CommonHelper.showDialogSafely(commentAdapter.progressDialog);
                }
            }
        } else if (commentAdapter.progressDialog != null && commentAdapter.progressDialog.isShowing()) {
            // A dialog that exists but is not showing is kept as is.
            commentAdapter.progressDialog.dismiss();
            commentAdapter.progressDialog = null;
        }
    }
}
