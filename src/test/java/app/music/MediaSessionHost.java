/*
 * Static maps keyed by session token hold each media session's flags and metadata and track every
 * controller that registered a callback. Shadowed session setters write into these maps, and
 * shadowed controller getters read from them, so a controller sees what its session set.
 * Controller commands and transport controls go through dispatch, which calls the matching method
 * on the session's callback stub by reflection. Because the state is static and shared, reset must
 * be called between tests.
 */
package app.music;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Process;
import android.os.ResultReceiver;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test host: the part of the system's media session service that Robolectric leaves out. A
 * session's flags and metadata are kept here, and a controller's transport controls and commands
 * reach the session's own callback stub the way the system passes them on (on the session's
 * handler). Playback state needs nothing here: the compat session hands it to its controllers
 * itself.
 */
public final class MediaSessionHost {
    /**
     * IdentityHashMap compares tokens by reference, so lookups rely on getSessionToken returning
     * the same Token object each time, as the == check in setMetadata also does.
     */
    static final Map<MediaSession.Token, MediaSession> sessions = new IdentityHashMap<>();
    static final Map<MediaSession.Token, Long> flags = new IdentityHashMap<>();
    static final Map<MediaSession.Token, MediaMetadata> metadata = new IdentityHashMap<>();
    static final List<MediaController> controllers = new ArrayList<>();

    private MediaSessionHost() {
    }

    static void reset() {
        sessions.clear();
        flags.clear();
        metadata.clear();
        controllers.clear();
    }

    /** Calls the session's callback stub as the system does for a controller of this package. */
    static void dispatch(MediaSession.Token token, String name, Object... args) {
        MediaSession session = sessions.get(token);
        if (session == null) {
            return;
        }
        // mCbStub is the session's callback stub; its methods take the caller's package, pid and
        // uid ahead of the command's own arguments.
        Object stub = ReflectionHelpers.getField(session, "mCbStub");
        // Three slots are added in front; for example, seekTo(5000) becomes package, pid, uid,
        // 5000, four arguments for onSeekTo.
        Object[] full = new Object[args.length + 3];
        full[0] = RuntimeEnvironment.getApplication().getPackageName();
        full[1] = Process.myPid();
        full[2] = Process.myUid();
        System.arraycopy(args, 0, full, 3, args.length);
        // The first public method with the right name and argument count is called; a name with no
        // match is an AssertionError, while an unknown token returns silently.
        for (Method m : stub.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == full.length) {
                try {
                    m.invoke(stub, full);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Implements(MediaSession.class)
    public static class HostSession extends ShadowMediaSession {
        @RealObject MediaSession real;

        @Implementation
        protected void setFlags(int value) {
            // Any setter records the session, so a session can be dispatched to once it has set
            // flags or metadata.
            sessions.put(real.getSessionToken(), real);
            // The int flags are stored as long because getFlags returns a long.
            flags.put(real.getSessionToken(), (long) value);
        }

        @Implementation
        protected void setMetadata(MediaMetadata value) {
            sessions.put(real.getSessionToken(), real);
            metadata.put(real.getSessionToken(), value);
            // Iterates over a copy of the list, so a callback that registers another controller
            // does not change the list being iterated.
            for (MediaController controller : new ArrayList<>(controllers)) {
                if (controller.getSessionToken() == real.getSessionToken()) {
                    ((HostController) org.robolectric.shadow.api.Shadow.extract(controller)).executeOnMetadataChanged(value);
                }
            }
        }
    }

    @Implements(MediaController.class)
    public static class HostController extends ShadowMediaController {
        @RealObject MediaController real;

        @Implementation
        @Override
        protected void registerCallback(MediaController.Callback callback, android.os.Handler handler) {
            super.registerCallback(callback, handler);
            // A controller that registers several callbacks is listed only once, so it is not told
            // of a change more than once.
            if (!controllers.contains(real)) {
                controllers.add(real);
            }
        }

        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            return metadata.get(real.getSessionToken());
        }

        @Implementation
        protected long getFlags() {
            Long value = flags.get(real.getSessionToken());
            // A session that never set flags reads as 0.
            return value == null ? 0 : value;
        }

        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver cb) {
            dispatch(real.getSessionToken(), "onCommand", command, args, cb);
        }
    }

    @Implements(className = "android.media.session.MediaController$TransportControls")
    public static class HostTransportControls {
        @RealObject Object real;

        MediaSession.Token token() {
            // this$0 is the enclosing MediaController of the inner TransportControls instance,
            // which is where the session token comes from.
            MediaController controller = ReflectionHelpers.getField(real, "this$0");
            return controller.getSessionToken();
        }

        @Implementation
        protected void play() {
            dispatch(token(), "onPlay");
        }

        @Implementation
        protected void pause() {
            dispatch(token(), "onPause");
        }

        @Implementation
        protected void stop() {
            dispatch(token(), "onStop");
        }

        @Implementation
        protected void skipToNext() {
            dispatch(token(), "onNext");
        }

        @Implementation
        protected void skipToPrevious() {
            dispatch(token(), "onPrevious");
        }

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            dispatch(token(), "onPlayFromMediaId", mediaId, extras);
        }

        @Implementation
        protected void seekTo(long pos) {
            dispatch(token(), "onSeekTo", pos);
        }
    }
}
