/*
 * Profile setup screen where the user enters a name, picks one of two genders and a country, then
 * saves them to preferences after an interstitial ad finishes. onCreate prefills the views from
 * the saved name, gender and country code. It wires the gender toggles, the clear and Enter-key
 * handlers, and the country row, whose CountryClickListener picker writes countryCode back into
 * this activity. The create button checks the name and country before anything is stored. After
 * layout, a banner from the configured ad network fills adContainer, with an AdMob backup unit
 * when the first network fails. The lifecycle methods forward pause, resume and destroy to the
 * banner objects and stop the shared ad scheduling.
 */
package com.belsavik.random.livechat.AllActivities.Bhi_Chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.belsavik.random.livechat.AppUtils;

import com.belsavik.random.livechat.Ads_Bhi.Bhi_MainApplication;
import com.belsavik.random.livechat.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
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
import app.chat.core.common.scheduling.AdScheduler;
import countrypicker.Country;

public class OppoProfileChat extends AppCompatActivity {
    public EditText nameInput;
    public ImageView createButton;
    public ImageView clearButton;
    public ImageView femaleButton;
    public ImageView maleButton;
    /**
     * 1 selects male and 0 female. The toggles, the prefill and the saved gndr value all use this
     * encoding, stored as the string "1" or "0".
     */
    public int gender = 1;
    /**
     * Empty means no country is chosen, and the create button refuses to save while it is empty.
     * onCreate fills it from the saved ctr value, and CountryPickListener overwrites it when a
     * country is picked.
     */
    public String countryCode = "";
    /**
     * Each banner field stays null until its branch runs, which is why the lifecycle methods
     * null-check them. adView can also be created as the backup under the Facebook and ironSource
     * branches.
     */
    public AdView adView;
    public LinearLayout adContainer;
    public com.facebook.ads.AdView facebookAdView;
    public IronSourceBannerLayout bannerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oppo_profile_chat);
        this.nameInput = (EditText) findViewById(R.id.userprofile);
        this.createButton = (ImageView) findViewById(R.id.createpro);
        this.clearButton = (ImageView) findViewById(R.id.textclear);
        this.maleButton = (ImageView) findViewById(R.id.male);
        this.femaleButton = (ImageView) findViewById(R.id.female);
        this.adContainer = findViewById(R.id.adap_container);
        // The interstitial is requested as soon as the screen opens, before the create button's
        // showInterstitial call can run.
        Bhi_MainApplication.loadInterstitial(this);
        this.maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the gender that is already selected does nothing, so the images are
                // swapped only on an actual change.
                if (OppoProfileChat.this.gender != 1) {
                    OppoProfileChat.this.gender = 1;
                    OppoProfileChat.this.maleButton.setImageResource(R.drawable.male);
                    OppoProfileChat.this.femaleButton.setImageResource(R.drawable.no_female);
                }
            }
        });
        this.femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OppoProfileChat.this.gender != 0) {
                    OppoProfileChat.this.gender = 0;
                    OppoProfileChat.this.maleButton.setImageResource(R.drawable.no_male);
                    OppoProfileChat.this.femaleButton.setImageResource(R.drawable.female);
                }
            }
        });
        // The name and country default to empty strings when nothing is saved, leaving the input
        // blank and no country selected.
        String name = AppUtils.getPreference(this, "nm", "");
        String genderStr = AppUtils.getPreference(this, "gndr", "1");
        this.countryCode = AppUtils.getPreference(this, "ctr", "");
        // Gender defaults to "1" when nothing is saved. Any stored value other than "1" selects
        // gender 0.
        if (genderStr.equals("1")) {
            this.gender = 1;
            this.maleButton.setImageResource(R.drawable.male);
            this.femaleButton.setImageResource(R.drawable.no_female);
        } else {
            this.gender = 0;
            this.maleButton.setImageResource(R.drawable.no_male);
            this.femaleButton.setImageResource(R.drawable.female);
        }
        try {
            if (!TextUtils.isEmpty(name)) {
                this.nameInput.setText(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = OppoProfileChat.this.nameInput.getText().toString();
                // The name is checked before the country, and each failure shows one dialog and
                // stops. TextUtils.isEmpty only rejects zero length, so a name made of spaces is
                // accepted.
                if (TextUtils.isEmpty(name)) {
                    Bhi_MainApplication.instance.showDialog(OppoProfileChat.this, "Enter User Name", "Please! Enter your name", "Ok");
                } else if (TextUtils.isEmpty(countryCode)) {
                    Bhi_MainApplication.instance.showDialog(OppoProfileChat.this, "Select Country!", "Country is required", "Ok");
                } else {
                    // Writing and finish() happen only inside onComplete(). The click itself stores
                    // nothing.
                    Bhi_MainApplication.showInterstitial(new ActionCallback() {
                        @Override
                        public void onComplete() {
                            AppUtils.setPreference(OppoProfileChat.this, "nm", name);
                            AppUtils.setPreference(OppoProfileChat.this, "gndr", "" + OppoProfileChat.this.gender);
                            AppUtils.setPreference(OppoProfileChat.this, "ctr", "" + countryCode);
                            // finish() comes after the three writes, so the screen closes only
                            // once the profile is stored.
                            OppoProfileChat.this.finish();
                        }
                    }, OppoProfileChat.this);
                }
            }
        });
        // The row, flag and label are passed to CountryClickListener below, so a later pick
        // updates the same views that are prefilled here.
        LinearLayout country = (LinearLayout) findViewById(R.id.country);
        ImageView flag = (ImageView) findViewById(R.id.flag);
        TextView name_country = (TextView) findViewById(R.id.counrty);


        // The saved code is matched case-insensitively against the full country list. The loop
        // does not stop at a match, so if several entries matched, the last one's flag and name
        // would stay. With an empty or unknown code, the flag and label keep their state from the
        // layout.
        try {
            if (!TextUtils.isEmpty(this.countryCode)) {
                for (Country entry : Country.getAllCountries()) {
                    if (countryCode.equalsIgnoreCase(entry.code)) {
                        flag.setVisibility(View.VISIBLE);
                        flag.setImageResource(entry.flag);
                        name_country.setText(entry.name);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        country.setOnClickListener(new CountryClickListener(this, flag, name_country));
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OppoProfileChat.this.nameInput.setText("");
            }
        });
        this.nameInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a key-down of key code 66 is consumed: it hides the soft keyboard and
                // returns true. Every other key or action returns false, so the EditText handles
                // it normally.
                if (event.getAction() != 0 || keyCode != 66) {
                    return false;
                }
                ((InputMethodManager) OppoProfileChat.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(OppoProfileChat.this.nameInput.getWindowToken(), 0);
                return true;
            }
        });
        // post() runs the banner setup after the current onCreate, once the container has been
        // laid out, so getAdSize can read its width. If that width is still 0, getAdSize falls
        // back to the screen width.
        this.adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Banner network is chosen by the configured ad type
                switch (Bhi_MainApplication.adConfig.getAdNetwork()) {
                    // The first unit is the primary one. On failure, loadAdMobBanner replaces it
                    // with the backup unit, which has no listener, so there is exactly one retry.
                    case AD_MANAGER:
                        OppoProfileChat.this.adView = new AdView(OppoProfileChat.this);
                        OppoProfileChat.this.adView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBannerId());
                        // Emptying the container first keeps it to a single banner before the new
                        // view is added.
                        OppoProfileChat.this.adContainer.removeAllViews();
                        OppoProfileChat.this.adContainer.addView(OppoProfileChat.this.adView);
                        AdRequest adRequest = AdHelper.buildBannerRequest(OppoProfileChat.this.adView, OppoProfileChat.this.getAdSize());
                        OppoProfileChat.this.adView.loadAd(adRequest);
                        OppoProfileChat.this.adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                super.onAdFailedToLoad(adError);
                                OppoProfileChat.loadAdMobBanner(OppoProfileChat.this, Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                            }
                        });
                        return;
                    case ADMOB:
                        // This loads the backup unit directly, with no fallback.
                        OppoProfileChat.loadAdMobBanner(OppoProfileChat.this, Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                        return;
                    case AUDIENCE_NETWORK:
                        // The placement ID comes from the shared preferences file named after the
                        // package, under key WFAud_BANNER. It falls back to the fanbanid string
                        // resource when that key is absent.
                        OppoProfileChat.this.facebookAdView = new com.facebook.ads.AdView(OppoProfileChat.this, OppoProfileChat.this.getSharedPreferences(OppoProfileChat.this.getPackageName(), 0).getString("WFAud_BANNER", OppoProfileChat.this.getResources().getString(R.string.fanbanid)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        AdListener fbadv = new AdListener() {
                            @Override
                            public void onError(Ad p1, AdError p2) {
                                // On a Facebook error, an AdMob banner with the backup unit is put
                                // in its place.
                                OppoProfileChat.this.adView = new AdView(OppoProfileChat.this);
                                OppoProfileChat.this.adView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                                OppoProfileChat.this.adContainer.removeAllViews();
                                OppoProfileChat.this.adContainer.addView(OppoProfileChat.this.adView);
                                AdRequest adRequest = AdHelper.buildBannerRequest(OppoProfileChat.this.adView, OppoProfileChat.this.getAdSize());
                                OppoProfileChat.this.adView.loadAd(adRequest);
                            }

                            @Override
                            public void onAdLoaded(Ad p1) {
                                // The Facebook view enters the container only after it has loaded,
                                // replacing anything already there. This is the only branch that
                                // sets the container's visibility.
                                OppoProfileChat.this.adContainer.removeAllViews();
                                OppoProfileChat.this.adContainer.setVisibility(View.VISIBLE);
                                OppoProfileChat.this.adContainer.addView(OppoProfileChat.this.facebookAdView);
                            }

                            @Override
                            public void onLoggingImpression(Ad p1) {
                            }

                            @Override
                            public void onAdClicked(Ad p1) {
                            }
                        };

                        OppoProfileChat.this.facebookAdView.loadAd(OppoProfileChat.this.facebookAdView.buildLoadAdConfig().withAdListener(fbadv).build());
                        return;
                    case IRONSOURCE:
                        // The SDK is initialised for banners just before the banner is created.
                        // The layout is inserted at index 0 at full width without clearing the
                        // container first.
                        IronSource.init(OppoProfileChat.this, Bhi_MainApplication.adConfig.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        OppoProfileChat.this.bannerLayout = IronSource.createBanner(OppoProfileChat.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        OppoProfileChat.this.adContainer.addView(OppoProfileChat.this.bannerLayout, 0, layoutParams);
                        OppoProfileChat.this.bannerLayout.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {

                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                // The failure callback switches to the UI thread because the
                                // backup AdMob view is created and added to the view hierarchy,
                                // which must happen on that thread.
                                OppoProfileChat.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        OppoProfileChat.this.adView = new AdView(OppoProfileChat.this);
                                        OppoProfileChat.this.adView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                                        OppoProfileChat.this.adContainer.removeAllViews();
                                        OppoProfileChat.this.adContainer.addView(OppoProfileChat.this.adView);
                                        AdRequest adRequest = AdHelper.buildBannerRequest(OppoProfileChat.this.adView, OppoProfileChat.this.getAdSize());
                                        OppoProfileChat.this.adView.loadAd(adRequest);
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
                        IronSource.loadBanner(OppoProfileChat.this.bannerLayout);
                        return;
                    // NONE leaves the container without a banner.
                    default:
                        return;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Ad views are destroyed before super. The callback removal and adManager.cancel() from onPause run
        // again here, each guarded against null.
        if (this.adView != null) {
            this.adView.destroy();
        }
        if (this.facebookAdView != null) {
            this.facebookAdView.destroy();
        }
        super.onDestroy();
        if (this.bannerLayout != null) {
            IronSource.destroyBanner(this.bannerLayout);
        }
        if (Bhi_MainApplication.adHandler != null && Bhi_MainApplication.adRunnable != null) {
            Bhi_MainApplication.adHandler.removeCallbacks(Bhi_MainApplication.adRunnable);
        }
        AdScheduler.AdManager adManager = Bhi_MainApplication.adManager;
        if (adManager != null) {
            adManager.cancel();
        }
    }

    @Override
    public void onPause() {
        // The AdMob banner is paused before super.onPause and resumed after super.onResume, and
        // ironSource is told of each change through its static onPause and onResume.
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
        IronSource.onPause(this);
        // Removing the pending adRunnable from the shared handler and cancelling the shared
        // adManager stops application-wide ad scheduling while this screen is hidden. onResume
        // does not restart either.
        if (Bhi_MainApplication.adHandler != null && Bhi_MainApplication.adRunnable != null) {
            Bhi_MainApplication.adHandler.removeCallbacks(Bhi_MainApplication.adRunnable);
        }
        // The manager is read into a local once, so the null check and cancel() use the same
        // reference even if the shared field changes in between.
        AdScheduler.AdManager adManager = Bhi_MainApplication.adManager;
        if (adManager != null) {
            adManager.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    /**
     * Computes the anchored adaptive banner size from the available width in dp. That width is the
     * container's width in pixels, or the full screen width when the container reads 0, divided by
     * the screen density. For example, 1080 px at density 2.625 gives 411 dp, and 1080 px at
     * density 2.75 gives 392.7, which the int cast truncates to 392.
     */
    public final AdSize getAdSize() {
        DisplayMetrics metrics = AdHelper.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        float density = metrics.density;
        float widthPixels = (float) this.adContainer.getWidth();
        if (widthPixels == 0.0f) {
            widthPixels = (float) metrics.widthPixels;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels / density));
    }

    /**
     * Replaces whatever banner the screen shows with a fresh AdMob view for bannerId. The previous
     * adView is destroyed and the container emptied, then the new view is added and loaded without
     * a listener, so a failure here triggers nothing further.
     */
    public static void loadAdMobBanner(OppoProfileChat chat, String bannerId) {
        if (chat.adView != null) {
            chat.adView.destroy();
        }
        chat.adView = new AdView(chat);
        chat.adView.setAdUnitId(bannerId);
        chat.adContainer.removeAllViews();
        chat.adContainer.addView(chat.adView);
        chat.adView.loadAd(AdHelper.buildBannerRequest(chat.adView, chat.getAdSize()));
    }
}
