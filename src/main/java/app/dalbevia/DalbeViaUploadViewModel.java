/*
 * Keeps the in-memory list of uploads in a LiveData and mirrors changes to the upload table, doing
 * the database work on new background threads through SaveUploadTask, UpdateUploadTask,
 * UpdateItemsTask, ClearUploadsTask or an inline delete. restoreUploads republishes stored rows
 * after marking unfinished ones failed, and addOrUpdateUpload replaces an entry by id or appends
 * and inserts it, passing cancelled items to cancelUpload. cancelUpload removes one entry and its
 * row, and cancelAll removes all of them, logging analytics events along the way. Entries are
 * matched by their int id.
 */
package app.dalbevia;

import app.analytics.EventParams;
import app.analytics.SessionPhase;
import app.analytics.UploadResult;
import app.analytics2.AnalyticsManager;

import app.upload.dao.UploadDao;
import app.upload.dao.UploadDaoImpl;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

import kotlin.collections.CollectionsKt;

public final class DalbeViaUploadViewModel extends AndroidViewModel {
   /**
    * Starts as Kotlin's immutable empty list. The replace and remove paths cast it to ArrayList
    * and edit it in place, so they rely on it holding an ArrayList, which the append path in
    * addOrUpdateUpload provides by copying.
    */
   public final MutableLiveData<List<UploadData>> uploads;

   public final MutableLiveData<List<UploadData>> getUploads() {
      return this.uploads;
   }

   /**
    * An empty list changes nothing. Otherwise each entry not already FAIL is switched to FAIL,
    * made cancellable, reported as a failed FanPreviewPostStatus with error code -1, and written
    * back through UpdateUploadTask.
    */
   public final void restoreUploads(List<UploadData> uploadDataList) {
      if (!uploadDataList.isEmpty()) {
         // Matches are gathered before any status changes, so the loop below only works on the
         // entries picked here.
         List<UploadData> unfinished = new ArrayList<>();
         Iterator<UploadData> iterator = uploadDataList.iterator();

         while(iterator.hasNext()) {
            UploadData item = iterator.next();
            if (item.status != UploadData.UploadStatus.FAIL) {
               unfinished.add(item);
            }
         }

         for (UploadData upload : unfinished) {
            upload.setStatus(UploadData.UploadStatus.FAIL);
            upload.canCancel = true;
            UploadData.UploadPostDetail detail = upload.detail;
            SysApplication app = SysApplication.instance;
            AnalyticsManager mAnalytics = app.getAnalyticsClient();
            EventParams fanPreviewPostStatusEvent = new EventParams();
            fanPreviewPostStatusEvent.setMediaDetails(detail);
            fanPreviewPostStatusEvent.setUploadStatus(UploadResult.fail);
            fanPreviewPostStatusEvent.setErrorCode(-1);
            fanPreviewPostStatusEvent.setErrorMessage("app process killed");
            mAnalytics.logEvent("FanPreviewPostStatus", fanPreviewPostStatusEvent);
            Thread t = new Thread(new UpdateUploadTask(upload));
            t.start();
         }

         // Publishes the caller's list instance with every entry in it, failed ones included, so
         // later in-place edits in this class change that same list.
         this.uploads.postValue(uploadDataList);
      }

   }

   /**
    * A CANCEL status is removed rather than stored. Otherwise the first entry with the same id is
    * replaced at its index with no database write here; saveUpload adds that write.
    */
   public final void addOrUpdateUpload(UploadData uploadDataItem) {
      if (uploadDataItem.status == UploadData.UploadStatus.CANCEL) {
         this.cancelUpload(uploadDataItem);
      } else {
         List<UploadData> it = this.uploads.getValue();
         if (it != null) {
            int index = 0;

            for(Iterator<UploadData> iterator = it.iterator(); iterator.hasNext(); ++index) {
               UploadData item = iterator.next();
               if (item.id == uploadDataItem.id) {
                  ((ArrayList<UploadData>) it).set(index, uploadDataItem);
                  // Reposts the same list instance after editing it in place.
                  this.uploads.postValue(it);
                  return;
               }
            }
         }

         // New id: appended to the published list, and inserted into the table on a background
         // thread.
         List<UploadData> uploadDataList = it != null ? new ArrayList<UploadData>(it) : new ArrayList<UploadData>();
         uploadDataList.add(uploadDataItem);
         Thread t = new Thread(new SaveUploadTask(uploadDataItem));
         t.start();
         this.uploads.postValue(uploadDataList);
      }

   }

