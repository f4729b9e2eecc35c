// Stand-in for Zoomy (com.ablanco.zoomy, not served on Maven Central): pinch-to-zoom of any view over its activity,
// with tap, double tap and long press callbacks, in the form the app calls.
package com.ablanco.zoomy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Builds and registers the zoom handling of one view.
 */
public class Zoomy {

    /**
     * Ends the zoom that is shown over the given activity, if any (e.g. when the list scrolls).
     */
    public static void dismissZoom(Activity activity) {
        ZoomableTouchListener active = ZoomableTouchListener.active;
        if (active != null && active.activity == activity) {
            active.endZoom(false);
        }
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Builder {
        public final Context context;
        public View target;
        public boolean animateZooming = true;
        public TapListener tapListener;
        public DoubleTapListener doubleTapListener;
        public LongPressListener longPressListener;
        public ZoomListener zoomListener;
        /** Id of the feed whose video the target shows; kept with the registration. */
        public long feedId = -1;
        public boolean disposed;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder target(View target) {
            checkNotDisposed();
            this.target = target;
            return this;
        }

        public Builder animateZooming(boolean animate) {
            checkNotDisposed();
            this.animateZooming = animate;
            return this;
        }

        public Builder tapListener(TapListener listener) {
            checkNotDisposed();
            this.tapListener = listener;
            return this;
        }

        public Builder doubleTapListener(DoubleTapListener listener) {
            checkNotDisposed();
            this.doubleTapListener = listener;
            return this;
        }

        public Builder longPressListener(LongPressListener listener) {
            checkNotDisposed();
            this.longPressListener = listener;
            return this;
        }

        public Builder zoomListener(ZoomListener listener) {
            checkNotDisposed();
            this.zoomListener = listener;
            return this;
        }

        public Builder setFeedId(long feedId) {
            checkNotDisposed();
            this.feedId = feedId;
            return this;
        }

        public boolean isDone() {
            return disposed;
        }

        /**
         * Attaches the gesture handling to the target; the builder cannot be used afterwards.
         */
        public void register() {
            checkNotDisposed();
            if (target == null) {
                throw new IllegalArgumentException("Target view must not be null");
            }
            Activity activity = findActivity(context);
            if (activity == null) {
                activity = findActivity(target.getContext());
            }
            target.setOnTouchListener(new ZoomableTouchListener(activity, this));
            disposed = true;
        }

        void checkNotDisposed() {
            if (disposed) {
                throw new IllegalStateException("Builder already registered");
            }
        }
    }
}
