/*
 * Home screen that puts up ads and routes taps to the chat screen or the guide screen, each behind
 * an interstitial. onCreate finds the views, starts interstitial and native-ad loading, and wires
 * both images and the back button so that navigation happens in the ActionCallback given to
 * showInterstitial. A runnable posted to adContainer then picks a banner network from the shared
 * ad config, and most failure paths drop back to the AdMob backup unit. adMobBanner is shared by
 * the switch branches, loadAdMobBanner and the lifecycle methods, which pause, resume or destroy
 * whichever banner instance is current.
 */
package com.belsavik.random.livechat.AllActivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import com.belsavik.random.livechat.AppUtils;

import com.belsavik.random.livechat.Ads_Bhi.Bhi_MainApplication;
import com.belsavik.random.livechat.AllActivities.Bhi_Call.MainChatActivity;
import com.belsavik.random.livechat.Info_Bhi.VCMainInfoActivity;
import com.belsavik.random.livechat.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import app.base.ads.helpers.AdHelper;
import app.ads.nativead.ActionCallback;

public class MainActivity extends AppCompatActivity {

    public ImageView startVcImage, vcallGuideImage;
    /**
     * Reassigned by the AD_MANAGER branch, every fallback path and loadAdMobBanner, so it holds
     * the most recently created AdMob view; null until one of those runs, hence the null checks in
     * the lifecycle methods.
     */
    public AdView adMobBanner;
    public LinearLayout adContainer;
    /**
     * Set only in the IRONSOURCE branch; it stays null under the other networks, so onDestroy
     * checks it before destroying.
     */
    public IronSourceBannerLayout ironSourceBanner;
    public LinearLayout admobNativeContainer;
    public NativeAdLayout nativeAdContainer;
    /**
     * Written fully qualified because the AdView import already names the AdMob class.
     */
    public com.facebook.ads.AdView facebookBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);


            startVcImage = findViewById(R.id.startvc);
            vcallGuideImage = findViewById(R.id.vcallguide);
            adContainer = findViewById(R.id.adap_container);
            admobNativeContainer = findViewById(R.id.admobNative);
            nativeAdContainer = findViewById(R.id.native_ad_container);

            Bhi_MainApplication.loadInterstitial(MainActivity.this);

            // Shares AppUtils.loadNativeAd with QuitActivity, passing both the AdMob container and
            // the Audience Network layout found just above.
            AppUtils.loadNativeAd(MainActivity.this, admobNativeContainer, nativeAdContainer);

            startVcImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {

                    // Navigation happens inside the callback, so the chat screen opens only when
                    // showInterstitial invokes onComplete().
                    Bhi_MainApplication.showInterstitial(new ActionCallback() {
                        @Override
                        public void onComplete()
                        {
                            startActivity(new Intent(MainActivity.this, MainChatActivity.class));
                        }
                    },MainActivity.this);
                }
            });

            vcallGuideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bhi_MainApplication.showInterstitial(new ActionCallback() {
                        @Override
                        public void onComplete()
                        {
                            startActivity(new Intent(MainActivity.this, VCMainInfoActivity.class));
                        }
                    },MainActivity.this);
                }
            });

        // post runs the banner setup from the container's message queue, after the view is
        // attached, so getAdSize can usually read a real container width instead of 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // the configured banner type selects the ad network
                switch (Bhi_MainApplication.adConfig.getAdNetwork()) {
                    // NONE leaves the container empty. AD_MANAGER loads the primary AdMob unit and
                    // falls back once to the backup unit.
                    case AD_MANAGER:
                        // Reserves the adaptive banner's height in the container before any ad
                        // arrives.
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(MainActivity.this));
                        adMobBanner = new AdView(MainActivity.this);
                        adMobBanner.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBannerId());
                        adContainer.removeAllViews();
                        adContainer.addView(adMobBanner);
                        AdSize adSize = getAdSize();
                        // The adaptive size is computed again for the request, matching the height
                        // reserved above.
                        final AdRequest adRequest = AdHelper.buildBannerRequest(adMobBanner,adSize);
                        adMobBanner.loadAd(adRequest);
                        adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener(){
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError)
                            {
                                super.onAdFailedToLoad(loadAdError);

                                // loadAdMobBanner destroys this failed view and puts up a new one
                                // with no listener, so a failing backup is not retried.
                                loadAdMobBanner(MainActivity.this,Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                            }
                        });
                    break;
                    case ADMOB:
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(MainActivity.this));
                        // ADMOB skips the primary unit and loads the backup AdMob unit directly.
                        loadAdMobBanner(MainActivity.this,Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                    break;
                    // IRONSOURCE uses an IronSource banner; on load failure it is replaced by the
                    // AdMob backup unit at SMART_BANNER size.
                    case IRONSOURCE:
                        // The banner unit is initialised with the app key before createBanner and
                        // loadBanner use it.
                        IronSource.init(MainActivity.this, Bhi_MainApplication.adConfig.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(MainActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        // Inserted at index 0 with full width, without clearing the container
                        // first.
                        adContainer.addView(ironSourceBanner,0,layoutParams);
                                ironSourceBanner.setBannerListener(new BannerListener() {
                                @Override
                                public void onBannerAdLoaded() {
                                }

                                @Override
                                public void onBannerAdLoadFailed(IronSourceError error) {
                                    // runOnUiThread keeps the view changes on the main thread,
                                    // whatever thread the failure callback arrives on.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adMobBanner = new AdView(MainActivity.this);
                                            adMobBanner.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                                            adContainer.removeAllViews();
                                            adContainer.addView(adMobBanner);
                                            // The fallback here uses SMART_BANNER, not the
                                            // adaptive size from getAdSize.
                                            final AdRequest adRequest = AdHelper.buildBannerRequest(adMobBanner,AdSize.SMART_BANNER);
                                            adMobBanner.loadAd(adRequest);
                                        }
                                    });
                                }

                                @Override
                                public void onBannerAdClicked() {
                                }

                                @Override
                                public void onBannerAdScreenPresented() {
                                }

                                @Override
                                public void onBannerAdScreenDismissed() {
                                }

                                @Override
                                public void onBannerAdLeftApplication() {
                                }
                            });
                        IronSource.loadBanner(ironSourceBanner);
                    break;
                    // AUDIENCE_NETWORK uses an Audience Network banner, 90 dp high; errors switch to
                    // the AdMob backup unit at SMART_BANNER size.
                    case AUDIENCE_NETWORK:
                        Context context = MainActivity.this;
                        // The placement ID comes from the SharedPreferences file named after the
                        // package, key "WFAud_BANNER", and falls back to the fanbanid string
                        // resource when that key is absent.
                        facebookBanner = new com.facebook.ads.AdView(context,
                                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                                        .getString("WFAud_BANNER", context.getResources().getString(R.string.fanbanid)),
                                com.facebook.ads.AdSize.BANNER_HEIGHT_90);

                        AdListener adListener = new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError)
                            {
                                // On error the Audience Network view is never added; a new AdMob
                                // view with the backup unit takes the container.
                                adMobBanner = new AdView(MainActivity.this);

                                adMobBanner.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBackupBannerId());

                                adContainer.removeAllViews();
                                adContainer.addView(adMobBanner);
                                final AdRequest adRequest = AdHelper.buildBannerRequest(adMobBanner,AdSize.SMART_BANNER);
                                adMobBanner.loadAd(adRequest);
                            }
                            @Override
                            public void onAdLoaded(Ad ad)
                            {
                                // The banner joins the container only after it loads, so a failed
                                // load never shows an empty Audience Network view.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(facebookBanner);
                            }
                            @Override
                            public void onAdClicked(Ad ad){}
                            @Override
                            public void onLoggingImpression(Ad ad)
                            {

                            }
                        };
                        facebookBanner.loadAd(facebookBanner.buildLoadAdConfig().withAdListener(adListener).build());
                    break;
                }
            }
        });


    }

    /**
     * Converts the available width from pixels to dp for an anchored adaptive banner. For example,
     * a container 1080 px wide at density 2.75 gives (int)(1080 / 2.75) = 392 dp.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics displayMetrics = AdHelper.getDisplayMetrics(display);
        float density = displayMetrics.density;
        float widthPixels = adContainer.getWidth();
        // A width of 0 means the container has not been measured yet, so the full display width is
        // used instead.
        if (widthPixels == 0) widthPixels = displayMetrics.widthPixels;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Every banner that was created is released here; the IronSource banner is destroyed after
     * super.onDestroy, the AdMob and Audience Network views before it.
     */
    @Override
    public void onDestroy() {
        if (adMobBanner != null) adMobBanner.destroy();
        if (facebookBanner != null) facebookBanner.destroy();
        super.onDestroy();
        if (ironSourceBanner != null) IronSource.destroyBanner(ironSourceBanner);
        // adHandler, adRunnable and adManager are static on Bhi_MainApplication and may be unset,
        // hence the null checks. Removing the callback keeps adRunnable from running after this
        // activity is gone.
        if(Bhi_MainApplication.adHandler != null && Bhi_MainApplication.adRunnable != null) {
            Bhi_MainApplication.adHandler.removeCallbacks(Bhi_MainApplication.adRunnable);
        }
        if (Bhi_MainApplication.adManager != null) {
            Bhi_MainApplication.adManager.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // finish() runs only from the callback, so back closes the activity only when
        // showInterstitial invokes onComplete().
        Bhi_MainApplication.showInterstitial(new ActionCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        },MainActivity.this);
    }

    /**
     * Forwards resume to IronSource and resumes the AdMob banner if one exists.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        IronSource.onResume(this);
        if (adMobBanner != null) adMobBanner.resume();
    }

    /**
     * Pauses the AdMob banner before super.onPause and forwards pause to IronSource.
     */
    @Override
    public void onPause()
    {
        if (adMobBanner != null) adMobBanner.pause();
        super.onPause();
        IronSource.onPause(this);
        // The shared callback and adManager are cancelled on every pause, not only on destroy, and
        // onResume does not restart them.
        if(Bhi_MainApplication.adHandler != null && Bhi_MainApplication.adRunnable != null) {
            Bhi_MainApplication.adHandler.removeCallbacks(Bhi_MainApplication.adRunnable);
        }
        if (Bhi_MainApplication.adManager != null) {
            Bhi_MainApplication.adManager.cancel();
        }
    }

    /**
     * Static helper that takes the activity, so the listener in onCreate can call it. It destroys
     * any current AdMob view first, swaps in a new one sized by getAdSize, and sets no listener,
     * so a failed load ends with an empty banner.
     */
    public static void loadAdMobBanner(MainActivity mainActivity, String bannerID) {
        if (mainActivity.adMobBanner != null) mainActivity.adMobBanner.destroy();
        mainActivity.adMobBanner = new AdView(mainActivity);
        mainActivity.adMobBanner.setAdUnitId(bannerID);
        mainActivity.adContainer.removeAllViews();
        mainActivity.adContainer.addView(mainActivity.adMobBanner);
        AdSize adSize = mainActivity.getAdSize();
        final AdRequest adRequest = AdHelper.buildBannerRequest(mainActivity.adMobBanner,adSize);
        mainActivity.adMobBanner.loadAd(adRequest);
    }
}
