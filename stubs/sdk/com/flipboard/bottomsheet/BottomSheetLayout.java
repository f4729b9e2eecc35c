// Stand-in for Flipboard's BottomSheetLayout (com.flipboard:bottomsheet-core, not served on Maven Central): a
// FrameLayout that slides a sheet view up from its bottom edge over its content, dimming the content behind it.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tapping the dimmed area or showing another sheet dismisses the current one.
 */
public class BottomSheetLayout extends FrameLayout {
    protected final View dimView;
    protected View sheetView;

    public BottomSheetLayout(Context context) {
        this(context, null);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dimView = new View(context);
        dimView.setBackgroundColor(Color.BLACK);
        dimView.setAlpha(0f);
        dimView.setVisibility(GONE);
        dimView.setOnClickListener(v -> dismissSheet());
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    /**
     * Shows the view as the sheet, replacing a sheet that is showing.
     */
    public void showWithSheetView(View view) {
        if (sheetView != null) {
            removeView(sheetView);
        }
        if (dimView.getParent() == null) {
            addView(dimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        dimView.bringToFront();
        dimView.setVisibility(VISIBLE);
        dimView.animate().alpha(0.5f).setDuration(200).start();
        sheetView = view;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, params);
        view.setTranslationY(getHeight());
        // The sheet slides straight to full height and cannot be dragged, unlike Flipboard's
        // layout, which can show a tall sheet peeked and lets the user drag it open or closed.
        view.animate().translationY(0f).setDuration(200).start();
    }

    public void dismissSheet() {
        final View sheet = sheetView;
        if (sheet == null) {
            return;
        }
        sheetView = null;
        dimView.animate().alpha(0f).setDuration(200).withEndAction(() -> dimView.setVisibility(GONE)).start();
        sheet.animate().translationY(getHeight()).setDuration(200).withEndAction(() -> removeView(sheet)).start();
    }
}
