/*
 * Subclasses the server's FeedPost, copies its fields once at construction and adds app-side
 * lists: comments, which starts empty, and superStars, built from the post's star users. The
 * constraint helpers read the copied constraint to tell paid (CREDIT) posts from subscriber
 * (SUBSCRIPTION) posts, and whether that lock still applies. The media getters read multimedia and
 * return null or 0 when it, or the part asked for, is missing.
 */
package app.model;

import app.boost.FeedUtils;
import app.video.VideoItem;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedMultimediaAspect;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedPostConstraintResponse;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.List;

/**
 * An artist post as the app keeps it: the server's FeedPost plus the comments loaded so far and
 * the boost ("superstar") entries shown with it.
 */
public class FeedPostItem extends FeedPost implements BoostInfo, VideoItem {
    public List<FeedComment> comments = new ArrayList<>();
    public List<SuperStarBean> superStars = new ArrayList<>();

    /**
     * Copies the post. Its star users become the superstar entries, and a missing top comment
     * list becomes an empty one.
     */
    public FeedPostItem(FeedPost post) {
        // Field-by-field reference copy: objects and lists such as starUsers, multimedia and
        // author are shared with post rather than cloned, so changing them inside one changes
        // both.
        postId = post.postId;
        postType = post.postType;
        postStatus = post.postStatus;
        subscriberOnly = post.subscriberOnly;
        constraint = post.constraint;
        pinned = post.pinned;
        createdAt = post.createdAt;
        forumId = post.forumId;
        engagementCount = post.engagementCount;
        commentCount = post.commentCount;
        replyCount = post.replyCount;
        superstarCount = post.superstarCount;
        starUsers = post.starUsers;
        // Only topComments gets a default, so callers can iterate it without a null check; every
        // other copied field keeps whatever null post had.
        topComments = post.topComments != null ? post.topComments : new ArrayList<FeedComment>();
        me = post.me;
        context = post.context;
        multimedia = post.multimedia;
        sharedUrl = post.sharedUrl;
        deepLink = post.deepLink;
        author = post.author;

        // Entries keep starUsers order, and a star user for which toSuperstarEntry returns null is
        // skipped, so superStars can be shorter than starUsers.
        if (starUsers != null) {
            for (FeedStarUser starUser : starUsers) {
                SuperStarBean entry = FeedUtils.toSuperstarEntry(starUser);
                if (entry != null) {
                    superStars.add(entry);
                }
            }
        }
    }

    public List<FeedComment> getComments() {
        return comments;
    }

    @Override
    public List<SuperStarBean> getSuperStars() {
        return superStars;
    }

    public void setSuperStars(List<SuperStarBean> superStars) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show
        // here.
        this.superStars = superStars;
    }

    /**
     * The post is paid with stars (a CREDIT constraint), unlocked or not.
     */
    public boolean isPaid() {
        return constraint != null && constraint.getConstraintType() == FeedPostConstraintResponse.ConstraintTypeEnum.CREDIT;
    }

    /**
     * A paid post not yet unlocked by this user.
     */
    public boolean isPaidLocked() {
        // Boolean.TRUE.equals treats a null enabled flag like false, so a paid post without the
        // flag counts as unlocked.
        return isPaid() && Boolean.TRUE.equals(constraint.getEnabled());
    }

    /**
     * The post is for subscribers (a SUBSCRIPTION constraint).
     */
    public boolean isLocked() {
        return constraint != null
                && constraint.getConstraintType() == FeedPostConstraintResponse.ConstraintTypeEnum.SUBSCRIPTION;
    }

    /**
     * A subscriber post whose constraint still applies to this user.
     */
    public boolean isMemberLocked() {
        // As in isPaidLocked, a null enabled flag means the lock is off.
        return isLocked() && Boolean.TRUE.equals(constraint.getEnabled());
    }

    public String getConstraintType() {
        // Returns the enum's wire value string, or null when there is no constraint or no type.
        return constraint == null || constraint.getConstraintType() == null ? null : constraint.getConstraintType().getValue();
    }

    public boolean isVideo() {
        // Live posts count as video too, so the player handles both kinds.
        return postType == PostTypeEnum.VIDEO || postType == PostTypeEnum.LIVE;
    }

    @Override
    public String getVideoUrl() {
        return multimedia == null ? null : multimedia.getMediaUrl();
    }

    /**
     * For the player: the live channel name.
     */
    @Override
    public String getTitle() {
        return getLiveChannelName();
    }

    /**
     * For the player: the media photo.
     */
    @Override
    public String getImageUrl() {
        return multimedia == null ? null : multimedia.getMediaPhotoUrl();
    }

    /**
     * For the player: the post id, which identifies the playing item.
     */
    @Override
    public long getVideoId() {
        // postId is a boxed Long; a missing id becomes 0 instead of failing on unboxing.
        return postId == null ? 0 : postId;
    }

    public String getLiveChannelName() {
        return multimedia == null ? null : multimedia.getLiveChannelName();
    }

    public int getVideoWidth() {
        FeedMultimediaAspect aspect = multimedia == null ? null : multimedia.getMediaAspect();
        // A null at any level (multimedia, aspect or width) gives 0, so 0 means the size is
        // unknown; getVideoHeight follows the same rule.
        return aspect == null || aspect.getWidth() == null ? 0 : aspect.getWidth();
    }

    public int getVideoHeight() {
        FeedMultimediaAspect aspect = multimedia == null ? null : multimedia.getMediaAspect();
        return aspect == null || aspect.getHeight() == null ? 0 : aspect.getHeight();
    }
}
