// Part of the Zoomy stand-in (com.ablanco.zoomy, not served on Maven Central).
package com.ablanco.zoomy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Turns taps into the builder's callbacks and a pinch into a zoomed copy of the target drawn over
 * the activity; releasing the fingers shrinks the copy back and shows the target again.
 */
class ZoomableTouchListener implements View.OnTouchListener {
    static final float MAX_SCALE = 5f;
    static ZoomableTouchListener active;

    final Activity activity;
    final Zoomy.Builder config;
    final GestureDetector gestureDetector;
    final ScaleGestureDetector scaleDetector;
    View target;
    ImageView zoomedView;
    float scale = 1f;
    float startFocusX;
    float startFocusY;
    int[] targetLocation = new int[2];

    ZoomableTouchListener(Activity activity, Zoomy.Builder config) {
        this.activity = activity;
        this.config = config;
        this.target = config.target;
        gestureDetector = new GestureDetector(target.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (config.tapListener != null) {
                    config.tapListener.onTap(target);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (config.doubleTapListener != null) {
                    config.doubleTapListener.onDoubleTap(target);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (zoomedView == null && config.longPressListener != null) {
                    config.longPressListener.onLongPress(target);
                }
            }
        });
        scaleDetector = new ScaleGestureDetector(target.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                startZoom(detector.getFocusX(), detector.getFocusY());
                return zoomedView != null;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (zoomedView == null) {
                    return false;
                }
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                zoomedView.setScaleX(scale);
                zoomedView.setScaleY(scale);
                zoomedView.setTranslationX(targetLocation[0] + detector.getFocusX() - startFocusX);
                zoomedView.setTranslationY(targetLocation[1] + detector.getFocusY() - startFocusY);
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        target = v;
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        if (zoomedView == null) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endZoom(config.animateZooming);
        }
        return true;
    }

    void startZoom(float focusX, float focusY) {
        if (zoomedView != null || activity == null || target.getWidth() == 0 || target.getHeight() == 0) {
            return;
        }
        if (config.zoomListener != null) {
            config.zoomListener.onZoomStarted();
        }
        Bitmap copy = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
        target.draw(new Canvas(copy));
        zoomedView = new ImageView(activity);
        zoomedView.setImageBitmap(copy);
        target.getLocationInWindow(targetLocation);
        zoomedView.setPivotX(focusX);
        zoomedView.setPivotY(focusY);
        zoomedView.setTranslationX(targetLocation[0]);
        zoomedView.setTranslationY(targetLocation[1]);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(zoomedView, new FrameLayout.LayoutParams(target.getWidth(), target.getHeight()));
        startFocusX = focusX;
        startFocusY = focusY;
        scale = 1f;
        target.setVisibility(View.INVISIBLE);
        active = this;
        if (config.zoomListener != null) {
            config.zoomListener.onViewStartedZooming(target);
        }
    }

    void endZoom(boolean animate) {
        final ImageView view = zoomedView;
        if (view == null) {
            return;
        }
        zoomedView = null;
        if (active == this) {
            active = null;
        }
        Runnable finish = () -> {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            target.setVisibility(View.VISIBLE);
            if (config.zoomListener != null) {
                config.zoomListener.onViewEndedZooming(target);
                config.zoomListener.onZoomEnded();
            }
        };
        if (animate) {
            view.animate().scaleX(1f).scaleY(1f).translationX(targetLocation[0]).translationY(targetLocation[1])
                    .setDuration(200).withEndAction(finish).start();
        } else {
            finish.run();
        }
    }
}
