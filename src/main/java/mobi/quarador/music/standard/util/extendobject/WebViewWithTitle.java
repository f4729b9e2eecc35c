/*
 * A nested-scrolling WebView that forwards touch and scroll events to a callbacks object, which
 * the overrides cast to WebViewCallbackAdapter. A touch-down calls onPageFinished, and each scroll
 * change passes the new vertical offset to onProgressChanged. Lifting or cancelling a touch posts
 * a ScrollEndEvent on the default EventBus. With no callbacks set, the overrides only pass events
 * on to the superclass.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.event.ScrollEndEvent;
import app.feed.view.WebViewCallbackAdapter;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.util.NestedScrollWebView;

import org.greenrobot.eventbus.EventBus;

public class WebViewWithTitle extends NestedScrollWebView {

    public interface WebViewCallbacks {
        void onProgressChanged(int newProgress);

        void onPageFinished();
    }

    /**
     * When non-null, this must be a WebViewCallbackAdapter, or the casts below throw
     * ClassCastException.
     */
    public WebViewCallbacks callbacks;

    public WebViewWithTitle(Context context) {
        super(context);
    }

    public WebViewWithTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewWithTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallbacks(WebViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                timber.log.Timber.i("ACTION_DOWN");
                // onPageFinished fires on every touch-down here, not on page load.
                if (callbacks != null) {
                    ((WebViewCallbackAdapter)callbacks).onPageFinished();
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (callbacks != null) {
            ((WebViewCallbackAdapter)callbacks).onProgressChanged(y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL: // 3
                case MotionEvent.ACTION_UP:
                    Activity activity = ((WebViewCallbackAdapter)callbacks).fragment.activity;
                    // ScrollEndEvent carries true unless the adapter's activity is a MainActivity,
                    // in which case it carries that activity's isPageActive result.
                    boolean enabled = true;
                    if (activity instanceof MainActivity) {
                        enabled = ((MainActivity)activity).isPageActive();
                    }
                    EventBus.getDefault().post(new ScrollEndEvent(enabled));
                    break;
            }
        }
        // The touch still reaches the superclass after the event is posted, so WebView scrolling
        // is unaffected.
        return super.onTouchEvent(ev);
    }
}
