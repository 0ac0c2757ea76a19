/*
 * Runs the screen where the user asks for a random chat partner, and fills adContainer with a
 * banner from the configured ad network, falling back to AdMob when that fails. A tap on the
 * search button passes several gates in order: network, connection retry, terms dialog, an
 * interstitial on alternate taps, and the stored blocked flag. It then shows the animation and
 * queues a ServerRequest, whose listeners take over. ConnectionReceiver handles the two connection
 * broadcasts: it stores the partner, creates their message table and opens ChattingActivity.
 * onPause sends a LeaveRequest while pendingConnect is true; onResume refreshes the blocked flag
 * from the server on every sixth resume.
 */
package com.belsavik.random.livechat.AllActivities.Bhi_Chat;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.belsavik.random.livechat.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.belsavik.random.livechat.Ads_Bhi.Bhi_MainApplication;
import com.belsavik.random.livechat.AllActivities.Bhi_Call.TCRules;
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

import app.base.ads.helpers.AdHelper;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.ads.nativead.ActionCallback;
import app.ads.nativead.AesStringCodec;
import app.chat.core.common.messaging.storage.AppConfig;
import app.chat.core.common.messaging.storage.ChatDatabaseHelper;
import app.chat.main.core.messaging.data.ErrorListener;
import app.chat.main.core.messaging.data.LeaveErrorListener;
import app.chat.main.core.messaging.data.ServerRequest;
import app.chat.main.core.messaging.data.LeaveRequest;
import app.chat.main.core.messaging.data.SuccessListener;
import app.chat.main.core.messaging.data.LeaveSuccessListener;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import org.json.JSONObject;
import org.json.JSONException;

public class OppoChatSearchActivity extends AppCompatActivity {
    /**
     * AdMob banner currently placed in adContainer; it is replaced by loadBannerAd and by each
     * fallback path, and the lifecycle methods pause, resume and destroy whichever instance is
     * current.
     */
    public AdView adMobView;
    public LinearLayout adContainer;
    public IronSourceBannerLayout ironSourceBanner;
    public com.facebook.ads.AdView facebookAdView;
    /**
     * Editor for prefs, used to flip the "adshownpref" flag that makes the interstitial alternate
     * between taps.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Private preferences file named after the package; the rest of the class reopens the same
     * file through getSharedPreferences.
     */
    public SharedPreferences prefs = null;

    public ImageView callSearchButton;
    public LottieAnimationView animationView;
    public AlertDialog.Builder termsDialogBuilder;
    /**
     * Shared by the search, leave and status requests; each request overwrites it just before use.
     */
    public String serverUrl;

