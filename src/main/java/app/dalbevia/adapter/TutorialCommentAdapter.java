/*
 * Backs the RecyclerView list of the tutorial comment screen. Row 0 is the post header, then come
 * the filtered comments, then, if the post has superstars, a fans bar and the superstar rows.
 * getItemCount, getItemViewType and getItemAt share that layout and must stay in step whenever
 * rows change. selectStars builds star rows in reverse order and records their comment ids, which
 * filterHiddenComments then drops from the plain list. Binding the row at myRank opens the boost
 * buttons; a finished boost runs boostStar and shows a closing dialog, while onDismiss and
 * isConfirmed shrink or grow the star rows and keep myRank aligned.
 */
package app.dalbevia.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.boost.ActionTabNames;
import app.boost.BoostManager;
import app.boost.BoostManager2;
import app.boost.CancelableCallback;
import app.boost.CompletionCallback;
import app.boost.FeedUtils;
import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.mention.MentionManager;
import app.dalbevia.callback.CommentItemHolder;
import app.dalbevia.callback.FansCommentViewHolder;
import app.model.BoostInfo;
import app.model.FeedPostItem;
import app.model.SuperStarBean;
import app.official.config.OfficialImageHelper;

import app.analytics.CancelCallbackC;
import app.analytics.CommonHelper;

import quarador.android.a883.R;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedReply;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.TutorialCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.TutorialNotzzCommentViewHolder;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingLocal;

import timber.log.Timber;

public class TutorialCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ActionCallback {

    /**
     * Host screen; supplies the edit text, the header star view, the loading state and scrolling.
     */
    public TutorialCommentActivity activity;
    /**
     * Set by buildTopStars when the post has at least one superstar; it adds the fans bar row and
     * shifts every star row down by one.
     */
    public boolean hasSuperStars;
    /**
     * True when the post has more than three superstars; drives the bar's toggle.
     */
    public boolean hasMoreSuperStars;
    /**
     * Row cap for each selectStars call; any value of 3 or less acts as 3.
     */
    public int maxSuperStars = 0;
    public FeedPostItem postData;
    /**
     * Plain comment rows, shown at positions 1 to comments.size().
     */
    public List<FeedComment> comments = new ArrayList<>();
    /**
     * Star rows in display order; because selectStars reverses its input, the highest-ranked star
     * sits last, at the bottom of the list.
     */
    public List<SuperStarBean> superStars = new ArrayList<>();
    /**
     * Comment ids of up to three top stars, collected by selectStars when starType is 1 and read
     * by filterHiddenComments.
     */
    public Set<Long> topReplyIds = new HashSet<>();
    public RecyclerView recyclerView;
    /**
     * Passed to bindTutorialButtons; cleared once a boost completes, so later bindings receive
     * false.
     */
    public boolean canBoost = true;
    /**
     * Boost views currently open, kept so that showBoostDialog can reset them when another row is
     * chosen.
     */
    public View selectedOptionLayout;
    public View selectedCommentLayout;
    /**
     * Adapter position of the row whose boost buttons open when it binds; -1 means none.
     * onDismiss, isConfirmed and boostStar shift it as rows are added, removed or reordered.
     */
    public int myRank = -1;
    public Set<Long> blockedUserIds ;
    public TutorialNotzzCommentViewHolder tutorialHolder;

    public TutorialCommentAdapter(TutorialCommentActivity activity) {
        this.activity = activity;
        // Ids of hidden fans; their comments lose replies and the reply button.
        blockedUserIds = SysApplication.instance.getDownloadManager().getHiddenFanIds();
        // Both lists are still empty at this point, so tagging starts with no data until this
        // method runs again.
        refreshUserTagging();
    }

