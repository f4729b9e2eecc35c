// Stand-in for HappyBubble's BubbleDialog (com.xujiaji.happybubble, not served on Maven Central): a dialog that shows
// its content in a BubbleLayout next to the view that was clicked, pointing at it.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Setters return the dialog so they can be chained; show() places the bubble.
 */
public class BubbleDialog extends Dialog {
    public enum Position { LEFT, TOP, RIGHT, BOTTOM }

    protected BubbleLayout bubbleLayout;
    protected View contentView;
    protected View clickedView;
    protected Position position = Position.TOP;
    protected int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int margin;
    /** Gap between the bubble's look and the clicked view, in px. */
    protected int relativeOffset;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BubbleDialog addContentView(View view) {
        contentView = view;
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        clickedView = view;
        return this;
    }

    public BubbleDialog setPosition(Position position) {
        this.position = position;
        return this;
    }

    public BubbleDialog setBubbleLayout(BubbleLayout layout) {
        bubbleLayout = layout;
        return this;
    }

    /**
     * Size of the bubble (px or a LayoutParams constant) and its least distance to the screen
     * edges.
     */
    public BubbleDialog setLayout(int width, int height, int margin) {
        this.width = width;
        this.height = height;
        this.margin = margin;
        return this;
    }

    public BubbleDialog setRelativeOffset(int offset) {
        relativeOffset = offset;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bubbleLayout == null) {
            bubbleLayout = new BubbleLayout(getContext(), null, 0);
        }
        if (contentView != null) {
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            bubbleLayout.addView(contentView);
        }
        setContentView(bubbleLayout);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        placeBubble();
    }

    /**
     * Puts the bubble on the chosen side of the clicked view, with its look pointing at the
     * view's center, kept inside the screen.
     */
    protected void placeBubble() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        BubbleLayout.Look look;
        switch (position) {
            case BOTTOM: look = BubbleLayout.Look.TOP; break;
            case LEFT: look = BubbleLayout.Look.RIGHT; break;
            case RIGHT: look = BubbleLayout.Look.LEFT; break;
            default: look = BubbleLayout.Look.BOTTOM; break;
        }
        bubbleLayout.setLook(look);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(metrics.widthPixels - 2 * margin, View.MeasureSpec.AT_MOST);
        int heightSpec = height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST);
        bubbleLayout.measure(widthSpec, heightSpec);
        int bubbleWidth = bubbleLayout.getMeasuredWidth();
        int bubbleHeight = bubbleLayout.getMeasuredHeight();

        int[] location = new int[2];
        int anchorX = metrics.widthPixels / 2;
        int anchorY = metrics.heightPixels / 2;
        int anchorWidth = 0;
        int anchorHeight = 0;
        if (clickedView != null) {
            clickedView.getLocationOnScreen(location);
            anchorWidth = clickedView.getWidth();
            anchorHeight = clickedView.getHeight();
            anchorX = location[0] + anchorWidth / 2;
            anchorY = location[1] + anchorHeight / 2;
        }
        int x;
        int y;
        switch (position) {
            case BOTTOM:
                x = anchorX - bubbleWidth / 2;
                y = anchorY + anchorHeight / 2 + relativeOffset;
                break;
            case LEFT:
                x = anchorX - anchorWidth / 2 - relativeOffset - bubbleWidth;
                y = anchorY - bubbleHeight / 2;
                break;
            case RIGHT:
                x = anchorX + anchorWidth / 2 + relativeOffset;
                y = anchorY - bubbleHeight / 2;
                break;
            default:
                x = anchorX - bubbleWidth / 2;
                y = anchorY - anchorHeight / 2 - relativeOffset - bubbleHeight;
                break;
        }
        x = Math.max(margin, Math.min(metrics.widthPixels - margin - bubbleWidth, x));
        y = Math.max(margin, Math.min(metrics.heightPixels - margin - bubbleHeight, y));
        boolean vertical = position == Position.TOP || position == Position.BOTTOM;
        bubbleLayout.setLookPosition(vertical ? anchorX - x : anchorY - y);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        params.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
