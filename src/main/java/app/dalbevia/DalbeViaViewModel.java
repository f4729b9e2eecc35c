/*
 * Keeps a feed of FanFeed items and the selected item as LiveData, plus plain fields for a state
 * code, the id of the current post, a list position, a paging id and a comment tally. Each mutator
 * sets state before publishing: 1 for replaceFeed, 2 for appendItems, 3 or 0 for selectItem, 4 for
 * either removal and 0 for resetFeedState, and getState exposes the code. Items are matched by
 * their id field. updateItem and the removals cast the feed to ArrayList and edit it in place, so
 * a list given to replaceFeed has to be an ArrayList for them.
 */
package app.dalbevia;

import android.app.Application;

import app.model.FanFeed;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DalbeViaViewModel extends AndroidViewModel {
   public final MutableLiveData<List<FanFeed>> feedList;
   public final MutableLiveData<FanFeed> selected;
   public long lastPostId;
   public int state;
   public int position;
   /**
    * Id of the item last passed to updateItem, cleared to 0 by resetFeedState; selectItem treats 0
    * as no current post.
    */
   public long currentPostId;
   public int commentCount;

   public final List<FanFeed> getFeedItems() {
      return this.feedList.getValue();
   }

   public final MutableLiveData<List<FanFeed>> getFeedList() {
      return this.feedList;
   }

   /**
    * A match on the current selection is returned without posting anything. Otherwise the feed is
    * scanned, and a hit is also posted as the new selection, so a lookup can change the selection
    * asynchronously. Returns null if no item has the id.
    */
   public final FanFeed findItemById(long dalbeviaId) {
      FanFeed selectedItem = this.selected.getValue();
      if (selectedItem != null && selectedItem.id == dalbeviaId) {
         return this.selected.getValue();
      } else {
         List<FanFeed> feeds = this.feedList.getValue();
         FanFeed result = null;
         if (feeds != null) {
            Iterator<FanFeed> iterator = feeds.iterator();

            while(iterator.hasNext()) {
               FanFeed it = iterator.next();
               if (it.id == dalbeviaId) {
                  result = it;
                  break;
               }
            }
         }

         if (result != null) {
            this.selected.postValue(result);
         }

         return result;
      }
   }

   /**
    * A non-ArrayList feed, such as the initial empty list, is copied before adding. A null feed
    * drops the new items, though state is still set to 2.
    */
   public final void appendItems(List<? extends FanFeed> listDalbeVia) {
      this.state = 2;
      List<FanFeed> currentFeed = this.feedList.getValue();
      if (currentFeed != null) {
         if (!(currentFeed instanceof ArrayList)) {
            currentFeed = new ArrayList<>(currentFeed);
         }
         ((ArrayList<FanFeed>) currentFeed).addAll(listDalbeVia);
         this.feedList.postValue(currentFeed);
      }

   }

   public final MutableLiveData<FanFeed> getSelected() {
      return this.selected;
   }

   public final void setLastPostId(long postId) {
      this.lastPostId = postId;
   }

   public final long getLastPostId() {
      return this.lastPostId;
   }

   public final void resetLastPostId() {
      this.lastPostId = 0L;
   }

   public final int getState() {
      return this.state;
   }

   public final int getPosition() {
      return this.position;
   }

   public final void resetFeedState() {
      this.state = 0;
      this.currentPostId = 0L;
   }

   public final void clearSelection() {
      // Uses setValue, so unlike the postValue calls it must run on the main thread and takes
      // effect at once.
      this.selected.setValue((FanFeed) null);
   }

   public final void onReset(int requestCode) {
   }

   /**
    * Counts the comments the member has posted; artist replies are not counted by the callers.
    */
   public final void addCommentCount(int count) {
      this.commentCount += count;
   }

   public final void setPosition(int position) {
      this.position = position;
   }

   /**
    * Posts the caller's list itself; later in-place edits cast it to ArrayList.
    */
   public final void replaceFeed(List<? extends FanFeed> listDalbeVia) {
      this.state = 1;
      this.feedList.postValue((List<FanFeed>) listDalbeVia);
   }

   /**
    * Example: after resetFeedState, selecting id 42 gives state 3 and currentPostId 42; selecting
    * id 43 next gives state 0. A null selection is posted but leaves state unchanged.
    */
   public final void selectItem(FanFeed dalbeViaBean) {
      this.selected.postValue(dalbeViaBean);
      if (dalbeViaBean != null) {
         this.state = this.currentPostId == 0L ? 3 : 0;
         this.updateItem(dalbeViaBean, this.state);
      }

   }

   public final FanFeed getSelectedItem() {
      return this.selected.getValue();
   }

   /**
    * state and currentPostId are recorded even if the item is not in the feed; a match replaces
    * the first entry with the same id and reposts the same list.
    */
   public final void updateItem(FanFeed dalbeViaBean, int newState) {
      this.state = newState;
      this.currentPostId = dalbeViaBean.id;
      List<FanFeed> feeds = this.feedList.getValue();
      if (feeds != null) {
         int index = 0;

         for(Iterator<FanFeed> iterator = feeds.iterator(); iterator.hasNext(); ++index) {
            FanFeed it = iterator.next();
            if (it.id == dalbeViaBean.id) {
               ((ArrayList<FanFeed>) feeds).set(index, dalbeViaBean);
               this.feedList.postValue(feeds);
               return;
            }
         }
      }

   }

   /**
    * Clears the selection synchronously, so it must run on the main thread, then removes the first
    * feed entry with the same id and reposts the list.
    */
   public final void removeItem(FanFeed dalbeViaBean) {
      this.state = 4;
      this.selected.setValue((FanFeed) null);
      List<FanFeed> feeds = this.feedList.getValue();
      if (feeds != null) {
         FanFeed found = null;
         Iterator<FanFeed> iterator = feeds.iterator();

         while(iterator.hasNext()) {
            FanFeed it = iterator.next();
            if (it.id == dalbeViaBean.id) {
               found = it;
               break;
            }
         }

         if (found != null) {
            ((ArrayList<FanFeed>) feeds).remove(found);
            this.feedList.postValue(feeds);
         }

      }
   }

   /**
    * Follows the same steps as removeItem, also matching by id.
    */
   public final void removeByKey(FanFeed dalbeViaBean) {
      this.state = 4;
      this.selected.setValue((FanFeed) null);
      List<FanFeed> feeds = this.feedList.getValue();
      if (feeds != null) {
         FanFeed found = null;
         Iterator<FanFeed> iterator = feeds.iterator();

         while(iterator.hasNext()) {
            FanFeed it = iterator.next();
            if (it.id == dalbeViaBean.id) {
               found = it;
               break;
            }
         }

         if (found != null) {
            ((ArrayList<FanFeed>) feeds).remove(found);
            this.feedList.postValue(feeds);
         }

      }
   }

   public DalbeViaViewModel(Application application) {
      super(application);
      this.feedList = new MutableLiveData<>();
      this.selected = new MutableLiveData<>();
      // A new MutableLiveData holds no value yet, so the list always starts as CollectionsKt.emptyList().
      if (this.feedList.getValue() == null) {
         this.feedList.setValue(CollectionsKt.emptyList());
      }

   }
}
