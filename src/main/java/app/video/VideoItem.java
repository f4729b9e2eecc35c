package app.video;

/**
 * A playable video entry: title, preview image, stream address and the post id that identifies it.
 */
public interface VideoItem {

    String getTitle();
    String getImageUrl();
    String getVideoUrl();
    long getVideoId();
}
