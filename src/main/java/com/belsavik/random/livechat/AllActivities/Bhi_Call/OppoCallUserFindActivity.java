/*
 * Shows a screen with a call button, a banner ad and a terms text, and on each tap runs terms
 * acceptance, an interstitial gate, a blocked check and a user search before a call request is
 * sent. BannerLoader, posted once the layout exists, picks the banner network from the app's ad
 * config and falls back to a Google banner when that network fails. onCreate and the click
 * listener share the "adshownpref" flag, so a tap that showed an interstitial is followed by a tap
 * that searches. Search polling lives in timeoutHandler, timeoutRunnable and attempts, which
 * onPause and onDestroy cancel. onResume counts resumes in preferences and periodically queues a
 * block check, and BlockStatusListener stores its answer as the blocked flag the click listener
 * reads.
 */
package com.belsavik.random.livechat.AllActivities.Bhi_Call;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.belsavik.random.livechat.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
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

import app.call.session.model.result.SearchResult;
import app.chat.core.common.messaging.storage.AppConfig;
import app.livecall.callbacks.ActivityErrorListener;
import app.livecall.callbacks.ActivityNoOpErrorListener;
import app.livecall.callbacks.CallUserFindRequest;
import app.livecall.callbacks.CallUserFindRequestNoName;
import app.livecall.callbacks.CallUserFindResponseListener;
import app.livecall.callbacks.NoOpResponseListener;
import app.live.chat.core.search.UserSearchListener;
import app.livechat.client.core.webrtc.UserSearchManager;
import app.live.chat.core.ui.Dialogs;
import app.ads.nativead.ActionCallback;
import app.base.ads.helpers.AdHelper;
import app.ads.nativead.AesStringCodec;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import org.json.JSONObject;
import org.json.JSONException;

public class OppoCallUserFindActivity extends AppCompatActivity implements UserSearchListener {
    /**
     * Built again on every tap while the terms are not yet accepted.
     */
    public AlertDialog.Builder termsDialog;
    public ImageView callButton;
    public LinearLayout adContainer;
    public LottieAnimationView animationView;
    /**
     * Editor over the same package-named preferences as prefs; it writes the "adshownpref" flag
     * that alternates interstitial taps and search taps.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Reassigned by onPause, onResume and startCall, so it only holds the last URL built.
     */
    public String requestUrl;
    public AdView googleAdView;
    public com.facebook.ads.AdView facebookAdView;
    public IronSourceBannerLayout ironSourceBanner;
    /**
     * Shown while a search is being polled; onCreate makes it non-cancelable, so only the code
     * dismisses it.
     */
    public Dialogs.LoadingDialog loadingDialog;
    /**
     * Replaced on every search tap; onPause and onDestroy remove whatever check is still pending
     * on it.
     */
    public Handler timeoutHandler;
    public Runnable timeoutRunnable;
    /**
     * Poll counter. The first check runs 1000 ms after the tap with attempts at 1, and each miss
     * adds one and waits 500 ms. Checks therefore run at attempts 1 to 6, the last about 1000 + 5
     * × 500 = 3500 ms after the tap, before the error dialog.
     */
    public int attempts = 1;
    public int maxAttempts = 6;
    public SharedPreferences prefs = null;
    /**
     * When true, onPause sends an extra request; the constructor and openVideoCall set it to
     * false.
     */
    public boolean shouldRequest;
    /**
     * Replaced in onCreate by the "self_username" extra, which is null when the intent lacks that
     * extra.
     */
    public String selfUsername = " ";

    public OppoCallUserFindActivity() {
        this.shouldRequest = false;
    }

    /**
     * Replaces any earlier Google banner: it destroys the old view, builds a new one for the given
     * unit id, clears the container and requests an adaptive-size banner. The ADMOB case calls it
     * directly, and the AD_MANAGER case calls it after a failed load. It sets no listener, so a
     * banner loaded this way is tried once only.
     */
    public static void loadGoogleBanner(OppoCallUserFindActivity oppoCallUserFindActivity, String adUnitId) {
        if (oppoCallUserFindActivity.googleAdView != null) {
            oppoCallUserFindActivity.googleAdView.destroy();
        }
        oppoCallUserFindActivity.googleAdView = new AdView(oppoCallUserFindActivity);
        oppoCallUserFindActivity.googleAdView.setAdUnitId(adUnitId);
        oppoCallUserFindActivity.adContainer.removeAllViews();
        oppoCallUserFindActivity.adContainer.addView(oppoCallUserFindActivity.googleAdView);
        // Computed after the view is added; getAdSize falls back to the screen width while the
        // container still has zero width.
        AdSize adSize = oppoCallUserFindActivity.getAdSize();
        AdRequest request = AdHelper.buildBannerRequest(oppoCallUserFindActivity.googleAdView, adSize);
        oppoCallUserFindActivity.googleAdView.loadAd(request);
    }

