/*
 * Drives the fan photo upload service under Robolectric and checks that the post reaches the stub
 * server's fan feed with its photo served back byte for byte. Each test signs in, builds the
 * intent the preview screen would send, and starts the service by hand. It then polls two records
 * of the same upload: the in-memory list held by the app's sync manager, and the Room row read on
 * a worker thread. The retry test first lets an upload fail on a missing photo, rebuilds the sync
 * manager from Room, and replays the retry intent the service queues.
 */
package app.dalbevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ResultMarker;
import app.api.ServiceManager;
import app.feed.AttachmentType;
import app.login.AccountTestBase;
import app.model.FanFeed;
import app.upload.dao.UploadDaoImpl;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;
import mobi.quarador.music.standard.service.DalbeViaUploadService;

/** Job 19, the background part: DalbeViaUploadService uploads a fan photo post, and retries one whose upload failed from Room. */
@RunWith(RobolectricTestRunner.class)
public class FanUploadServiceTest extends AccountTestBase {
    static final String MIA = "+15550000002";

    /** The upload the preview screen hands to the service (DalbeViaUploadActivity.startUpload). */
    static Intent uploadIntent(File photo, String message) {
        // mediaPath is the file the service reads, so pointing it at a file that does not exist
        // makes the upload fail, which the retry test relies on.
        UploadData.UploadPostDetail detail = new UploadData.UploadPostDetail();
        detail.setMessage(message);
        detail.setPostType(AttachmentType.PHOTO);
        detail.mediaPath = photo.getPath();
        return new Intent(SysApplication.instance, DalbeViaUploadService.class).putExtra("uploadData", detail);
    }

    /** The upload's row in Room, read off the main thread as the app does. */
    static UploadData stored(int id) {
        AtomicReference<UploadData> row = new AtomicReference<>();
        // Room refuses queries on the main thread by default, so the lookup runs on its own
        // thread. join makes the row visible to this thread before it is returned; the result is
        // null when no row has that id.
        Thread t = new Thread(() -> {
            UploadDaoImpl dao = (UploadDaoImpl) UploadDataDB.builder.getInstance(SysApplication.instance).getUploadDataDao();
            for (UploadData u : dao.getNonFeedUploads()) if (u.id == id) row.set(u);
        });
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure rather than a silent null row.
            throw new AssertionError(e);
        }
        return row.get();
    }

    static UploadData only() {
        // The LiveData value is null before anything is posted; null and empty both give null, so
        // until conditions can call this freely. Only the first entry is looked at, so each test
        // expects a single upload.
        List<UploadData> list = SysApplication.instance.getSyncManager().getUploads().getValue();
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** The fan feed post carrying the message, as the Hub tab loads it. */
    static FanFeed postWith(String message) throws InterruptedException {
        AtomicReference<Object[]> a = new AtomicReference<>();
        // The callbacks store {true, data} or {false, error} for await. Only the posts in this one
        // request are searched.
        ServiceManager.getInstance().getDalbeViaService().loadPosts(0, 20, new ResultMarker() {
            @Override public void onSuccess(List<FanFeed> data) { a.set(new Object[]{true, data}); }
            @Override public void onError(Object error) { a.set(new Object[]{false, error}); }
        });
        for (Object o : (List<?>) await(a)) {
            FanFeed f = (FanFeed) o;
            // Posts without content are skipped, and String.valueOf keeps a null article from
            // throwing; the first match wins.
            if (f.content != null && String.valueOf(f.content.getArticle()).contains(message)) return f;
        }
        return null;
    }

    static void assertServed(File photo, String url) throws Exception {
        // Opens the post's photo URL and compares its bytes with the local file, so any change
        // made on the way up fails the test.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void uploadsFanPhotoPostInBackground() throws Exception {
        smsLogin(MIA);
        File photo = new File(SysApplication.instance.getCacheDir(), "fan_upload.jpg");
        Files.write(photo.toPath(), "jpeg bytes of the show".getBytes());

        // The service lifecycle is driven directly: create, then startCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(DalbeViaUploadService.class, uploadIntent(photo, "Front row tonight")).create().startCommand(0, 1);
        // The null check comes first so the status read never hits an empty list.
        until(() -> only() != null && only().status == UploadData.UploadStatus.SUCCESS);
        UploadData upload = only();
        assertEquals(UploadData.UploadStatus.SUCCESS, upload.status);
        assertEquals(100, upload.progress);

        FanFeed post = postWith("Front row tonight");
        assertNotNull("post not in the fan feed", post);
        assertServed(photo, post.photo);
        // The Room row is polled on its own because it is written apart from the in-memory list.
        until(() -> stored(upload.id) != null && stored(upload.id).status == UploadData.UploadStatus.SUCCESS);
        assertEquals(UploadData.UploadStatus.SUCCESS, stored(upload.id).status);
    }

    @Test
    public void retriesFailedUploadStoredInRoom() throws Exception {
        smsLogin(MIA);
        // The preview output is not there yet: the upload fails and is kept in Room as failed.
        File photo = new File(SysApplication.instance.getCacheDir(), "fan_retry.jpg");
        // Deleting first makes sure the file is missing even if an earlier run left it behind.
        photo.delete();
        Robolectric.buildService(DalbeViaUploadService.class, uploadIntent(photo, "Encore")).create().startCommand(0, 1);
        until(() -> only() != null && only().status == UploadData.UploadStatus.FAIL);
        int id = only().id;
        until(() -> stored(id) != null && stored(id).status == UploadData.UploadStatus.FAIL);
        assertEquals(UploadData.UploadStatus.FAIL, stored(id).status);

        // Next start of the app: the upload list is read back from Room, and the user taps retry.
        Files.write(photo.toPath(), "jpeg bytes of the encore".getBytes());
        SysApplication app = SysApplication.instance;
        // A fresh sync manager starts with an empty list, so findUploadById can only succeed once
        // loadUploadDataAsync has read the failed row back from Room.
        app.syncManager = new DalbeViaUploadViewModel(app);
        app.loadUploadDataAsync();
        until(() -> app.getSyncManager().findUploadById(id) != null);
        // retryUpload only asks for a service start; the loop drains the recorded starts until one
        // has the "retryData" action. If the starts run out first, retry is null and the assertion
        // fails.
        DalbeViaUploadService.Companion.retryUpload(app, id);
        Intent retry;
        do {
            retry = shadowOf(app).getNextStartedService();
        } while (retry != null && !"retryData".equals(retry.getAction()));
        assertNotNull("retry not started", retry);
        Robolectric.buildService(DalbeViaUploadService.class, retry).create().startCommand(0, 2);

        until(() -> app.getSyncManager().findUploadById(id).status == UploadData.UploadStatus.SUCCESS);
        FanFeed post = postWith("Encore");
        assertNotNull("retried post not in the fan feed", post);
        assertServed(photo, post.photo);
        until(() -> stored(id).status == UploadData.UploadStatus.SUCCESS);
        assertEquals(UploadData.UploadStatus.SUCCESS, stored(id).status);
    }
}
