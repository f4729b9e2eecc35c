/*
 * Builds, posts and cancels the media-style playback notification through one shared instance. The
 * constructor sets up a silent, low-importance channel and four reusable transport actions.
 * buildNotification fills a builder from the session state and description and stores it in a
 * static field; refreshNotification posts that builder and cancelNotification clears it, both
 * using notification id 1. createNotification wraps buildNotification and returns the built
 * Notification. Building and reposting are both skipped when auto play is on, or when the app is
 * official and the forum id, the forum wrapper or its legacy dynamic config is missing.
 */
package app.boost;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.content.ContextCompat;
import androidx.media.session.MediaButtonReceiver;

import app.playback.MediaQueueManager;
import app.playlist.model.PlaylistItem;
import app.config.ForumConfigManager;

import quarador.android.a883.R;

import androidx.core.app.NotificationCompat;

import app.analytics.CommonHelper;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * This class builds and posts the playback notification for the media session
 *
 */
public class PlaybackNotifier {

    /**
     * Set only by refreshNotification, to the manager it last posted through.
     */
    public NotificationManager activeManager;

    public static PlaybackNotifier instance = new PlaybackNotifier();

    public static NotificationCompat.Builder currentNotification;

    public NotificationCompat.Action playAction;

    public NotificationCompat.Action pauseAction;

    public NotificationCompat.Action nextAction;

    public NotificationCompat.Action prevAction;

    public NotificationManager notificationService;

    /**
     * Returns default instance [PlaybackNotifier]
     * @return Singleton instance of PlaybackNotifier
     */
    public static PlaybackNotifier getInstance() {
        return instance;
    }

    /**
     * Constructor - Creates the notification channel on Android O and above and
     * defines 4 types of actions for playback notification
     * <ol>
     *     <li>Play button</li>
     *     <li>Pause button</li>
     *     <li>Next button</li>
     *     <li>Previous button</li>
     * </ol>
     */
    public PlaybackNotifier() {
        Context context = SysApplication.appContext;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String appName = context.getString(R.string.musicChannelNotify);
            String description = context.getString(R.string.SettingPushNotiControl);
            int importance = NotificationManager.IMPORTANCE_LOW;
            // The first argument is the channel id, the musicChannelNotify string that
            // buildNotification also passes to its builder, so playback notifications go to this
            // channel.
            NotificationChannel mChannel = new NotificationChannel(appName, description, importance);
            // Vibration, lights and sound are all turned off, so reposting the notification makes
            // no noise.
            mChannel.setVibrationPattern(null);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setSound(null, null);

            notificationManager.createNotificationChannel(mChannel);
        }

        // Each action fires a media button intent for the matching PlaybackStateCompat action,
        // which MediaButtonReceiver passes to the media session. The four actions are built once
        // and reused by every notification.
        playAction = new NotificationCompat.Action(R.drawable.noti_play, "Play",
                MediaButtonReceiver.buildMediaButtonPendingIntent(SysApplication.appContext, PlaybackStateCompat.ACTION_PLAY));

        pauseAction = new NotificationCompat.Action(R.drawable.noti_pause, "Pause",
                MediaButtonReceiver.buildMediaButtonPendingIntent(SysApplication.appContext, PlaybackStateCompat.ACTION_PAUSE));

        nextAction = new NotificationCompat.Action(R.drawable.noti_next, "Next",
                MediaButtonReceiver.buildMediaButtonPendingIntent(SysApplication.appContext, PlaybackStateCompat.ACTION_SKIP_TO_NEXT));

        prevAction = new NotificationCompat.Action(R.drawable.noti_prev, "Previous",
                MediaButtonReceiver.buildMediaButtonPendingIntent(SysApplication.appContext, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));

