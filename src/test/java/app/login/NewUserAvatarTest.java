/*
 * Walks a new user through sign-up with Robolectric: after an SMS login the name screen takes a
 * display name, a second press of its continue button opens the crop screen, which asks the
 * gallery for a photo and returns the cropped file's path, and a third press uploads it and
 * finishes. A media-store provider keeps each inserted image in a cache file so the crop can be
 * saved and read back. The server profile must then show the name and a portrait that downloads to
 * exactly the cropped bytes. A second test clears the shared service manager and expects an
 * upload-URL request to answer with an error.
 */
package app.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import app.api.ErrorInfo;
import app.api.ServiceManager;
import io.swagger.client.member.model.MembershipUser;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.phoneLogin.PhoneLoginActivity;
import mobi.quarador.music.standard.util.account.AvatarCropActivity;
import mobi.quarador.music.standard.util.account.EnterUserNameActivtiy;
import quarador.android.a883.R;

/** Job 27, the avatar: a new user names themself, picks a photo, crops it and uploads it as their portrait. */
@RunWith(RobolectricTestRunner.class)
public class NewUserAvatarTest extends AccountTestBase {

    /** The device's media store (the gallery the cropped avatar is saved to): each image it takes is a file. */
    public static class MediaStoreHost extends ContentProvider {
        /**
         * Counts inserts so each image gets its own id and file: the first insert yields id 1 and
         * media-1.jpg, the second id 2 and media-2.jpg.
         */
        int next;

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Pre-increment, so ids start at 1 and never repeat within one provider instance.
            Uri image = ContentUris.withAppendedId(uri, ++next);
            File file = new File(getContext().getCacheDir(), "media-" + next + ".jpg");
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            // Writes through the content resolver to this URI land in the file, and reads return
            // the same file, so a saved image can be read back; each call opens a new stream.
            resolver.registerOutputStreamSupplier(image, () -> open(() -> new FileOutputStream(file)));
            resolver.registerInputStreamSupplier(image, () -> open(() -> new FileInputStream(file)));
            return image;
        }
        /**
         * Reports one row affected but stores nothing; the file written through the stream is the
         * only state.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 1; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }

        /**
         * The resolver's stream suppliers cannot throw checked exceptions, so a failure such as a
         * missing file comes back as an unchecked IllegalStateException.
         */
        static <T> T open(java.util.concurrent.Callable<T> stream) {
            try {
                return stream.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Blocks until the profile request answers and casts the stored result, so each call reads the
     * server's current state.
     */
    static MembershipUser profile() throws InterruptedException {
        AtomicReference<Object[]> a = new AtomicReference<>();
        ServiceManager.getInstance().getUserProfile(into(a));
        return (MembershipUser) await(a);
    }

    @Test
    public void newUserCropsAndUploadsAvatar() throws Exception {
        // Registering under the media store authority sends the app's media store inserts to
        // MediaStoreHost.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        PhoneLoginActivity host = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        smsLogin("+16502530002");
        // The login screen's next started activity is the name screen.
        Intent next = shadowOf(host).getNextStartedActivity();
        EnterUserNameActivtiy screen = Robolectric.buildActivity(EnterUserNameActivtiy.class, next).setup().get();
        screen.nameInput.setText("Night Owl");
        screen.continueButton.performClick();
        // The name input hiding marks the end of the name step; the same continue button now
        // drives the upload step.
        until(() -> screen.nameInput.getVisibility() == View.GONE);

        // Upload: the crop screen opens and asks the gallery for a photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Without the storage permissions granted above, this press might not open the crop
        // screen.
        screen.continueButton.performClick();
        ShadowActivity.IntentForResult toCrop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AvatarCropActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        AvatarCropActivity crop = Robolectric.buildActivity(AvatarCropActivity.class, toCrop.intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // The gallery hands back a photo; the user crops it.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery_photo.jpg");
        // A 600 by 400 image of one colour, saved as JPEG at quality 90, is the photo the gallery
        // hands back.
        Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop.findViewById(R.id.btnCropDone).performClick();
        assertTrue("crop not done", crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop screen returns its output file in the "image-path" extra; these bytes are what
        // the upload must match.
        File cropped = new File(shadowOf(crop).getResultIntent().getStringExtra("image-path"));
        // Forwards the crop result to the name screen as if the crop activity had returned
        // normally.
        shadowOf(screen).receiveResult(toCrop.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // Continue uploads the crop and signs the user in.
        screen.continueButton.performClick();
        until(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertTrue(SysApplication.isLoggedIn);
        MembershipUser me = profile();
        // The portrait URL can appear after sign-in, so this polls up to 20 times at 200 ms (about
        // 4 seconds), running queued main-looper work before each new fetch.
        for (int i = 0; i < 20 && me.getPortraitUrl() == null; i++) {
            Thread.sleep(200);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            me = profile();
        }
        assertEquals("Night Owl", me.getDisplayName());
        assertNotNull("no portrait", me.getPortraitUrl());
        // Byte-for-byte equality means the uploaded file must be the crop output unchanged.
        try (InputStream in = new URL(me.getPortraitUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }

    /** No session that a relogin can restore: the avatar's upload-URL request ends in an error the screens show, not in silence. */
    @Test
    public void avatarUploadUrlWithoutSessionReportsFailure() throws Exception {
        ServiceManager.instance = null; // a fresh start: no session of an earlier test
        AtomicReference<Object[]> a = new AtomicReference<>();
        ServiceManager.getInstance().getAvatarUploadUrl(into(a));
        // Waits until the callback has stored an answer before reading it.
        until(() -> a.get() != null);
        assertNotNull("no answer", a.get());
        // The answer's first element is false on failure and the second carries the error.
        assertFalse((Boolean) a.get()[0]);
        assertTrue(a.get()[1] instanceof ErrorInfo);
    }
}
