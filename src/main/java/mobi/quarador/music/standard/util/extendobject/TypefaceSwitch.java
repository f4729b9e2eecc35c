/*
 * A Switch that applies the app's configured font and keeps any android:textStyle given in XML. It
 * skips this step in the layout editor preview.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Switch;

import app.boost.ActionTabNames;

import quarador.android.a883.R;

public class TypefaceSwitch extends Switch {

    public TypefaceSwitch(Context context) {
        super(context);
        if (!isInEditMode()) applyTypeface(context, null);
    }

    public TypefaceSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) applyTypeface(context, attrs);
    }

    public TypefaceSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) applyTypeface(context, attrs);
    }

    public final void applyTypeface(Context context, AttributeSet attrs) {
        int style = Typeface.NORMAL;
        if (attrs != null) {
            String namespace = "http://schemas.android.com/apk/res/android";
            // The raw attribute string is read. Integer.decode accepts decimal or 0x-prefixed hex,
            // so "0x1" gives 1; non-numeric text throws NumberFormatException.
            String styleAttr = attrs.getAttributeValue(namespace, "textStyle");
            if (!TextUtils.isEmpty(styleAttr))
                style = Integer.decode(styleAttr);
        }
        // The font name comes from the font_type string resource; the style stays NORMAL when
        // there are no attributes or no textStyle.
        ActionTabNames.applyTypeface(this, context.getString(R.string.font_type), style, context);
    }
}
