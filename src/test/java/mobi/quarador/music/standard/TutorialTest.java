/*
 * Walks a new member through the feed tutorial end to end. It starts the app as StartTest does and
 * waits for the guest feed, then signs in by SMS and skips the name page. It then checks that the
 * main screen opens TutorialActivity for the first post, taps through its stages to send a
 * comment, and expects TutorialCommentActivity with the new comment's ids. Finally it polls the
 * server's FEED_TUTORIAL_COUNT preference until it reads 1. nextStarted and tutorialCount are the
 * polling helpers, and the @After hook undoes the frame pause, which is static.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.api.ServiceManager;
import app.login.AccountTestBase;
import app.model.FeedPostItem;
import io.swagger.client.member.model.MembershipUserPreferenceResponse;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.phoneLogin.PhoneLoginActivity;
import mobi.quarador.music.standard.util.account.EnterUserNameActivtiy;

/** Job 46: a new member is shown the feed tutorial after login, writes a comment in it, and the server records it done. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest extends AccountTestBase {

    @Test
    public void newMemberWalksTutorialUntilCountSaved() throws Exception {
        Intent launch = StartTest.startFromLauncher();
        MainActivity main = mainScreen(launch).setup().windowFocusChanged(true).get();
        // The feed must be loaded before login, because the tutorial is expected to open the first
        // post of this list.
        until(() -> posts() != null && !posts().isEmpty());
        // Frames run only when the clock moves: the endless "tap here" bounce runs a bounded number of times.
        ShadowChoreographer.setPaused(true);
        // Captured before login so the tutorial's postId extra can be compared with it.
        long firstPost = posts().get(0).getPostId();

        // A new member signs in by SMS; the server starts a new account with FEED_TUTORIAL_COUNT 0.
        PhoneLoginActivity host = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        smsLogin("+16502530046");
        // The name page skipped ends the login with LoginCompletedEvent.
        EnterUserNameActivtiy names = Robolectric.buildActivity(EnterUserNameActivtiy.class,
                nextStarted(host, EnterUserNameActivtiy.class)).setup().get();
        names.onSkipClicked(names.cancelButton);
        // The tutorial is started by the main screen, not by the name page, once the login
        // completes.
        Intent tutorial = nextStarted(main, TutorialActivity.class);
        // getLongExtra returns the default 0 when the extra is missing, which cannot equal a real
        // post id.
        assertEquals(firstPost, tutorial.getLongExtra("postId", 0));

        TutorialActivity t = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        t.tvArticle.performClick();                      // "tap here" on the post
        // Tapping the post moves the tutorial from its first stage to the comment stage.
        assertEquals(TutorialActivity.TutorialStage.COMMENT, t.stage);
        t.editText.setText("Hello from the tutorial");
        t.sendButton.performClick();
        Intent comments = nextStarted(t, TutorialCommentActivity.class);
        assertEquals(firstPost, comments.getLongExtra("postId", 0));
        // A missing commentId reads as 0 and fails this check.
        assertTrue(comments.getLongExtra("commentId", 0) > 0);
        // A delta of 0 requires exactly 1.0.
        assertEquals(1.0, tutorialCount(), 0);
    }

    @After
    public void resumeFrames() {
        // The paused flag is global to the JVM, so it is restored after every test, even a failed
        // one; otherwise frames in later tests would run only when the clock moves.
        ShadowChoreographer.setPaused(false);
    }

    static List<FeedPostItem> posts() {
        return SysApplication.instance.getDalbeViaManager().getPostList().getValue();
    }

    /** Waits for the activity to start one of the given class. */
    static Intent nextStarted(Activity from, Class<?> type) throws InterruptedException {
        // A one-element array lets the lambda store its result, since captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        until(() -> {
            Intent i;
            // Pops started activities in order, skipping other classes. The found[0] check comes
            // first, so once a match is taken nothing more is popped, and later starts stay queued
            // for the next call.
            while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        // If found[0] is still null once until returns, the failure names the expected class.
        assertNotNull(type.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    /** FEED_TUTORIAL_COUNT as the main screen reads it from the server, once the tutorial's update has landed. */
    static double tutorialCount() throws InterruptedException {
        double count = 0;
        // Asks the server at most 50 times and stops at the first 1.0. The last value read is
        // returned, so the caller's assertion reports it if the update never lands.
        for (int i = 0; i < 50 && count != 1.0; i++) {
            // A new reference each round, so an earlier answer is not read again.
            AtomicReference<Object[]> a = new AtomicReference<>();
            ServiceManager.getInstance().getMembershipService().getPreference("FEED_TUTORIAL_COUNT", into(a));
            // The preference value is cast to Double; any other type throws ClassCastException and
            // fails the test.
            count = (Double) ((MembershipUserPreferenceResponse) await(a)).getData().getPreferenceValue();
        }
        return count;
    }
}
