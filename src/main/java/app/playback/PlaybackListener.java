/*
 * Callback the controller invokes when the audio player reports completion.
 */
package app.playback;

public abstract class PlaybackListener {
    public abstract void onPlaybackComplete();
}
