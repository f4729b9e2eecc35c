/*
 * Backs the fan-feed comment screen's RecyclerView with one flat list: a header row for the feed
 * post at position 0, then the visible comments, then an optional super-fan bar, then a preview of
 * top super fans in reversed order so that rank 1 sits last. reloadComments rebuilds both lists
 * from the FanFeed. It builds the super preview first, which records up to three super-fan comment
 * ids to hide, and then filters those ids out of the comment list so they are not shown twice.
 * getItemViewType, getItemAt and the notify helpers share the same position arithmetic.
 * selectedPosition marks the row whose boost panel is open and is shifted whenever rows are
 * inserted or removed above it. Boost panels are driven through BoostManager, and a finished boost
 * comes back through applyBoostRank, which re-ranks and redraws the super section.
 */
package app.dalbevia.adapter;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;
import app.boost.BoostManager;
import app.boost.FeedUtils;
import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.mention.MentionManager;
import app.dalbevia.callback.DalbeViaCommentItemHolder;
import app.dalbevia.callback.FansCommentViewHolder;
import app.model.FanFeed;
import app.model.SuperStarBean;

import quarador.android.a883.R;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaCommentMeta;
import io.swagger.client.dalbevia.model.DalbeViaContent;
import io.swagger.client.dalbevia.model.DalbeViaReply;
import io.swagger.client.dalbevia.model.DalbeViaUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.nostra13.universalimageloader.core.ImageLoader;

import static util.log.AppLogger.Logger;

import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingLocal;

public class DalbeViaCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ActionCallback {

    /**
     * Article JSON that replaces the content of comments whose author is removed; it uses the same
     * segment array shape as the star placeholder article.
     */
    private static final String MESSAGE_DELETED_TEXT = "[{\"t\":0,\"w\":\"[This message is deleted]\"}]";

    public DalbeViaCommentActivity activity;
    public FanFeed dalbeVia; // 팬피드 본문
    /**
     * Set to true by buildSuperList once the feed has at least one super fan; it adds the super
     * bar row and moves every super-fan row down by one position.
     */
    public boolean hasSuperSection;
    /**
     * True when the feed has more than three super fans, which makes the bar's expand toggle
     * visible.
     */
    public boolean hasMoreSuper;
    /**
     * Captured in onAttachedToRecyclerView and null until the adapter is attached.
     */
    public RecyclerView recyclerView;
    /**
     * Option and comment layouts of the row whose boost panel is currently open; showSuperOptions
     * resets this pair before opening another, so one panel is open at a time.
     */
    public View openOptionLayout;
    public View openCommentLayout;
    public DalbeViaCommentHolder lastHolder;
    /**
     * Comments shown between the header and the super bar, in the reverse of the feed's order and
     * without ids in hiddenCommentIds; comment i sits at adapter position i + 1.
     */
    public List<DalbeViaComment> comments = new ArrayList<>();
    /**
     * Super fans in display order, lowest shown rank first and rank 1 last; entry i sits at
     * adapter position comments.size() + i + 2.
     */
    public List<SuperStarBean> superList = new ArrayList<>();
    /**
     * Comment ids already shown in the super preview, at most three, filled by buildSuperPreview
     * and skipped by filterHiddenComments.
     */
    public Set<Long> hiddenCommentIds = new HashSet<>();
    /**
     * Super list size before the last reload, so that a reload keeps an expanded preview at the
     * same length instead of falling back to three.
     */
    public int previousSuperCount = 0;
    /**
     * Adapter position whose boost options are open, or -1 when none is open.
     */
    public int selectedPosition = -1;

    public DalbeViaCommentAdapter(DalbeViaCommentActivity activity, FanFeed dalbeVia) {

        this.activity = activity;
        if (dalbeVia != null) {
            this.dalbeVia = dalbeVia;
            // Fills superList and comments from the feed; without a feed both stay empty and only
            // the header row is counted.
            reloadComments();
        }
        // Runs even when no feed was given, so the tagging data still receives the current,
        // possibly empty, lists.
        updateTaggingData();
    }

    /**
     * Starts a boost of one for the given fan through BoostManager; the callback gets this adapter
     * and the row position so it can update that row when the request ends.
     */
    public final void boostSuperStar(SuperStarBean superStarBean, int adapterPosition) {
        Logger.debug("doFirstBoost()");
        BoostManager.getInstance().callBoostApi(superStarBean, 1, new DalbeViaCommentCallback(this, superStarBean, adapterPosition));
    }

