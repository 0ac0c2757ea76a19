// Stand-in for the Audience Network interstitial: a loaded one shows a full-screen placeholder ad over
// the activity that it was made with (ads.PlaceholderAds).
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;

import ads.PlaceholderAds;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        LoadAnswer.post(this, placementId, listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Returns whether the ad showed: only a loaded ad, once; closing it reports the dismissal. */
    public boolean show() {
        // Unlike the Audience Network, this stub never calls onInterstitialDisplayed or
        // onLoggingImpression; the listener hears only the dismissal.
        if (!loaded || !(context instanceof Activity)) {
            return false;
        }
        loaded = false;
        PlaceholderAds.showFullScreen((Activity) context, placementId, () -> {
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
        return true;
    }

    @Override
    public void destroy() {
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
