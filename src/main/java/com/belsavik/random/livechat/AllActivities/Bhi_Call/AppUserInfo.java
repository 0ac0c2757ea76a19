/*
 * Takes a user name and, once next is tapped, starts a user search through UserSearchManager, then
 * polls its result on the main thread before opening OppoCallUserFindActivity with that name. The
 * next-button listener, the poll runnable, onPause and onDestroy share the searching flag,
 * attemptCount, timeoutHandler, pollRunnable and loadingDialog, and a pause cancels any pending
 * poll and re-enables the button. Separately, once the container has been laid out, a banner from
 * the network chosen in the app's ad settings is placed in adContainer, with an AdMob backup unit
 * on failure and computeAdSize giving the adaptive AdMob size. Pause, resume and destroy are
 * passed on to whichever ad views exist.
 */
package com.belsavik.random.livechat.AllActivities.Bhi_Call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belsavik.random.livechat.Ads_Bhi.Bhi_MainApplication;
import com.belsavik.random.livechat.R;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import app.livechat.client.core.webrtc.UserSearchManager;
import app.live.chat.core.ui.Dialogs;
import app.call.session.model.result.SearchResult;

public class AppUserInfo extends AppCompatActivity {

    public ImageView nextButton,clearButton;
    public EditText userLoginInput;
    public ImageView maleButton,femaleButton;
    public AdView adView;
    public com.facebook.ads.AdView fbAdView;
    public IronSourceBannerLayout ironSourceBanner;
    public LinearLayout adContainer;
    public Dialogs.LoadingDialog loadingDialog;
    /**
     * A new Handler is made on each accepted tap, on the UI thread, so it posts to the main
     * looper; onPause and onDestroy use it to cancel the pending poll.
     */
    public Handler timeoutHandler;
    public Runnable pollRunnable;
    /**
     * Counts checks of the current search, starting at 1; with maxAttempts at 6, the sixth check
     * gives up and sets it back to 1.
     */
    public int attemptCount = 1;
    public int maxAttempts = 6;
    /**
     * Blocks a second search while one is polling; it is set on an accepted tap and cleared when
     * the poll ends or the screen pauses.
     */
    public boolean searching = false;
    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_info);


        adContainer=findViewById(R.id.adap_container);
        nextButton=(ImageView)findViewById(R.id.next);
        userLoginInput=(EditText)findViewById(R.id.userlogin);
        clearButton=(ImageView)findViewById(R.id.textnull);
        maleButton=(ImageView)findViewById(R.id.male);
        femaleButton=(ImageView)findViewById(R.id.female);

        nextButton.setEnabled(true);
        loadingDialog = new Dialogs.LoadingDialog(this);
        // The user can't dismiss the dialog, so it closes only when the poll ends, on pause or on
        // destroy.
        loadingDialog.cancelable = false;



       maleButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Only the images swap; no gender value is stored or passed on to the search or the
               // next screen.
               maleButton.setImageResource(R.drawable.male);
               femaleButton.setImageResource(R.drawable.no_female);
           }
       });

       femaleButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               femaleButton.setImageResource(R.drawable.female);
               maleButton.setImageResource(R.drawable.no_male);
           }
       });



        //next
        nextButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // A name made only of spaces is not equal to the empty string and passes this
                // check.
                if (userLoginInput.getText().toString().equals("")) {

                    Bhi_MainApplication.instance.showDialog(AppUserInfo.this, "Enter User Name", "Please! Enter your name", "OK");
                } else {
                    if (Bhi_MainApplication.instance.isNetworkAvailable()) {
                        // Taps made while a poll is pending are ignored here, on top of the button
                        // being disabled below.
                        if (!searching) {
                            searching = true;
                            nextButton.setEnabled(false);
                            loadingDialog.show();
                            // The runnable keeps this result object and reads its ready flag on
                            // every check.
                            SearchResult searchResult = UserSearchManager.getInstance().search(userLoginInput.getText().toString(), AppUserInfo.this);
                            timeoutHandler = new Handler();
                            // Polls every 500 ms until the search is ready or the attempts run out
                            pollRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // A null result counts as not ready, so it goes through all
                                    // the retries and ends on the give-up path.
                                    if (searchResult != null && searchResult.ready) {
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                        }
                                        searching = false;
                                        nextButton.setEnabled(true);
                                        Intent intent = new Intent(AppUserInfo.this, OppoCallUserFindActivity.class);
                                        // The name is read from the field again at this point, so
                                        // any edit made during the wait is what goes out under
                                        // self_username.
                                        intent.putExtra("self_username", userLoginInput.getText().toString());
                                        startActivity(intent);
                                    } else {
                                        // Example: the check made with attemptCount at 5 raises it
                                        // to 6 and reposts; the next check finds 6 not below 6 and
                                        // gives up.
                                        if (attemptCount < maxAttempts) {
                                            attemptCount++;
                                            timeoutHandler.postDelayed(pollRunnable, 500);
                                        } else {
                                            // Reset so that the next search starts counting from
                                            // 1.
                                            attemptCount = 1;
                                            if (timeoutHandler != null && pollRunnable != null) {
                                                timeoutHandler.removeCallbacks(pollRunnable);
                                            }
                                            // A second search is started with the same name, but
                                            // its result is dropped; the screen moves on without
                                            // waiting for it.
                                            UserSearchManager.getInstance().search(userLoginInput.getText().toString(), AppUserInfo.this);

                                            if (loadingDialog != null) {
                                                loadingDialog.dismiss();
                                            }
                                            searching = false;
                                            nextButton.setEnabled(true);
                                            // The give-up path opens the next screen as well, so
                                            // the user moves on whether or not the search became
                                            // ready.
                                            Intent intent = new Intent(AppUserInfo.this, OppoCallUserFindActivity.class);
                                            intent.putExtra("self_username", userLoginInput.getText().toString());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            };

                            // The first check waits 1500 ms and later checks are 500 ms apart. A
                            // search that never becomes ready therefore gets six checks and is
                            // given up at about 4000 ms (1500 + 5 × 500), also after a poll that
                            // ended ready or was cut short by a pause.
                            attemptCount = 1;
                            timeoutHandler.postDelayed(pollRunnable, 1500);
                        }
                    } else {
                        Bhi_MainApplication.instance.showDialog(AppUserInfo.this, "Internet connection required", "Internet connection is required for call", "OK");
                    }

                }

            }


         });
        //Hide Keyboard
        userLoginInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Enter sends a down event and then an up event. Only the down event hides the
                // keyboard and is consumed. Every other key returns false, so typing works as
                // usual.
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (i == KeyEvent.KEYCODE_ENTER)) {

                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(userLoginInput.getWindowToken(),
                            InputMethodManager.RESULT_UNCHANGED_SHOWN);

                    return true;
                }
                return false;
            }
        });


        //Clear Text
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                userLoginInput.setText("");
            }
        });
        // Posting to the container runs the banner setup after pending layout, so computeAdSize
        // can usually read a measured width rather than zero.
        adContainer.post(new Runnable() {
            @Override
            public void run() {

                // Banner network chosen by the ad settings
                switch (Bhi_MainApplication.adConfig.getAdNetwork()) {



                    case AD_MANAGER: // AdMob, falls back to the second AdMob unit
                        // The AdMob view goes into the container before it loads, unlike the
                        // Audience Network view, which is added only after it loads.
                        adView = new com.google.android.gms.ads.AdView(AppUserInfo.this);
                        adView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBannerId());
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        AdSize adSize = computeAdSize();
                        adView.setAdSize(adSize);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);

                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // If the primary unit fails, loadAdmobBanner destroys this view
                                // and loads the backup unit. That backup gets no listener, so a
                                // second failure ends the chain.
                                loadAdmobBanner(AppUserInfo.this, Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                            }
                        });

                        break;

                    case ADMOB: // second AdMob unit only

                        loadAdmobBanner(AppUserInfo.this, Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                        break;

                    case IRONSOURCE: // IronSource
                        // IronSource is initialised here for the banner unit every time this
                        // branch runs.
                        IronSource.init(AppUserInfo.this, Bhi_MainApplication.adConfig.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(AppUserInfo.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The banner goes in at index 0 at full width, ahead of any view already
                        // in the container.
                        adContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                // View changes have to run on the UI thread, so the fallback is
                                // posted there whatever thread delivers the callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adView = new com.google.android.gms.ads.AdView(AppUserInfo.this);
                                        adView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                                        // Clearing the container also removes the failed
                                        // IronSource banner view before the AdMob backup is added.
                                        adContainer.removeAllViews();
                                        adContainer.addView(adView);
                                        AdSize adSize = computeAdSize();
                                        adView.setAdSize(adSize);
                                        AdRequest adRequest = new AdRequest.Builder().build();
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
                    case AUDIENCE_NETWORK: // Facebook Audience Network
                        // The placement id is read from the preference WFAud_BANNER, with the
                        // R.string.fanbanid resource as the default.
                        fbAdView = new com.facebook.ads.AdView(AppUserInfo.this, getSharedPreferences(getPackageName(), 0).getString("WFAud_BANNER", getResources().getString(R.string.fanbanid)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                                // Any Audience Network error puts the AdMob backup unit, at
                                // adaptive size, in its place.
                                adView = new com.google.android.gms.ads.AdView(AppUserInfo.this);
                                adView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                                adContainer.removeAllViews();
                                adContainer.addView(adView);
                                AdSize adSize = computeAdSize();
                                adView.setAdSize(adSize);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                adView.loadAd(adRequest);

                            }

                            @Override
                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                                // The loaded view replaces the container's contents, and the
                                // container is made visible.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(fbAdView);

                            }

                            @Override
                            public void onAdClicked(com.facebook.ads.Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                            }
                        };

                        fbAdView.loadAd(fbAdView.buildLoadAdConfig().withAdListener(adListener).build());
                        break;

                }
            }
        });




    }




    @Override
    public void onDestroy() {
        // Each ad view is released only if its branch created it. Cancelling the poll stops it
        // from starting an activity after the screen is gone.
        if (adView != null) {
            adView.destroy();
        }
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        super.onDestroy();
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }
        if (timeoutHandler != null && pollRunnable != null) {
            timeoutHandler.removeCallbacks(pollRunnable);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }
    @Override
    public void onPause() {
        // Together with the cancel and dismiss below, this means a search cut short by a pause
        // never navigates; the user has to tap next again.
        searching = false;
        nextButton.setEnabled(true);
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // IronSource gets pause and resume calls for every network setting, not just when its
        // banner is shown.
        IronSource.onPause(this);
        if (timeoutHandler != null && pollRunnable != null) {
            timeoutHandler.removeCallbacks(pollRunnable);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (adView != null) {
            adView.resume();
        }
    }
    /**
     * Replaces the activity's AdMob banner with a new one for unitId: the old view is destroyed,
     * the container is cleared, and the new view gets the adaptive size and a fresh request. No
     * listener is attached, so this banner has no further fallback.
     */
    public static void loadAdmobBanner(AppUserInfo activity, String unitId) {
        if (activity.adView != null) {
            activity.adView.destroy();
        }
        activity.adView = new com.google.android.gms.ads.AdView(activity);
        activity.adView.setAdUnitId(unitId);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);

        AdSize adSize = activity.computeAdSize();
        activity.adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.adView.loadAd(adRequest);

    }
    /**
     * Builds the anchored adaptive banner size from the container's width in dp. Example: a 1080
     * px container at density 2.75 gives 392 dp.
     */
    public final AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();


        // Before layout the container reports a width of 0, so the full screen width in pixels is
        // used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels are divided by density and truncated to whole dp, because the SDK takes its width
        // in dp.
        int adWidth = (int) (adWidthPixels / density);


        // The SDK chooses the banner height for that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
