/*
 * A RecyclerView whose measured height is capped at a maximum read once from XML.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import mobi.quarador.music.kristineelezaj.R;

public class RecyclerViewMaxHeight extends RecyclerView {
    public final int maxHeight;

    public RecyclerViewMaxHeight(Context context) {
        this(context, null);
    }

    public RecyclerViewMaxHeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RecyclerViewMaxHeight);
            // A missing attribute yields Integer.MAX_VALUE, which never caps. A null attribute set
            // yields 0, which onMeasure also treats as no cap.
            this.maxHeight = typedArray.getDimensionPixelSize(0, Integer.MAX_VALUE);
            typedArray.recycle();
        } else this.maxHeight = 0;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int height = MeasureSpec.getSize(heightSpec);
        // Only the size is replaced and the mode is kept: AT_MOST 1200 with maxHeight 600 becomes
        // AT_MOST 600. An UNSPECIFIED spec with size 0 is left alone.
        if (maxHeight > 0 && maxHeight < height) {
            int mode = MeasureSpec.getMode(heightSpec);
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