   /**
    * Updates the upload in the list like addOrUpdateUpload, and also writes its current state to
    * its database row.
    */
   public final void saveUpload(UploadData uploadDataItem) {
      addOrUpdateUpload(uploadDataItem);
      // Runs on every call, including after a new id was inserted or a cancelled item was deleted,
      // and this thread is not ordered against the ones addOrUpdateUpload or cancelUpload start.
      new Thread(new UpdateItemsTask(uploadDataItem)).start();
   }

   /**
    * On the first id match, the list's own entry is marked CANCEL, removed and the list reposted,
    * then uploadDataItem's row is deleted on a new thread. A null list or an unknown id does
    * nothing, including no delete.
    */
   public final void cancelUpload(final UploadData uploadDataItem) {
      final List<UploadData> it = this.uploads.getValue();
      if (it != null) {
         int index = 0;

         for(Iterator<UploadData> iterator = it.iterator(); iterator.hasNext(); ++index) {
            UploadData item = iterator.next();
            if (item.id == uploadDataItem.id) {
               item.setStatus(UploadData.UploadStatus.CANCEL);
               ((ArrayList<UploadData>) it).remove(index);
               this.uploads.postValue(it);
               new Thread(new Runnable() {
                  @Override
                  public final void run() {
                     UploadDao uploadDao = UploadDataDB.builder.getInstance(SysApplication.appContext).getUploadDataDao();
                     ((UploadDaoImpl) uploadDao).delete(uploadDataItem);
                  }
               }).start();
               String message = "Remove dalbevia upload item: " + item.id;
               timber.log.Timber.d(message, new Object[0]);
               return;
            }
         }
      }

   }

   /**
    * Each upload is marked CANCEL and logged as cancelled with logout as the source. The list is
    * then cleared in place, reposted empty, and the table emptied. A null or empty list skips all
    * of this, including the table clear.
    */
   public final void cancelAll() {
      List<UploadData> uploads = this.uploads.getValue();
      if (uploads != null) {
         if (!uploads.isEmpty()) {
            Iterator<UploadData> iterator = uploads.iterator();

            while(iterator.hasNext()) {
               UploadData upload = iterator.next();
               upload.setStatus(UploadData.UploadStatus.CANCEL);
               SysApplication app = SysApplication.instance;
               AnalyticsManager mAnalytics = app.getAnalyticsClient();
               EventParams fanPreviewPostStatusEvent = new EventParams();
               fanPreviewPostStatusEvent.setMediaDetails(upload.detail);
               fanPreviewPostStatusEvent.setUploadStatus(UploadResult.cancel);
               fanPreviewPostStatusEvent.setCancelFrom(SessionPhase.logout);
               mAnalytics.logEvent("FanPreviewPostStatus", fanPreviewPostStatusEvent);
               String message = "Remove dalbevia upload item: " + upload.id;
               timber.log.Timber.d(message, new Object[0]);
            }

            ((ArrayList<UploadData>) uploads).clear();
            this.uploads.postValue(uploads);
            Thread t = new Thread(ClearUploadsTask.INSTANCE);
            t.start();
         }
      }

   }

   /**
    * Linear scan for the first entry with this id; null when the list is unset or nothing matches.
    */
   public final UploadData findUploadById(int id) {
      List<UploadData> list = this.uploads.getValue();
      if (list == null) {
         return null;
      }

      Iterator<UploadData> iterator = list.iterator();

      while(iterator.hasNext()) {
         UploadData it = iterator.next();
         if (it.id == id) {
            return it;
         }
      }

      return null;
   }

   /**
    * A new MutableLiveData holds no value, so the check always passes and the list starts empty.
    */
   public DalbeViaUploadViewModel(SysApplication application) {
      super(application);
      this.uploads = new MutableLiveData<>();
      if (this.uploads.getValue() == null) {
         this.uploads.setValue(CollectionsKt.emptyList());
      }

   }
}
