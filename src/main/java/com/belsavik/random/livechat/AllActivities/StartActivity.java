/*
 * Runs the app's home screen. onCreate wires four image buttons, starts loading an interstitial
 * and a native ad, and queues banner setup for the ad network named in the shared ad config. Start
 * checks three runtime permissions through checkAndRequestPermissions, then shows an interstitial
 * whose completion callback opens MainActivity; back does the same toward QuitActivity. Banner
 * views are kept in fields so the lifecycle methods can resume, pause and destroy them. onPause
 * and onDestroy also cancel pending work held in Bhi_MainApplication's static handler and manager.
 * loadAdmobBanner and getAdSize are shared by the AdMob paths and replace whatever the container
 * holds.
 */
package com.belsavik.random.livechat.AllActivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belsavik.random.livechat.AppUtils;

import com.belsavik.random.livechat.Ads_Bhi.Bhi_MainApplication;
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
import app.ui.dialogs.CancelOnClickListener;
import app.common.ads.core.dialogs.GrantOnClickListener;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Home screen with start, share, rate and privacy buttons over a bottom banner. The static
 * instance is set in onCreate and cleared in onDestroy, so other code can reach the live screen.
 */
public class StartActivity extends AppCompatActivity {
    public static StartActivity instance;
    public ImageView privacyButton;
    public ImageView rateButton;
    public LinearLayout adContainer;
    public LinearLayout admobNativeContainer;
    public NativeAdLayout nativeAdContainer;
    /**
     * Holds the current AdMob or Ad Manager banner. Each fallback path and loadAdmobBanner replace
     * it, and onResume, onPause and onDestroy act on whichever view it holds at that moment.
     */
    public AdView adView;
    public com.facebook.ads.AdView facebookAdView;
    public ImageView startButton;
    public ImageView shareButton;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult,
     * so both sides must use this same value.
     */
    private static final int PERMMISSIONS_ASKING = 3;
    /**
     * checkAndRequestPermissions shows the system prompt only while this holds -1; with any other
     * value it just reports that permissions are missing.
     */
    public int state = -1;

    /**
     * These views are reassigned every time the rating dialog opens, so they always point at the
     * most recently built dialog.
     */
    public MaterialRatingBar ratingBar;
    public Button cancelButton, okButton;
    /**
     * Kept in a field so onDestroy can pass it to IronSource.destroyBanner.
     */
    public IronSourceBannerLayout ironSourceBanner;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        instance = this;

        this.startButton = (ImageView) findViewById(R.id.getstart);

        this.shareButton = (ImageView) findViewById(R.id.shareapp);
        this.rateButton = (ImageView) findViewById(R.id.rate);
        this.privacyButton = (ImageView) findViewById(R.id.privacy);
        this.adContainer = (LinearLayout) findViewById(R.id.adap_container);
        admobNativeContainer = findViewById(R.id.admobNative);
        nativeAdContainer = findViewById(R.id.native_ad_container);

        // The interstitial starts loading here so that one can be ready by the time Start or back
        // calls showInterstitial.
        Bhi_MainApplication.loadInterstitial(this);

        AppUtils.loadNativeAd(
                this,
                admobNativeContainer,
                nativeAdContainer
        );


