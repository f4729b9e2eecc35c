/*
 * Plain mutable holder for a fan post, filled field by field from outside. Its getters serve both
 * the boost views (BoostInfo) and the player (VideoItem). The list fields start empty, never null,
 * so callers can add to them directly. Counts, flags and ids start at zero and false until
 * assigned.
 */
package app.model;

import app.video.VideoItem;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaContent;

import java.util.ArrayList;
import java.util.List;

/**
 * A fan post (DalbeVia) as the app keeps it, built by FeedUtils.parseDalbeViaPost. type: 1 video,
 * 2 live, 3 and 4 photo, 5 music.
 */
public class FanFeed implements BoostInfo, VideoItem {
    public long id;
    public int position;
    public int state;
    public long postTime;
    public String sharingLink;

    public long userId;
    public String authorName;
    public String avatarUrl;
    public boolean isSuperfan;

    public DalbeViaContent content;
    public String deeplink;
    public int type;
    public String photo;
    public String photoThumbnail;
    public String videoUrl;
    public String liveChannel;
    public String music;
    public int width;
    public int height;

    public int starCount;
    public int myStarCount;
    public int commentCount;
    public int loadedCount;
    public int engagementCount;
    public List<DalbeViaComment> topComments = new ArrayList<>();

    public List<SuperStarBean> superStars = new ArrayList<>();
    public boolean superStarsLoaded;
    public boolean viewed;

    public String getShareUrl() {
        return sharingLink;
    }

    /**
     * The type as reported to analytics: "video" for 1, "image" for 3, otherwise empty.
     */
    public String getPostType() {
        // Types 2, 4 and 5 all give the empty string, so analytics can tell only types 1 and 3
        // apart.
        if (type == 1) {
            return "video";
        } else if (type == 3) {
            return "image";
        }
        return "";
    }

    public List<DalbeViaComment> getComments() {
        return topComments;
    }

    @Override
    public List<SuperStarBean> getSuperStars() {
        return superStars;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * For the player: the live channel name.
     */
    @Override
    public String getTitle() {
        // For a post that is not live, liveChannel may be null, and the player then gets a null
        // title.
        return liveChannel;
    }

    /**
     * For the player: the photo.
     */
    @Override
    public String getImageUrl() {
        return photo;
    }

    /**
     * For the player: the post id, which identifies the playing item.
     */
    @Override
    public long getVideoId() {
        return id;
    }

    /**
     * Only the count changes; topComments is left as it was.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void markViewed() {
        // One-way flag: nothing in this class sets it back to false.
        viewed = true;
    }
}
