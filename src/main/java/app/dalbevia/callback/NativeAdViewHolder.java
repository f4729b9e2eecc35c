/*
 * Row that renders one Appodeal native ad. The constructor looks up the ad container and its icon,
 * title, description, media and action views; bind fills the text fields from the ad, tells the
 * container which view plays which role, then registers the ad and shows the row. A null ad hides
 * the whole container instead.
 */
package app.dalbevia.callback;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeIconView;
import com.appodeal.ads.NativeMediaView;

import quarador.android.a883.R;

import timber.log.Timber;

public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
    public final NativeAdView adView;
    public final NativeIconView iconView;
    public final TextView titleView;
    public final TextView descriptionView;
    public final NativeMediaView mediaView;
    public final Button actionButton;

    public NativeAdViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.nativeItem);
        this.adView = (NativeAdView) findViewById;
        View findViewById2 = view.findViewById(R.id.nativeIconView);
        this.iconView = (NativeIconView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tvTitle);
        this.titleView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tvDescription);
        this.descriptionView = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.nativeMediaView);
        this.mediaView = (NativeMediaView) findViewById5;
        View findViewById6 = view.findViewById(R.id.btAction);
        this.actionButton = (Button) findViewById6;
    }

    public final void bind(NativeAd ad) {
        // With GONE the container takes no layout space, though the row itself stays in the
        // adapter.
        if (ad == null) {
            Timber.w("NativeAd is null");
            this.adView.setVisibility(View.GONE);
            return;
        }
        this.titleView.setText(ad.getTitle());
        this.actionButton.setText(ad.getCallToAction());
        this.descriptionView.setText(ad.getDescription());
        this.adView.setNativeMediaView(this.mediaView);
        this.adView.setTitleView(this.titleView);
        this.adView.setCallToActionView(this.actionButton);
        this.adView.setDescriptionView(this.descriptionView);
        this.adView.setNativeIconView(this.iconView);
        // Registration follows the role assignments, so the ad is attached with every view already
        // set.
        this.adView.registerView(ad);
        this.adView.setVisibility(View.VISIBLE);
    }
}
