/*
 * Mutable record for one playlist entry. The two constructors fill the grouping key, album name,
 * title, selection flag and song uri. Every other field is public and is assigned directly by
 * callers. toString gives a multi-line debug dump of the playback and server state.
 */
package app.playlist.model;

/**
 * Playlist entry model.
 */
public class PlaylistItem {

    /**
     * Item type enumeration
     */
    public enum ItemType {
        TYPE_ID,
        TYPE_MY_MUSIC,
        TYPE_IN_STREAM,
        TYPE_MYMUSIC_TO_ALBUM,
        TYPE_NO_DEFINE,
        TYPE_FROM_REWARD
    }

    // Core fields
    public String playlistId;
    public String albumName;
    public String title;
    public boolean selected;
    public String songUri;
    public String filePath;

    // Extended fields
    public boolean inAlbum;
    public int albumIndex;

    public String lyricPath;
    public String lyricName;
    /**
     * Both version strings default to "0", not null, so they hold a value before any assignment.
     */
    public String modifyVersion = "0";
    public String contentType;
    public String artist;
    public String coverPath;
    /** The song's photo url (song_photo or the album cover). */
    public String tag;
    public boolean isPlaying;
    public String serverPath;
    public int songId;
    public int lyricId;
    public boolean isFromMyMusic = false;
    /** A scanned song whose lyric file sits in the reward song folder. */
    public boolean synced;
    /** The user-added song's artwork and store uris (playlist_artwork_uri, playlist_store_uri). */
    public String artUrl;
    public String lyricUrl;
    public boolean fromServer = false;
    public String songServerIndex;

    public int serverSongId;
    public String serverLyricPath;
    /**
     * Left null unless a caller sets it, and toString then prints "null".
     */
    public ItemType itemType;
    public boolean serverAdd;
    public String serverModifyVersion = "0";
    public boolean playFailed;

    /**
     * Main constructor
     */
    public PlaylistItem(String albumId, String albumName, String title, boolean selected, String songUri) {
        // The albumId argument is stored as playlistId, and the adapter groups entries by this
        // field.
        this.playlistId = albumId;
        this.albumName = albumName;
        this.title = title;
        this.selected = selected;
        this.songUri = songUri;
    }

    /**
     * Extended constructor
     */
    public PlaylistItem(String albumId, String albumName, String title, boolean selected,
                        boolean inAlbum, int albumIndex, String songUri) {
        // Delegates to the main constructor so the five core fields are set the same way, then
        // adds album membership and position.
        this(albumId, albumName, title, selected, songUri);
        this.inAlbum = inAlbum;
        this.albumIndex = albumIndex;
    }

    public String getLyricPath() {
        return lyricPath;
    }

    public String getSongServerIndex() {
        return songServerIndex;
    }

    public String getLyricName() {
        return lyricName;
    }

    public String getArtUrl() {
        return artUrl;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    /**
     * Get string representation for debugging
     */
    @Override
    public String toString() {
        // Items marked as playing get an arrow prefix, so they stand out when a whole list is
        // logged.
        String prefix = isPlaying ? "===> " : "";
        return prefix + "PlaylistItem{" +
                "\n songUri='" + songUri + '\'' +
                ",\n filePath='" + filePath + '\'' +
                ",\n serverLyricPath='" + serverLyricPath + '\'' +
                ",\n songId=" + songId +
                ", lyricId=" + lyricId +
                ", serverSongId=" + serverSongId +
                ", songServerIndex='" + songServerIndex + '\'' +
                ", isFromMyMusic='" + isFromMyMusic + '\'' +
                ", itemType=" + itemType +
                ", contentType='" + contentType + '\'' +
                ", serverAdd=" + serverAdd +
                ", modifyVersion='" + modifyVersion + '\'' +
                ", serverModifyVersion='" + serverModifyVersion + '\'' +
                ", isPlaying=" + isPlaying +
                ", playFailed=" + playFailed +
                '}';
    }
}