        notificationService = (NotificationManager) SysApplication.appContext.
                getSystemService(Context.NOTIFICATION_SERVICE);
    }


    public NotificationCompat.Builder buildNotification(PlaybackStateCompat state, MediaSessionCompat.Token token,
                                        boolean isPlaying, MediaDescriptionCompat description) {

        timber.log.Timber.d("showNotification", new Object[0]);

        // With auto play enabled, no notification is built and callers get null.
        if (SysApplication.instance.isAutoPlayEnabled()) {

            return null;
        }
        if (!SysApplication.instance.isOfficialApp() ||
                (!CommonHelper.getForumId(SysApplication.appContext).isEmpty() && ForumConfigManager.instance.getForumWrapper() != null && ForumConfigManager.instance.getForumWrapper().getLegacyDynamicConfig() != null)) {

            PlaylistItem mediaItem = MediaQueueManager.INSTANCE.findSong(description.getMediaId());

            // Each call creates a fresh builder and replaces the static one, so actions from an
            // earlier call are not carried over.
            currentNotification = new NotificationCompat.Builder(SysApplication.appContext, SysApplication.appContext.getString(R.string.musicChannelNotify));

            NotificationCompat.Builder mainBuilder = currentNotification;

            androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
            mediaStyle.setMediaSession(token);
            // Compact slots index the actions in the order they are added below: previous if
            // allowed, then play or pause, then next if allowed. With both skips allowed, the
            // count is 3 and {0,1,2} are shown. With only next allowed, it is 2 and {0,1} shows
            // play/pause and next.
            int compactCount = 1
                    + ((state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0 ? 1 : 0)
                    + ((state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0 ? 1 : 0);
            mediaStyle.setShowActionsInCompactView(java.util.Arrays.copyOf(new int[]{0, 1, 2}, compactCount));
            // Before Lollipop, the media style shows its own cancel button, which sends the stop
            // intent set on the next line.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mediaStyle.setShowCancelButton(true);
            }
            mediaStyle.setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(SysApplication.appContext, PlaybackStateCompat.ACTION_STOP));
            mainBuilder.setStyle(mediaStyle);
            mainBuilder.setColor(ContextCompat.getColor(SysApplication.appContext, R.color.color_notify_background));

            int appIconId;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                appIconId = R.drawable.background_icon;
            } else {
                appIconId = R.drawable.notzz_icon;
            }

            mainBuilder.setSmallIcon(appIconId);


            // Swiping the notification away also sends a stop media button intent.
            PendingIntent deleteIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(SysApplication.appContext,
                    PlaybackStateCompat.ACTION_STOP);

            mainBuilder.setDeleteIntent(deleteIntent);

            // Public visibility on the lock screen
            mainBuilder.setVisibility(1);

            // Opens MainActivity when the notification is tapped.
            Intent intent = new Intent(SysApplication.appContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_CANCEL_CURRENT with the fixed request code 501 cancels any earlier pending
            // intent for this request and creates a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(SysApplication.appContext, 501, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            mainBuilder.setContentIntent(pendingIntent);

            // The song is found in the queue by media id; if it is not found, the title and text
            // stay unset. The song title goes in the content text and the album name in the
            // content title.
            if (mediaItem != null) {
                currentNotification.setContentText(mediaItem.title);
                currentNotification.setContentTitle(mediaItem.albumName);
            }

            // The large icon is the bitmap the queue manager loads for this media id.
            if (description.getMediaId() != null) {
                currentNotification.setLargeIcon(MediaQueueManager.INSTANCE.loadBitmap(description.getMediaId()));
            }

            if ((state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
                currentNotification.addAction(prevAction);

            }

            // The middle action follows the current state: pause while playing, play otherwise.
            currentNotification.addAction((isPlaying ? pauseAction : playAction));

            if ((state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
                currentNotification.addAction(nextAction);
            }

            return currentNotification;
        } else {
            return null;
        }
    }

    /**
     * Checks the notification settings and posts the current notification again,
     * replacing the one already shown.
     */
    public void refreshNotification() {
        timber.log.Timber.d("showNotification", new Object[0]);

        if (SysApplication.instance.isAutoPlayEnabled()) {

            return;
        }
        // Reposts only when a builder exists, that is, after a successful buildNotification and
        // before cancelNotification, and under the same gate as buildNotification.
        if (currentNotification != null &&
                (!SysApplication.instance.isOfficialApp() ||
                        (!CommonHelper.getForumId(SysApplication.appContext).isEmpty() && ForumConfigManager.instance.getForumWrapper() != null && ForumConfigManager.instance.getForumWrapper().getLegacyDynamicConfig() != null))) {

            NotificationManager mNotificationManager =
                    (NotificationManager) SysApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);

            this.activeManager = mNotificationManager;

            NotificationCompat.Builder builder = currentNotification;

            // Uses the same id as cancelNotification, so each post replaces the shown notification
            // instead of adding another.
            mNotificationManager.notify(1, builder.build());
        }
    }

    /**
     * Cancel media notification and forget the current builder.
     */
    public void cancelNotification() {

        // Clearing the builder first stops a later refreshNotification from posting it again.
        currentNotification = null;
        notificationService.cancel(1);
    }

    /**
     * Create notification with the metadata and playback state of session
     * @param metadata Metadata whose description is shown in the notification
     * @param state state of playback
     * @param token Media Session token
     * @return Built Notification object, or null if no notification is shown
     */
    public Notification createNotification(MediaMetadataCompat metadata, PlaybackStateCompat state, MediaSessionCompat.Token token) {


        // Playing means the state is STATE_PLAYING; any other state, such as paused, shows the
        // play action.
        NotificationCompat.Builder builder = buildNotification(state, token, state.getState() == PlaybackStateCompat.STATE_PLAYING, metadata.getDescription());
        if (builder == null) {
            return null;
        }

        return builder.build();
    }
}
