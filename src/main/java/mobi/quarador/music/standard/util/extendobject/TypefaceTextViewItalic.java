/*
 * Works like TypefaceTextView, but the style defaults to italic. onMeasure also widens the
 * measured width, so the slanted glyphs fit.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.boost.ActionTabNames;

import quarador.android.a883.R;

public class TypefaceTextViewItalic extends AppCompatTextView {

    public TypefaceTextViewItalic(Context context) {
        super(context);
        if (!isInEditMode()) {
            applyTypeface(context, null);
        }
    }

    public TypefaceTextViewItalic(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            applyTypeface(context, attrs);
        }
    }

    public TypefaceTextViewItalic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            applyTypeface(context, attrs);
        }
    }

    public final void applyTypeface(Context context, AttributeSet attrs) {
        // Italic is used only when the XML gives no textStyle.
        int style = Typeface.ITALIC;
        if (attrs != null) {
            String n = attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
                    "textStyle");
            if (!TextUtils.isEmpty(n)) {
                // An explicit textStyle replaces the italic default rather than adding to it. For
                // example, "0x1" yields plain bold with no italic.
                style = Integer.decode(n);
            }
        }
        ActionTabNames.applyFont(this, context.getString(R.string.font_type), style, context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // widen by 1% so the slanted glyphs are not clipped
        int new_width = measuredWidth + (int)(.01f * measuredWidth);
        // This must run after super.onMeasure, so the widened width replaces the size the
        // superclass just recorded.
        setMeasuredDimension(new_width,measuredHeight);
    }
}
