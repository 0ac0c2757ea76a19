// Stand-in for the Google Mobile Ads native ad view: one solid placeholder shape around the app's asset
// views. The placeholder ad tracks no impressions or clicks, so the views and the ad handed in are not kept.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ads.PlaceholderAds;

public final class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        this(context, null);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(PlaceholderAds.nativeColor());
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setNativeAd(NativeAd ad) {
    }
}
