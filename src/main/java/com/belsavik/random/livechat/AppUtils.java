/*
 * Gathers static helpers: a single Volley queue tied to the application context, string reads and
 * writes in the default shared preferences, and a connectivity check. It also loads native ads,
 * picking the network from Bhi_MainApplication.adConfig and either handing Google units to
 * AdHelper or rendering an Audience Network ad itself.
 */
package com.belsavik.random.livechat;

import android.app.Activity;
import android.widget.LinearLayout;

import com.belsavik.random.livechat.Ads_Bhi.Bhi_MainApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import app.base.ads.helpers.AdHelper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's small helpers: its one request queue, preference strings and the network check.
 */
public class AppUtils {
    /**
     * Shared by all callers; queueOwner records which application context created it.
     */
    public static RequestQueue queue;
    public static Context queueOwner;

    /** The one request queue of the running application (a new application gets a new queue). */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        Context app = context.getApplicationContext();
        // Compared by identity: when the application context differs from the owner, the old queue
        // is stopped and a fresh one is made, so requests never go to a queue of a previous
        // context.
        if (queue == null || queueOwner != app) {
            if (queue != null) {
                queue.stop();
            }
            queue = Volley.newRequestQueue(app);
            queueOwner = app;
        }
        return queue;
    }

    public static String getPreference(Context context, String key, String def) {
        // Returns def when the key is absent.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, def);
    }

    public static void setPreference(Context context, String key, String value) {
        // apply writes to disk asynchronously; the in-memory value changes at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which is reported as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * The configured native ad: Audience Network into its layout, the Google units into the
     * container (Ad Manager first, then AdMob; IronSource serves no native ads, so AdMob); an
     * Audience Network failure falls back to AdMob.
     */
    public static void loadNativeAd(final Activity activity, final LinearLayout container, final NativeAdLayout layout) {
        // Read once into a final local, so the callbacks below use the config that was current at
        // call time.
        final Bhi_MainApplication.AdConfig config = Bhi_MainApplication.adConfig;
        switch (config.getNativeNetwork()) {
            case AD_MANAGER:
                // The Ad Manager unit comes first, with the mediation unit passed as AdHelper's
                // second unit.
                AdHelper.loadNativeAd(activity, container, config.getId("pref_nat"), config.getId("pref_mednat"));
                break;
            case ADMOB:
            case IRONSOURCE:
                AdHelper.loadNativeAd(activity, container, config.getId("pref_mednat"), null);
                break;
            case AUDIENCE_NETWORK:
                final NativeAd nativeAd = new NativeAd(activity, config.getId("pref_fannat"));
                nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A failure falls back to the AdMob unit in the container, not the layout.
                        AdHelper.loadNativeAd(activity, container, config.getId("pref_mednat"), null);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Clears the layout first, so a repeated load replaces the ad instead of
                        // stacking views.
                        layout.removeAllViews();
                        layout.addView(NativeAdView.render(activity, nativeAd));
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                }).build());
                break;
            // Any other network shows nothing.
            default:
                break;
        }
    }
}
