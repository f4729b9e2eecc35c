/*
 * Drawer that lays its handle and content out in their open places every time. The closed state is
 * only a downward translationY equal to closedOffset. onFinishInflate picks the two children and
 * hides the content. onMeasure sizes the content to fill the space below the handle. onLayout
 * places both children and snaps the translation to open or closed unless an animation is running.
 * toggle animates both children together. A delayed post of the same length then flips opened,
 * hides the content after closing and notifies the listeners.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import quarador.android.a883.R;

/**
 * Drawer that slides its content up from the bottom edge to topOffset and back down. The handle
 * (child with id handle, else the first child) rides on the content's top edge and stays visible
 * at the bottom while closed; tapping it toggles the drawer. The content is the child with id
 * content, else the second child.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {
    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    /**
     * Used both for the slide animations and for the delay before the new state is set, so the two
     * must match.
     */
    public static final long ANIMATION_MS = 250L;

    public View handle;
    public View content;
    /**
     * Distance from the drawer's top to the handle's top when open. Measuring, layout and
     * closedOffset all subtract it.
     */
    public int topOffset;
    /**
     * Changes only when a slide ends, not when it starts.
     */
    public boolean opened;
    /**
     * True during a slide. It blocks further toggles and keeps onLayout from resetting the
     * translation mid-animation.
     */
    public boolean animating;
    public OnDrawerOpenListener onDrawerOpenListener;
    public OnDrawerCloseListener onDrawerCloseListener;

    public MultiDirectionSlidingDrawer(Context context) {
        this(context, null);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Ids are tried first, then position. A handle found by id is kept even when the content
        // falls back to child 1.
        handle = findViewById(R.id.handle);
        content = findViewById(R.id.content);
        if (handle == null && getChildCount() > 0) {
            handle = getChildAt(0);
        }
        if (content == null && getChildCount() > 1) {
            content = getChildAt(1);
        }
        if (handle != null) {
            handle.setOnClickListener(v -> toggle());
        }
        if (content != null) {
            // Hidden content matches the starting closed state, since opened starts false.
            content.setVisibility(GONE);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        // Measuring, layout and closedOffset all depend on topOffset, so a new layout pass is
        // requested.
        requestLayout();
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        onDrawerOpenListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        onDrawerCloseListener = listener;
    }

    /**
     * Opens a closed drawer or closes an open one, animated; a toggle while sliding is ignored.
     */
    public void toggle() {
        // The handle is optional, but without content there is nothing to slide.
        if (animating || content == null) {
            return;
        }
        animating = true;
        final boolean open = !opened;
        if (open) {
            // The content is made visible before it slides up, so it can be seen during the
            // animation.
            content.setVisibility(VISIBLE);
        }
        // Example: height 1000, topOffset 100, handle 80 give a closed offset of 820. Opening
        // moves both children from 820 to 0, and closing moves them back.
        float target = open ? 0f : closedOffset();
        for (View child : new View[]{handle, content}) {
            if (child != null) {
                child.animate().translationY(target).setDuration(ANIMATION_MS).start();
            }
        }
        // Completion is tied to the same 250 ms delay, not to the animation's own end. This is
        // when the state flips, the content is hidden after a close, and the matching listener is
        // called.
        postDelayed(() -> {
            animating = false;
            opened = open;
            if (open) {
                if (onDrawerOpenListener != null) {
                    onDrawerOpenListener.onDrawerOpened();
                }
            } else {
                content.setVisibility(GONE);
                if (onDrawerCloseListener != null) {
                    onDrawerCloseListener.onDrawerClosed();
                }
            }
        }, ANIMATION_MS);
    }

    /**
     * How far the handle and content move down from their open places when closed.
     */
    public float closedOffset() {
        int handleHeight = handle == null ? 0 : handle.getMeasuredHeight();
        // Example: 1000 - 100 - 80 = 820. The handle, laid out at 100, then sits at 920 to 1000,
        // the bottom strip. max keeps the result from going negative when topOffset and the handle
        // exceed the height.
        return Math.max(0, getHeight() - topOffset - handleHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The drawer takes the full size from the specs whatever their mode. This assumes a
        // bounded parent.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int handleHeight = 0;
        if (handle != null) {
            // The handle is measured with the drawer's own specs, so it keeps its natural size.
            measureChild(handle, widthMeasureSpec, heightMeasureSpec);
            handleHeight = handle.getMeasuredHeight();
        }
        if (content != null) {
            // The content fills exactly the space below an open handle. Example: 1000 - 100 - 80
            // gives 820, so its bottom meets the drawer's bottom.
            int contentHeight = Math.max(0, height - topOffset - handleHeight);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int handleHeight = 0;
        if (handle != null) {
            handleHeight = handle.getMeasuredHeight();
            int handleWidth = handle.getMeasuredWidth();
            // The handle is right-aligned at topOffset, which is its open place.
            handle.layout(width - handleWidth, topOffset, width, topOffset + handleHeight);
        }
        if (content != null) {
            // The content spans the full width, directly below the handle.
            content.layout(0, topOffset + handleHeight, width, topOffset + handleHeight + content.getMeasuredHeight());
        }
        // Outside a slide, every layout snaps both children to the resting offset, so a new size
        // or topOffset moves them right away. During a slide the animator's translation is left
        // alone.
        if (!animating) {
            float offset = opened ? 0f : closedOffset();
            if (handle != null) {
                handle.setTranslationY(offset);
            }
            if (content != null) {
                content.setTranslationY(offset);
            }
        }
    }
}
