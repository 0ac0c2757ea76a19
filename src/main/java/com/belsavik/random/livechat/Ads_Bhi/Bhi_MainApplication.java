package com.belsavik.random.livechat.Ads_Bhi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.belsavik.random.livechat.AppUtils;

import com.belsavik.random.livechat.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import app.ads.nativead.ActionCallback;
import app.chat.core.common.scheduling.AdScheduler;

import net.idik.lib.cipher.so.CipherClient;

/**
 * The application: the ad configuration that SplashActivity stores, the interstitial gate in front
 * of the screens' navigation, and the alerts and checks that the screens share.
 */
public class Bhi_MainApplication extends Application {

    /** A failed interstitial load is tried again after this long. */
    public static final long RELOAD_DELAY_MS = 30000;
    /** How long the loading dialog shows before the interstitial. */
    public static final long SHOW_DELAY_MS = 1000;

    public static Bhi_MainApplication instance;
    public static AdConfig adConfig;
    public static boolean termsAccepted;

    // The gate's pending show and its dialog, and the reload timer; screens clear them on pause.
    public static Handler adHandler;
    public static Runnable adRunnable;
    public static Dialog adLoadingDialog;
    public static AdScheduler.AdManager adManager;

    static int gatedClicks;
    static InterstitialAd googleInterstitial;
    static com.facebook.ads.InterstitialAd fanInterstitial;
    static ActionCallback pendingCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        adConfig = new AdConfig(this);
        gatedClicks = 0;
        googleInterstitial = null;
        fanInterstitial = null;
        pendingCallback = null;
    }

    /** Network numbers as the stored "ad_type_*" values give them; NONE for a missing or unknown one. */
    public enum AdNetwork { AD_MANAGER, ADMOB, AUDIENCE_NETWORK, IRONSOURCE, NONE }

    /** Reads what SplashActivity stored in the package-named preferences. */
    public static class AdConfig {
        private final Context context;

        AdConfig(Context context) {
            this.context = context;
        }

        SharedPreferences prefs() {
            return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }

        /** The banner network (ordinal 0 to 3, NONE shows no banner). */
        public AdNetwork getAdNetwork() {
            return network("ad_type_banner");
        }

        public AdNetwork getFullScreenNetwork() {
            return network("ad_type_full");
        }

        public AdNetwork getNativeNetwork() {
            return network("ad_type_native");
        }

        AdNetwork network(String key) {
            int number = prefs().getInt(key, -1);
            return number >= 0 && number < AdNetwork.NONE.ordinal() ? AdNetwork.values()[number] : AdNetwork.NONE;
        }

        /** The primary banner unit (Ad Manager). */
        public String getAdmobBannerId() {
            return getId("ADX_BANNER");
        }

        /** The backup banner unit (AdMob mediation), the fallback of every other network. */
        public String getAdmobBackupBannerId() {
            return getId("MED_BANNER");
        }

        public String getIronSourceAppKey() {
            return getId("IS_Appkey");
        }

        /** A stored placement id or key, empty when the configuration has not stored it. */
        public String getId(String key) {
            return prefs().getString(key, "");
        }

        /** An interstitial shows on every this many gated steps (the configured click counter). */
        public int getClickCounter() {
            return prefs().getInt(CipherClient.counternumber(), 1);
        }
    }

    /** Loads an interstitial of the configured full-screen network, unless one is ready. */
    public static void loadInterstitial(final Activity activity) {
        if (adManager != null) {
            adManager.cancel();
            adManager = null;
        }
        if (interstitialReady()) {
            return;
        }
        switch (adConfig.getFullScreenNetwork()) {
            case AD_MANAGER:
                loadGoogleInterstitial(activity, adConfig.getId("ADX_FULL"), true);
                break;
            case ADMOB:
                loadGoogleInterstitial(activity, adConfig.getId("MED_FULL"), false);
                break;
            case AUDIENCE_NETWORK:
                if (fanInterstitial != null) {
                    fanInterstitial.destroy();
                }
                fanInterstitial = new com.facebook.ads.InterstitialAd(activity, adConfig.getId("WFAud_FULL"));
                fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadGoogleInterstitial(activity, adConfig.getId("MED_FULL"), false);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        finishStep(activity);
                    }
                }).build());
                break;
            case IRONSOURCE:
                IronSource.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {
                    }

                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError error) {
                        loadGoogleInterstitial(activity, adConfig.getId("MED_FULL"), false);
                    }

                    @Override
                    public void onInterstitialAdOpened() {
                    }

                    @Override
                    public void onInterstitialAdClosed() {
                        finishStep(activity);
                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {
                    }

                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError error) {
                        finishStep(activity);
                    }

                    @Override
                    public void onInterstitialAdClicked() {
                    }
                });
                IronSource.init(activity, adConfig.getIronSourceAppKey(), IronSource.AD_UNIT.INTERSTITIAL);
                IronSource.loadInterstitial();
                break;
            default:
                break;
        }
    }

    /** A Google unit; the Ad Manager unit falls back to the AdMob unit, a last failure retries later. */
    static void loadGoogleInterstitial(final Activity activity, String unitId, final boolean withBackup) {
        InterstitialAd.load(activity, unitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                googleInterstitial = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (withBackup) {
                    loadGoogleInterstitial(activity, adConfig.getId("MED_FULL"), false);
                } else if (!activity.isFinishing()) {
                    adManager = new AdScheduler.AdManager(RELOAD_DELAY_MS, new Runnable() {
                        @Override
                        public void run() {
                            loadInterstitial(activity);
                        }
                    });
                    adManager.start();
                }
            }
        });
    }

    static boolean interstitialReady() {
        return googleInterstitial != null || (fanInterstitial != null && fanInterstitial.isAdLoaded())
                || IronSource.isInterstitialReady();
    }

    /**
     * The gate in front of a step: when an interstitial is loaded and the click counter says so,
     * shows the loading dialog and then the ad, and runs the step once the ad is closed; otherwise
     * runs the step at once. Returns whether an ad is shown.
     */
    public static boolean showInterstitial(ActionCallback callback, final Activity activity) {
        gatedClicks++;
        int every = adConfig.getClickCounter();
        if (!interstitialReady() || every < 1 || gatedClicks % every != 0) {
            callback.onComplete();
            return false;
        }
        pendingCallback = callback;
        adLoadingDialog = new Dialog(activity);
        adLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adLoadingDialog.setContentView(R.layout.dialog_loading);
        adLoadingDialog.setCancelable(false);
        adLoadingDialog.show();
        adHandler = new Handler(Looper.getMainLooper());
        adRunnable = new Runnable() {
            @Override
            public void run() {
                adLoadingDialog.dismiss();
                showLoadedInterstitial(activity);
            }
        };
        adHandler.postDelayed(adRunnable, SHOW_DELAY_MS);
        return true;
    }

    static void showLoadedInterstitial(final Activity activity) {
        if (googleInterstitial != null) {
            InterstitialAd ad = googleInterstitial;
            googleInterstitial = null;
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    finishStep(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    finishStep(activity);
                }
            });
            ad.show(activity);
        } else if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
            if (!fanInterstitial.show()) {
                finishStep(activity);
            }
        } else if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        } else {
            finishStep(activity);
        }
    }

    /** The ad is over: the step runs and the next interstitial loads. */
    static void finishStep(Activity activity) {
        ActionCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onComplete();
        }
        loadInterstitial(activity);
    }

    public void showDialog(Activity activity, String title, String message, String button) {
        new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .show();
    }

    public boolean isNetworkAvailable() {
        return AppUtils.isNetworkAvailable(this);
    }

    public static boolean isValidName(String name) {
        return name != null && name.trim().length() > 0;
    }
}
