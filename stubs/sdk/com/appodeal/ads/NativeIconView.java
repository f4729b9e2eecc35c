// Stand-in for the Appodeal SDK's NativeIconView (com.appodeal.ads, not served on Maven Central): the container a
// native ad's icon is shown in.
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeIconView extends FrameLayout {
    public NativeIconView(Context context) {
        super(context);
    }

    public NativeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
