// Stand-in for myTarget's banner view (com.my.target.ads.MyTargetView, not served on Maven Central). No ad server is
// reached: a load ends in onNoAd.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.my.target.common.CustomParams;

/**
 * init() names the slot and size; load() requests a banner and reports to the listener.
 */
public class MyTargetView extends FrameLayout {
    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onClick(MyTargetView view);
    }

    protected final CustomParams customParams = new CustomParams();
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected MyTargetViewListener listener;
    protected int slotId;
    protected int adSize;
    protected boolean refreshAd;
    protected boolean destroyed;

    public MyTargetView(Context context) {
        super(context);
    }

    public void init(int slotId, int adSize, boolean refreshAd) {
        this.slotId = slotId;
        this.adSize = adSize;
        // refreshAd is stored but never used, unlike myTarget, where true made the banner refresh
        // itself.
        this.refreshAd = refreshAd;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onNoAd("No ad for slot " + slotId, this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
