/*
 * Drives Spotify login and playback through a single lazily created instance. startAuth opens the
 * SDK login activity, and its result must be passed to handleAuthResponse. That method creates the
 * player with the returned token, or logs the existing player in again. SpotifyInitObserver then
 * attaches this manager as the player's callback. SDK callbacks update the playing flag, save the
 * token on login and forward integer states to the registered PlayerCallback. activity, clientId
 * and handler are public fields that must be set before auth, login handling and track reporting
 * use them.
 */
package app.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationRequest;
import com.spotify.sdk.android.authentication.AuthenticationResponse;
import com.spotify.sdk.android.player.Config;
import com.spotify.sdk.android.player.ConnectionStateCallback;
import com.spotify.sdk.android.player.Error;
import com.spotify.sdk.android.player.Player;
import com.spotify.sdk.android.player.PlayerEvent;
import com.spotify.sdk.android.player.Spotify;
import com.spotify.sdk.android.player.SpotifyPlayer;

import app.boost.ForegroundTracker;

import app.analytics.EventParams;

import app.spotify.dialog.SpotifyReminderDialog;

import mobi.quarador.music.standard.application.SysApplication;

public class SpotifyManager implements ConnectionStateCallback, Player.NotificationCallback, Player.OperationCallback {
    /**
     * Shared instance, created on the first call to getInstance or ensureInstance; the constructor
     * is public, so callers can also create separate instances.
     */
    public static SpotifyManager instance;
    public Activity activity;

    /**
     * Token from the latest TOKEN auth response; onLoggedIn writes it to the default shared
     * preferences.
     */
    public String accessToken;
    public SpotifyPlayer player;
    public String clientId;
    /**
     * Set by play and pause playback events and cleared immediately by pause(); isPlaying returns
     * it.
     */
    public boolean playing;
    /**
     * Recorded by startAuth and saved on login as From_App or From_Web.
     */
    public AuthMode authMode;
    public PlayerCallback listener;

