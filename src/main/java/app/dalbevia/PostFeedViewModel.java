package app.dalbevia;

import android.app.Application;

import app.model.FeedPostItem;

import h.p.m_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Post list and selected post; state: 1 replace, 2 prepend, 3 remove, 4 first select, 0 other
 * select. position -1 means none.
 */
public class PostFeedViewModel extends h.p.a {
    public m_2<List<FeedPostItem>> postList;
    public m_2<FeedPostItem> selectedPost;
    public int state, sameAsSelected;
    public long currentPostId;
    public int position;
    public boolean hasMore;

    public PostFeedViewModel(Application application) {
        super(application);

        postList = new m_2<>();
        state = 0;
        sameAsSelected = 0;
        currentPostId = 0;
        position = -1;
        hasMore = false;

        selectedPost = new m_2<>();

        List<FeedPostItem> list_feedPost = new ArrayList<>();
        postList.a(list_feedPost);

        selectedPost.a(null);
    }

    public void prependPosts(List<FeedPostItem> item) {
        state = 2;
        if (postList.a() != null) {
            // The incoming list is changed in place: existing posts go in front of it, so the new
            // items end up after them.
            item.addAll(0, postList.a());
        }
        postList.a(item);
    }

    public void replacePosts(List<FeedPostItem> item) {
        state = 1;
        postList.a(item);
    }

    public m_2<FeedPostItem> getSelectedPost_m(){
        return selectedPost;
    }

    public m_2<List<FeedPostItem>> getPostList() {
        return postList;
    }

    public int getSameAsSelected() {
        return sameAsSelected;
    }

    public int getState() {
        return state;
    }

    public int getPosition() {
        return position;
    }

    public void resetSameFlag() {
        sameAsSelected = 0;
    }

    public void reset() {
        state = 0;
        position = -1;
        currentPostId = 0;
    }

    public boolean canLoadMore() {
        return hasMore;
    }

    public void clearSelection() {
        selectedPost.a(null);
    }

    public void clearPosts() {
        List<FeedPostItem> list_feedPost = new ArrayList<>();

        postList.a(list_feedPost);
    }

    public void resetPostList() {
        List<FeedPostItem> list_feedPost = new ArrayList<>();

        postList.b(list_feedPost);
    }

    /**
     * Selecting the current post again keeps the previous state.
     */
    public void selectPost(FeedPostItem feedPost){
        if (currentPostId == 0) {
            state = 4;
        }
        else
        if (currentPostId != feedPost.getPostId()) {
            state = 0;
        }
        updatePost(feedPost, state);

    }

    public void updatePost (FeedPostItem feedPost, int _state) {
        state = _state;

        currentPostId = feedPost.getPostId();

        FeedPostItem check = selectedPost.a();

        // sameAsSelected is 1 only when both id and content match the selected post.
        if (check != null &&
                check.getPostId().equals(feedPost.getPostId()) &&
                check.getContent().equals(feedPost.getContent())) {
            sameAsSelected = 1;
        }
        else {
            sameAsSelected = 0;
        }

        selectedPost.a(feedPost);

        List<FeedPostItem> list = postList.a();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPostId().equals(feedPost.getPostId())) {
                list.set(i, feedPost);
                postList.a(list);
                return;
            }
        }
    }

    public FeedPostItem findPostById (long postId) {
        FeedPostItem check = selectedPost.a();

        if (check != null &&
                check.getPostId().equals(postId)) {
            return check;
        }
        else {
            if (postList.a() == null) {
                return null;
            }
            for (final FeedPostItem item : postList.a()) {
                if  (item.getPostId().equals(postId)) {
                    selectedPost.a(item);
                    return item;
                }
            }
            return null;
        }
    }

    public void removePost(FeedPostItem feedPost){
        state = 3;
        sameAsSelected = 0;
        selectedPost.a(null);

        if (postList.a() == null) {
            return;
        }
        List<FeedPostItem> list = postList.a();
        for (final FeedPostItem item : list) {
            if  (item.getPostId().equals(feedPost.getPostId())) {
                // Returns right after removing, so the loop does not go on over the changed list.
                list.remove(item);
                postList.a(list);
                return;
            }
        }
    }

    public void setPosition(int pos) {
        position = pos;
    }

    public void setHasMore(boolean more) {
        hasMore = more;
    }
}
