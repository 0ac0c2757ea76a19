// Stand-in for the Google Mobile Ads banner base view: a loaded banner shows a placeholder ad (ads.PlaceholderAds).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ads.PlaceholderAds;

public class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request is ignored and no ad server is asked, unlike the Mobile Ads SDK.
     */
    public void loadAd(AdRequest request) {
        PlaceholderAds.answer(adUnitId, () -> {
            removeAllViews();
            addView(PlaceholderAds.banner(getContext(), adUnitId, adSize.getHeightInPixels(getContext())));
        }, () -> LoadAdError.report(adListener));
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
