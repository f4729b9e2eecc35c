/*
 * Mutable record for one boost entry, filled by direct assignment or by the setters. The two
 * setComment overloads write separate fields, so setting the artist comment leaves the fan comment
 * as it was, and the reverse.
 */
package app.model;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.feed.model.FeedComment;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * One user's boost ("superstar") entry on a post: the stars they gave, their name and icon, and
 * the comment shown with them. Artist posts carry a FeedComment, fan posts a DalbeViaComment.
 */
public class SuperStarBean {
    public long postId;
    public long userId;
    public String displayName;
    public String userIcon;
    public boolean superFan;
    public int superstarCount;
    public int rank;
    public long commentId;
    public FeedComment comment;
    public DalbeViaComment lastComment;

    public SuperStarBean() {
    }

    /**
     * Only postId is set; the user fields stay null or zero until init runs or they are assigned.
     */
    public SuperStarBean(long postId) {
        this.postId = postId;
    }

    /**
     * Fills name, icon and superfan flag from the signed-in user, for an entry made for them.
     */
    public void init() {
        // Reads the application singleton at call time, so the entry holds a snapshot that later
        // profile changes do not update.
        SysApplication app = SysApplication.instance;
        displayName = app.getMyNickName();
        userIcon = app.getMyIcon();
        superFan = app.isSuperFan();
    }

    public String getName() {
        return displayName;
    }

    public String getAvatarUrl() {
        return userIcon;
    }

    public void setComment(FeedComment comment) {
        this.comment = comment;
    }

    public void setComment(DalbeViaComment comment) {
        this.lastComment = comment;
    }

    /**
     * A null id (none given by the server) is kept as 0.
     */
    public void setTopCommentId(Long commentId) {
        // Unboxing a null Long would throw, so the null check comes first; 0 then stands for no
        // top comment.
        this.commentId = commentId == null ? 0 : commentId;
    }
}