    /**
     * Ignores the clicked URL and always opens the terms screen.
     */
    class TermsLinkListener implements LinkSpan.LinkClickListener {
        TermsLinkListener() {
        }

        @Override
        public void onLinkClick(String str) {
            Intent intent = new Intent(OppoCallUserFindActivity.this, TCRules.class);
            startActivity(intent);
        }
    }

    /**
     * Clickable span that keeps the URL it replaced and hands it to its listener on click; with a
     * null listener a click does nothing.
     */
    public static class LinkSpan extends ClickableSpan {
        public interface LinkClickListener {
            void onLinkClick(String str);
        }

        public String url;
        public LinkClickListener listener;

        public LinkSpan(String url, LinkClickListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onLinkClick(url);
            }
        }
    }

    // Loads the banner of the configured ad network, falling back to a Google banner on failure.
    class BannerLoader implements Runnable {
        BannerLoader() {
        }

        @Override
        public void run() {
            // The switch has no default case, so a network value outside these four cases loads no
            // banner.
            switch (Bhi_MainApplication.adConfig.getAdNetwork()) {
                case AD_MANAGER:
                    // Reserves the adaptive banner's height in the container before any ad
                    // arrives.
                    adContainer.setMinimumHeight(getAdSize().getHeightInPixels(OppoCallUserFindActivity.this));
                    OppoCallUserFindActivity.this.googleAdView = new AdView(OppoCallUserFindActivity.this);
                    OppoCallUserFindActivity.this.googleAdView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBannerId());
                    OppoCallUserFindActivity.this.adContainer.removeAllViews();
                    OppoCallUserFindActivity.this.adContainer.addView(OppoCallUserFindActivity.this.googleAdView);
                    AdSize adSize = OppoCallUserFindActivity.this.getAdSize();
                    AdRequest request = AdHelper.buildBannerRequest(OppoCallUserFindActivity.this.googleAdView, adSize);
                    OppoCallUserFindActivity.this.googleAdView.loadAd(request);
                    // On failure the backup unit is loaded through loadGoogleBanner, which
                    // destroys this view and puts a new one in its place.
                    OppoCallUserFindActivity.this.googleAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadError) {
                            super.onAdFailedToLoad(loadError);
                            loadGoogleBanner(OppoCallUserFindActivity.this, Bhi_MainApplication.adConfig.getAdmobBackupBannerId());

                        }
                    });
                    break;
                case ADMOB:
                    adContainer.setMinimumHeight(getAdSize().getHeightInPixels(OppoCallUserFindActivity.this));
                    // This network goes straight to the backup unit id, with no primary attempt
                    // first.
                    loadGoogleBanner(OppoCallUserFindActivity.this, Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                    break;
                case AUDIENCE_NETWORK:
                    // Unit id is read from the "WFAud_BANNER" preference, or from the string
                    // resource when that key is unset; the banner is 90 dp high.
                    facebookAdView = new com.facebook.ads.AdView(OppoCallUserFindActivity.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.fanbanid)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                    AdListener adListener = new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError error) {
                            // Fallback uses the fixed SMART_BANNER size, not the adaptive size
                            // from getAdSize.
                            googleAdView = new AdView(OppoCallUserFindActivity.this);
                            googleAdView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                            adContainer.removeAllViews();
                            adContainer.addView(googleAdView);
                            AdSize adSize = AdSize.SMART_BANNER;
                            AdRequest request = AdHelper.buildBannerRequest(googleAdView, adSize);
                            googleAdView.loadAd(request);

                        }
                        @Override
                        public void onAdLoaded(Ad ad) {
                            // The view is added to the container only after it loads, so nothing
                            // from this network is shown before then.
                            adContainer.removeAllViews();
                            adContainer.setVisibility(View.VISIBLE);
                            adContainer.addView(facebookAdView);

                        }
                        @Override
                        public void onAdClicked(Ad ad) {
                        }
                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }


                    };
                    facebookAdView.loadAd(facebookAdView.buildLoadAdConfig().withAdListener(adListener).build());
                    break;
                case IRONSOURCE:
                        // Initialises the SDK for banners with the configured app key each time
                        // this case runs.
                        IronSource.init(OppoCallUserFindActivity.this, Bhi_MainApplication.adConfig.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(OppoCallUserFindActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Inserted at index 0 without clearing the container.
                        adContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {

                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                // The fallback replaces views, so it is posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        googleAdView = new AdView(OppoCallUserFindActivity.this);
                                        googleAdView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                                        adContainer.removeAllViews();
                                        adContainer.addView(googleAdView);
                                        AdRequest adRequest = AdHelper.buildBannerRequest(googleAdView, AdSize.SMART_BANNER);
                                        googleAdView.loadAd(adRequest);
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
    }

    // Every other tap first tries to show an interstitial; otherwise the user search starts.
    class CallButtonClickListener implements View.OnClickListener {
        CallButtonClickListener() {
        }

        /**
         * Branches in order: terms not accepted, then "adshownpref" set, then an interstitial
         * shown, else search. Example: after accepting the terms, tap 1 shows an interstitial and
         * sets the flag. Tap 2 clears the flag and searches, and tap 3 tries the interstitial
         * again. When no interstitial is ready, every tap searches.
         */
        @Override
        public void onClick(View v) {
            // The flag is a static application field, so acceptance lasts only as long as the
            // process.
            if (!Bhi_MainApplication.termsAccepted) {
                OppoCallUserFindActivity.this.termsDialog = new AlertDialog.Builder(OppoCallUserFindActivity.this, R.style.AlertDialog);
                OppoCallUserFindActivity.this.termsDialog.setTitle("Terms & Conditions");
                OppoCallUserFindActivity.this.termsDialog.setMessage(OppoCallUserFindActivity.this.getResources().getString(R.string.termsdialog));
                OppoCallUserFindActivity.this.termsDialog.setCancelable(false);
                OppoCallUserFindActivity.this.termsDialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Only records acceptance; the search starts on the user's next tap.
                        Bhi_MainApplication.termsAccepted=true;
                        dialog.dismiss();
                    }
                });
                OppoCallUserFindActivity.this.termsDialog.setNegativeButton("Review All Terms", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(OppoCallUserFindActivity.this, TCRules.class);
                        startActivity(intent);

                    }
                });
                OppoCallUserFindActivity.this.termsDialog.show();
            } else if (OppoCallUserFindActivity.this.prefs.getBoolean("adshownpref", false)) {
                OppoCallUserFindActivity.this.prefsEditor.putBoolean("adshownpref", false);
                // commit writes synchronously, so the flag is stored before the search begins.
                OppoCallUserFindActivity.this.prefsEditor.commit();
                final SharedPreferences sharedPreferences = OppoCallUserFindActivity.this.getSharedPreferences(OppoCallUserFindActivity.this.getPackageName(), Context.MODE_PRIVATE);
                // Blocked flag written by BlockStatusListener; while it is true, no search or call
                // starts.
                if (sharedPreferences.getBoolean(CipherClient.blckedcheck(), false)) {
                    Bhi_MainApplication.instance.showDialog(OppoCallUserFindActivity.this, OppoCallUserFindActivity.this.getResources().getString(R.string.blocked_title), OppoCallUserFindActivity.this.getResources().getString(R.string.blocked_description), "OK");
                } else if (UserSearchManager.getInstance().currentResult != null && UserSearchManager.getInstance().currentResult.ready) {
                    callButton.setEnabled(false);
                    callButton.setVisibility(View.GONE);
                    animationView.setVisibility(View.VISIBLE);
                    animationView.playAnimation();
                    startCall();
                } else {
                    loadingDialog.show();
                    // The returned SearchResult is what the runnable below polls; the listener is
                    // set again in case another screen replaced it.
                    final SearchResult searchResult=UserSearchManager.getInstance().search(selfUsername,OppoCallUserFindActivity.this);
                    UserSearchManager.getInstance().listener=OppoCallUserFindActivity.this;

                    // Created on the UI thread inside onClick, so the polled runnable also runs on
                    // the UI thread.
                    timeoutHandler = new Handler();
                    // Polls the search result until it is ready or the attempts run out.
                    timeoutRunnable = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // A null result never counts as ready, so polling runs until the
                            // attempts are used up and the error dialog shows.
                            if (searchResult!=null&&searchResult.ready)
                            {
                                if (loadingDialog!=null)
                                {
                                    loadingDialog.dismiss();
                                }
                                callButton.setEnabled(false);
                                callButton.setVisibility(View.GONE);
                                animationView.setVisibility(View.VISIBLE);
                                animationView.playAnimation();
                                startCall();

                            }
                            else
                            {
                                if(attempts<maxAttempts)
                                {
                                    attempts++;
                                    // Reposts this same runnable, which is still held in the
                                    // timeoutRunnable field.
                                    timeoutHandler.postDelayed(timeoutRunnable, 500);
                                }
                                else {
                                    attempts=1;
                                    if (timeoutHandler!=null&&timeoutRunnable!=null)
                                    {
                                        timeoutHandler.removeCallbacks(timeoutRunnable);
                                    }
                                    if (loadingDialog!=null)
                                    {
                                        loadingDialog.dismiss();
                                    }
                                    Bhi_MainApplication.instance.showDialog(OppoCallUserFindActivity.this,"Oops! Something went wrong!","Please try after some time","OK");
                                }
                            }
                        }
                    };
                    // Reset here so that a search started after an earlier one gets the full six
                    // checks.
                    attempts=1;
                    timeoutHandler.postDelayed(timeoutRunnable, 1000);
                }

            } else if (Bhi_MainApplication.showInterstitial(new ActionCallback() {

                @Override
                public void onComplete() {
                }
            }, OppoCallUserFindActivity.this)) {
                // Makes the next tap skip the ad and search.
                OppoCallUserFindActivity.this.prefsEditor.putBoolean("adshownpref", true);
                OppoCallUserFindActivity.this.prefsEditor.commit();
            } else {
                // Same blocked, ready and polling path as the "adshownpref" branch, reached when
                // no interstitial could be shown.
                final SharedPreferences sharedPreferences = OppoCallUserFindActivity.this.getSharedPreferences(OppoCallUserFindActivity.this.getPackageName(), Context.MODE_PRIVATE);
                if (sharedPreferences.getBoolean(CipherClient.blckedcheck(), false)) {
                    Bhi_MainApplication.instance.showDialog(OppoCallUserFindActivity.this, OppoCallUserFindActivity.this.getResources().getString(R.string.blocked_title), OppoCallUserFindActivity.this.getResources().getString(R.string.blocked_description), "OK");
                } else if (UserSearchManager.getInstance().currentResult != null && UserSearchManager.getInstance().currentResult.ready) {
                    callButton.setEnabled(false);
                    callButton.setVisibility(View.GONE);
                    animationView.setVisibility(View.VISIBLE);
                    animationView.playAnimation();
                    startCall();
                } else {
                    loadingDialog.show();
                    // Same polling scheme as above: first check after 1000 ms, then every 500 ms,
                    // for up to six checks.
                    final SearchResult searchResult=UserSearchManager.getInstance().search(selfUsername,OppoCallUserFindActivity.this);
                    UserSearchManager.getInstance().listener=OppoCallUserFindActivity.this;

                    timeoutHandler = new Handler();
                    // Polls the search result until it is ready or the attempts run out.
                    timeoutRunnable = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (searchResult!=null&&searchResult.ready)
                            {
                                if (loadingDialog!=null)
                                {
                                    loadingDialog.dismiss();
                                }
                                callButton.setEnabled(false);
                                callButton.setVisibility(View.GONE);
                                animationView.setVisibility(View.VISIBLE);
                                animationView.playAnimation();
                                startCall();

                            }
                            else
                            {
                                if(attempts<maxAttempts)
                                {
                                    attempts++;
                                    timeoutHandler.postDelayed(timeoutRunnable, 500);
                                }
                                else {
                                    attempts=1;
                                    if (timeoutHandler!=null&&timeoutRunnable!=null)
                                    {
                                        timeoutHandler.removeCallbacks(timeoutRunnable);
                                    }
                                    if (loadingDialog!=null)
                                    {
                                        loadingDialog.dismiss();
                                    }
                                    Bhi_MainApplication.instance.showDialog(OppoCallUserFindActivity.this,"Oops! Something went wrong!","Please try after some time","OK");
                                }
                            }
                        }
                    };
                    attempts=1;
                    timeoutHandler.postDelayed(timeoutRunnable, 1000);
                }
            }
        }
    }

    /**
     * Stores the response's "error" boolean as the blocked flag. A response without that key
     * throws JSONException, and the stored flag keeps its old value.
     */
    class BlockStatusListener implements Response.Listener<JSONObject> {
        BlockStatusListener() {
        }

        @Override
        public void onResponse(JSONObject response) {
            boolean error = false;
            try {
                error = response.getBoolean("error");
                OppoCallUserFindActivity.this.getSharedPreferences(OppoCallUserFindActivity.this.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.blckedcheck(), error).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failed block checks are ignored, so the blocked flag keeps its last stored value.
     */
    class IgnoredErrorListener implements Response.ErrorListener {
        IgnoredErrorListener() {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    class BlockCheckRequest extends JsonObjectRequest {
        BlockCheckRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            // The body argument is not passed on; super always receives null, so the request
            // carries no body.
            super(method, url, null, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            HashMap<String, String> headers = new HashMap<>();
            // Each block check sends the shared uuid as a header.
            headers.put("uuid", AppConfig.uuid);
            return headers;
        }
    }

    /**
     * Sets up views and preferences, resets the interstitial flag, preloads an interstitial,
     * schedules the banner, rewrites the terms links and attaches the click listener last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oppo_user_find);
        callButton = (ImageView) findViewById(R.id.callsearch);
        adContainer = (LinearLayout) findViewById(R.id.adap_container);
        animationView = (LottieAnimationView) findViewById(R.id.animation);
        this.prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        // Cleared on every open, so the first tap after opening tries an interstitial.
        this.prefsEditor.putBoolean("adshownpref", false);
        this.prefsEditor.apply();
        UserSearchManager.getInstance().listener=OppoCallUserFindActivity.this;
        loadingDialog = new Dialogs.LoadingDialog(this);
        loadingDialog.cancelable=false;
        Bhi_MainApplication.loadInterstitial(this);
        // Posted so it runs after layout, when adContainer has a width that getAdSize can use.
        adContainer.post(new BannerLoader());
        TextView textView = (TextView) findViewById(R.id.linksdsn);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The cast requires the TextView's text to be a Spanned.
        Spanned text = (Spanned) textView.getText();
        LinkSpan.LinkClickListener listener = new TermsLinkListener();
        SpannableString spannableString = new SpannableString(text);
        // Route the text's links to the terms screen instead of a browser.
        for (URLSpan originalSpan : (URLSpan[]) spannableString.getSpans(0, spannableString.length(), URLSpan.class)) {
            int start = spannableString.getSpanStart(originalSpan);
            int end = spannableString.getSpanEnd(originalSpan);
            int flags = spannableString.getSpanFlags(originalSpan);
            spannableString.removeSpan(originalSpan);
            // The new span keeps the original range and flags, so the same text stays clickable.
            spannableString.setSpan(new LinkSpan(originalSpan.getURL(), listener), start, end, flags);
        }
        textView.setText(spannableString);
        try {
            selfUsername = getIntent().getStringExtra("self_username");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached last, after the prefs, editor and dialog it uses all exist.
        callButton.setOnClickListener(new CallButtonClickListener());
    }
    /**
     * Releases every ad view and cancels the app-level ad runnable, the ad dialog and search
     * polling, so none of them fires after the activity is gone.
     */
    @Override
    public void onDestroy() {
        if (googleAdView != null) {
            googleAdView.destroy();
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }
        if (Bhi_MainApplication.adHandler != null && Bhi_MainApplication.adRunnable != null) {
            Bhi_MainApplication.adHandler.removeCallbacks(Bhi_MainApplication.adRunnable);
        }
        if (Bhi_MainApplication.adLoadingDialog != null) {
            Bhi_MainApplication.adLoadingDialog.dismiss();
        }
        if (timeoutHandler!=null&&timeoutRunnable!=null)
        {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    /**
     * Cancels polling and dialogs. A search still running when the screen is left ends quietly,
     * without the error dialog, and onResume re-enables the button.
     */
    @Override
    public void onPause() {
        if (googleAdView!= null) {
            googleAdView.pause();
        }
        super.onPause();
        IronSource.onPause(this);
        if (Bhi_MainApplication.adHandler != null && Bhi_MainApplication.adRunnable != null) {
            Bhi_MainApplication.adHandler.removeCallbacks(Bhi_MainApplication.adRunnable);
        }
        if (Bhi_MainApplication.adLoadingDialog != null) {
            Bhi_MainApplication.adLoadingDialog.dismiss();
        }
        if (timeoutHandler!=null&&timeoutRunnable!=null)
        {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (shouldRequest) {
            try {
                SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                // Base address is read from preferences and decrypted, falling back to
                // CipherClient.ip() when the key is absent. Both the response and any error go to
                // no-op listeners.
                requestUrl=AesStringCodec.decrypt(preferences.getString(CipherClient.livetalk(),CipherClient.ip()))+CipherClient.ncurld();
                CallUserFindRequestNoName jsonObjectRequest = new CallUserFindRequestNoName(this, Request.Method.GET, requestUrl, null, new NoOpResponseListener(this), new ActivityNoOpErrorListener(this));
                AppUtils.getRequestQueue(this).add(jsonObjectRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Undoes what a search tap does to the screen: the button is shown and enabled again, and the
     * animation is hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (googleAdView!= null) {
            googleAdView.resume();
        }
        callButton.setEnabled(true);
        callButton.setVisibility(View.VISIBLE);
        animationView.clearAnimation();
        animationView.setVisibility(View.GONE);

        // Every fifth resume the blocked state is refreshed from the server.
        int i = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.checknum(), 0);
        // Counter trace from 0: resumes one to five raise it to 5, and the sixth resume queues the
        // block check and resets it to 0.
        if (i >= 5) {
            try {
                requestUrl = AesStringCodec.decrypt(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppUtils.getRequestQueue(this).add(new BlockCheckRequest(Request.Method.GET, requestUrl, null, new BlockStatusListener(), new IgnoredErrorListener()));
            // Reset after queuing the check; the return skips the increment below.
            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.checknum(), 0).apply();
            return;
        }
        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.checknum(), i + 1).apply();
    }
    
    

    /**
     * Sends the call request only when a network is available and otherwise shows an error dialog.
     * Any failure while building the URL is printed and no request is sent.
     */
    public void startCall() {
        if (Bhi_MainApplication.instance.isNetworkAvailable()) {
            try {
                // Same stored base address and fallback as onPause, with a different path
                // appended.
                requestUrl = AesStringCodec.decrypt(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ncurlg();
                CallUserFindRequest callUserFindRequest = new CallUserFindRequest(OppoCallUserFindActivity.this, Request.Method.GET, requestUrl, null, new CallUserFindResponseListener(OppoCallUserFindActivity.this), new ActivityErrorListener(OppoCallUserFindActivity.this));
                AppUtils.getRequestQueue(OppoCallUserFindActivity.this).add(callUserFindRequest);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else {
            Bhi_MainApplication.instance.showDialog(this, "Internet connection required", "Internet connection is required for call", "OK");
        }
    }


    /**
     * Converts the container width from pixels to dp for an anchored adaptive banner. Example:
     * before layout the width is 0, so a 1080 px screen at density 2.75 gives (int)(1080 / 2.75) =
     * 392 dp.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = AdHelper.getDisplayMetrics(display);
        float density = displayMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = displayMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Clears shouldRequest so the following onPause sends no extra request, then opens the call
     * screen with the JSON string and the video flag under CipherClient keys.
     */
    public final void openVideoCall(JSONObject jsn, boolean isvideocall) {
        shouldRequest = false;
        Intent intent = new Intent(OppoCallUserFindActivity.this, VideoCallScreen.class);
        intent.putExtra(CipherClient.rtcjsn(), jsn.toString());
        intent.putExtra(CipherClient.ivcall(),isvideocall);
        startActivity(intent);
    }
}
