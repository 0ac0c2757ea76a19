// Stand-in for the Audience Network banner view: a loaded banner shows a placeholder ad (ads.PlaceholderAds).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ads.PlaceholderAds;

public class AdView extends LinearLayout implements Ad {
    private String placementId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * No request is sent, and onLoggingImpression is never called here, unlike the Audience
     * Network banner, which reports its impression once shown.
     */
    public void loadAd(AdViewLoadConfig config) {
        LoadAnswer.post(this, placementId, config.listener, () -> {
            removeAllViews();
            addView(PlaceholderAds.banner(getContext(), placementId, Math.round(adSize.height * getResources().getDisplayMetrics().density)));
        });
    }

    @Override
    public void destroy() {
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
