/*
 * Connects a seek bar to an ImageFragment's time label and to the shared media player. The label
 * follows the progress, touch-down stops the fragment's progress updates, and releasing the bar
 * seeks the player to the chosen progress.
 */
package app.feed.view;

import android.widget.SeekBar;

import app.boost.ActionTabNames;
import app.playback.PlaybackManager;

import mobi.quarador.music.standard.mainView.ImageFragment;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ImageFragment fragment;

    public SeekBarListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // This runs for every progress change, including changes not made by the user (flag z is
        // ignored).
        fragment.tvMusicCurrentTime.setText(ActionTabNames.formatTime(i));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ImageFragment.stopProgressUpdates(fragment);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Without a media player the release does nothing.
        if (PlaybackManager.instance.getMediaPlayer() != null) {
            PlaybackManager.instance.getMediaPlayer().seekTo(seekBar.getProgress());
        }
    }
}
