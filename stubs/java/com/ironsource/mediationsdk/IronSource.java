// Stand-in for the IronSource mediation SDK: nothing is contacted; a loaded banner or interstitial shows a
// placeholder ad (ads.PlaceholderAds, by the ad unit's name BANNER or INTERSTITIAL), the interstitial over
// the activity last handed to init or onResume.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import ads.PlaceholderAds;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER }

    private static InterstitialListener interstitialListener;
    private static Activity activity;
    private static boolean interstitialReady;

    private IronSource() {
    }

    /**
     * Only the activity is kept; the app key and ad units are ignored and no server is contacted,
     * unlike the SDK.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        IronSource.activity = activity;
    }

    /** No advertising id is read here. */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void setMetaData(String key, String value) {
    }

    public static void setUserId(String userId) {
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
        IronSource.activity = activity;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        IronSourceBannerLayout banner = new IronSourceBannerLayout(activity);
        banner.size = size;
        return banner;
    }

    /** Answers later on the main thread, unless the banner is destroyed by then. */
    public static void loadBanner(final IronSourceBannerLayout banner) {
        // No ad is fetched; the height passed on is the size's dp height times density, e.g. 50 dp
        // at density 2 gives 100.
        PlaceholderAds.answer(AD_UNIT.BANNER.name(), () -> {
            if (!banner.destroyed) {
                banner.removeAllViews();
                banner.addView(PlaceholderAds.banner(banner.getContext(), AD_UNIT.BANNER.name(),
                        Math.round(banner.size.height * banner.getResources().getDisplayMetrics().density)));
                if (banner.bannerListener != null) {
                    banner.bannerListener.onBannerAdLoaded();
                }
            }
        }, () -> {
            if (!banner.destroyed && banner.bannerListener != null) {
                banner.bannerListener.onBannerAdLoadFailed(noFill());
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
        banner.removeAllViews();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        PlaceholderAds.answer(AD_UNIT.INTERSTITIAL.name(), () -> {
            interstitialReady = true;
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdReady();
            }
        }, () -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdLoadFailed(noFill());
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /** Shows a ready interstitial once; closing it reports the close. */
    public static void showInterstitial() {
        // A successful show reports only the close, never opened or show-succeeded as the SDK
        // does.
        if (interstitialReady && activity != null) {
            interstitialReady = false;
            PlaceholderAds.showFullScreen(activity, AD_UNIT.INTERSTITIAL.name(), () -> {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdClosed();
                }
            });
        } else if (interstitialListener != null) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"));
        }
    }

    private static IronSourceError noFill() {
        return new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No fill");
    }
}
