/*
 * Binds ImageFragment to its inflated layout. Each required view is looked up by id in source,
 * cast when the field has a narrower type and stored on target. Six views (lock overlay, sync,
 * play, playlist, next and previous) get a DebouncingOnClickListener that forwards to
 * target.onClick, which dispatches by view id. Next and previous have no fields; they are looked
 * up only for their listeners.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import quarador.android.a883.R;

public class ImageFragment_ViewBinding implements Unbinder {
  /**
   * Must run on the inflated layout. findRequiredView throws if an id is absent, and its message
   * names the field or method that needed it.
   */
  public ImageFragment_ViewBinding(final ImageFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.vLockMusic, "field 'vLockMusic' and method 'onClick'");
    target.vLockMusic = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLock = Utils.findRequiredView(source, R.id.ivLock, "field 'ivLock'");
    target.tvLock = Utils.findRequiredView(source, R.id.tvLock, "field 'tvLock'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.mainImage = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mainImage'", SimpleDraweeView.class);
    target.tvLyric = Utils.findRequiredViewAsType(source, R.id.main_text, "field 'tvLyric'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSyncSong, "field 'btnSyncSong' and method 'onClick'");
    // castView checks the view against ImageView and throws with the field name on a mismatch; the
    // uncast view still gets the listener.
    target.btnSyncSong = Utils.castView(view, R.id.btnSyncSong, "field 'btnSyncSong'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlay, "field 'btnPlay' and method 'onClick'");
    target.btnPlay = Utils.castView(view, R.id.btnPlay, "field 'btnPlay'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlaylist, "field 'btnPlaylist' and method 'onClick'");
    target.btnPlaylist = Utils.castView(view, R.id.btnPlaylist, "field 'btnPlaylist'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dot = Utils.findRequiredView(source, R.id.dot, "field 'dot'");
    // findRequiredViewAsType looks up and casts in one step for views that have no click listener.
    target.musicSeekBar = Utils.findRequiredViewAsType(source, R.id.musicPB, "field 'musicSeekBar'", SeekBar.class);
    target.tvMusicCurrentTime = Utils.findRequiredViewAsType(source, R.id.music_time, "field 'tvMusicCurrentTime'", TextView.class);
    target.tvMusicTotalTime = Utils.findRequiredViewAsType(source, R.id.music_time_total, "field 'tvMusicTotalTime'", TextView.class);
    target.pbConnecting = Utils.findRequiredViewAsType(source, R.id.pbConnecting, "field 'pbConnecting'", ProgressBar.class);
    // Only the clicks of next and previous are routed, since the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPrevious, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases nothing; the field references and listeners set above stay attached.
   */
  @Override
  public void unbind() {
  }
}
