/*
 * buildQueue appends each song of the playlist manager's list to a local metadata list and, when a
 * controller is passed, to the session queue; queuedMediaIds lets it skip songs already added.
 * clearQueue empties both and stops the transport. Songs that are not the user's own music get a
 * cover resource chosen at random from the drawables found at load time, stored per song URI.
 * loadBitmap prefers the bitmap registered by setCurrentMedia, then that resource, then a default.
 * findSong and findMetadata look items up by media ID, and findSong also moves the isPlaying flag.
 */
package app.playback

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.text.TextUtils
import app.playlist.model.PlaylistItem
import app.playlist.model.PlaylistManager
import mobi.quarador.music.kristineelezaj.R
import mobi.quarador.music.standard.application.SysApplication
import java.util.Random

/**
 * Keeps the media session queue in step with the current playlist and supplies
 * artwork bitmaps for the queued songs.
 */
object MediaQueueManager {
    /**
     * Declared above the init block because object properties and init blocks run in textual
     * order. Each entry maps "resId" to the drawable's id and "name" to its field name.
     */
    private val songImages = ArrayList<Map<String, Any>>()

    init {
        // Collect the bundled drawables named "music_<number>" to use as random cover images.
        try {
            R.drawable::class.java.fields.forEach {
                // The suffix after "music_" must look like a number: "music_12" and "music_-3"
                // qualify, but "music_cover" does not. getInt on a static field ignores its object
                // argument.
                if (it.name.startsWith("music_") && it.name.substring(6).matches(Regex("-?\\d+(\\.\\d+)?"))) {
                    songImages.add(mapOf("resId" to it.getInt(it), "name" to it.name))
                }
            }
        } catch (e: Exception) {
            // A failure keeps whatever was collected so far. An empty list makes every song fall
            // back to the default cover.
            timber.log.Timber.d(e, "getSongImage Exception:")
        }
    }

    private val queue = mutableListOf<MediaMetadataCompat>()
    private val queuedMediaIds = mutableListOf<String>()
    private var currentMediaId = ""
    private var currentBitmap: Bitmap? = null
    /**
     * Maps a song URI to its cover drawable. An entry is overwritten when the song is queued again
     * and is not removed by clearQueue.
     */
    private val resourceIds = HashMap<String, Int>()

    private val defaultBitmapResID = quarador.android.a883.R.drawable.background_icon

    fun setCurrentMedia(mediaID: String, bitmap: Bitmap) {
        currentMediaId = mediaID
        currentBitmap = bitmap
    }

    fun refreshQueue(mediaController: MediaControllerCompat?) {
        synchronized(this) {
            buildQueue(mediaController)
        }
    }

    fun clearQueue(mediaController: MediaControllerCompat?) {
        queue.clear()
        queuedMediaIds.clear()
        mediaController?.removeQueueItem(null)
        mediaController?.transportControls?.stop()
    }

    fun buildQueue(mediaController: MediaControllerCompat?) {
        // An empty session queue means the session was cleared, so the local lists are reset and
        // every song is added again. Otherwise only new URIs are appended: with A and B queued and
        // a list of A, B, C, only C is added.
        if (mediaController != null && (mediaController.queue == null || mediaController.queue.isEmpty())) {
            queuedMediaIds.clear()
            queue.clear()
        }
        PlaylistManager.getInstance().songList?.let { songList ->
            songList.forEach {
                if (!TextUtils.isEmpty(it.songUri) && !queuedMediaIds.contains(it.songUri)) {
                    val metadataBuilder = MediaMetadataCompat.Builder()
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, it.songUri)
                            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.title)
                            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, it.albumName)

                    // Songs that are not the user's own music get a random bundled cover.
                    if (it.itemType != PlaylistItem.ItemType.TYPE_MY_MUSIC) {
                        if (songImages.size != 0) {
                            // nextInt(size) yields 0 to size-1, so with three covers any of the
                            // three may be picked, independently for each song.
                            val resId = songImages[Random().nextInt(songImages.size)]["resId"] as Int
                            resourceIds[it.songUri] = resId
                        } else {
                            resourceIds[it.songUri] = defaultBitmapResID
                        }
                    }
                    val mediaMetadata = metadataBuilder.build()
                    var logStr = "add song , song name songID ="
                    logStr += it.title + " songPhotoUrl" + it.tag + "\n" + it.toString()
                    timber.log.Timber.d(logStr)
                    queuedMediaIds.add(it.songUri)
                    queue.add(mediaMetadata)

                    // With a null controller the song is still recorded locally. It is then not
                    // sent to a session on a later call unless that session's queue is empty at
                    // that time.
                    mediaController?.addQueueItem(mediaMetadata.description)
                }
            }
        }
    }

    fun findSong(mediaID: String?): PlaylistItem? {
        var matchedSong: PlaylistItem? = null
        PlaylistManager.getInstance().songList?.forEach {
            // Every song's flag is cleared first, so only matching items end up marked. A null or
            // unmatched ID leaves none marked and returns null, and with duplicate URIs the last
            // match is returned.
            it.isPlaying = false
            if (!TextUtils.isEmpty(it.songUri) && it.songUri == mediaID) {
                matchedSong = it
                matchedSong?.isPlaying = true
            }
        }
        return matchedSong
    }

    fun findMetadata(mediaID: String): MediaMetadataCompat? {
        queue.forEach {
            // Linear scan that returns the first item whose media ID matches.
            if (it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaID) {
                return it
            }
        }
        return null
    }

    fun loadBitmap(mediaID: String): Bitmap {
        // The bitmap from setCurrentMedia wins only for its own ID. Other songs use their stored
        // cover resource, and songs without one, such as the user's own music, get the default.
        if (mediaID == currentMediaId) {
            currentBitmap?.let {
                return it
            }
        }
        resourceIds[mediaID]?.let {
            BitmapFactory.decodeResource(SysApplication.getAppContext().resources, it)?.let {
                return it
            }
        }
        return BitmapFactory.decodeResource(SysApplication.getAppContext().resources, defaultBitmapResID)
    }
}
