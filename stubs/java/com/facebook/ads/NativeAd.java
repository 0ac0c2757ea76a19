// Stand-in for the Audience Network native ad: a loaded one carries a placeholder ad (ads.PlaceholderAds).
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /**
     * This stub never calls onMediaDownloaded, unlike the Audience Network, which calls it once
     * the ad's media has been downloaded.
     */
    public void loadAd(NativeLoadAdConfig config) {
        LoadAnswer.post(this, placementId, config.listener, () -> {
        });
    }

    @Override
    public void destroy() {
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
