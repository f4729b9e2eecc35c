/*
 * Holds a list of FeedPostItem posts and the selected post as LiveData, with plain fields
 * describing the last change: a state code, a flag for re-selecting the same post, the current
 * post id, a list position and whether more pages exist. State codes are 1 for replace, 2 for
 * append, 4 or 0 from selectPost, 3 for removal, and 0 after reset. Posts are matched by getPostId
 * with equals, and updatePost also compares getContext to set sameAsSelected.
 */
package app.dalbevia;

import android.app.Application;

import app.model.FeedPostItem;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class PostFeedViewModel extends AndroidViewModel {
    public MutableLiveData<List<FeedPostItem>> postList;
    public MutableLiveData<FeedPostItem> selectedPost;
    public int state, sameAsSelected;
    public long currentPostId;
    public int position;
    public boolean hasMore;

    /**
     * The initial values are posted, not set, so getValue returns null until the main thread
     * applies them; the null checks elsewhere cover that window.
     */
    public PostFeedViewModel(Application application) {
        super(application);

        postList = new MutableLiveData<>();
        state = 0;
        sameAsSelected = 0;
        currentPostId = 0;
        position = -1;
        hasMore = false;

        selectedPost = new MutableLiveData<>();

        List<FeedPostItem> list_feedPost = new ArrayList<>();
        postList.postValue(list_feedPost);

        selectedPost.postValue(null);
    }

    /**
     * The current posts are inserted at the front of the caller's list, which becomes the new list
     * and so must be mutable. For example, current [A, B] and item [C] post [A, B, C].
     */
    public void appendPosts(List<FeedPostItem> item) {
        state = 2;
        if (postList.getValue() != null) {
            item.addAll(0, postList.getValue());
        }
        postList.postValue(item);
    }

    public void replacePosts(List<FeedPostItem> item) {
        state = 1;
        postList.postValue(item);
    }

    public MutableLiveData<FeedPostItem> getSelectedPost_m(){
        return selectedPost;
    }

    public MutableLiveData<List<FeedPostItem>> getPostList() {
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
        selectedPost.postValue(null);
    }

    public void clearPosts() {
        List<FeedPostItem> list_feedPost = new ArrayList<>();

        postList.postValue(list_feedPost);
    }

    /**
     * Uses setValue, unlike clearPosts, so it must run on the main thread and the empty list is
     * visible at once.
     */
    public void resetPostList() {
        List<FeedPostItem> list_feedPost = new ArrayList<>();

        postList.setValue(list_feedPost);
    }

    /**
     * State becomes 4 when no post is current and 0 for a different id; re-selecting the current
     * id keeps the previous state. For example, current 0 gives 4, current 7 selecting 9 gives 0,
     * and current 9 selecting 9 is unchanged.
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

    /**
     * sameAsSelected is 1 only when the previously selected post has an equal id and an equal
     * context, otherwise 0.
     */
    public void updatePost (FeedPostItem feedPost, int _state) {
        state = _state;

        currentPostId = feedPost.getPostId();

        FeedPostItem check = selectedPost.getValue();

        if (check != null &&
                check.getPostId().equals(feedPost.getPostId()) &&
                check.getContext().equals(feedPost.getContext())) {
            sameAsSelected = 1;
        }
        else {
            sameAsSelected = 0;
        }

        selectedPost.postValue(feedPost);

        List<FeedPostItem> list = postList.getValue();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPostId().equals(feedPost.getPostId())) {
                // Replaces the first post with the same id in place and reposts the same list
                // instance.
                list.set(i, feedPost);
                postList.postValue(list);
                return;
            }
        }
    }

    /**
     * A hit on the current selection returns without posting; a hit in the list is also posted as
     * the new selection.
     */
    public FeedPostItem findPostById (long postId) {
        FeedPostItem check = selectedPost.getValue();

        if (check != null &&
                check.getPostId().equals(postId)) {
            return check;
        }
        else {
            if (postList.getValue() == null) {
                return null;
            }
            for (final FeedPostItem item : postList.getValue()) {
                if  (item.getPostId().equals(postId)) {
                    selectedPost.postValue(item);
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Returning right after remove stops the for-each loop from advancing its iterator over the
     * list it just changed.
     */
    public void removePost(FeedPostItem feedPost){
        state = 3;
        sameAsSelected = 0;
        selectedPost.postValue(null);

        if (postList.getValue() == null) {
            return;
        }
        List<FeedPostItem> list = postList.getValue();
        for (final FeedPostItem item : list) {
            if  (item.getPostId().equals(feedPost.getPostId())) {
                list.remove(item);
                postList.postValue(list);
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
