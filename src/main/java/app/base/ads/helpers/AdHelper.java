/*
 * Static helpers for Google ad units: sizing a banner and building its request, reading a
 * display's metrics, and loading a native ad into a container with one retry on a backup unit. The
 * native path builds a minimal ad view in code. It replaces the container's contents only after an
 * ad has loaded.
 */
package app.base.ads.helpers;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.nativead.NativeAdFailureListener;

/**
 * Small helpers of the Google ad units.
 */
public final class AdHelper {

    private AdHelper() {
    }

    /** Gives the banner its size and returns the request to load it with. */
    public static AdRequest buildBannerRequest(AdView adView, AdSize adSize) {
        // The size is set on the view before the request is returned, because a banner loads at
        // the size it has when loading starts; the request carries no extra options.
        adView.setAdSize(adSize);
        return new AdRequest.Builder().build();
    }

    public static DisplayMetrics getDisplayMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * Loads a native ad of the unit into the container; when it fails and a backup unit is given,
     * the backup unit is tried once.
     */
    public static void loadNativeAd(final Activity activity, final LinearLayout container, String unitId, final String backupUnitId) {
        // With no backup unit, failures go to NativeAdFailureListener. Otherwise a failure reloads
        // with the backup unit and a null backup, so at most two attempts are made.
        AdListener failure = backupUnitId == null ? new NativeAdFailureListener() : new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadNativeAd(activity, container, backupUnitId, null);
            }
        };
        new AdLoader.Builder(activity, unitId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // A load can finish after the screen is gone; the ad is then destroyed instead of
                // being attached to a dead activity.
                if (activity.isDestroyed()) {
                    nativeAd.destroy();
                    return;
                }
                NativeAdView adView = new NativeAdView(activity);
                LinearLayout assets = new LinearLayout(activity);
                assets.setOrientation(LinearLayout.VERTICAL);
                TextView headline = new TextView(activity);
                headline.setText(nativeAd.getHeadline());
                assets.addView(headline);
                adView.setHeadlineView(headline);
                TextView body = new TextView(activity);
                body.setText(nativeAd.getBody());
                assets.addView(body);
                adView.setBodyView(body);
                Button action = new Button(activity);
                action.setText(nativeAd.getCallToAction());
                assets.addView(action);
                adView.setCallToActionView(action);
                adView.addView(assets);
                // The native ad is set after the headline, body and call-to-action views are
                // registered, so the view can bind those assets.
                adView.setNativeAd(nativeAd);
                // Earlier content, such as a previous ad, is cleared so the container holds only
                // this ad view.
                container.removeAllViews();
                container.addView(adView);
            }
        }).withAdListener(failure).build().loadAd(new AdRequest.Builder().build());
    }
}
