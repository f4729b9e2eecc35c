/*
 * Reacts to a finished image load. When the bitmap is non-null, it builds new session metadata for
 * the controller's playing item with that bitmap as album art and stores it on the controller. It
 * then hands the bitmap to MediaQueueManager and rewrites the matching entries of the media
 * browser service's queue before pushing queue, metadata and notification. The start, failure and
 * cancel callbacks do nothing. The playing item is read through PlaybackController.getPlayingItem,
 * so it must be set before a load completes, and the owner's listener must be a
 * MediaBrowserService.PlayerListener because it is cast to one.
 */
package app.playback;

import android.graphics.Bitmap;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;

import mobi.quarador.music.standard.service.MediaBrowserService;

public final class ArtworkLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    /**
     * Controller whose playing item and listener are read and whose mediaMetadata is replaced on
     * each successful load.
     */
    public final PlaybackController owner;

    public ArtworkLoadListener(PlaybackController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            // Every field comes from the current playing item at completion time. The ARTIST key
            // takes the item's albumName.
            MediaMetadataCompat item = new MediaMetadataCompat.Builder()
                    .putString("android.media.metadata.MEDIA_ID", PlaybackController.getPlayingItem(this.owner).songUri)
                    .putBitmap("android.media.metadata.ALBUM_ART", bitmap)
                    .putString("android.media.metadata.TITLE", PlaybackController.getPlayingItem(this.owner).title)
                    .putString("android.media.metadata.ARTIST", PlaybackController.getPlayingItem(this.owner).albumName).build();

            owner.mediaMetadata = item;
            MediaQueueManager component = MediaQueueManager.INSTANCE;
            String songUri = PlaybackController.getPlayingItem(this.owner).songUri;
            component.setCurrentMedia(songUri, bitmap);

            MediaMetadataCompat mediaMetadata = item;
            // Throws ClassCastException if the controller was built with another PlaybackListener
            // subclass.
            MediaBrowserService.PlayerListener playerListener = (MediaBrowserService.PlayerListener) owner.listener;
            Iterable queue = playerListener.service.getQueue();
            // Position of queueEntry within the queue, needed because the replacement is done with
            // set(index, ...).
            int index = 0;

            // Replaces the matching queue entry with the metadata that now carries the artwork.
            for (Object queueEntry : queue) {
                // Computed first so index keeps the current entry's position for the whole loop
                // body.
                int nextIndex = index + 1;

                MediaSessionCompat.QueueItem queueItem = (MediaSessionCompat.QueueItem) queueEntry;
                MediaDescriptionCompat description = queueItem.getDescription();
                String mediaId = description.getMediaId();
                MediaDescriptionCompat description2 = mediaMetadata.getDescription();
                // Every match is replaced, not only the first: for ids A, B, A and metadata id A,
                // entries 0 and 2 are rewritten. TextUtils.equals also matches two null ids.
                if (TextUtils.equals(mediaId, description2.getMediaId())) {
                    MediaBrowserService service = playerListener.service;
                    MediaDescriptionCompat description3 = mediaMetadata.getDescription();
                    // The new QueueItem takes the metadata's hashCode as its queue id. The entry
                    // is replaced in place, so the queue length is unchanged.
                    service.getQueue().set(index, new MediaSessionCompat.QueueItem(description3, mediaMetadata.hashCode()));

                    MediaBrowserService queueService = playerListener.service;
                    MediaSessionCompat mediaSession = queueService.mediaSession;
                    // Session publishing is skipped while the service has no session, but the
                    // queue entry has already been replaced.
                    if (mediaSession != null) {
                        mediaSession.setQueue(queueService.getQueue());
                    }

                    mediaSession = playerListener.service.mediaSession;
                    if (mediaSession != null) {
                        mediaSession.setMetadata(mediaMetadata);
                    }

                    // The notification is refreshed only once the service holds a playback state.
                    PlaybackStateCompat state = playerListener.service.playbackState;
                    if (state != null) {
                        playerListener.updateNotification(state, mediaMetadata);
                    }
                }
                index = nextIndex;
            }
        }
    }
}
