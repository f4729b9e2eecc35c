/*
 * Looks up the VideoItem shown at a given list position.
 */
package app.video;

public interface VideoProvider {
    VideoItem getVideoAt(int position);
}