    public TextView titleView;
    public ConnectionReceiver connectionReceiver;
    /**
     * While true, onPause sends a LeaveRequest. The receiver clears it before opening
     * ChattingActivity, so the pause caused by that launch sends no leave.
     */
    public boolean pendingConnect = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oppo_user_search);
        callSearchButton = findViewById(R.id.callsearch);
        adContainer = findViewById(R.id.adap_container);
        animationView = findViewById(R.id.animation);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Resetting the flag on each creation means the first search tap of this screen tries the
        // interstitial.
        prefsEditor.putBoolean("adshownpref", false);
        prefsEditor.apply();
        // Preloads an interstitial so that showInterstitial may have one ready at the first tap.
        Bhi_MainApplication.loadInterstitial(this);

        // Copies the stored profile into the static AppConfig fields; gender defaults to "1" and
        // name and country to "". sendNewMessage and sendAckMessage reload the same values.
        AppConfig.name = AppUtils.getPreference(getApplicationContext(), "nm", "");
        AppConfig.gender = AppUtils.getPreference(getApplicationContext(), "gndr", "1");
        AppConfig.country = AppUtils.getPreference(getApplicationContext(), "ctr", "");

        // Posting runs the banner setup after layout, so adContainer.getWidth() is usually known
        // when adaptiveAdSize is called; otherwise the screen width is used.
        adContainer.post(new Runnable() {
            @Override
            public void run() {

                // The configured network picks the banner. NONE leaves the container
                // empty. Each non-AdMob path, and the primary AdMob id, falls back to an AdMob
                // banner with getBannerId() when loading fails.
                switch (Bhi_MainApplication.adConfig.getAdNetwork()) {
                    case AD_MANAGER:
                        // Reserving the adaptive banner's height before loading keeps the layout
                        // from jumping when the ad arrives.
                        adContainer.setMinimumHeight(adaptiveAdSize().getHeightInPixels(OppoChatSearchActivity.this));
                        adMobView = new AdView(OppoChatSearchActivity.this);
                        adMobView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBannerId());
                        adContainer.removeAllViews();
                        adContainer.addView(adMobView);
                        AdSize adSize = adaptiveAdSize();
                        AdRequest adRequest = AdHelper.buildBannerRequest(adMobView, adSize);
                        adMobView.loadAd(adRequest);

                        // A failure with the primary id hands off to loadBannerAd, which destroys
                        // this view and loads the backup id; loadBannerAd attaches no listener, so
                        // a second failure leaves the container empty.
                        adMobView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                loadBannerAd(OppoChatSearchActivity.this, Bhi_MainApplication.adConfig.getAdmobBackupBannerId());

                            }
                        });
                        break;
                    case ADMOB:
                        // This case goes straight to the backup banner id through loadBannerAd,
                        // with the same reserved height as AD_MANAGER.
                        adContainer.setMinimumHeight(adaptiveAdSize().getHeightInPixels(OppoChatSearchActivity.this));
                        loadBannerAd(OppoChatSearchActivity.this, Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                        break;
                    case AUDIENCE_NETWORK:

                        // The Audience Network placement id comes from the "WFAud_BANNER"
                        // preference, or from R.string.fanbanid when that key is absent.
                        facebookAdView = new com.facebook.ads.AdView(OppoChatSearchActivity.this,
                                getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                        .getString("WFAud_BANNER", getResources().getString(R.string.fanbanid)),
                                com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                                // Ad failed to load
                                adMobView = new AdView(OppoChatSearchActivity.this);
                                adMobView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                                adContainer.removeAllViews();
                                adContainer.addView(adMobView);
                                AdSize adSize = AdSize.SMART_BANNER;
                                AdRequest adRequest = AdHelper.buildBannerRequest(adMobView, adSize);
                                adMobView.loadAd(adRequest);
                            }

                            @Override
                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                                // Ad successfully loaded ,show the ad
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(facebookAdView);
                            }

                            @Override
                            public void onAdClicked(com.facebook.ads.Ad ad) {
                                // Ad clicked callback
                            }

                            @Override
                            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                                // Ad impression logged callback
                            }
                        };

                        facebookAdView.loadAd(facebookAdView.buildLoadAdConfig().withAdListener(adListener).build());
                        break;
                    case IRONSOURCE:

                        // IronSource is initialised here for the banner unit each time this screen
                        // is created.
                        IronSource.init(OppoChatSearchActivity.this, Bhi_MainApplication.adConfig.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);

                        ironSourceBanner = IronSource.createBanner(OppoChatSearchActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Inserted at index 0 with full width and wrapped height; unlike the other
                        // paths, nothing is removed from the container first.
                        adContainer.addView(ironSourceBanner, 0, layoutParams);

                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                                // called after an ad has been successfully loaded

                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // called after an ad request failed
                                // IronSourceError contains the reason for the error
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        adMobView = new AdView(OppoChatSearchActivity.this);
                                        adMobView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                                        adContainer.removeAllViews();
                                        adContainer.addView(adMobView);
                                        AdSize adSize = AdSize.SMART_BANNER;
                                        AdRequest adRequest = AdHelper.buildBannerRequest(adMobView, adSize);
                                        adMobView.loadAd(adRequest);
                                    }
                                });
                            }

                            @Override
                            public void onBannerAdClicked() {
                                // called after a banner is clicked
                            }

                            @Override
                            public void onBannerAdScreenPresented() {
                                // called after banner presents a screen of content
                            }

                            @Override
                            public void onBannerAdScreenDismissed() {
                                // called after a banner has dismissed a screen of content
                            }

                            @Override
                            public void onBannerAdLeftApplication() {
                                // called after a user leaves the app from a banner Ad
                            }
                        });
                        IronSource.loadBanner(ironSourceBanner);
                        break;
                }
            }

        });

        callSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the tap is ignored without any message.
                if (!AppUtils.isNetworkAvailable(OppoChatSearchActivity.this))
                    return;
                else {
                    // A missing or disconnected client triggers a connect attempt; failures are
                    // only logged and the tap goes on regardless.
                    if (ChatService.mqttClient == null || !ChatService.mqttClient.isConnected()) {
                        try {
                            AppConfig.connectionManager.connect(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Until terms are accepted, a tap shows only the dialog and no search starts;
                    // after Confirm the user must tap again. termsAccepted is a static field, so
                    // acceptance lasts only as long as the process.
                    if (!Bhi_MainApplication.termsAccepted) {
                        termsDialogBuilder = new AlertDialog.Builder(OppoChatSearchActivity.this, R.style.AlertDialog);
                        termsDialogBuilder.setTitle("Terms & Conditions");
                        termsDialogBuilder.setMessage(getResources().getString(R.string.termsdialog));
                        termsDialogBuilder.setCancelable(false);
                        termsDialogBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bhi_MainApplication.termsAccepted = true;
                                dialog.dismiss();
                            }
                        });
                        // The dialog closes without setting termsAccepted, so after TCRules the
                        // next tap shows the dialog again.
                        termsDialogBuilder.setNegativeButton("Review All Terms", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(OppoChatSearchActivity.this, TCRules.class));
                            }
                        });
                        termsDialogBuilder.show();
                    } else {
                        // With the flag false, a shown interstitial sets it true and ends the tap.
                        // The next tap finds it true, resets it and searches, so a shown ad costs
                        // one extra tap. If no ad is shown, the flag stays false and the search
                        // goes ahead on the same tap.
                        if (!prefs.getBoolean("adshownpref", false)) {
                            if (Bhi_MainApplication.showInterstitial(new ActionCallback() {
                                @Override
                                public void onComplete() {

                                }
                            }, OppoChatSearchActivity.this)) {
                                prefsEditor.putBoolean("adshownpref", true);
                                // commit writes synchronously, so the flag is saved before the
                                // next tap reads it.
                                prefsEditor.commit();
                                return;
                            }

                        } else {
                            prefsEditor.putBoolean("adshownpref", false);
                            prefsEditor.commit();
                        }

                        // This flag is written by the status check in onResume from the server's
                        // "error" field; when it is true, the search is refused with a dialog.
                        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.blckedcheck(), false)) {
                            Bhi_MainApplication.instance.showDialog(OppoChatSearchActivity.this, getResources().getString(R.string.blocked_title), getResources().getString(R.string.blocked_description), "OK");
                        } else {
                            // The button stays hidden and disabled and the animation runs until
                            // onPause restores them; no path in this class restores them while the
                            // screen stays in front.
                            callSearchButton.setEnabled(false);
                            callSearchButton.setVisibility(View.GONE);
                            animationView.setVisibility(View.VISIBLE);
                            animationView.playAnimation();
                            try {
                                // The stored value under CipherClient.livetalk() is decrypted,
                                // with CipherClient.ip() as the default when that key is absent,
                                // and CipherClient.cturlg() is appended. If decryption throws,
                                // nothing is sent and the animation keeps running.
                                serverUrl = AesStringCodec.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.cturlg();
                                // The outcome is handled by SuccessListener and ErrorListener,
                                // which receive this activity.
                                AppUtils.getRequestQueue(OppoChatSearchActivity.this).add(new ServerRequest(OppoChatSearchActivity.this, Request.Method.GET, serverUrl, null, new SuccessListener(OppoChatSearchActivity.this), new ErrorListener(OppoChatSearchActivity.this)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        // One receiver is registered under two filters; the single unregisterReceiver in onDestroy
        // removes both registrations.
        connectionReceiver = new ConnectionReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The export flag exists from API 33; RECEIVER_NOT_EXPORTED limits delivery to
            // broadcasts from this app.
            registerReceiver(connectionReceiver, new IntentFilter("CONNECTION_ESTABLISH"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(connectionReceiver, new IntentFilter("CONNECTION_ACKNOWLEDGE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(connectionReceiver, new IntentFilter("CONNECTION_ESTABLISH"));
            registerReceiver(connectionReceiver, new IntentFilter("CONNECTION_ACKNOWLEDGE"));
        }
        // Connects on opening as well, so the client may already be connected by the first tap.
        if (AppUtils.isNetworkAvailable(OppoChatSearchActivity.this)) {
            if (ChatService.mqttClient == null || !ChatService.mqttClient.isConnected()) {
                try {
                    AppConfig.connectionManager.connect(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ad views are destroyed before the activity. The IronSource banner is released after
        // super.onDestroy, and the receiver is unregistered so it no longer holds this activity.
        if (adMobView != null) {
            adMobView.destroy();
        }

        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }

        unregisterReceiver(connectionReceiver);

        // Same cleanup as in onPause: removes adRunnable from adHandler and cancels adManager when
        // they are set.
        if (Bhi_MainApplication.adHandler != null && Bhi_MainApplication.adRunnable != null)
            Bhi_MainApplication.adHandler.removeCallbacks(Bhi_MainApplication.adRunnable);
        if (Bhi_MainApplication.adManager != null)
            Bhi_MainApplication.adManager.cancel();
    }

    @Override
    public void onPause() {
        // The AdMob view is paused before the superclass; resume happens in reverse order in
        // onResume.
        if (adMobView != null) {
            adMobView.pause();
        }
        super.onPause();
        IronSource.onPause(this);

        // URL is built like the search URL but with CipherClient.cturld() as the suffix;
        // LeaveSuccessListener and LeaveErrorListener handle the reply.
        if (pendingConnect) {
            try {

                serverUrl = AesStringCodec.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.cturld();

                AppUtils.getRequestQueue(OppoChatSearchActivity.this).add(new LeaveRequest(OppoChatSearchActivity.this, Request.Method.GET, serverUrl, null, new LeaveSuccessListener(OppoChatSearchActivity.this), new LeaveErrorListener(OppoChatSearchActivity.this)));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Returns the screen to its idle state, so coming back shows the search button instead of
        // the animation.
        callSearchButton.setEnabled(true);
        callSearchButton.setVisibility(View.VISIBLE);
        animationView.clearAnimation();
        animationView.setVisibility(View.GONE);
        if (Bhi_MainApplication.adHandler != null && Bhi_MainApplication.adRunnable != null)
            Bhi_MainApplication.adHandler.removeCallbacks(Bhi_MainApplication.adRunnable);
        if (Bhi_MainApplication.adManager != null)
            Bhi_MainApplication.adManager.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (adMobView != null) {
            adMobView.resume();
        }

        // Counter kept under the key from CipherClient.checknum(), default 0. Resumes one to five
        // raise it to 1..5; the sixth finds 5, sends the status check and resets it to 0, so the
        // check runs on every sixth resume.
        int checknum = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.checknum(), 0);

        if (checknum >= 5) {
            try {
                // If decryption throws, the request below is still built with whatever serverUrl
                // last held.
                serverUrl = AesStringCodec.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest statusRequest = new JsonObjectRequest(Request.Method.GET, serverUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject ipStatus) {
                    try {
                        // The boolean "error" field is stored as the blocked flag read by the
                        // search tap; a missing field throws JSONException and leaves the flag
                        // unchanged.
                        boolean error = ipStatus.getBoolean("error");
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.blckedcheck(), error).apply();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("uuid", AppConfig.uuid);
                    return params;
                }
            };
            AppUtils.getRequestQueue(OppoChatSearchActivity.this).add(statusRequest);
            // The counter resets when the request is queued, whatever the response, so a failed
            // check waits another six resumes.
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.checknum(), 0).apply();
        } else {
            checknum++;
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.checknum(), checknum).apply();
        }
    }

    /**
     * Static helper used by the AD_MANAGER failure path and the ADMOB case. It destroys any
     * current AdMob view, builds a new one with adUnitId, and fills adContainer with it at the
     * adaptive size; no listener is attached.
     */
    public static void loadBannerAd(OppoChatSearchActivity activity, String adUnitId) {
        if (activity.adMobView != null) {
            activity.adMobView.destroy();
        }
        activity.adMobView = new AdView(activity);
        activity.adMobView.setAdUnitId(adUnitId);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adMobView);
        AdSize adSize = activity.adaptiveAdSize();
        AdRequest adRequest = AdHelper.buildBannerRequest(activity.adMobView, adSize);
        activity.adMobView.loadAd(adRequest);
    }

    /**
     * Receives the broadcasts registered in onCreate. Both actions store the partner and open the
     * chat in the same way; only CONNECTION_ESTABLISH also replies with sendAckMessage.
     */
    public class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a "data" extra is ignored.
            if (intent.getAction().equals("CONNECTION_ESTABLISH")) {
                Bundle extras = intent.getExtras();
                if (null != extras && extras.containsKey("data")) {
                    String data = extras.getString("data");
                    try {
                        JSONObject receivedMessage = new JSONObject(data);
                        // All four keys are required: getString throws on a missing key, and the
                        // catch skips the whole handling, so no row, table or chat screen is
                        // created.
                        String uuid = receivedMessage.getString("uuid");
                        String user_name = receivedMessage.getString("nm");
                        String ctry = receivedMessage.getString("ctr");
                        String gendr = receivedMessage.getString("gndr");
                        String timestmp = "" + System.currentTimeMillis();
                        // A name rejected by isValidName is replaced with "User", and that
                        // replacement is also what the chat screen receives.
                        if (!Bhi_MainApplication.isValidName(user_name)) {
                            user_name = "User";
                        }
                        ChatDatabaseHelper databaseHelperFriends = new ChatDatabaseHelper(context);
                        SQLiteDatabase dbFriends = databaseHelperFriends.getWritableDatabase();
                        ContentValues valuesFriends = new ContentValues();
                        valuesFriends.put("fuuid", uuid);
                        valuesFriends.put("fname", user_name);
                        valuesFriends.put("fgender", gendr);
                        valuesFriends.put("fcountry", ctry);
                        valuesFriends.put("time", timestmp);
                        valuesFriends.put("message", "");
                        // Deleting before inserting keeps one row per fuuid, so a returning
                        // partner's row is replaced with a fresh time and an empty message.
                        dbFriends.delete("users", "fuuid = ?", new String[]{uuid});
                        // Inserting Row
                        dbFriends.insert("users", null, valuesFriends);
                        dbFriends.close(); // Closing database connection
                        databaseHelperFriends.close(); // Closing database helper
                        // send acknowledgement on receiving chat request
                        sendAckMessage(uuid);

                        // create a separate user table
                        String table_name = "user" + uuid;
                        ChatDatabaseHelper databaseHelper = new ChatDatabaseHelper(getApplicationContext());
                        SQLiteDatabase db = databaseHelper.getWritableDatabase();
                        // the table name comes from the received message, so it is quoted as an identifier
                        String CREATE_CHAT_TABLE = "CREATE TABLE IF NOT EXISTS \"" + table_name.replace("\"", "\"\"") + "\""
                                + " (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)";
                        db.execSQL(CREATE_CHAT_TABLE);
                        db.close(); // Closing database connection
                        databaseHelper.close(); // Closing database helper

                        // Cleared before startActivity, because launching ChattingActivity pauses
                        // this screen and onPause would otherwise send a LeaveRequest.
                        pendingConnect = false;
                        Intent i = new Intent(OppoChatSearchActivity.this, ChattingActivity.class);
                        i.putExtra("uuid", uuid);
                        i.putExtra("nm", user_name);
                        i.putExtra("ctr", ctry);
                        i.putExtra("gndr", gendr);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (intent.getAction().equals("CONNECTION_ACKNOWLEDGE")) {
                Bundle extras = intent.getExtras();
                if (null != extras && extras.containsKey("data")) {
                    String data = extras.getString("data");
                    try {
                        JSONObject receivedMessage = new JSONObject(data);
                        String uuid = receivedMessage.getString("uuid");
                        String user_name = receivedMessage.getString("nm");
                        String ctry = receivedMessage.getString("ctr");
                        String gendr = receivedMessage.getString("gndr");
                        String timestmp = "" + System.currentTimeMillis();
                        if (!Bhi_MainApplication.isValidName(user_name)) {
                            user_name = "User";
                        }
                        ChatDatabaseHelper databaseHelperFriends = new ChatDatabaseHelper(context);
                        SQLiteDatabase dbFriends = databaseHelperFriends.getWritableDatabase();
                        ContentValues valuesFriends = new ContentValues();
                        valuesFriends.put("fuuid", uuid);
                        valuesFriends.put("fname", user_name);
                        valuesFriends.put("fgender", gendr);
                        valuesFriends.put("fcountry", ctry);
                        valuesFriends.put("time", timestmp);
                        valuesFriends.put("message", "");
                        // Same replace-by-fuuid as the establish branch, but no acknowledgement is
                        // sent back here.
                        dbFriends.delete("users", "fuuid = ?", new String[]{uuid});
                        // Inserting Row
                        dbFriends.insert("users", null, valuesFriends);
                        dbFriends.close(); // Closing database connection
                        databaseHelperFriends.close(); // Closing database helper

                        // create a separate user table
                        String table_name = "user" + uuid;
                        ChatDatabaseHelper databaseHelper = new ChatDatabaseHelper(getApplicationContext());
                        SQLiteDatabase db = databaseHelper.getWritableDatabase();
                        // the table name comes from the received message, so it is quoted as an identifier
                        String CREATE_CHAT_TABLE = "CREATE TABLE IF NOT EXISTS \"" + table_name.replace("\"", "\"\"") + "\""
                                + " (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)";
                        db.execSQL(CREATE_CHAT_TABLE);
                        db.close(); // Closing database connection
                        databaseHelper.close(); // Closing database helper

                        // Cleared for the same reason as in the establish branch, before the
                        // launch triggers onPause.
                        pendingConnect = false;
                        Intent i = new Intent(OppoChatSearchActivity.this, ChattingActivity.class);
                        i.putExtra("uuid", uuid);
                        i.putExtra("nm", user_name);
                        i.putExtra("ctr", ctry);
                        i.putExtra("gndr", gendr);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reloads the profile into AppConfig, builds {"c":"new", uuid, nm, ctr, gndr} and passes it to
     * ChatService.publish for the topic id with 1 and false. The JSON is set before publishing, so
     * a publish failure still returns it; only a failure while building returns "".
     */
    public String sendNewMessage(String id) {
        String responsetext = "";
        AppConfig.name = AppUtils.getPreference(getApplicationContext(), "nm", "");
        AppConfig.gender = AppUtils.getPreference(getApplicationContext(), "gndr", "1");
        AppConfig.country = AppUtils.getPreference(getApplicationContext(), "ctr", "");

        JSONObject sendMessageObject = new JSONObject();
        try {
            sendMessageObject.put("c", "new");
            sendMessageObject.put("uuid", AppConfig.uuid);
            sendMessageObject.put("nm", AppConfig.name);
            sendMessageObject.put("ctr", AppConfig.country);
            sendMessageObject.put("gndr", AppConfig.gender);
            responsetext = sendMessageObject.toString();
            ChatService.publish(id, responsetext, 1, false);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responsetext;
    }

    /**
     * Same message as sendNewMessage but with "c" set to "ack"; the receiver calls it with the
     * uuid of the partner whose connection was established.
     */
    public String sendAckMessage(String id) {
        String responsetext = "";
        AppConfig.name = AppUtils.getPreference(getApplicationContext(), "nm", "");
        AppConfig.gender = AppUtils.getPreference(getApplicationContext(), "gndr", "1");
        AppConfig.country = AppUtils.getPreference(getApplicationContext(), "ctr", "");
        JSONObject sendMessageObject = new JSONObject();
        try {
            sendMessageObject.put("c", "ack");
            sendMessageObject.put("uuid", AppConfig.uuid);
            sendMessageObject.put("nm", AppConfig.name);
            sendMessageObject.put("ctr", AppConfig.country);
            sendMessageObject.put("gndr", AppConfig.gender);
            responsetext = sendMessageObject.toString();
            ChatService.publish(id, responsetext, 1, false);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responsetext;
    }

    /**
     * Converts the container width, or the screen width before layout, from pixels to dp. For
     * example, 1080 px at density 2.75 gives 392.7, cast to 392 dp, and that width is used to
     * request an anchored adaptive banner for the current orientation.
     */
    public final AdSize adaptiveAdSize() {
        DisplayMetrics outMetrics = AdHelper.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
