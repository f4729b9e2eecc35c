/*
 * Shared base of the account tests. A stub server starts once per test class, and its base URL is
 * handed to the app through a system property. The helpers let a test call the app's asynchronous
 * API and wait for the answer on Robolectric's main looper. Answers travel as a two-slot array (a
 * success flag, then a value or error) from the callback that into builds into an AtomicReference,
 * which await polls through until. The login helpers chain these calls in the order the app's
 * screens make them, and serverTable reads the stub's store by reflection.
 */
package app.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.api.ApiCallback;
import app.api.ServiceManager;
import app.boost.SignInManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.service.MediaBrowserService;
import mobi.quarador.music.standard.util.account.EnterUserNameActivtiy;
import stubserver.StubServer;

/** Shared set-up of the account job tests: the stub server in-process and the looper idling. */
public abstract class AccountTestBase {
    /**
     * Shared by every test of a class: set before its first test and stopped after its last.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started with 0; the address the server ends up on is read back through baseUrl rather
        // than assumed.
        server = StubServer.start(0);
        // Published before the singleton below is cleared, so a client built afterwards can take
        // this server's address.
        System.setProperty("app.server.base", server.baseUrl());
        // A fresh process for each class: the API clients an earlier class built keep its server's URL.
        ServiceManager.instance = null;
    }

    /** Runs what a test left on the main thread, e.g. ButterKnife's re-enabling of taps. */
    @After
    public void drainMainThread() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        // Stops this class's server after its last test; the next class starts its own.
        server.stop();
    }

    /** A table of the stub server's store (no public accessor), e.g. "devices" or "accessTokens". */
    protected static Map<?, ?> serverTable(String name) {
        try {
            // Two levels of reflection: the store field on the server, then the named field on the
            // store's own class. A wrong name throws, and the catch turns that into an
            // AssertionError, since the method declares no checked exceptions.
            Field store = StubServer.class.getDeclaredField("store");
            store.setAccessible(true);
            Object s = store.get(server);
            Field table = s.getClass().getDeclaredField(name);
            table.setAccessible(true);
            // Unchecked cast: a field that is not a Map fails here with a ClassCastException.
            return (Map<?, ?>) table.get(s);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The main screen (from the intent, if any) with the music service unbound: Robolectric's media sessions keep no queue flags. */
    protected static ActivityController<MainActivity> mainScreen(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // An unbindable component makes bindService to it fail, so the activity runs without the
        // music service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaBrowserService.class));
        // With no intent, a plain explicit intent for MainActivity is used; the controller is
        // returned unstarted, so callers pick the lifecycle steps themselves.
        return Robolectric.buildActivity(MainActivity.class, intent != null ? intent : new Intent(app, MainActivity.class));
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        // The clock moves on with the wait, for the pages that change after a delay.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // Each round moves the looper clock 100 ms ahead, running the delayed tasks due by
            // then, and also sleeps 100 ms of real time so work on other threads can finish; 100
            // rounds give the 10 s limit.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // A last idle runs whatever the final round queued. The method returns quietly on timeout,
        // so callers assert the condition afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the value of a success answer. Any non-null value ends the wait, so the reference
     * must be null when the call starts, and callers that reuse one clear it first. On timeout the
     * test fails with "no answer", and on an error answer the message carries the error object.
     */
    protected static Object await(AtomicReference<Object[]> answer) throws InterruptedException {
        until(() -> answer.get() != null);
        assertNotNull("no answer", answer.get());
        assertTrue("error: " + answer.get()[1], (Boolean) answer.get()[0]);
        return answer.get()[1];
    }

    /**
     * Adapts an ApiCallback to the pair await reads: onSuccess stores {true, value} and onError
     * stores {false, error}; a later answer from the same call overwrites an earlier one.
     */
    protected static ApiCallback into(AtomicReference<Object[]> answer) {
        return new ApiCallback() {
            @Override public void onSuccess(Object o) { answer.set(new Object[]{true, o}); }
            @Override public void onError(Object o) { answer.set(new Object[]{false, o}); }
        };
    }

    /** Signs in by SMS the way the phone login screens do: pincode, verification + login, profile sync. */
    protected static void smsLogin(String phone) throws InterruptedException {
        AtomicReference<Object[]> a = new AtomicReference<>();
        SignInManager.getInstance().verifyPhoneNumber(phone, into(a));
        await(a);
        // Reset between steps, so each await waits for the new answer.
        a.set(null);
        // The pincode is read from the stub server, which records the last one it sent to this
        // phone.
        SignInManager.getInstance().verifyConfirmationCode(phone, server.lastPincode(phone), into(a));
        await(a);
        a.set(null);
        SignInManager.getSessionSms().startSmsLogin(into(a));
        await(a);
    }

    /** Signs in a new user by SMS as the app completes it: the name page it opens (name sent, avatar skipped). */
    protected static void newUserLogin(String phone) throws InterruptedException {
        // A host activity is built first, so the intent the login starts can be read from its
        // shadow and used to build the name page.
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        smsLogin(phone);
        EnterUserNameActivtiy names = Robolectric.buildActivity(EnterUserNameActivtiy.class, shadowOf(host).getNextStartedActivity()).setup().get();
        names.nameInput.setText("New Fan");
        names.continueButton.performClick();
        // The server took the name: the page moves on to the avatar, which is skipped.
        until(() -> names.nameInput.getVisibility() == View.GONE);
        // The cancel button skips the avatar step; the page finishing marks the end of the
        // sign-in.
        names.cancelButton.performClick();
        until(names::isFinishing);
    }
}
