// Stand-in for the Google Mobile Ads native ad loader: a load hands a placeholder native ad (ads.PlaceholderAds).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import ads.PlaceholderAds;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener nativeAdListener, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    /**
     * Unlike the Mobile Ads SDK, no ad server is asked and the request is ignored; the native ad
     * handed over is a placeholder whose destroy releases nothing.
     */
    public void loadAd(AdRequest request) {
        PlaceholderAds.answer(adUnitId, () -> nativeAdListener.onNativeAdLoaded(new NativeAd() {
            @Override
            public String getHeadline() {
                return PlaceholderAds.headline(adUnitId);
            }

            @Override
            public String getBody() {
                return PlaceholderAds.BODY;
            }

            @Override
            public String getCallToAction() {
                return PlaceholderAds.CALL_TO_ACTION;
            }

            @Override
            public void destroy() {
            }
        }), () -> LoadAdError.report(adListener));
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, nativeAdListener, adListener);
        }
    }
}