        this.startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A false result means at least one permission is still missing. This click does
                // not wait for the permission result, so the user has to tap Start again after
                // granting.
                if (!checkAndRequestPermissions(StartActivity.this, StartActivity.this))
                    return;
                // MainActivity is opened only from the completion callback, so navigation waits
                // until showInterstitial reports that it is done.
                Bhi_MainApplication.showInterstitial(new ActionCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(StartActivity.this, MainActivity.class));

                    }
                }, StartActivity.this);
            }
        });


        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Any exception from building or launching the chooser is caught and dropped, so
                // the button then simply does nothing.
                try {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.SUBJECT", StartActivity.this.getResources().getString(R.string.app_name));
                    shareIntent.putExtra("android.intent.extra.TEXT", "Live Talk - Girls Video Call app at:\nhttps://play.google.com/store/apps/details?id=com.belsavik.random.livechat");
                    StartActivity.this.startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                    e.toString();
                }
            }
        });
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Dialog dialog = new Dialog(StartActivity.this);
                // The title must be removed before setContentView, because window features cannot
                // be requested once content is set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.star_rating);
                // Copies the dialog window's attributes and widens them to full width. They are
                // applied only after dialog.show() below.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                ratingBar = new MaterialRatingBar(StartActivity.this);
                ratingBar = (MaterialRatingBar) dialog.findViewById(R.id.rating_bar);
                cancelButton = (Button) dialog.findViewById(R.id.b_cancel);
                okButton = (Button) dialog.findViewById(R.id.b_ok);
                dialog.show();
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setDimAmount(0.7f);
                // Outside taps and back both leave the dialog open, so cancel, or OK with a
                // nonzero rating, are the only ways to close it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // The float rating is truncated toward zero. For example, 3.5 stars
                        // becomes 3 and shows the thanks toast, while 4 or 5 opens the store
                        // listing. A rating of 0 shows a toast and keeps the dialog open.
                        int no_of_rating = (int) ratingBar.getRating();
                        if (no_of_rating == 0) {
                            Toast.makeText(StartActivity.this.getApplicationContext(), "No any rating", Toast.LENGTH_SHORT).show();
                        } else if (no_of_rating <= 0 || no_of_rating > 3) {
                            dialog.dismiss();
                            try {
                                // The market scheme is tried first. If no activity handles it,
                                // ActivityNotFoundException switches to the web listing for the
                                // same package name.
                                StartActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + StartActivity.this.getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                StartActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + StartActivity.this.getPackageName())));
                            }
                        } else {
                            dialog.dismiss();
                            Toast.makeText(StartActivity.this.getApplicationContext(), "Thanks for Rating", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        this.privacyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent privacyIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://apps-privacy.example/2022/04/privacy-policy-for-android-apps.html"));
                StartActivity.this.startActivity(privacyIntent);
            }
        });

        // Banner setup is deferred to a later message on the UI thread. If the container width is
        // still 0 when it runs, getAdSize falls back to the screen width.
        this.adContainer.post(new Runnable() {
            public void run() {

                // Banner source is picked by the configured ad network
                switch (Bhi_MainApplication.adConfig.getAdNetwork()) {
                    // AUDIENCE_NETWORK loads an Audience Network banner; on error it falls back to
                    // an AdMob smart banner.
                    case AUDIENCE_NETWORK:
                        // The placement ID is read from the package-named preferences, with the
                        // fanbanid string resource as the default when nothing is stored.
                        facebookAdView = new com.facebook.ads.AdView(StartActivity.this, StartActivity.this.getSharedPreferences(StartActivity.this.getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", StartActivity.this.getResources().getString(R.string.fanbanid)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        AdListener listener = new AdListener() {
                            public void onError(Ad ad, AdError adError) {
                                // This fallback uses the backup ID and the fixed SMART_BANNER
                                // size, not the adaptive size from getAdSize.
                                adView = new AdView(StartActivity.this);
                                adView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                                adContainer.removeAllViews();
                                adContainer.addView(adView);
                                AdRequest adRequest = AdHelper.buildBannerRequest(adView, AdSize.SMART_BANNER);
                                adView.loadAd(adRequest);
                            }

                            public void onAdLoaded(Ad ad) {
                                // The Audience Network view enters the container only after it has
                                // loaded. At that point anything already there is cleared and the
                                // container is made visible.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(facebookAdView);
                            }

                            public void onAdClicked(Ad ad) {
                            }

                            public void onLoggingImpression(Ad ad) {
                            }
                        };
                        facebookAdView.loadAd(facebookAdView.buildLoadAdConfig().withAdListener(listener).build());
                        break;
                    // ADMOB loads only an AdMob adaptive banner. The minimum height reserves
                    // the banner space before the ad arrives.
                    case ADMOB:
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(StartActivity.this));
                        loadAdmobBanner(StartActivity.this, Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                        break;

                    // AD_MANAGER loads an Ad Manager banner and, on failure, replaces it with an
                    // AdMob banner through loadAdmobBanner.
                    case AD_MANAGER:
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(StartActivity.this));
                        adView = new AdView(StartActivity.this);
                        adView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBannerId());
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        AdSize adSize = getAdSize();
                        AdRequest adRequest = AdHelper.buildBannerRequest(adView, adSize);
                        adView.loadAd(adRequest);
                        // On an Ad Manager failure, loadAdmobBanner destroys this view and swaps
                        // in an AdMob banner with the backup ID.
                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError error) {
                                super.onAdFailedToLoad(error);
                                loadAdmobBanner(StartActivity.this, Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                            }
                        });
                        break;

                    // IRONSOURCE uses an IronSource banner at index 0 of the container, falling
                    // back to an AdMob smart banner on failure. NONE loads no banner.
                    case IRONSOURCE:
                        // IronSource is initialised for the banner unit only, each time this
                        // branch runs.
                        IronSource.init(StartActivity.this, Bhi_MainApplication.adConfig.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(StartActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Index 0 places the banner before any existing children. The failure path
                        // below clears the container anyway.
                        adContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {

                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // The view changes are moved to the UI thread, whichever thread
                                // delivers the failure callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adView = new AdView(StartActivity.this);
                                        adView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                                        adContainer.removeAllViews();
                                        adContainer.addView(adView);
                                        AdRequest adRequest = AdHelper.buildBannerRequest(adView, AdSize.SMART_BANNER);
                                        adView.loadAd(adRequest);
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
                }
            }
        });
    }


    /**
     * Returns true only when READ_PHONE_STATE, CAMERA and RECORD_AUDIO are all granted. Below API
     * 23 it returns true because these are granted at install.
     */
    public static boolean checkAndRequestPermissions(StartActivity startActivity, Activity context) {
        // Used as a flag: it becomes 1 only when all three checks return PERMISSION_GRANTED.
        int allGranted = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
            int hasCameraPermission = ContextCompat.checkSelfPermission(context, "android.permission.CAMERA");
            int recordAudioPermission = ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO");
            if (hasReadPhoneStatePermission == PackageManager.PERMISSION_GRANTED && hasCameraPermission == PackageManager.PERMISSION_GRANTED && recordAudioPermission == PackageManager.PERMISSION_GRANTED) {
                allGranted = 1;
            }
            if (allGranted == 0) {
                if (startActivity.state == -1) {
                    // All three permissions are requested even if only one is missing. context
                    // serves as the requesting Activity, while startActivity is read only for its
                    // state field.
                    ActivityCompat.requestPermissions(context, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, PERMMISSIONS_ASKING);
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMMISSIONS_ASKING) {
            boolean flag = true;
            // Reads the live permission state instead of grantResults. A denial and an empty
            // result array therefore both lead to the dialog whenever any of the three is still
            // not granted.
            boolean hasPermission = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                flag = false;
            }
            if (!flag) {
                AlertDialog.Builder build = new AlertDialog.Builder(this, R.style.AlertDialog);
                build.setTitle("Permissions Access");
                build.setMessage("Please allow these permissions for working this app");
                // The behaviour of Grant and Cancel lives in listener classes that receive this
                // activity.
                GrantOnClickListener Grant = new GrantOnClickListener(this);
                build.setPositiveButton("Grant", Grant);
                CancelOnClickListener CancelClick = new CancelOnClickListener(this);
                build.setNegativeButton("Cancel", CancelClick);
                build.create().show();
            }
        }
        // super runs for every request code, including codes this screen does not handle.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // IronSource is resumed whatever ad network is configured, and the AdMob banner only if
        // one was created.
        IronSource.onResume(this);
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause().
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        IronSource.onPause(this);

        // The handler and runnable are static state shared through Bhi_MainApplication. Removing
        // the callbacks stops pending scheduled ad work from running while this screen is hidden.
        if (Bhi_MainApplication.adHandler != null && Bhi_MainApplication.adRunnable != null) {
            Bhi_MainApplication.adHandler.removeCallbacks(Bhi_MainApplication.adRunnable);
        }

        if (Bhi_MainApplication.adManager != null) {
            Bhi_MainApplication.adManager.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // The AdMob and Audience Network banners are destroyed before super.onDestroy. The
        // IronSource banner is destroyed after it.
        if (adView != null) {
            adView.destroy();
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
        // The field is cleared only if it still references this object. This way a newer
        // StartActivity that set instance in its own onCreate is not wiped when an older one is
        // destroyed.
        if (instance == this) {
            instance = null;
        }
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }

        if (Bhi_MainApplication.adHandler != null && Bhi_MainApplication.adRunnable != null) {
            Bhi_MainApplication.adHandler.removeCallbacks(Bhi_MainApplication.adRunnable);
        }

        if (Bhi_MainApplication.adManager != null) {
            Bhi_MainApplication.adManager.cancel();
        }
    }

    /**
     * Static helper that takes the activity explicitly. It destroys the previous adView first, so
     * the replaced banner is not left loaded. It then clears the container and sizes the new
     * banner through getAdSize, so the adaptive width follows the container.
     */
    public static void loadAdmobBanner(StartActivity mainActivity, String bannerId) {
        if (mainActivity.adView != null) {
            mainActivity.adView.destroy();
        }
        mainActivity.adView = new AdView(mainActivity);
        mainActivity.adView.setAdUnitId(bannerId);
        mainActivity.adContainer.removeAllViews();
        mainActivity.adContainer.addView(mainActivity.adView);
        AdSize adSize = mainActivity.getAdSize();
        AdRequest adRequest = AdHelper.buildBannerRequest(mainActivity.adView, adSize);
        mainActivity.adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never finishes this screen directly. It shows
        // an interstitial and then opens QuitActivity.
        Bhi_MainApplication.showInterstitial(new ActionCallback() {
            @Override
            public void onComplete() {
                Intent exitAct = new Intent(StartActivity.this, QuitActivity.class);
                startActivity(exitAct);
            }
        }, StartActivity.this);
    }


    /**
     * Converts the container width from pixels to dp for the anchored adaptive size in the current
     * orientation.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = AdHelper.getDisplayMetrics(display);

        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        // A width of 0 means the container has not been laid out yet, so the full screen width is
        // used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // For example, 1080 px at density 2.75 gives 392.7, which truncates to 392 dp. The SDK
        // then picks a banner height for that width.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
