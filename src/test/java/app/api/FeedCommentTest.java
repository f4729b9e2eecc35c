/*
 * Robolectric tests that drive the feed and comment paths against the StubServer held by
 * AccountTestBase. After an SMS sign-in, one test reads the feed, posts a comment through
 * AddCommentTask and finds it again by id. Another sends from CommentActivity after switching
 * between two posts. A third checks that a comment stays in the input while the server is down.
 * Asynchronous results land in AtomicReference holders that into(...) or listeners fill and await
 * reads; until waits on a condition. These helpers come from the base class.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;

import app.feed.AddCommentTask;
import app.feed.CommentType;
import app.login.AccountTestBase;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;
import io.swagger.client.feed.model.FeedGetPostsResponse;
import io.swagger.client.feed.model.FeedPost;
import mobi.quarador.music.standard.CommentActivity;
import stubserver.StubServer;

/** Job 7: the app fetches the artist feed, posts a comment on a post and reads it back in the post's comments. */
@RunWith(RobolectricTestRunner.class)
public class FeedCommentTest extends AccountTestBase {
    @Test
    public void feedCommentPostedAndReadBack() throws Exception {
        // Sign in by SMS the way the phone login screens do: pincode, verification + login, profile sync.
        String phone = "+15550000002";
        smsLogin(phone);
        AtomicReference<Object[]> a = new AtomicReference<>();

        // One holder serves every request, so it is reset to null first and await only sees the
        // new result.
        a.set(null);
        // Asks for page 0 with 20 rows. The seeded posts 101, 102 and 103 must be present; other
        // posts may be there too, hence containsAll.
        ServiceManager.getInstance().getFeedPosts(0, 20, into(a));
        List<Long> ids = new ArrayList<>();
        for (FeedPost p : ((FeedGetPostsResponse) await(a)).getData()) ids.add(p.getPostId());
        assertTrue("feed: " + ids, ids.containsAll(java.util.Arrays.asList(101L, 102L, 103L)));

        // The nanoTime suffix makes the text unlike any comment left by an earlier run.
        String text = "Love this one! " + System.nanoTime();
        AtomicReference<Object[]> posted = new AtomicReference<>();
        // Each callback fills posted with a two-element array: success flag first, then the
        // comment, the error text or "blocked".
        new AddCommentTask(101L, CommentType.Message, text, new AddCommentTask.CommentListener() {
            @Override public void onSuccess(FeedComment c) { posted.set(new Object[]{true, c}); }
            @Override public void onError(String e) { posted.set(new Object[]{false, e}); }
            @Override public void onBlocked() { posted.set(new Object[]{false, "blocked"}); }
        }).execute();
        long commentId = ((FeedComment) await(posted)).getCommentId();
        // A stored comment gets a positive id; it is used below to find this comment among the
        // others.
        assertTrue(commentId > 0);

        a.set(null);
        // Reads up to 24 comments from offset 0 with the flag false. The new comment is found by
        // its id, not by its position.
        ServiceManager.getInstance().getFeedComments(101L, 0, 24, false, into(a));
        List<FeedComment> comments = ((FeedGetCommentsResponse) await(a)).getData();
        assertFalse(comments.isEmpty());
        FeedComment mine = null;
        for (FeedComment c : comments) if (c.getCommentId() == commentId) mine = c;
        assertNotNull("posted comment not in " + comments, mine);
        // The message text sits in the comment's context object.
        assertEquals(text, mine.getContext().getMessage());
    }

    /**
     * Builds CommentActivity for a post through the "postId" extra; setup() takes it through
     * create, start and resume.
     */
    static ActivityController<CommentActivity> comments(long postId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("postId", postId);
        return Robolectric.buildActivity(CommentActivity.class, intent).setup();
    }

    /** Job 8 from the screen: after visiting another post's comments and coming back, the comment is sent. */
    @Test
    public void commentScreenSendsAfterVisitingAnotherPost() throws Exception {
        smsLogin("+15550000002");
        // The first screen waits for its adapter, which marks the comments as loaded, and is
        // paused as it would be when the user opens another screen.
        ActivityController<CommentActivity> first = comments(102L);
        until(() -> first.get().commentAdapter != null);
        first.pause();
        ActivityController<CommentActivity> second = comments(101L);
        until(() -> second.get().commentAdapter != null);
        // The second screen is left with back and fully torn down before the first resumes; the
        // test checks that sending still works after this sequence.
        second.get().onBackPressed();
        second.pause().stop().destroy();
        first.resume();
        // Lets the work queued during the resume run before text is typed.
        drainMainThread();

        CommentActivity page = first.get();
        page.editText.append("Back on this one");
        // Counts the server's notes rows before sending, so the wait ends once the new comment is
        // stored.
        int notes = serverTable("notes").size();
        page.sendButton.performClick();
        until(() -> serverTable("notes").size() > notes);
        drainMainThread();
        AtomicReference<Object[]> a = new AtomicReference<>();
        // Reads one comment with the flag true and expects it to be the one just sent.
        ServiceManager.getInstance().getFeedComments(102L, 0, 1, true, into(a));
        assertEquals("Back on this one", ((FeedGetCommentsResponse) await(a)).getData().get(0).getContext().getMessage());
    }

    /** Job 8 while the server cannot be reached: the comment that could not be sent stays in the input. */
    @Test
    public void unsentCommentStaysInTheInput() throws Exception {
        smsLogin("+15550000002");
        ActivityController<CommentActivity> screen = comments(102L);
        until(() -> screen.get().commentAdapter != null);
        CommentActivity page = screen.get();
        // Keeps the port so the finally block restarts the stub on the same address for later
        // tests, whatever the assertions do.
        int port = server.port();
        server.stop();
        try {
            page.editText.append("Keep this one");
            page.sendButton.performClick();
            // The input is expected to refill after the failed send. The wait ends on any text,
            // and the assertion then checks it is the exact text typed.
            until(() -> page.editText.getText().length() > 0);
            assertEquals("Keep this one", page.editText.getText().toString());
        } finally {
            server = StubServer.start(port);
        }
    }
}
