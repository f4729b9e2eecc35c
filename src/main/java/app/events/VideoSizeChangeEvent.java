/*
 * Immutable width and height pair; both values are stored as given, without checks.
 */
package app.events;

/**
 * New size of the video layout.
 */
public class VideoSizeChangeEvent {
    public final int width;
    public final int height;

    public VideoSizeChangeEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