    /**
     * Placeholder comment for a star that has none; its commentId of 0 later hides the reply
     * button and keeps the row from counting as the user's own.
     */
    public FeedComment createStarComment(long postId, long starUserId, String name, String imageUrl, boolean superFan) {
        return new FeedComment().postId(postId).commentId(0L)
                .context(new FeedMessageContext().message("\u2B50\uFE0F"))
                .author(new FeedStarUser().userId(starUserId).displayName(name).portraitUrl(imageUrl).superFan(superFan));
    }

    /**
     * Side effect: raises hasSuperStars and hasMoreSuperStars, while an empty or missing star list
     * leaves both as they were. It takes at most max(3, maxSuperStars) stars, reversed by
     * selectStars, with starType 1 so their comment ids go into topReplyIds.
     */
    public final List<SuperStarBean> buildTopStars(FeedPostItem postData) {
        List<SuperStarBean> topStars = new ArrayList<>();
        if (postData == null) {
            return topStars;
        }

        List<SuperStarBean> stars = postData.getSuperStars();
        if (stars != null && stars.size() > 0) {
            hasSuperStars = true;
            hasMoreSuperStars = stars.size() > 3;
            topStars.addAll(selectStars(1, stars));
        }

        return topStars;
    }

    public void refreshUserTagging() {
        UserTaggingLocal.INSTANCE.updateData(comments, superStars);
    }

