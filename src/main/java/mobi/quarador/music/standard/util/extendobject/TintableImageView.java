/*
 * An image view that recolours its drawable to match its current state, using a ColorStateList
 * read from XML.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import mobi.quarador.music.kristineelezaj.R;

public class TintableImageView extends AppCompatImageView {
    public ColorStateList tint;

    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, 0, 0);
        // Null when the attribute is absent; the context-only constructor also leaves it null, so
        // no tint is applied.
        this.tint = typedArray.getColorStateList(0);
        typedArray.recycle();
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyle, 0);
        this.tint = typedArray.getColorStateList(0);
        typedArray.recycle();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Non-stateful lists are skipped, so this class never applies a plain single-colour tint.
        if (this.tint != null && this.tint.isStateful()) {
            int color = this.tint.getColorForState(getDrawableState(), 0);
            // setColorFilter(int) uses SRC_ATOP mode; the fallback colour 0 is transparent, which
            // leaves the image unchanged.
            setColorFilter(color);
        }

    }
}