    /**
     * 팬피드의 superstar 목록으로 super list 프리뷰를 만든다.
     */
    public final List<SuperStarBean> buildSuperList(FanFeed dalbeVia) {
        // Returns an empty list for a null feed or a feed without super fans, and in that case
        // leaves hasSuperSection and hasMoreSuper as they were; otherwise previewCount 1 lets the
        // preview also mark up to three comments as hidden.
        List<SuperStarBean> preview = new ArrayList<>();
        if (dalbeVia == null) return preview;

        List<SuperStarBean> superList = dalbeVia.getSuperStars();
        if (superList != null && superList.size() > 0) {
            hasSuperSection = true;
            // Example: with 5 super fans hasMoreSuper becomes true, and the preview still holds 3
            // unless previousSuperCount is larger.
            hasMoreSuper = superList.size() > 3;
            preview.addAll(buildSuperPreview(1, superList));
        }

        return preview;
    }

    /**
     * super fans 코멘트를 숨김 목록에 추가하고
     * return 프리뷰 리스트
     */
    public final List<SuperStarBean> buildSuperPreview(int previewCount, List<SuperStarBean> superList) {

        // Takes the first entries of superList, up to the larger of previousSuperCount and 3, and
        // returns them reversed. Example: fans A, B, C with previousSuperCount 0 give [C, B, A],
        // so A, the first fan, ends up in the last row.
        List<SuperStarBean> list = new ArrayList<>();
        if (superList == null) return list;

        int size = superList.size();
        int toCount = previousSuperCount > 3 ? previousSuperCount : 3;
        if (size > toCount) size = toCount;

        for (int i = 0; i < size; i++) {
            SuperStarBean superStar = superList.get(i);
            DalbeViaComment comment = superStar.lastComment;
            // A fan without a usable comment, or whose comment is by an artist, gets a star-only
            // placeholder comment with id 0 instead.
            if (comment == null || comment.getUser() == null || comment.getUser().getIsArtist()) {
                // comment를 superStar 정보로 생성한다.
                comment = createSuperComment(superStar);
                superStar.setComment(comment);
            } else {
                // Copies name and icon from the comment author so the super row matches the
                // comment it shows.
                superStar.displayName = comment.getUser().getDisplayName();
                superStar.userIcon = comment.getUser().getUserIcon();
                // Only the initial preview (previewCount 1) hides comments; fans added later by
                // isConfirmed keep their comments in the normal list as well.
                if (previewCount == 1) {
                    if (hiddenCommentIds.size() < 3)
                        hiddenCommentIds.add(superStar.commentId);
                }
            }
            // Inserting at index 0 reverses the order, which the rank arithmetic in
            // onBindViewHolder depends on.
            list.add(0, superStar);
        }
        return list;
    }

    /**
     * 전체 셀 갯수
     */
    @Override
    public int getItemCount() {
        // Header, plus comments, plus the optional super bar, plus the super list. Example: 4
        // comments and 3 super fans give 1 + 4 + 1 + 3 = 9 rows.
        int count1 = comments == null ? 0 : comments.size();
        int count2 = superList == null ? 0 : superList.size();
        int count3 = hasSuperSection ? 1 : 0;
        return count1 + count2 + count3 + 1;
        // (헤더) + comments + (super bar) + superList
    }

