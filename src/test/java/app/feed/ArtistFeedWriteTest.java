/*
 * Covers writes on the artist feed: replying to a comment, deleting one's own comment, the artist
 * blocking a fan, the artist uploading a star-locked photo post, and deleting a post. Each test
 * signs in one of three fixed accounts, opens a screen with Robolectric, and drives its buttons
 * and dialogs. Results are checked on the stub server two ways: through the app's ServiceManager
 * API, and directly in serverTable records, whose fields are read by reflection. open and
 * commentRow are shared with ArtistFeedTextTest. Tests run in name order and sign out after each
 * one.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ServiceManager;
import app.boost.SignInManager;
import app.config.ForumConfigManager;
import app.dalbevia.adapter.CommentAdapter;
import app.login.AccountTestBase;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;
import io.swagger.client.feed.model.FeedGetPostResponse;
import io.swagger.client.feed.model.FeedGetPostsResponse;
import io.swagger.client.feed.model.FeedGetRepliesResponse;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedReply;
import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.NotzzUploadActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;
import mobi.quarador.music.standard.service.FeedUploadService;
import quarador.android.a883.R;

/**
 * Artist feed jobs 9, 10, 12, 13: reply to a comment, delete a comment and block a user, the artist
 * uploads a post and deletes one.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ArtistFeedWriteTest extends AccountTestBase {

    /**
     * Assertions treat these accounts as user ids 1, 2 and 3, in this order.
     */
    static final String ARTIST = "+15550000001", MIA = "+15550000002", LEO = "+15550000003";


    /** Each test leaves the process signed out (the app's log out), as the next test class expects a fresh start. */
    @After
    public void signOut() {
        // logOut runs after every test, whether it passed or failed.
        SignInManager.getInstance().logOut(false);
    }

    static <T extends Activity> T open(Class<T> screen, long postId, long commentId) {
        // Callers that need no comment pass 0 as the commentId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("postId", postId).putExtra("commentId", commentId);
        // The activity comes back resumed, but its data loads asynchronously, so every caller
        // polls with until.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The comment row the screen's adapter binds for this comment. */
    static NotzzCommentViewHolder commentRow(CommentActivity page, long commentId) {
        CommentAdapter adapter = page.commentAdapter;
        // Rows are searched from position 1, as in findComment. Here a missing comment throws
        // instead of returning null, so a click step fails with the comment id.
        for (int pos = 1; pos < adapter.getItemCount(); pos++) {
            if (ArtistFeedTextTest.commentAt(adapter, pos, commentId) != null) {
                // The holder is created and bound against the screen's own RecyclerView, so its
                // delete and block views carry the adapter's click listeners.
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(page.recyclerView, adapter.getItemViewType(pos));
                adapter.onBindViewHolder(holder, pos);
                return (NotzzCommentViewHolder) holder;
            }
        }
        throw new AssertionError("no row for comment " + commentId);
    }

    /** A field of a stub server record. */
    static Object field(Object record, String name) {
        try {
            // getDeclaredField only sees fields declared on the record's own class; access checks
            // are lifted, and any reflection error becomes a test failure.
            java.lang.reflect.Field f = record.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(record);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a button of the dialog on screen that has it. */
    static void clickDialogButton(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog backwards and skips closed ones, so the dialog
        // just opened wins over older ones with the same button.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View button = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (button != null) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no dialog with that button: " + shown);
    }

    /** The text of the last toast (the app's toasts have their own view). */
    static String latestToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Gives null when there is no toast or when the toast has no custom view; otherwise reads
        // the text view with id text inside it.
        return toast == null || toast.getView() == null ? null
                : String.valueOf(((android.widget.TextView) toast.getView().findViewById(R.id.text)).getText());
    }

    /** The post's comments as the server now gives them. */
    static List<Long> commentIds(long postId) throws InterruptedException {
        AtomicReference<Object[]> a = new AtomicReference<>();
        // Asks for up to 50 comments starting at 0, enough for the seeded post.
        ServiceManager.getInstance().getFeedComments(postId, 0, 50, true, into(a));
        List<Long> ids = new ArrayList<>();
        for (FeedComment c : ((FeedGetCommentsResponse) await(a)).getData()) ids.add(c.getCommentId());
        return ids;
    }

    static List<Long> postIds() throws InterruptedException {
        AtomicReference<Object[]> a = new AtomicReference<>();
        // Asks for up to 50 posts starting at 0; the upload and delete tests compare these id
        // lists before and after.
        ServiceManager.getInstance().getFeedPosts(0, 50, into(a));
        List<Long> ids = new ArrayList<>();
        for (FeedPost p : ((FeedGetPostsResponse) await(a)).getData()) ids.add(p.getPostId());
        return ids;
    }

    @Test
    public void job09ReplyToCommentFromReplyScreen() throws Exception {
        smsLogin(LEO);
        CommentReplyActivity page = open(CommentReplyActivity.class, 101L, 201L);
        // All three must hold before the prefilled text is read: the comment is loaded, init has
        // finished, and the seeded reply is there.
        until(() -> page.comment != null && !page.initRunning && !page.replies.isEmpty());
        // The screen addresses the reply to the comment's author (Mia) with a mention.
        assertEquals("@Mia ", page.editText.getText().toString());
        page.editText.append("same here!");
        page.sendButton.performClick();
        // Two replies: the seeded one plus the one just sent.
        until(() -> page.replies.size() == 2);

        AtomicReference<Object[]> a = new AtomicReference<>();
        ServiceManager.getInstance().getFeedReplies(101L, 201L, 0, 20, into(a));
        List<FeedReply> replies = ((FeedGetRepliesResponse) await(a)).getData();
        // The last reply from the server is taken as the new one, and it must match the screen's
        // second reply.
        FeedReply mine = replies.get(replies.size() - 1);
        assertEquals(3L, (long) mine.getAuthor().getUserId());
        assertEquals(mine.getReplyId(), page.replies.get(1).getReplyId());
        assertTrue(mine.getContext().getMessage(), mine.getContext().getMessage().endsWith("same here!"));
        // Only the first macro argument is checked; its userId 2 is the comment's author, whom the
        // prefilled mention names.
        assertEquals(2L, ((Number) ((Map<?, ?>) mine.getContext().getMacroArguments().values().iterator().next()).get("userId")).longValue());
    }

    @Test
    public void job10DeleteOwnCommentFromCommentScreen() throws Exception {
        smsLogin(LEO);
        CommentActivity page = open(CommentActivity.class, 101L, 0L);
        until(() -> page.commentAdapter != null && ArtistFeedTextTest.findComment(page, 202L) != null);
        assertTrue(commentIds(101L).contains(202L));

        // No dialog is clicked for this delete. The raw table and the API are both checked, so the
        // row must be gone and the API must no longer list it.
        commentRow(page, 202L).getDeleteLayout().performClick();
        until(() -> !serverTable("notes").containsKey(202L));
        assertFalse(serverTable("notes").containsKey(202L));
        assertFalse(commentIds(101L).contains(202L));
    }

    @Test
    public void job10ArtistBlocksUserAndRemovesTheirComments() throws Exception {
        smsLogin(ARTIST);
        CommentActivity page = open(CommentActivity.class, 101L, 0L);
        until(() -> page.commentAdapter != null && ArtistFeedTextTest.findComment(page, 201L) != null);

        // Block opens a confirm dialog; its positive button sends the block. The poll rereads the
        // locked field on each round.
        commentRow(page, 201L).getBlockLayout().performClick();
        clickDialogButton(R.id.tvPositiveButton);
        until(() -> (Boolean) field(serverTable("users").get(2L), "locked"));
        assertTrue("Mia locked", (Boolean) field(serverTable("users").get(2L), "locked"));
        assertFalse("Mia's comment is gone", commentIds(101L).contains(201L));
        // The artist's record, id 1, lists the blocked user id 2.
        assertTrue(((java.util.Set<?>) field(serverTable("users").get(1L), "blocked")).contains(2L));
    }

    @Test
    public void job12ArtistUploadsStarLockedPhotoPost() throws Exception {
        smsLogin(ARTIST);
        // The forum config (downloaded as the splash screen asks) names the audiences the upload screen offers.
        Intent download = new Intent(RuntimeEnvironment.getApplication(), OfficialDownloadConfigService.class)
                .putExtra("forumId", SysApplication.shortPackName).setAction("downloadSingleArtistConfig");
        // The upload screen offers audiences from the forum config, so the same config download
        // the app makes is run first and awaited.
        Robolectric.buildService(OfficialDownloadConfigService.class, download).create().startCommand(0, 1);
        until(() -> ForumConfigManager.instance.getForumWrapper() != null
                && ForumConfigManager.instance.getForumWrapper().getFeedPostConstraintTypes() != null);
        // The post ids are taken before the upload, so the new post can be found by difference
        // afterwards.
        List<Long> before = postIds();

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 bitmap compressed to JPEG gives a real image file for the upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        NotzzUploadActivity page = Robolectric.buildActivity(NotzzUploadActivity.class).setup().get();
        // The photo path and preview are set directly, in place of the picker.
        page.selectedPhotoPath = photo.getPath();
        page.setMediaPreview(photo.getPath(), AttachmentType.PHOTO);
        page.uploadEditText.setText("New single out now");
        // The audience at index 2 is chosen; later assertions expect it to produce a CREDIT lock
        // with unit 148.
        page.updatePostToSelection(2);
        int seeded = serverTable("posts").size();
        page.actionButton.performClick();

        Intent started;
        // Recorded service starts are drained until FeedUploadService appears. Running out of
        // starts fails the assertion inside the loop.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("upload service not started", started);
        } while (started.getComponent() == null || !FeedUploadService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(FeedUploadService.class, started).create().startCommand(0, 1);
        // The upload runs in the background: presigned URL, PUT of the photo, the post, then its star lock.
        String done = RuntimeEnvironment.getApplication().getString(R.string.UpdatedSuccessFully);
        // The success toast is the signal that the whole background chain has finished.
        until(() -> done.equals(latestToast()));
        assertEquals(done, latestToast());
        assertTrue(serverTable("posts").size() > seeded);
        List<Long> after = postIds();
        // Removing the old ids must leave exactly one, the new post.
        after.removeAll(before);
        assertEquals(1, after.size());

        AtomicReference<Object[]> a = new AtomicReference<>();
        ServiceManager.getInstance().getFeedPost(after.get(0), into(a));
        FeedPost post = ((FeedGetPostResponse) await(a)).getData();
        assertEquals("New single out now", post.getContext().getMessage());
        assertEquals("CREDIT", String.valueOf(post.getConstraint().getConstraintType()));
        assertEquals(148, (int) post.getConstraint().getConstraintUnit());
        String photoUrl = post.getMultimedia().getMediaPhotoUrl();
        // The photo URL must be on the stub server under /files/feed/. Its path, with the base URL
        // stripped, is the key in the files table.
        assertTrue(photoUrl, photoUrl.startsWith(server.baseUrl() + "/files/feed/"));
        assertTrue("photo stored", serverTable("files").containsKey(photoUrl.substring(server.baseUrl().length())));
    }

    @Test
    public void job13ArtistDeletesPostFromPostPage() throws Exception {
        smsLogin(ARTIST);
        assertTrue(postIds().contains(102L));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotzzSinglePageActivity.class).putExtra("postId", 102L);
        NotzzSinglePageActivity page = Robolectric.buildActivity(NotzzSinglePageActivity.class, intent).setup().get();
        until(() -> page.feedPost != null);

        // deletePost only opens the confirmation; clicking its positive button deletes the post,
        // and the page then finishes.
        page.deletePost();
        clickDialogButton(R.id.tvPositiveButton);
        until(page::isFinishing);
        // The post list is fetched again after the page finishes, so the post must be gone on the
        // server, not only from the screen.
        assertFalse(postIds().contains(102L));
    }
}
