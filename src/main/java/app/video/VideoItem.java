package app.video;

/**
 * A playable video entry: title, preview image, stream address and duration.
 */
public interface VideoItem {

    String getTitle();
    String getImageUrl();
    String getVideoUrl();
    long getDuration();
}