    /**
     * 셀 타입 설정하기
     */
    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header, 1 a comment, 2 the super bar at comments.size() + 1, and 3 any
        // super-fan row after it. Example with 4 comments and a bar: 0 header, 1 to 4 comments, 5
        // bar, 6 onward super fans.
        if (position == 0) {
            // DalbeViaCommentItemHolder 리턴
            return 0;
        } else {
            int count = comments == null ? 0 : comments.size();
            if (hasSuperSection && position == count + 1) {
                // FansCommentViewHolder 리턴
                return 2;
            } else if (position > count + (hasSuperSection ? 1 : 0)) {
                // DalbeViaCommentHolder 리턴
                return 3;
            } else {
                // DalbeViaCommentHolder 리턴
                return 1;
            }
        }
    }

    /**
     * RecyclerView에 붙을 때 호출되는 부분
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change whenever rows are inserted or removed.
        return position;
    }

    // 셀 컨트롤을 만들어서 넣어주는 부분
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Types 1 and 3 use the same holder and layout; onBindViewHolder tells them apart by the
        // item getItemAt returns.
        switch (viewType) {
            case 0:
                return new DalbeViaCommentItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_header_layout, viewGroup, false));
            case 2:
                return new FansCommentViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notzz_comment_super_bar, viewGroup, false));
            case 3:
                return new DalbeViaCommentHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notzz_comment_item, viewGroup, false));
            case 1:
                return new DalbeViaCommentHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notzz_comment_item, viewGroup, false));
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    // 셀 내용입력하는 부분
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Comment and super-fan rows share DalbeViaCommentHolder, so the item from getItemAt
        // decides how the row is filled; a null item leaves the row as it was.
        if (vh instanceof DalbeViaCommentHolder) {
            Object item = getItemAt(position);
            if (item == null) {
                return;
            }

            DalbeViaCommentHolder holder = (DalbeViaCommentHolder) vh;
            if (item instanceof SuperStarBean) {
                SuperStarBean superStarBean = (SuperStarBean) item;
                Logger.debug("onBindItemHolder(" + position + ")");
                // super list 내 랭크
                superStarBean.rank = getItemCount() - position;
                holder.bindSuperComment(superStarBean, activity);

                // boost view update
                View commentLayout = holder.commentLayout;
                View superStarOptionLayout = holder.superStarOptionLayout;
                ImageView iconImageView = holder.iconImageView;
                // Rebinding reopens the panel only for selectedPosition, so a recycled view does
                // not keep another row's panel open.
                if (position == selectedPosition) {
                    showSuperOptions(superStarOptionLayout, commentLayout, superStarBean);
                } else {
                    BoostManager.getInstance().resetBoostViews(superStarOptionLayout, commentLayout);
                }
                DalbeViaComment comment = superStarBean.lastComment;
                // avatar click
                iconImageView.setOnClickListener(view -> {
                    if (superStarOptionLayout.getVisibility() == View.VISIBLE) {
                        selectedPosition = -1;
                        BoostManager.getInstance().resetBoostViews(superStarOptionLayout, commentLayout);
                    } else {
                        selectedPosition = position;
                        showSuperOptions(superStarOptionLayout, commentLayout, superStarBean);
                        activity.scrollListToPosition(selectedPosition);
                    }
                });
                // Reply button
                holder.bindReplyButton(comment);
                // item click listener 콜백 바인딩
                holder.bindClickListeners(this, comment);

            } else if (item instanceof DalbeViaComment) {
                final DalbeViaComment comment = (DalbeViaComment) item;
                DalbeViaCommentActivity activity = this.activity;

                // Resets the super-only views, since holders are recycled between comment rows and
                // super-fan rows.
                holder.rankTextView.setVisibility(View.GONE);
                holder.superstarLayout.setVisibility(View.GONE);
                holder.replyButton.setVisibility(View.VISIBLE);
                holder.timeTextView.setVisibility(View.VISIBLE);
                DalbeViaUser user = comment.getUser();
                long userId = user.getMemberAppProfileId();
                String avatarUrl = FeedUtils.resolveAvatarUrl(user.getIsArtist(), userId, user.getUserIcon());
                ImageLoader.getInstance().displayImage(avatarUrl, holder.iconImageView, holder.avatarOptions);
                holder.setSubIconVisible(FeedUtils.shouldHideUser(user.getIsSuperfan(), userId));
                holder.bindComment(userId, FeedUtils.resolveDisplayName(user.getIsArtist(), userId, user.getDisplayName()),
                        activity.getEditText(), comment);

                View commentLayout = holder.commentLayout;
                ImageView iconImageView = holder.iconImageView;

                DalbeViaUser commentUser = comment.getUser();
                final long superUserId = commentUser.getMemberAppProfileId();
                long userProfileId = 0;
                DalbeViaUser feeduser = comment.getUser();
                if (feeduser != null) {
                    userProfileId = feeduser.getMemberAppProfileId();
                }
                // The SuperStarBean for this author comes from the application cache, keyed by 1,
                // the post id and the profile id; when it is absent, one is built from the comment
                // author and stored so later binds reuse it.
                SuperStarBean superStarBean = SysApplication.instance.getFeedItem(1, comment.getPostId(), userProfileId);
                if (superStarBean == null) {
                    superStarBean = new SuperStarBean();
                    superStarBean.postId = comment.getPostId();
                    try {
                        DalbeViaUser createUser = comment.getUser();
                        superStarBean.userId = createUser.getMemberAppProfileId();
                        superStarBean.displayName = createUser.getDisplayName();
                        superStarBean.userIcon = createUser.getUserIcon();
                        superStarBean.superstarCount = createUser.getSuperstarCount();

                        // comment의 super 정보를 추출한다.
                        for (int i = comments.size(); --i >= 0; ) {
                            DalbeViaComment superComment = comments.get(i);
                            DalbeViaUser superUser = superComment.getUser();
                            if (superUser.getMemberAppProfileId() == superStarBean.userId && !superUser.getIsArtist()) {
                                superStarBean.setComment(superComment);
                                superStarBean.commentId = superComment.getCommentId();
                                break;
                            }
                        }
                        // userId is overwritten with the bean's id, which holds the same author
                        // id, before it becomes the cache key.
                        userId = superStarBean.userId;
                        SysApplication.instance.putFeedItem(1, comment.getPostId(), userId, superStarBean);
                    } catch (Exception e) {
                        // An exception while building is only logged; the bean is still used and
                        // cached state depends on how far filling got.
                        Logger.error(e, "createSuperStarBean Exception");
                    }
                }
                View superStarOptionLayout = holder.superStarOptionLayout;
                // The panel stays closed unless this row is selected, the author is not an artist
                // and the bean has at least one superstar.
                if (position != selectedPosition || commentUser.getIsArtist() || superStarBean.superstarCount <= 0) {
                    // 안보여야 된다.
                    BoostManager.getInstance().resetBoostViews(superStarOptionLayout, commentLayout);
                } else {
                    showSuperOptions(superStarOptionLayout, commentLayout, superStarBean);
                }
                final SuperStarBean finalSuperStarBean = superStarBean;
                // For a non-artist author with superstars the avatar opens the panel. For the
                // signed-in user's own comment without superstars it starts a first boost
                // directly. For an artist it only closes an open panel.
                iconImageView.setOnClickListener(view -> {
                    if (superStarOptionLayout.getVisibility() == View.VISIBLE) {
                        selectedPosition = -1;
                        BoostManager.getInstance().resetBoostViews(superStarOptionLayout, commentLayout);
                    } else if (!commentUser.getIsArtist()) {
                        // Check if is superstar
                        if (commentUser.getSuperstarCount() > 0) {
                            selectedPosition = position;
                            showSuperOptions(superStarOptionLayout, commentLayout, finalSuperStarBean);
                            activity.scrollListToPosition(selectedPosition);
                        } else if (superUserId == SysApplication.userId) {
                            boostSuperStar(finalSuperStarBean, position);
                        }
                    }
                });
                // Reply button
                holder.bindReplyButton(comment);
                // item click listener 콜백 바인딩
                holder.bindClickListeners(this, comment);
            }
        } else if (vh instanceof FansCommentViewHolder) {
            // The bar compares up to 20 super fans with the number shown, and passes true to
            // setExpanded while more fans remain than are shown.
            int size = dalbeVia.getSuperStars().size();
            if (size > 20) size = 20;
            FansCommentViewHolder holder = (FansCommentViewHolder) vh;
            holder.setExpanded(size > superList.size());
            holder.setToggleVisible(hasMoreSuper);
        } else if (vh instanceof DalbeViaCommentItemHolder) {
            DalbeViaCommentItemHolder holder = (DalbeViaCommentItemHolder) vh;
            // See-more appears only while the activity reports more comments and the feed's
            // comment count exceeds the comments it holds.
            holder.setSeeMore(DalbeViaCommentActivity.hasMoreComments && dalbeVia.commentCount > dalbeVia.getComments().size());
            String template = dalbeVia.authorName;
            FanFeed item = dalbeVia;
            holder.loadIcon(FeedUtils.resolveAvatarUrl(false, item.userId, item.avatarUrl));
            holder.setSubIconVisible(FeedUtils.shouldHideUser(item.isSuperfan, item.userId));
            holder.setTime(dalbeVia.postTime);
            TextView textView = holder.getMessageView();
            DalbeViaContent content = dalbeVia.content;
            // Builds the post text through MentionManager with the author name; a feed without
            // content shows an empty message.
            textView.setText(content == null ? "" : MentionManager.getInstance().buildMessage(template,
                    content.getArticle(), activity.getEditText()));
            // LinkMovementMethod lets clickable spans in the built text react to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
   }

    public final DalbeViaComment createSuperComment(SuperStarBean superStarBean) {
        // Builds a placeholder comment with id 0, an empty meta and a star-only article, authored
        // by the fan's id, avatar and name; notifyCommentChanged ignores id 0, and
        // notifySuperRankChange resets the article of such comments.
        return new DalbeViaComment()
                .postId(superStarBean.postId)
                .commentId(0L)
                .meta(new DalbeViaCommentMeta())
                .content(new DalbeViaContent().article("[{\"t\":0,\"w\":\"⭐️\"}]"))
                .user(new DalbeViaUser()
                        .memberAppProfileId(superStarBean.userId)
                        .userIcon(superStarBean.getAvatarUrl())
                        .displayName(superStarBean.getName()));
    }

    /**
     * Opens the boost panel for one row and wires its buttons; it is called from binding, from
     * avatar taps and after each boost, so the panel shows fresh counts.
     */
    public final void showSuperOptions(View superStarOptionLayout, View commentLayout, SuperStarBean superStarBean) {
        if (!(openOptionLayout == superStarOptionLayout && openCommentLayout == commentLayout)) {
            // 새로운 commentLayout/optionLayout이 선택되면, 기존 활성된 optionLayout을 초기화시킨다.
            BoostManager.getInstance().resetBoostViews(openOptionLayout, openCommentLayout);

            // 새로 만들어진 것을 opening 된 것으로 설정한다.
            openOptionLayout = superStarOptionLayout;
            openCommentLayout = commentLayout;
        }

        SuperStarBean firstSuperStarBean = FeedUtils.getFirstSuperstar(dalbeVia);
        // maxTopStars comes from FeedUtils, using the feed's first superstar and this fan's id and
        // count; when it is not positive, the first boost button gets no listener.
        int maxTopStars = FeedUtils.calcBoostTopStars(firstSuperStarBean, superStarBean.userId, superStarBean.superstarCount);
        // boost 버튼 설정
        EventListener boostListener1 = new EventListener() {
            @Override
            public void onEvent(UiEvent event, HashMap<String, Object> params) {
                switch (event) {
                    case onClick:
                        SysApplication.instance.getAnalyticsClient().logEvent("FanCommentPortraitBoostMenuItemTap", params);
                        activity.showProgress(true);
                        break;

                    case onCancel:
                        activity.showProgress(false);
                        break;

                    case onFail:
                        if (params != null && params.containsKey("isNoCredit")) {
                            notifyDataSetChanged();
                        }
                        activity.showProgress(false);
                        break;
                }
            }

            @Override
            public void onProgress(int progress) {
                // On progress the new rank is applied and the panel rebuilt, so it reflects the
                // updated fan.
                applyBoostRank(superStarBean);
                showSuperOptions(superStarOptionLayout, commentLayout, superStarBean);
            }
        };

        int boostTier = FeedUtils.getBoostTier();
        // The second button gets a listener only when FeedUtils reports a positive boost tier.
        EventListener boostListener2 = boostTier <= 0 ? null : new EventListener() {
            @Override
            public void onEvent(UiEvent event, HashMap<String, Object> params) {
                switch (event) {
                    case onClick:
                        SysApplication.instance.getAnalyticsClient().logEvent("FanCommentPortraitBoostMenuItemTap", params);
                        activity.showProgress(true);
                        break;

                    case onCancel:
                        activity.showProgress(false);
                        break;

                    case onFail:
                        if (params != null && params.containsKey("isNoCredit")) {
                            notifyDataSetChanged();
                        }
                        activity.showProgress(false);
                        break;
                }
            }

            @Override
            public void onProgress(int progress) {
                applyBoostRank(superStarBean);
                showSuperOptions(superStarOptionLayout, commentLayout, superStarBean);
            }
        };
        BoostManager.getInstance().bindBoostButtons(activity, superStarBean, superStarOptionLayout, commentLayout, maxTopStars,
                maxTopStars <= 0 ? null : boostListener1,
                boostTier, boostListener2,
                new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> params) {
                        switch (event) {
                            // This third listener also logs long-press releases.
                            case onReleaseLongPress:
                                SysApplication.instance.getAnalyticsClient().logEvent("FanCommentPortraitBoostMenuItemPress", params);
                                break;

                            // onClick has no break, so after logging it falls through into
                            // onCallApiStart and shows progress as well.
                            case onClick:
                                SysApplication.instance.getAnalyticsClient().logEvent("FanCommentPortraitBoostMenuItemTap", params);
                            case onCallApiStart:
                                activity.showProgress(true);
                                break;

                            case onCancel:
                                activity.showProgress(false);
                                break;

                            case onFail:
                                if (params != null && params.containsKey("isNoCredit")) {
                                    notifyDataSetChanged();
                                }
                                activity.showProgress(false);
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        applyBoostRank(superStarBean);
                        showSuperOptions(superStarOptionLayout, commentLayout, superStarBean);
                    }
                });
    }

    public final void applyBoostRank(SuperStarBean superStarBean) {
        // boost 랭크를 UI상에 갱신한다.
        int originalRank = superStarBean.rank;
        // Recomputes the fan's 1-based rank from its index in the feed's full super list; a fan
        // not found there gets 0.
        int newRank = dalbeVia.getSuperStars().indexOf(superStarBean) + 1;
        Logger.info("originalRank: " + originalRank + ", newRank: " + newRank);
        // A newly ranked fan or an improved rank updates only the affected range; a rank that
        // stayed the same or dropped redraws everything.
        if (originalRank == 0 || newRank < originalRank) {
            // selectedPosition을 랭크 변화만큼 보정한다.
            if (selectedPosition > comments.size())
                selectedPosition += originalRank - newRank;
            // Only a selection inside the super section moves, and because rank 1 is the last row,
            // a better rank moves the row down; for example, rank 5 to 2 adds 3 to
            // selectedPosition. fromRank is the new 0-based index and toRank the old rank, so the
            // range covers every fan between the two places.
            notifySuperRankChange(Math.max(newRank - 1, 0), originalRank);
        } else {
            notifyDataSetChanged();
        }
        // The activity's own star count is updated only when the boosted fan is the signed-in
        // user.
        if (superStarBean.userId == SysApplication.userId) {
            activity.updateMyStarCount(superStarBean.superstarCount);
        }

        // show position change
        activity.scrollListToPosition(selectedPosition);
        // Progress is hidden and a completion toast shown after every applied boost.
        activity.showProgress(false);
        CommonHelper.makeToastFromResource(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Refreshes the first comment row and the first super-fan row with this id; ids of 0 or below,
     * such as placeholders, are ignored. Comment i sits at i + 1 and super fan i at
     * comments.size() + i + 2, past the header and the super bar.
     */
    public void notifyCommentChanged(long commentId) {
        if (commentId <= 0L)
            return;
        for (int i = 0, n = comments.size(); i < n; i++) {
            DalbeViaComment comment = comments.get(i);
            if (comment.getCommentId() == commentId) {
                notifyItemChanged(i + 1);
                break;
            }
        }
        for (int i = 0, n = superList.size(); i < n; i++) {
            SuperStarBean superStar = superList.get(i);
            if (superStar.commentId == commentId) {
                notifyItemChanged(comments.size() + i + 2);
                break;
            }
        }
    }

    /**
     * Walks the feed's full super list from index fromRank to toRank, clamped to the last index,
     * giving each fan its 1-based rank, a comment and its current superstar count. Example:
     * fromRank 1 and toRank 5 with 4 fans visits indices 1 to 3.
     */
    public void notifySuperRankChange(int fromRank, int toRank) {
        Logger.info("myStarBean notifySuperListRankChange(" + fromRank + ", " + toRank + ")");
        List<SuperStarBean> superList = dalbeVia.getSuperStars();
        // 수정할 Rank 범위지정. super 유저수가 넘어가면 안됀다.
        int maxRank = superList.size() - 1;
        if (toRank > maxRank) toRank = maxRank;
        for (int i = fromRank; i <= toRank; i++) {
            SuperStarBean superStarBean = superList.get(i);
            boolean checkComment = true;
            DalbeViaComment comment = superStarBean.lastComment;
            // A fan without a comment gets a fresh placeholder, which already carries the star
            // article.
            if (comment == null) {
                comment = createSuperComment(superStarBean);
                superStarBean.setComment(comment);
                checkComment = false;
            }

            superStarBean.rank = i + 1;
            // An existing placeholder (id 0) has its article reset to the star text, and content
            // is created when it is missing.
            if (checkComment && comment.getCommentId() == 0) {
                DalbeViaContent content = comment.getContent();
                if (content == null) {
                    content = new DalbeViaContent().article("[{\"t\":0,\"w\":\"⭐️\"}]");
                    comment.setContent(content);
                } else {
                    content.article("[{\"t\":0,\"w\":\"⭐️\"}]");
                }
            }
            // Keeps the comment author's superstar count in step with the bean, so rows show the
            // boosted count.
            comment.getUser().setSuperstarCount(superStarBean.superstarCount);
        }
        // When the clamped toRank falls inside the shown list, the local list is only resorted;
        // otherwise the preview is rebuilt through buildSuperList from the feed.
        if (toRank > 0 && toRank < this.superList.size()) {
            FeedUtils.sortSuperstars(this.superList, true, false);
            Logger.info("notifySuperListRankChange - superList.sort - notifyDataSetChanged");
            notifyDataSetChanged();
        } else {
            Logger.info("notifySuperListRankChange - notifySuperListChange");
            Logger.info("myStarBean notifySuperListChange()");
            this.superList.clear();
            this.superList.addAll(buildSuperList(dalbeVia));
            notifyDataSetChanged();
        }
    }

    /**
     * Get item at position
     *
     * @param position Item position
     * @return return Object is dalbeVia or comment or superStar
     */
    public Object getItemAt(int position) {
        // Mirrors getItemViewType: position 0 is the feed, then the comments, then, after skipping
        // the super bar, the super list. The super bar position itself and any position past the
        // end give null.
        if (position < 0) {
            return null;
        } else if (position == 0) {
            return dalbeVia;
        } else {
            position--;
            Object item = null;
            int count = comments.size();
            if (position < count) {
                item = comments.get(position);
            } else {
                position -= count;
                if (hasSuperSection) position--;
                if (position >= 0 && position < superList.size()) {
                    item = superList.get(position);
                }
            }
            return item;
        }
    }

    @Override
    public void onDismiss() {
        // Collapses the super list back to three entries by removing from its front, which holds
        // the lowest shown ranks. Rows are removed right after the bar at pos; a selection below
        // the removed range moves up by the count, and one inside it is cleared. Example: 4
        // comments and 6 fans give pos 5, count 3, rows 6 to 8 removed, and selection 10 becomes
        // 7.
        int pos = comments.size() + 1;
        int count = 0;
        while (superList.size() > 3) {
            superList.remove(0);
            count++;
        }

        if (selectedPosition > pos + count) {
            selectedPosition -= count;
        } else if (selectedPosition > pos) {
            selectedPosition = -1;
        }

        if (count > 0) notifyItemRangeRemoved(pos + 1, count);
        AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setPostIdLong(dalbeVia.id);
        params.setState(3); // super 유저수
        params.setPage("dalbevia");
        analytics.logEvent("CommentMoreTap", params);
    }

    /**
     * Returns the feed's comments without hidden ones and in reverse order; a null feed gives an
     * empty list.
     */
    public final List<DalbeViaComment> getFeedComments(FanFeed dalbeVia) {
        List<DalbeViaComment> list = new ArrayList<>();
        if (dalbeVia == null) return list;
        list.addAll(filterHiddenComments(dalbeVia.getComments()));
        return list;
    }

    /**
     * 숨겨진 super fans 코멘트는 제거해서 넘겨준다.
     */
    public final List<DalbeViaComment> filterHiddenComments(List<DalbeViaComment> filterList) {
        // Skips null comments, comments without an id and hidden ids; inserting at index 0
        // reverses the feed's order.
        List<DalbeViaComment> list = new ArrayList<>();
        if (filterList != null) {
            for (DalbeViaComment comment : filterList) {
                if (comment == null || comment.getCommentId() == null
                        || hiddenCommentIds.contains(comment.getCommentId())) {
                    continue;
                }
                list.add(0, comment);
            }
        }
        return list;
    }

    /**
     * hiddenCommentIds 를 clear 하고 comments와 superList 바인딩을 위해 리로드한다.
     */
    public void reloadComments() {
        // 숨김 코멘트 리스트 클리어 한다.
        hiddenCommentIds.clear();
        // 이전 super list 갯수를 저장한다.
        previousSuperCount = superList.size();
        // super list 를 다시 추출한다.
        superList.clear();
        // Must run before the comment list is filled, because building the preview refills
        // hiddenCommentIds, which getFeedComments then filters with.
        superList.addAll(buildSuperList(dalbeVia));
        // comment list 를 다시 추출한다.
        comments.clear();
        comments.addAll(getFeedComments(dalbeVia));

        // Tagging data follows the rebuilt lists before the views refresh.
        updateTaggingData();
        // notifyDataSetChanged 하여 모든 아이템 refresh
        notifyDataSetChanged();
    }

    /**
     * 특정 유저가 쓴 모든 comment를 삭제 처리한다.
     */
    public void removeCommentByUserId(DalbeViaComment comment, int adapterPosition) {
        // Marks every comment by the author as deleted instead of removing it. This covers the
        // feed model, the shown super list and the feed's full super list, after which the feed is
        // handed to the media manager.
        if (comment == null) return;

        Logger.info("removeCommentByUserId - adapterPosition: " + adapterPosition);
        // userId is a boxed Long, so the loops compare it with equals.
        Long userId = comment.getUser().getMemberAppProfileId();
        // 유저id에 해당되는 댓글과 슈퍼스타 댓글을 삭제 메시지로 바꾸고 저장한다.
        if (userId > 0L) {
            for (DalbeViaComment item : this.dalbeVia.getComments()) {
                if (userId.equals(item.getUser().getMemberAppProfileId())) {
                    item.getContent().setArticle(MESSAGE_DELETED_TEXT);
                }
            }
            for (SuperStarBean superStarBean : superList) {
                if (userId.equals(superStarBean.userId)) {
                    superStarBean.lastComment.getContent().setArticle(MESSAGE_DELETED_TEXT);
                }
            }
            for (SuperStarBean superStarBean : this.dalbeVia.getSuperStars()) {
                if (userId.equals(superStarBean.userId)) {
                    superStarBean.lastComment.getContent().setArticle(MESSAGE_DELETED_TEXT);
                }
            }
            SysApplication.instance.getMediaManager().selectItem(this.dalbeVia);
        }
        // UI 레벨에서 유저가 쓴 모든 유저코멘트를 삭제 메시지로 바꾼다.
        int pos = 0;
        // The adapter's own list is rewritten as well, and each changed row is refreshed at index
        // plus one; this part runs even when the id is not positive.
        for (DalbeViaComment item : comments) {
            if (userId.equals(item.getUser().getMemberAppProfileId())) {
                item.getContent().setArticle(MESSAGE_DELETED_TEXT);
                notifyItemChanged(pos + 1);
            }
            pos += 1;
        }
        // feed 작성자이면 feed를 db에서 삭제한다.
        if (this.dalbeVia.userId == userId) {
            // When the author is the feed's own author, the feed is removed through the media
            // manager and the screen closes.
            SysApplication.instance.getMediaManager().removeItem(this.dalbeVia);
            Logger.info("removeCommentByUserId - same userId - userId: " + userId);
            activity.finish();
        }
    }

    /**
     * 특정 코멘트 포지션의 comment를 remove 시킨다.
     */
    public void removeComment(DalbeViaComment comment, int adapterPosition) {
        if (comment == null) return;

        Logger.info("removeComment - adapterPosition: " + adapterPosition);
        // For a real id, the comment leaves the feed model, the feed's comment count and loaded
        // count each drop by one, and the feed is handed to the media manager.
        long commentId = comment.getCommentId();
        if (commentId > 0L) {
            List<DalbeViaComment> comments = this.dalbeVia.getComments();
            this.dalbeVia.setCommentCount(this.dalbeVia.commentCount - 1);
            this.dalbeVia.loadedCount--;
            for (int i = 0, n = comments.size(); i < n; i++) {
                DalbeViaComment item = comments.get(i);
                if (item.getCommentId() == commentId) {
                    comments.remove(item);
                    break;
                }
            }
            SysApplication.instance.getMediaManager().selectItem(this.dalbeVia);
        }
        commentId = comment.getCommentId();
        if (commentId > 0L) {
            // The comment is then removed from the adapter list, and its row, at index plus one,
            // is removed from view.
            for (int i = 0, n = comments.size(); i < n; i++) {
                DalbeViaComment item = comments.get(i);
                if (item.getCommentId() != commentId) continue;
                comments.remove(item);
                notifyItemRemoved(i + 1);
                break;
            }
        }
        // Finally the object itself becomes a star placeholder with id 0, type 0 content and no
        // replies, and the row at adapterPosition is redrawn, so a super-fan row showing it stays
        // as a placeholder.
        comment.setCommentId(0L);
        DalbeViaContent content = comment.getContent();
        if (content != null) {
            content.type(0).article("[{\"t\":0,\"w\":\"⭐️\"}]");
        }
        DalbeViaCommentMeta meta = comment.getMeta();
        if (meta != null) {
            meta.replyCount(0);
            List<DalbeViaReply> list = meta.getTopReplies();
            if (list != null) list.clear();
        }
        notifyItemChanged(adapterPosition);
    }

    @Override
    public boolean isConfirmed() {
        // Expands the super preview by up to three more fans, up to 20 in all, and returns true
        // while more remain. The new fans come from the feed's list right after those already
        // shown and, reversed, go to the front of superList, directly below the bar. Example: 10
        // fans with 3 shown takes indices 3 to 5, inserts 3 rows, logs 6 and returns true.
        if (this.dalbeVia == null || this.dalbeVia.getSuperStars() == null)
            return false;
        List<SuperStarBean> fullList = this.dalbeVia.getSuperStars();
        int all = fullList.size();
        all = all > 20 ? 20 : all;
        int added = this.superList.size();
        if (all > added) {
            int end = added + 3;
            // previewCount is added + 1, which is above 1, so these fans' comments are not hidden
            // from the comment list.
            List<SuperStarBean> append = buildSuperPreview(added + 1, fullList.subList(added, end > all ? all : end));
            // list의 갯수를 append
            int n = append.size();
            int pos = this.comments.size() + 1;
            // A selected row in the super section shifts down by the number of inserted rows.
            if (selectedPosition > pos)
                selectedPosition += n;
            this.superList.addAll(0, append);
            notifyItemRangeInserted(pos + 1, n);
            added += n;
        }
        AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setPostIdLong(dalbeVia.id);
        params.setState(added); // super 유저수
        params.setPage("dalbevia");
        analytics.logEvent("CommentMoreTap", params);
        return added < all;
    }

    public void updateTaggingData() {
        // Hands the current comments and super list to the UserTaggingLocal singleton.
        UserTaggingLocal.INSTANCE.updateData(comments, superList);
    }
}
