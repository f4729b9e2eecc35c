/*
 * Mutable download result with two ways to build it. The boolean constructor sets only the status.
 * The eight-argument one fills the song fields and leaves valid at its default of false, so only a
 * later assignment marks such an event valid.
 */
package app.events;

/**
 * Result of one song download by DownloadContentService: valid is false when the download failed.
 */
public class ServerContentEvent {
    public boolean valid;
    public String albumName;
    public String songName;
    public String songIndex;
    public String songPath;
    public String filePath;
    public String songId;
    public String lyricPath;
    public String modifyVersion;

    /**
     * Status-only event; every string field stays null.
     */
    public ServerContentEvent(boolean valid) {
        this.valid = valid;
    }

    public ServerContentEvent(String albumName, String songName, String songIndex, String songPath, String filePath,
            String songId, String lyricPath, String modifyVersion) {
        this.albumName = albumName;
        this.songName = songName;
        this.songIndex = songIndex;
        this.songPath = songPath;
        this.filePath = filePath;
        this.songId = songId;
        this.lyricPath = lyricPath;
        this.modifyVersion = modifyVersion;
    }
}
