/*
 * A HorizontalScrollView that logs, through Timber, each ACTION_DOWN seen while intercepting
 * touches. Scrolling, touch handling and range computation are left to the platform
 * implementation.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class StickerHorizontalScrollView extends HorizontalScrollView {

    public interface Callbacks {

    }
    public StickerHorizontalScrollView(Context context) {
        super(context);
    }

    public StickerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction() holds no pointer index for a first touch, so this matches only the initial
        // finger; further fingers arrive as ACTION_POINTER_DOWN.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            timber.log.Timber.i("ACTION_DOWN", new Object[0]);
        }
        // The logging never changes the result; interception follows the superclass's decision.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setCallbacks(StickerHorizontalScrollView.Callbacks callbacks) {

    }
}