    /**
     * Posts and cancels reportPlayRunnable; it must be set before a track-change event or
     * release() reaches it.
     */
    public Handler handler;
    public String trackName = "";
    /**
     * Read as it stands by reportPreview, where only 3, 7 and 23 trigger the reminder.
     */
    public int previewCount;
    public int foregroundCount;
    public int backgroundCount;
    /**
     * Logs one Play_Track_Spotify event, classed as foreground or background by the state
     * ForegroundTracker reports when it runs, 5 seconds after the track change that posted it. The
     * counters are cumulative for this instance, so the third foreground play logs Foreground = 3.
     */
    public Runnable reportPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (ForegroundTracker.getInstance().updateForegroundState()) {
                foregroundCount++;
                EventParams eventParams = new EventParams();
                eventParams.setProperty("Foreground", foregroundCount);
                eventParams.setProperty("Name", trackName);
                eventParams.setProperty("Type", "full");
                SysApplication.getInstance().getAnalyticsClient().logEvent("Play_Track_Spotify", eventParams);
            } else {
                backgroundCount++;
                EventParams eventParams = new EventParams();
                eventParams.setProperty("Background", backgroundCount);
                eventParams.setProperty("Name", trackName);
                eventParams.setProperty("Type", "full");
                SysApplication.getInstance().getAnalyticsClient().logEvent("Play_Track_Spotify", eventParams);
            }
        }
    };

    public enum AuthMode {
        MODE_FROM_APP,
        MODE_FROM_WEB
    }

    public static SpotifyManager getInstance() {
        return ensureInstance();
    }

    /**
     * Creates the instance on first use and returns the same one on every later call.
     */
    public static SpotifyManager ensureInstance() {
        if (instance == null) {
            instance = new SpotifyManager();
        }

        return instance;
    }

    public SpotifyManager() {

    }

    /**
     * Requests a token-type response with four scopes under request code 103; the result for that
     * code must be passed to handleAuthResponse to continue the flow.
     */
    public void startAuth(AuthMode mode) {
        timber.log.Timber.d("doAuth");
        this.authMode = mode;

        final AuthenticationRequest request = new AuthenticationRequest.Builder(clientId, AuthenticationResponse.Type.TOKEN,
                "spotifyiossdkexample://")
                .setScopes(new String[]{"user-read-private", "playlist-read", "playlist-read-private", "streaming"})
                .build();
        AuthenticationClient.openLoginActivity(this.activity, 103, request);
    }

    /**
     * Returns false until a player exists, for example before the first TOKEN response has been
     * handled.
     */
    public boolean isLoggedIn() {
        return player != null && player.isLoggedIn();
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * The flag is cleared at once rather than waiting for the pause event; the outcome of the
     * pause arrives through onSuccess or onError.
     */
    public void pause() {
        if (player != null) {
            player.pause(this);
        }
        playing = false;
    }

    /**
     * Detaches both callbacks and drops the player reference, cancels any pending play report,
     * then destroys the player registered under this owner. Any Exception is logged instead of
     * being rethrown.
     */
    public void release() {
        try {
            // A player that is already shut down is left as it is, but the pending report is still
            // cancelled and destroyPlayer still runs.
            if (player != null && !player.isShutdown()) {
                player.pause(this);
                player.removeConnectionStateCallback(this);
                player.removeNotificationCallback(this);
                player = null;
            }

            this.handler.removeCallbacks(reportPlayRunnable);
            Spotify.destroyPlayer(this);
        } catch (Exception e) {
            timber.log.Timber.d(e, "release - ex: ");
        }
    }

    public boolean isSpotifyAppInstalled() {
        boolean installed = SysApplication.getInstance().isPackageInstalled("com.spotify.music");
        timber.log.Timber.d("spotifyAppInstalled: " + installed);
        return installed;
    }

    // INTERFACE METHODS

    @Override
    public void onLoggedIn() {
        timber.log.Timber.d("Login in");

        // commit writes synchronously, so the token and its mode are stored before the listener
        // receives state 1.
        String atInfo = this.accessToken;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.activity);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("spotifyAccessToken", atInfo);

        // Any mode other than MODE_FROM_APP, including a null mode, is saved as From_Web.
        edit.putString("spotifyAccessTokenMode",
                this.authMode == AuthMode.MODE_FROM_APP ? "From_App" : "From_Web");
        edit.commit();

        // State 1 means logged in.
        if (this.listener != null) {
            this.listener.onStateChanged(1);
        }
    }

    @Override
    public void onLoggedOut() {
        timber.log.Timber.d("Login out");
    }

    @Override
    public void onLoginFailed(Error error) {
        timber.log.Timber.d("Login failed - error: " + error);
        if (this.listener != null) {
            // State 2 is the same code that is sent for auth-response errors and failed player
            // operations.
            this.listener.onStateChanged(2);
        }
    }

    @Override
    public void onTemporaryError() {
        timber.log.Timber.d("Temporary error occurred");
    }

    @Override
    public void onConnectionMessage(String s) {
        timber.log.Timber.d("Received connection message: " + s);
    }

    // Player.NotificationCallback

    @Override
    public void onPlaybackEvent(PlayerEvent playerEvent) {
        timber.log.Timber.d("Playback event received: " + playerEvent.name());
        // Only the four cases below change state; every other event is only logged.
        switch (playerEvent) {
            case kSpPlaybackNotifyPlay: {
                playing = true;

                if (this.listener != null) {
                    this.listener.onPlayingChanged(true);
                }
            }
            break;
            case kSpPlaybackNotifyPause:
                playing = false;
                if (this.listener != null) {
                    this.listener.onPlayingChanged(false);
                }
                break;
            // The end of audio delivery is reported to the listener as state 3.
            case kSpPlaybackNotifyAudioDeliveryDone:
                if (this.listener != null) {
                    this.listener.onStateChanged(3);
                }
                break;
            case kSpPlaybackNotifyTrackChanged:
                // This uses the shared instance's handler and runnable, which are this object's
                // own when this object is the shared instance.
                SpotifyManager manager = SpotifyManager.ensureInstance();
                // The pending report is cancelled before a new one is posted 5000 ms later, so
                // rapid skips log only once: changes at 0 s and 2 s give a single report at 7 s.
                manager.handler.removeCallbacks(manager.reportPlayRunnable);
                manager.handler.postDelayed(manager.reportPlayRunnable, 5000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlaybackError(Error error) {
        timber.log.Timber.d("Playback error received: " + error.name());
        if (this.listener != null) {
            this.listener.onStateChanged(4);
        }
    }

    // Player.OperationCallback

    @Override
    public void onSuccess() {
        timber.log.Timber.d("OK!");
    }

    @Override
    public void onError(Error error) {
        timber.log.Timber.e("ERROR: %s", error);

        // Not-active-device errors are logged but not forwarded; any other failed operation sends
        // state 2.
        if (error == Error.kSpErrorNotActiveDevice) {
            return;
        }
        if (this.listener != null) {
            this.listener.onStateChanged(2);
        }
    }

    /**
     * Expects the request code and intent from the activity result of startAuth.
     */
    public void handleAuthResponse(int requestCode, Intent intent) {
        final AuthenticationResponse response = AuthenticationClient.getResponse(requestCode, intent);
        timber.log.Timber.d("Spotify response type: " + response.getType());
        switch (response.getType()) {
            // Response was successful and contains auth token
            case TOKEN:
                this.accessToken = response.getAccessToken();
                if (this.player == null) {
                    // Passes this as the owner reference, the same reference that release() later
                    // hands to Spotify.destroyPlayer.
                    this.player = Spotify.getPlayer(new Config(this.activity, this.accessToken, this.clientId),
                            this,
                            new SpotifyInitObserver(this));
                } else {
                    // An existing player only logs in with the new token; completion then comes
                    // back through onLoggedIn or onLoginFailed.
                    player.login(response.getAccessToken());
                }
                break;

            // Auth flow returned an error
            case ERROR:
                timber.log.Timber.d("response error1: " + response.getError());
                if (this.listener != null) {
                    this.listener.onStateChanged(2);
                }
                break;

            // Any other response type is reported to the listener as a failure with state 2, the
            // same as an explicit error.
            default:
                final AuthenticationResponse.Type type = response.getType();
                final String typeError = (type != null ? type.name() : "unspecified");
                timber.log.Timber.d("response error2 - typeError: " + typeError);
                if (this.listener != null) {
                    this.listener.onStateChanged(2);
                }
                break;
        }
    }

    /**
     * Shows the premium reminder only when the count is 3, 7 or 23, logging source 1, 2 or 3, and
     * never once premiumDeclined is set. For example, a count of 7 logs source 2 and shows the
     * dialog over the current activity.
     */
    public void reportPreview() {
        timber.log.Timber.v("previewCount = " + previewCount);
        if (previewCount == 3 || previewCount == 7 || previewCount == 23) {
            int index = 0;
            switch (previewCount) {
                case 3:
                    index = 1;
                    break;
                case 7:
                    index = 2;
                    break;
                case 23:
                    index = 3;
                    break;
            }
            if (!SpotifyReminderDialog.premiumDeclined) {
                EventParams eventParams = new EventParams();
                eventParams.setSource(String.valueOf(index));
                SysApplication.getInstance().getAnalyticsClient()
                        .logEvent("SpotifyBoxShown", eventParams);
                SpotifyReminderDialog.show(SysApplication.getInstance().getCurrentActivity());
            }
        }
    }

    /**
     * Receives state 1 on login, 2 on login, auth or operation failure, 3 when audio delivery is
     * done and 4 on a playback error, plus separate play and pause changes.
     */
    public interface PlayerCallback {
        void onStateChanged(int state);

        void onPlayingChanged(boolean isPlaying);
    }
}
