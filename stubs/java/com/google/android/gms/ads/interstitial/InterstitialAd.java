// Stand-in for the Google Mobile Ads interstitial: a loaded one shows a full-screen placeholder ad (ads.PlaceholderAds).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import ads.PlaceholderAds;

public abstract class InterstitialAd {

    /**
     * No ad server is asked and the request is ignored, unlike the Mobile Ads SDK; the full-screen
     * callback hears only of dismissal.
     */
    public static void load(Context context, final String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        PlaceholderAds.answer(adUnitId, () -> callback.onAdLoaded(new InterstitialAd() {
            private FullScreenContentCallback fullScreenCallback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                fullScreenCallback = callback;
            }

            @Override
            public void show(Activity activity) {
                PlaceholderAds.showFullScreen(activity, adUnitId, () -> {
                    if (fullScreenCallback != null) {
                        fullScreenCallback.onAdDismissedFullScreenContent();
                    }
                });
            }
        }), () -> callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
