/*
 * Holds the in-memory upload list as LiveData and mirrors each change to the upload database by
 * starting one of the Runnable tasks on a new Thread. After construction, every change is
 * published with postValue, so observers see it later on the main thread. addOrReplace sends
 * CANCEL records to removeItem, replaces a record whose id matches, or appends a new one.
 * failUnfinished and cancelAll change status in bulk and log analytics events.
 */
package app.dalbevia;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import app.analytics.EventParams;
import app.analytics.SessionPhase;
import app.analytics.UploadResult;
import app.analytics2.AnalyticsManager;

import mobi.quarador.music.standard.application.SysApplication;

import kotlin.collections.CollectionsKt;

public final class UploadViewModel extends AndroidViewModel {

    public final MutableLiveData<List<UploadData>> uploads = new MutableLiveData<>();

    public UploadViewModel(SysApplication application) {
        super(application);
        if (uploads.getValue() == null) {
            // The value starts non-null. The first append in addOrReplace copies it into a new
            // ArrayList, and later in-place set, remove and clear calls act on that copy.
            uploads.setValue(CollectionsKt.emptyList());
        }
    }

    public final void addOrReplace(UploadData uploadDataItem) {
        // A cancelled record is never stored. It goes to removeItem, which does nothing if its id
        // is not tracked.
        if (uploadDataItem.status == UploadData.UploadStatus.CANCEL) {
            removeItem(uploadDataItem);
            return;
        }

        List<UploadData> current = uploads.getValue();
        if (current != null) {
            int index = 0;
            for (UploadData element : current) {
                if (element.id == uploadDataItem.id) {
                    // A replacement keeps its position: with ids [4, 9] and an incoming id 9,
                    // index 1 is overwritten. The same list object is posted again, and no insert
                    // runs.
                    current.set(index, uploadDataItem);
                    uploads.postValue(current);
                    return;
                }
                index++;
            }
        }

        // An item that is not tracked yet is appended to a new list holding the tracked entries
        List<UploadData> list = new ArrayList<>();
        if (current != null) {
            list.addAll(current);
        }
        list.add(uploadDataItem);
        // The insert runs only for an untracked id, on its own thread, and the list is posted
        // without waiting for it.
        new Thread(new InsertItemTask(uploadDataItem)).start();
        uploads.postValue(list);
    }

    public final void failUnfinished(List<UploadData> uploadDataList) {
        // Statuses [PROCESS, FAIL, SUCCESS] give two failure events and two updates, because every
        // non-FAIL record is failed, SUCCESS included. An empty argument posts nothing.
        if (uploadDataList.isEmpty()) {
            return;
        }
        List<UploadData> unfinished = new ArrayList<>();
        for (UploadData item : uploadDataList) {
            if (item.status != UploadData.UploadStatus.FAIL) {
                unfinished.add(item);
            }
        }
        for (UploadData item : unfinished) {
            item.setStatus(UploadData.UploadStatus.FAIL);
            item.canCancel = true;
            UploadData.UploadPostDetail detail = item.detail;
            AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
            EventParams params = new EventParams();
            params.setUploadInfo(detail);
            params.setUploadStatus(UploadResult.fail);
            params.setErrorCode(-1);
            params.setErrorMessage("app process killed");
            analytics.logEvent("CreationPostStatus", params);
            new Thread(new UpdateItemsTask(item)).start();
        }

        uploads.postValue(uploadDataList);
    }

    public final MutableLiveData<List<UploadData>> getUploads() {
        return uploads;
    }

    public final void cancelAll() {
        List<UploadData> list = uploads.getValue();
        if (list != null) {
            if (!list.isEmpty()) {
                for (UploadData item : list) {
                    item.setStatus(UploadData.UploadStatus.CANCEL);
                    AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                    EventParams params = new EventParams();
                    params.setUploadInfo(item.detail);
                    params.setUploadStatus(UploadResult.cancel);
                    params.setCancelFrom(SessionPhase.logout);
                    analytics.logEvent("CreationPostStatus", params);
                    timber.log.Timber.d("Remove feed upload item: " + item.id, new Object[0]);
                }
                // The list is cleared after the loop ends, since changing it during the for-each
                // would throw ConcurrentModificationException.
                list.clear();
                uploads.postValue(list);
                new Thread(ClearAllTask.instance).start();
            }
        }
    }

    public final void removeItem(UploadData uploadDataItem) {
        List<UploadData> list = uploads.getValue();
        if (list != null) {
            int index = 0;
            for (UploadData uploadData : list) {
                if (uploadData.id == uploadDataItem.id) {
                    // The stored record, not the argument, is marked CANCEL and passed to
                    // RemoveItemTask. Only the first record with a matching id is removed.
                    uploadData.setStatus(UploadData.UploadStatus.CANCEL);
                    // Returning right after the removal stops the for-each iterator from advancing
                    // over a changed list, which would throw ConcurrentModificationException.
                    list.remove(index);
                    uploads.postValue(list);
                    new Thread(new RemoveItemTask(uploadData)).start();
                    timber.log.Timber.d("Remove feed upload item: " + uploadData.id, new Object[0]);
                    return;
                }
                index++;
            }
        }
    }

    public final UploadData findById(int id) {
        // A linear search that returns the first record with the given id, or null if there is
        // none or no list.
        List<UploadData> list = uploads.getValue();
        if (list != null) {
            for (UploadData item : list) {
                if (item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }

}
