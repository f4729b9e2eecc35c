/*
 * A Button that, in its constructors taking XML attributes, passes itself, the context and those
 * attributes to ActionTabNames.applyTypefaceFromAttrs after platform setup. The context-only
 * constructor makes no such call.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import app.boost.ActionTabNames;

public class ButtonPlus extends Button {
    public ButtonPlus(Context context) {
        super(context);
    }

    public ButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        ActionTabNames.applyTypefaceFromAttrs(this, context, attrs);
    }

    public ButtonPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ActionTabNames.applyTypefaceFromAttrs(this, context, attrs);
    }

}
