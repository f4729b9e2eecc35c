/*
 * Wires MainActivity to its inflated layout. The constructor looks up each view by resource id in
 * source, casts it to the type of the target field and assigns it. Clickable views also get a
 * debouncing listener that forwards the click to target.onClick. All binding happens once in this
 * constructor, so the layout must already exist in source, and the activity can use these fields
 * only afterwards. Every lookup is required, so a layout missing any of these ids fails at bind
 * time rather than later through a null field.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flurgle.camerakit.CameraView;
import com.google.android.material.appbar.AppBarLayout;

import quarador.android.a883.R;

import mobi.quarador.music.standard.util.MultiDirectionSlidingDrawer;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        View view;
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.vHeader = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'vHeader'", ConstraintLayout.class);
        // The view is found once as a plain View, so the same instance both fills btMenu and
        // receives the listener. The description string only feeds the error message raised when
        // the id is absent.
        view = Utils.findRequiredView(source, 
                R.id.backpress_image_btn, "field 'btMenu' and method 'onClick'");
        target.btMenu = Utils.castView(view, R.id.backpress_image_btn, "field 'btMenu'", ImageView.class); 
        // Every listener in this constructor calls the same target.onClick with the clicked view,
        // so onClick must tell the sources apart by the view's id. The debouncing base drops a
        // further click that arrives before the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        target.tvHeaderStars = Utils.findRequiredViewAsType(source, R.id.tvHeaderStars, "field 'tvHeaderStars'", TextView.class);
        view = Utils.findRequiredView(source, 
                R.id.ivPromotion, "field 'ivPromotion' and method 'onClick'");
        target.ivPromotion = Utils.castView(view, R.id.ivPromotion, "field 'ivPromotion'", ImageView.class); 
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        view = Utils.findRequiredView(source, 
                R.id.emoji, "field 'ivEmoji' and method 'onClick'");
        target.ivEmoji = Utils.castView(view, R.id.emoji, "field 'ivEmoji'", ImageView.class); 
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        view = Utils.findRequiredView(source, 
                R.id.superfan, "field 'ivSuperFanBadge' and method 'onClick'");
        target.ivSuperFanBadge = Utils.castView(view, R.id.superfan, "field 'ivSuperFanBadge'", ImageView.class); 
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        target.playlistDrawer = Utils.findRequiredViewAsType(source, R.id.slidingdraw, "field 'playlistDrawer'", MultiDirectionSlidingDrawer.class);
        // Looked up without a type, so the handle is held only as a View.
        target.ivPlaylistHandle = Utils.findRequiredView(source, R.id.handle, "field 'ivPlaylistHandle'");
        target.lvPlaylist = Utils.findRequiredViewAsType(source, com.stripe.android.R.id.content, "field 'lvPlaylist'", ExpandableListView.class);
        target.viewStatus = Utils.findRequiredView(source, R.id.main_status_view, "field 'viewStatus'");
        target.tabs = Utils.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.main_cover_layout_bg = Utils.findRequiredView(source, R.id.main_cover_layout_bg, "field 'main_cover_layout_bg'");
        target.main_cover_layout = Utils.findRequiredViewAsType(source, R.id.main_cover_layout, "field 'main_cover_layout'", RelativeLayout.class);
        target.cameraLayout = Utils.findRequiredView(source, R.id.cameraLayout, "field 'cameraLayout'");
        target.camera = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'camera'", CameraView.class);
        // The two header areas below are bound only for clicks and get no field, so the activity
        // cannot reach them through this binding.
        view = Utils.findRequiredView(source, 
                R.id.header_layout_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        view = Utils.findRequiredView(source, 
                R.id.header_layout_middle, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    }

    @Override
    public void unbind() {
    }
  }
