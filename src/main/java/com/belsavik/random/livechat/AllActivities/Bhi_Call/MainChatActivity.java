/*
 * Shows the menu that leads either to the video-call name screen (AppUserInfo) or to the chat
 * list. Each move, and leaving with back, waits on an interstitial whose completion callback does
 * the navigation. On creation it also asks Bhi_MainApplication for an interstitial and AppUtils
 * for a native ad. It sends a GET, with a uuid header, to a server address decoded from
 * preferences, and stores the boolean error field of the response back into the same preferences.
 * It also loads a banner from the configured network into adContainer, with AdMob fallbacks. Pause
 * and destroy cancel the static adHandler/adRunnable pair and dismiss adLoadingDialog, which is
 * state this screen shares with Bhi_MainApplication.
 */
package com.belsavik.random.livechat.AllActivities.Bhi_Call;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import com.belsavik.random.livechat.AppUtils;

import com.belsavik.random.livechat.Ads_Bhi.Bhi_MainApplication;
import com.belsavik.random.livechat.AllActivities.Bhi_Chat.ChatListActivity;
import com.belsavik.random.livechat.R;
import com.facebook.ads.AdError;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.chat.core.common.messaging.storage.AppConfig;
import app.ads.nativead.ActionCallback;
import app.ads.nativead.AesStringCodec;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import org.json.JSONObject;
import org.json.JSONException;

public class MainChatActivity extends AppCompatActivity {

