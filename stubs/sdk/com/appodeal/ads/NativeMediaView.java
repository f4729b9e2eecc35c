// Stand-in for the Appodeal SDK's NativeMediaView (com.appodeal.ads, not served on Maven Central): the container a
// native ad's image or video is shown in.
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeMediaView extends FrameLayout {
    public NativeMediaView(Context context) {
        super(context);
    }

    public NativeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