    @Override
    public int getItemCount() {
        // Example: 2 comments, 3 star rows and hasSuperStars give 1 + 2 + 3 + 1 = 7 rows.
        int comment = comments == null ? 0 : comments.size();
        int star = superStars == null ? 0 : superStars.size();

        return 1 + comment + star + (hasSuperStars ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        int commentCount = comments == null ? 0 : comments.size();

        // The fans bar sits right after the last comment, e.g. at position 3 when there are 2
        // comments.
        if (hasSuperStars && position == 1 + commentCount) {
            return 2;
        }

        // Positions past the comments and the bar are star rows (type 3); with 2 comments and the
        // bar, that is position 4 and up. Types 1 and 3 share one holder class.
        int repliesCount = commentCount + (hasSuperStars ? 1 : 0);
        return position > repliesCount ? 3 : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Runs on every bind of the header row, not only the first.
        if(position == 0)
            SysApplication.instance.initPreLaunchHooks();
        if (holder instanceof TutorialNotzzCommentViewHolder) {
            Object itemAt = getItemAt(position);
            // Null for the fans bar slot or for a position past the data, in which case nothing is
            // bound.
            if (itemAt == null) return;

            FeedComment comment;
            FeedStarUser author;
            long postId;
            long authorId;
            SuperStarBean starBean = null;

            TutorialNotzzCommentViewHolder itemViewHolder = (TutorialNotzzCommentViewHolder) holder;
            if (itemAt instanceof SuperStarBean) {
                starBean = (SuperStarBean) itemAt;
                comment = starBean.comment;

                if (comment == null) return;

                // Ranks count up from the bottom: with 7 rows, position 6 is rank 1 and position 4
                // is rank 3. boostStar reads this value, so it is only set once the row has been
                // bound.
                starBean.rank = getItemCount() - position;

                EditText editText = activity.getEditText();
                itemViewHolder.rankTextView.setText(String.format(itemViewHolder.context.getString(R.string.top_fan_rank), String.valueOf(itemViewHolder.adapter.getItemCount() - itemViewHolder.getAdapterPosition())) );
                itemViewHolder.rankTextView.setVisibility(View.VISIBLE);

                itemViewHolder.superstarCount.setText(String.valueOf(starBean.superstarCount));
                // The count shows on the user's own row, or on every row when the session
                // environment is not restricted.
                itemViewHolder.superstarLayout.setVisibility(starBean.userId == SysApplication.userId || !CommonHelper.session.getEnvironment().isRestricted() ? View.VISIBLE : View.GONE);

                FeedComment mComment = starBean.comment;
                if(mComment != null)
                {
                    FeedMessageContext mContext = mComment.getContext();

                    FeedStarUser author2 = mComment.getAuthor();

                    // replies stay hidden for missing or blocked authors
                    boolean hideContent = author2 == null || itemViewHolder.blockedUserIds.contains(author2.getUserId());
                    itemViewHolder.bindComment(mComment.getCommentId(), author2, false, mContext,  mComment.getCreatedAt(), editText, null);

                    List<FeedReply> topReplies = hideContent ? null : mComment.getTopReplies();
                    itemViewHolder.bindReplies( topReplies, editText, null);

                }

            } else if (itemAt instanceof FeedComment) {
                comment = (FeedComment) itemAt;

                author = comment.getAuthor();
                postId = comment.getPostId();
                authorId = author == null ? 0 : author.getUserId();
                // The star data returned for the author's id lets plain comment rows reach the
                // boost logic below.
                starBean = SysApplication.instance.getFeedItem(0, postId, authorId);
                EditText editText = activity.getEditText();
                itemViewHolder.rankTextView.setVisibility(View.GONE);
                itemViewHolder.superstarLayout.setVisibility(View.GONE);
                FeedMessageContext mContext = comment.getContext();

                author = comment.getAuthor();

                boolean hideContent = author == null || itemViewHolder.blockedUserIds.contains(author.getUserId());
                itemViewHolder.bindComment(comment.getCommentId(), author, true, mContext,  comment.getCreatedAt(), editText, null);

                List<FeedReply> topReplies = hideContent?null:( comment.getTopReplies());
                itemViewHolder.bindReplies(  topReplies, editText, null);
            } else {
                return;
            }

            View commentLayout = itemViewHolder.commentLayout;
            LinearLayout superStarOptionLayout = itemViewHolder.superStarOptionLayout;
            ImageView imageView = itemViewHolder.iconImageView;

            author = comment.getAuthor();
            String name = author == null ? "" : author.getDisplayName();
            authorId = author == null ? 0 : author.getUserId();
            boolean isArtist = author != null && author.getArtist();
            // Zero when there is no star data or the author has no display name, which rules out
            // boosting.
            long starUserId = starBean != null && !TextUtils.isEmpty(name) ? starBean.userId : 0L;
            // Artists are never boostable, and a star also needs a positive superstar count.
            boolean droppable = !isArtist && starUserId > 0 && starBean.superstarCount > 0;

            if (starUserId > 0) {
                long myUserId = SysApplication.userId;
            }
            if (droppable) {
                starBean.displayName = name;

                // Only the row at myRank opens the boost buttons; any other boostable row has its
                // boost views reset, because holders are reused between rows.
                if(position == myRank )
                    showBoostDialog(superStarOptionLayout, commentLayout, starBean, position);
                else
                    BoostManager.getInstance().resetBoostViews(superStarOptionLayout, commentLayout);
            }
            imageView.setOnClickListener(null);
            TextView commentTextView = itemViewHolder.replyButton;
            // Placeholder star comments (id 0) and comments by hidden fans get no reply button and
            // no reply count.
            if (comment.getCommentId() == 0 || blockedUserIds.contains(authorId)) {
                commentTextView.setVisibility(View.GONE);
                itemViewHolder.bindReplyMore( 0, null);
                commentLayout.setOnClickListener(null);



            } else {
                commentTextView.setVisibility(View.VISIBLE);
                commentTextView.setOnClickListener(null);
                itemViewHolder.bindReplyMore(comment.getReplyCount(), null);
                commentLayout.setOnClickListener(null);

            }
            itemViewHolder.pbTranslate.setVisibility(View.GONE);
            // The label offers the other mode: when translation is on it offers the original text,
            // otherwise it offers the translation.
            String txtTranslate = comment.getContext().getTranslationToggle() ? activity.getString(R.string.OriginalTap) : activity.getString(R.string.TranslationTap);
            itemViewHolder.translateTextView.setText(txtTranslate);
            itemViewHolder.translateTextView.setOnClickListener(null);
            boolean isOwner = SysApplication.instance.isArtistAndLoggedIn();
            // A missing author, which earlier steps allow, never counts as the user's own.
            boolean isUser = (author != null && SysApplication.userId == author.getUserId()) || isOwner;
            // Placeholder comments (id 0) never count as the user's own.
            isUser = isUser && (comment.getCommentId() > 0);
            LinearLayout linearLayout = itemViewHolder.deleteLayout;
            LinearLayout linearLayout1 = itemViewHolder.blockLayout;
            if (isUser) {
                linearLayout.setOnClickListener(null);
                linearLayout1.setOnClickListener(null);
            } else {
                linearLayout.setOnClickListener(null);
                linearLayout1.setOnClickListener(null);
            }
        } else if (holder instanceof FansCommentViewHolder) {
            // Star count is capped at 20, the same cap isConfirmed uses; setExpanded gets true
            // while more stars remain to load than are shown.
            int itemCount = postData.getSuperStars().size();
            itemCount = itemCount > 20 ? 20 : itemCount;
            FansCommentViewHolder fansCommentViewHolder = (FansCommentViewHolder) holder;
            fansCommentViewHolder.setExpanded(itemCount > superStars.size());
            fansCommentViewHolder.setToggleVisible(hasMoreSuperStars);
            fansCommentViewHolder.setTime(activity.mentionName);
            fansCommentViewHolder.setStarTime(activity.sourceTag);
        } else if (holder instanceof CommentItemHolder) {
            CommentItemHolder commentItemHolder = (CommentItemHolder) holder;
            FeedPost postData = this.postData;
            if(postData != null) {
                // See more shows while CommentActivity has not loaded all comments and the post's
                // engagement count exceeds the number of comments it carries.
                commentItemHolder.setSeeMore( !CommentActivity.allCommentsLoaded && postData.getEngagementCount() > this.postData.getComments().size());
                commentItemHolder.clearIcon();
                commentItemHolder.setTime(this.postData.getCreatedAt());
                String postName = OfficialImageHelper.Companion.getArtistName(activity);
                // Locked posts get a prefix string appended after the artist name.
                if (this.postData.isLocked()) {
                    StringBuilder stringBuilder = new StringBuilder(postName + " ");
                    stringBuilder.append(activity.getString(R.string.FeedSuperArticlePrefix));
                    postName = stringBuilder.toString();
                }
                TextView messageView = commentItemHolder.messageView;
                FeedMessageContext context = this.postData.getContext();
                String message = context.getMessage();
                // The translated text replaces the original only when it is non-empty and the
                // toggle is on.
                if(!TextUtils.isEmpty(context.getTranslatedMessage()) && context.getTranslationToggle())
                {
                    message = context.getTranslatedMessage();
                }
                // Pinned posts get a fixed marker prepended; a null message first becomes an empty
                // string so that the marker still shows.
                if (this.postData.getPinned()) {
                    StringBuilder stringBuilder = new StringBuilder("\uD83D\uDCCC");
                    if (message == null) message = "";
                    stringBuilder.append(message);
                    message = stringBuilder.toString();
                }
                messageView.setText(MentionManager.getInstance().buildMacroMessage(postName, message, context.getMacroArguments(), activity.getEditText()));
                // Needed so that links in the built message respond to taps.
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                // Type 2 is the fans bar; it is inflated without a parent.
                return new FansCommentViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_comment_super_bar, null, false), false);
            case 0:
                return new CommentItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_header_layout, parent, false) );
            case 3:
            case 1:
                return new TutorialNotzzCommentViewHolder(this,  LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_comment_item, parent, false));
            default:
                // Reached only if getItemViewType returns a value outside 0 to 3.
                throw  new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes whenever rows are inserted or removed before
        // it.
        return position;
    }

    public final List<SuperStarBean> selectStars(int starType, List<SuperStarBean> stars) {
        List<SuperStarBean> starList = new ArrayList<>();

        if (stars == null) {
            return starList;
        }

        int size = stars.size();

        // Example: maxSuperStars 0 or 2 gives a cap of 3; maxSuperStars 5 gives 5.
        int tempMaxStars = (maxSuperStars <= 3) ? (3) : maxSuperStars;

        if(size > tempMaxStars){
            size =  tempMaxStars;

        }

        for (int i = 0; i < size; i++) {
            SuperStarBean bean = stars.get(i);
            FeedComment item = bean.comment;
            // Stars without a comment get a placeholder stored on the bean, so later binds reuse
            // it; stars with an author refresh the bean's name, icon and super fan flag.
            if (item == null) {
                item = createStarComment(bean.postId,
                        bean.userId, bean.getName(),
                        bean.getAvatarUrl(), bean.superFan);
                bean.setComment(item);
            } else {
                FeedStarUser author = item.getAuthor();
                if (author != null) {
                    bean.displayName = author.getDisplayName();
                    bean.userIcon = author.getPortraitUrl();
                    bean.superFan = author.getSuperFan();
                }
            }

            // buildTopStars passes 1; isConfirmed passes currentItemsLength + 1, which is 1 only
            // when no star rows exist yet. A placeholder's id of 0 can be recorded here too.
            if (starType == 1 && topReplyIds.size() < 3) {
                topReplyIds.add(item.getCommentId());
            }

            // Inserting at the front reverses the order: input A, B, C yields C, B, A.
            starList.add(0, bean);
        }

        return starList;
    }

    /**
     * Relies on topReplyIds, so buildTopStars must run first for star comments to be removed.
     */
    public final List<FeedComment> toCommentList(FeedPostItem postItem) {
        List<FeedComment> commentList = new ArrayList<>();

        if (postItem == null) {
            return commentList;
        }

        List<FeedComment> comments = postItem.getComments();
        commentList.addAll(filterHiddenComments(comments));

        return commentList;
    }

    public final List<FeedComment> filterHiddenComments(List<FeedComment> comments) {
        List<FeedComment> commentList = new ArrayList<>();

        if (comments == null) {
            return commentList;
        }

        for (FeedComment comment : comments) {
            Long commentId = comment.getCommentId();
            // Drops comments already shown as star rows and keeps the rest in their order.
            if (!topReplyIds.contains(commentId)) {
                commentList.add(comment);
            }
        }

        return commentList;
    }

    public Object getItemAt(int position) {
        if (position < 0) return null;
        if (position == 0) return postData;


        // Skips the header row; the comments then fill the next comments.size() positions.
        position--;
        int itemsLength = comments.size();
        if (position < itemsLength) {
            return comments.get(position);
        }

        // load super star list
        position -= itemsLength;
        // Skips the fans bar. With 2 comments and the bar, position 4 becomes star index 0, while
        // position 3 (the bar) becomes -1 and returns null.
        position -= hasSuperStars ? 1 : 0;

        itemsLength = superStars.size();
        if (position >= 0 && position < itemsLength) {
            return superStars.get(position);
        }

        return null;
    }

    @Override
    public void onDismiss() {
        // Trims the star rows back to three by removing from the front, where isConfirmed puts the
        // lowest-ranked stars it adds.
        int dropped = 0;
        int headerSize = comments.size() + 1;
        while (superStars.size() > 3) {
            superStars.remove(0);
            dropped++;
        }
        // Example with 2 comments (headerSize 3) and 6 star rows at positions 4 to 9: three rows
        // are dropped, myRank 8 becomes 5, and myRank 5, a removed row, becomes -1.
        if (myRank > headerSize + dropped) {
            myRank -= dropped;
        } else if (myRank > headerSize) {
            myRank = -1;
        }

        if (dropped > 0) {
            // Removed rows begin at comments.size() + 2, the first star row after the fans bar.
            headerSize += 1;
            notifyItemRangeRemoved(headerSize, dropped);
        }
    }

    public final void showBoostDialog(
            View selectedOptions,
            View parent,
            SuperStarBean selectedStar,
            int position) {
        // Switching rows resets the previously open boost views before the new ones are
        // remembered.
        if (selectedOptionLayout != selectedOptions ||
                selectedCommentLayout != parent) {
            BoostManager.getInstance().resetBoostViews(selectedOptionLayout, selectedCommentLayout);
            selectedOptionLayout = selectedOptions;
            selectedCommentLayout = parent;
        }

        // Casts postData to BoostInfo to get its first superstar.
        int btnType = FeedUtils.calcBoostTopStars(FeedUtils.getFirstSuperstar((BoostInfo) postData), selectedStar.userId, selectedStar.superstarCount);
        int maxTopStars = FeedUtils.getBoostTier();

        BoostManager2.getInstance().bindTutorialButtons(activity, selectedStar, selectedOptions,
                parent, btnType, maxTopStars, new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> parameters) {
                        // events are told apart by their position in UiEvent
                        switch (event.ordinal()) {
                            case 3:
                                // Ordinal 3 logs the confirm tap and shows loading until a later
                                // event hides it.
                                SysApplication.instance.getAnalyticsClient().logEvent("TutorialBoostConfirmTap", parameters);
                                activity.showLoading(true);
                                break;
                            case 8: {
                                // A full refresh happens only when the result carries an
                                // isNoCredit key; loading is hidden either way.
                                if (parameters != null && parameters.containsKey("isNoCredit")) {
                                    notifyDataSetChanged();
                                }
                                activity.showLoading(false);
                                break;
                            }
                            case 6: {
                                activity.showLoading(false);
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        // canBoost was already passed to this binding, so only later
                        // showBoostDialog calls see the change.
                        canBoost = false;
                        boostStar(selectedStar);
                        // The header star count shows 0 after the boost.
                        activity.getTvHeaderStars().setText("0");
                        //show dialog
                        String endTxt = activity.getString(R.string.TutorialEndText);
                        String btnTxt = SysApplication.instance.getString(R.string.TutorialEndTextButton);
                        CompletionCallback callback = new CancelableCallback() {
                            @Override
                            public void onComplete() {
                                // Confirming the end dialog leaves the tutorial: MainActivity
                                // starts and this screen finishes.
                                SysApplication.instance.getAnalyticsClient().logEvent("TutorialEndTap");
                                activity.startActivity(new Intent(activity,MainActivity.class));
                                activity.finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        };
                             String title = "";

                            AlertDialog alertDialog;
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            LayoutInflater inflater = LayoutInflater.from(activity );
                            View layout = inflater.inflate(R.layout.tutorial_complete_dialog, null);
                            builder.setView(layout);
                            alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(true);
                             TextView tvTitle = layout.findViewById(R.id.tvTitle);
                            TextView tvMessage = layout.findViewById(R.id.tvMessage);
                            TextView tvOk = layout.findViewById(R.id.tvOk);
                            // The title is always empty here, so the title view is hidden.
                            if (TextUtils.isEmpty(title)) {
                                tvTitle.setVisibility(View.GONE);
                            } else {
                                tvTitle.setVisibility(View.VISIBLE);
                                tvTitle.setText(title);
                            }
                            tvMessage.setText(TextUtils.isEmpty(endTxt)?"":endTxt);
                            tvOk.setText(TextUtils.isEmpty(btnTxt)?"":btnTxt);
                            ActionTabNames.applyDimensions(tvOk,50,20,20,20, activity);
                        tvOk.setOnClickListener(v -> CommonHelper.cancelAndDismiss(alertDialog, callback, v));
                            alertDialog.setOnCancelListener(new CancelCallbackC(callback));
                            // The dialog cannot be cancelled by back or an outside touch, which
                            // leaves the OK button to close it through the same callback.
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                    }
                }, canBoost);

        // Scrolls to the bound row after its buttons are set up.
        activity.scrollToPosition(position);
    }

    public final void boostStar(SuperStarBean myStarBean) {
        // The boosted star's count is set to 2.
        myStarBean.superstarCount = 2;

        int originalRank = myStarBean.rank;
        // One-based index in the post's full star list; 0 if the bean is not in it.
        int newRank = postData.getSuperStars().indexOf(myStarBean) + 1;

        Timber.d("originalRank: " + originalRank + ", newRank: " + newRank, new Object[0]);

        // Reorders when the row was never bound (rank 0) or the new rank is smaller than the old
        // one.
        if (originalRank == 0 || newRank < originalRank) {
            // myRank moves by the rank gain only when it points into the star area past the
            // comments.
            if (myRank > comments.size()) {
                myRank += (originalRank - newRank);
            }

            Timber.d("myStarBean notifySuperListRankChange", new Object[0]);

            List<SuperStarBean> stars = postData.getSuperStars();
            int length = stars.size() - 1;
            // Example: originalRank 5, newRank 2 and 10 stars make i run from 1 to 5, giving each
            // star in that range a placeholder comment if it lacks one; a newRank of 0 starts at
            // index 0.
            int endRank = originalRank > length ? (length) : originalRank;

            for (int i = Math.max(newRank - 1, 0); i <= endRank; i++) {
                SuperStarBean b = stars.get(i);
                if (b.comment == null) {
                    b.setComment(createStarComment(b.postId,
                            b.userId, b.getName(),
                            b.getAvatarUrl(), b.superFan));
                }
            }

            // Star rows are rebuilt through buildTopStars when endRank is 0 or falls outside the
            // shown rows; otherwise the shown rows are re-sorted in place. Either way the whole
            // list is refreshed.
            if (endRank <= 0 || endRank >= superStars.size()) {
                Timber.d("myStarBean notifySuperListChange()", new Object[0]);
                superStars.clear();
                superStars.addAll(buildTopStars(postData));
                notifyDataSetChanged();
            } else {
                FeedUtils.sortSuperstars(superStars, true, false);
                notifyDataSetChanged();
            }
        } else {
            notifyDataSetChanged();
        }


        // Only the user's own star updates the screen's star count.
        if (myStarBean.userId == SysApplication.userId) {
            activity.updateStarCount(myStarBean.superstarCount);
        }

        activity.scrollToPosition(myRank);
        activity.showLoading(false);
        CommonHelper.makeToastFromResource(activity, R.string.boost_completed, 0).show();
    }


    @Override
    public boolean isConfirmed() {
        // Loads up to three more star rows, capped at 20 in total, and returns whether more
        // remain; it returns false when there is no post or star list.
        FeedPostItem feedPostItem = this.postData;
        if (feedPostItem == null || feedPostItem.getSuperStars() == null) {
            return false;
        }

        List<SuperStarBean> items = feedPostItem.getSuperStars();
        int size = items.size();
        if(size > 20){
            size =20;
        }
        boolean canLoadMore = false;

        int currentItemsLength = superStars.size();
        if (size > currentItemsLength) {
            // Example: 10 stars with 3 shown takes indices 3 to 5; selectStars reverses them and
            // they go in before the existing rows.
            int newLength = currentItemsLength + 3;
            int endNewIndex = newLength > size ? size : newLength;
            List<SuperStarBean> newItems = items.subList(currentItemsLength, endNewIndex);
            newItems = selectStars(currentItemsLength + 1, newItems);
            newLength = newItems.size();

            int headerSize = comments.size() + 1;
            // Rows from headerSize + 1 onward move down by the number inserted, and myRank follows
            // when it lies in that star area.
            if (myRank > headerSize) {
                myRank += newLength;
            }
            superStars.addAll(0, newItems);
            notifyItemRangeInserted(headerSize + 1, newLength);
            currentItemsLength += newLength;
        }

        // With 10 stars, 6 now shown is fewer than 10, so the result is true.
        if (currentItemsLength < size) {
            canLoadMore = true;
        }

        return canLoadMore;
    }

 }