    public ImageView liveVideoButton,liveChatButton;
    /**
     * Set only in onCreate, from a decoded preference value plus a suffix; if that step throws
     * first, it keeps its default of null.
     */
    public String serverUrl;
    public AdView adView;
    public LinearLayout adContainer;
    public LinearLayout nativeAdContainer;
    public com.facebook.ads.AdView fbAdView;
    public NativeAdLayout nativeAdLayout;
    public IronSourceBannerLayout ironSourceBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_selectchat);

       liveVideoButton=findViewById(R.id.livevideo);
       liveChatButton=findViewById(R.id.livechat);
       adContainer =findViewById(R.id.adap_container);
       nativeAdContainer=findViewById(R.id.admobNative);
       nativeAdLayout=findViewById(R.id.native_ad_container);
       // Both ads are requested as the screen is created, before any button can be tapped; each
       // click below goes through showInterstitial.
       Bhi_MainApplication.loadInterstitial(MainChatActivity.this);
       AppUtils.loadNativeAd(MainChatActivity.this,nativeAdContainer,nativeAdLayout);

        liveVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The move happens only inside onComplete, so AppUserInfo opens after
                // showInterstitial calls back. This screen is not finished and stays on the back
                // stack.
                Bhi_MainApplication.showInterstitial(new ActionCallback() {
                    @Override
                    public void onComplete() {
                        Intent in = new Intent(MainChatActivity.this, AppUserInfo.class);
                        startActivity(in);

                    }
                }, MainChatActivity.this);
            }

        });


        liveChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern as the video button, but it opens ChatListActivity.
                Bhi_MainApplication.showInterstitial(new ActionCallback() {
                    @Override
                    public void onComplete() {
                        Intent inent = new Intent(MainChatActivity.this, ChatListActivity.class);
                        startActivity(inent);

                    }
                }, MainChatActivity.this);

            }
        });

        try {
            SharedPreferences mPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);


            // The stored value under the key from CipherClient.livetalk() is decoded. When that
            // key is absent, the default from CipherClient.ip() goes through the same decode.
            String ip = AesStringCodec.decrypt(mPrefs.getString(CipherClient.livetalk(), CipherClient.ip()));
            serverUrl = ip + CipherClient.iub2();
            //For Block Info in BackEnd Purpose
        } catch (Exception e) {
            // Failures are only printed, and the request below is queued either way.
            e.printStackTrace();
        }
        // The GET goes through the shared request queue from AppUtils; its listeners run later,
        // after onCreate has returned.
        AppUtils.getRequestQueue(MainChatActivity.this).add(new JsonObjectRequest(Request.Method.GET, serverUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {



                        boolean status;
                        try {
                            // getBoolean throws if error is missing or is not a boolean or a
                            // true/false string. In that case nothing is written and any earlier
                            // stored value stays.
                            status = jsonObject.getBoolean("error");
                            SharedPreferences mPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                            // The flag goes into the same preferences file the address was read
                            // from, under the key from CipherClient.blckedcheck(), and apply
                            // writes it in the background.
                            mPrefs.edit().putBoolean(CipherClient.blckedcheck(), status).apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener () {
            // A network or HTTP error leaves the stored flag as it was.
            @Override
            public void onErrorResponse(VolleyError error) {




            }
        }) {



            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // The only header sent is uuid, taken from AppConfig.uuid when the request is
                // performed.
                params.put("uuid", AppConfig.uuid);
                return params;


            }
        });



        adContainer.post(new Runnable() {
            @Override
            public void run() {


                // Banner network chosen by the ad settings
                switch (Bhi_MainApplication.adConfig.getAdNetwork()) {



                    case AD_MANAGER: // AdMob, falls back to the second AdMob unit
                        // The container is held at the adaptive banner height before the AdMob
                        // view loads, so the layout doesn't jump when the ad arrives; only the two
                        // AdMob branches do this.
                        adContainer.setMinimumHeight(computeAdSize().getHeightInPixels(MainChatActivity.this));
                        adView = new com.google.android.gms.ads.AdView(MainChatActivity.this);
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
                                // and loads the backup unit, which gets no listener of its own.
                                loadAdmobBanner(MainChatActivity.this, Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                            }
                        });

                        break;

                    case ADMOB: // second AdMob unit only
                        adContainer.setMinimumHeight(computeAdSize().getHeightInPixels(MainChatActivity.this));
                        loadAdmobBanner(MainChatActivity.this, Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                        break;

                    case IRONSOURCE: // IronSource
                        // IronSource is initialised for the banner unit whenever this branch runs.
                        IronSource.init(MainChatActivity.this, Bhi_MainApplication.adConfig.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(MainChatActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The banner goes in at index 0 at full width, before any view already in
                        // the container.
                        adContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                // The fallback is posted to the UI thread because it changes
                                // views, whatever thread delivers the failure.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adView = new com.google.android.gms.ads.AdView(MainChatActivity.this);
                                        adView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                                        adContainer.removeAllViews();
                                        adContainer.addView(adView);
                                        // The fallbacks for IronSource and Audience Network use
                                        // the fixed SMART_BANNER size, not computeAdSize as the
                                        // AdMob branches do.
                                        AdSize adSize = AdSize.SMART_BANNER;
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
                        fbAdView = new com.facebook.ads.AdView(MainChatActivity.this, getSharedPreferences(getPackageName(), 0).getString("WFAud_BANNER", getResources().getString(R.string.fanbanid)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                                adView = new com.google.android.gms.ads.AdView(MainChatActivity.this);
                                adView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                                adContainer.removeAllViews();
                                adContainer.addView(adView);
                                AdSize adSize = AdSize.SMART_BANNER;
                                adView.setAdSize(adSize);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                adView.loadAd(adRequest);

                            }

                            @Override
                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                                // The loaded Audience Network view replaces the container's
                                // contents, and the container is made visible.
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
    public void onBackPressed() {


       // super.onBackPressed is not called, so the screen closes only when showInterstitial calls
       // onComplete.
       Bhi_MainApplication.showInterstitial(new ActionCallback() {
            @Override
            public void onComplete() {

                       finish();

            }
        }, MainChatActivity.this);
    }



    @Override
    public void onDestroy() {
        // Each ad view is released only if its branch created it.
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
        // These are static members of Bhi_MainApplication. Cancelling here stops a pending
        // adRunnable from running once this screen is gone, and dismissing the dialog avoids
        // leaving it attached to a destroyed window.
        if (Bhi_MainApplication.adHandler != null && Bhi_MainApplication.adRunnable != null) {
            Bhi_MainApplication.adHandler.removeCallbacks(Bhi_MainApplication.adRunnable);
        }
        if (Bhi_MainApplication.adLoadingDialog != null) {
            Bhi_MainApplication.adLoadingDialog.dismiss();
        }
    }



    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // IronSource gets pause and resume calls whatever network is configured.
        IronSource.onPause(this);
        // The shared runnable is also cancelled on pause, so leaving the screen stops any pending
        // interstitial step started from it.
        if (Bhi_MainApplication.adHandler!= null && Bhi_MainApplication.adRunnable != null) {
            Bhi_MainApplication.adHandler .removeCallbacks(Bhi_MainApplication.adRunnable);
        }
        if (Bhi_MainApplication.adLoadingDialog != null) {
            Bhi_MainApplication.adLoadingDialog.dismiss();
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
     * Replaces the activity's AdMob banner with a new one for unitId: it destroys any old view,
     * clears the container, then sizes and loads the new view. No listener is attached, so this
     * banner has no further fallback.
     */
    public static void loadAdmobBanner(MainChatActivity activity, String unitId) {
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
     * Builds the anchored adaptive banner size from the container's width in dp. Example: a 720 px
     * container at density 2.0 gives 360 dp.
     */
    public final AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();


        // An unmeasured container reports 0, so the full screen width in pixels is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Dividing by density and truncating gives the whole-dp width the SDK expects.
        int adWidth = (int) (adWidthPixels / density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
