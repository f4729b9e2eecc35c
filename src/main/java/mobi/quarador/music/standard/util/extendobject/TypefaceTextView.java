/*
 * A text view that, outside the layout editor, sets its font from the font_type string resource
 * through ActionTabNames.applyFont. The style is read from the android:textStyle XML attribute, or
 * Typeface.NORMAL when none is given. Each constructor calls applyTypeface right after the
 * superclass constructor.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.boost.ActionTabNames;

import quarador.android.a883.R;

public class TypefaceTextView extends AppCompatTextView {

    public TypefaceTextView(Context context) {
        super(context);
        // Skipped in the layout editor preview, so the preview shows the default font.
        if (!isInEditMode()) {
            applyTypeface(context, null);
        }
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            applyTypeface(context, attrs);
        }
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            applyTypeface(context, attrs);
        }
    }

    public final void applyTypeface(Context context, AttributeSet attrs) {
        int style = Typeface.NORMAL;
        if (attrs != null) {
            String n = attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
                    "textStyle");
            if (!TextUtils.isEmpty(n)) {
                // textStyle comes back as its raw attribute string. Integer.decode accepts decimal
                // or 0x-prefixed hex, so "0x2" gives 2 (italic). A non-numeric string throws
                // NumberFormatException.
                style = Integer.decode(n);
            }
        }
        ActionTabNames.applyFont(this, context.getString(R.string.font_type), style, context);
    }
}
