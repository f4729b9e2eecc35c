package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.boost.AccountManager2;
import app.feed.AddCommentTask;
import app.feed.CommentType;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;
import io.swagger.client.feed.model.FeedGetPostsResponse;
import io.swagger.client.feed.model.FeedPost;
import stubserver.StubServer;

/** Job 7: the app fetches the artist feed, posts a comment on a post and reads it back in the post's comments. */
@RunWith(RobolectricTestRunner.class)
public class FeedCommentTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server.base", server.baseUrl());
        // A fresh process for each class: the API clients and tokens of an earlier class are dropped.
        app.api.ServiceManager.instance = null;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the callback has answered (at most 10 s); fails on an error answer. */
    static Object await(AtomicReference<Object[]> answer) throws InterruptedException {
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertNotNull("no answer", answer.get());
        assertTrue("error: " + answer.get()[1], (Boolean) answer.get()[0]);
        return answer.get()[1];
    }

    static ApiCallback into(AtomicReference<Object[]> answer) {
        return new ApiCallback() {
            @Override public void onSuccess(Object o) { answer.set(new Object[]{true, o}); }
            @Override public void onError(Object o) { answer.set(new Object[]{false, o}); }
        };
    }

    @Test
    public void feedCommentPostedAndReadBack() throws Exception {
        // Sign in by SMS the way the phone login screens do: pincode, verification + login, profile sync.
        String phone = "+15550000002";
        AtomicReference<Object[]> a = new AtomicReference<>();
        AccountManager2.getInstance().verifyPhoneNumber(phone, into(a));
        await(a);
        a.set(null);
        AccountManager2.getInstance().verifyConfirmationCode(phone, server.lastPincode(phone), into(a));
        await(a);
        a.set(null);
        AccountManager2.getSessionSms2().startSmsLogin(into(a));
        await(a);

        a.set(null);
        ServiceManager.getInstance().getForumList(0, 20, into(a));
        List<Long> ids = new ArrayList<>();
        for (FeedPost p : ((FeedGetPostsResponse) await(a)).getData()) ids.add(p.getPostId());
        assertTrue("feed: " + ids, ids.containsAll(java.util.Arrays.asList(101L, 102L, 103L)));

        String text = "Love this one! " + System.nanoTime();
        AtomicReference<Object[]> posted = new AtomicReference<>();
        new AddCommentTask(101L, CommentType.Message, text, new AddCommentTask.CommentListener() {
            @Override public void onSuccess(FeedComment c) { posted.set(new Object[]{true, c}); }
            @Override public void onError(String e) { posted.set(new Object[]{false, e}); }
            @Override public void onBlocked() { posted.set(new Object[]{false, "blocked"}); }
        }).execute();
        long commentId = ((FeedComment) await(posted)).getCommentId();
        assertTrue(commentId > 0);

        a.set(null);
        ServiceManager.getInstance().getForumPosts(101L, 0, 24, false, into(a));
        List<FeedComment> comments = ((FeedGetCommentsResponse) await(a)).getData();
        assertFalse(comments.isEmpty());
        FeedComment mine = null;
        for (FeedComment c : comments) if (c.getCommentId() == commentId) mine = c;
        assertNotNull("posted comment not in " + comments, mine);
        assertEquals(text, mine.getContext().getMessage());
    }
}
