/*
 * Shows a full-screen portrait splash while fetching an encrypted remote configuration twice from
 * the same address. The first request saves chat and call entries, update flags, per-network ad
 * placements, a click counter and ad type codes into the package's private preferences, and may
 * initialise IronSource; then it always moves on through openNext. The second request only stores
 * a set of strings under the userblocktext key and never navigates. Both requests need configUrl,
 * which onCreate sets before queueing them. Every value is written to the same preferences file
 * named after the package, so later screens read what this screen saved.
 */
package com.belsavik.random.livechat.AllActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import com.belsavik.random.livechat.AppUtils;

import com.belsavik.random.livechat.R;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import app.ads.nativead.AdSource;
import app.ads.nativead.AesStringCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.idik.lib.cipher.so.CipherClient;
import com.android.volley.AuthFailureError;
import org.json.JSONObject;
import org.json.JSONArray;

/**
 * Runs once at launch and finishes itself after handing over to the terms screen or the start
 * screen.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Address for both GET requests, decrypted in onCreate; if decryption throws, it keeps its
     * default null and is still passed to both requests.
     */
    public String configUrl;
    /**
     * Static reference to the running splash activity, assigned in onCreate so code outside this
     * instance can reach it.
     */
    public static Activity instance;


    /**
     * Sets up the window, resolves the config address, then queues both network requests;
     * navigation waits for the first request's callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView, because
        // window features cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        instance =
                SplashActivity.this;

        // Any decryption failure is only printed, so the requests below still run with whatever
        // configUrl holds.
        try {
            configUrl =
                    AesStringCodec.decrypt(CipherClient.adtype());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // volleyGetRequest must come after configUrl is assigned, since it builds its request from
        // that field at call time; userBlock reads the same field.
        volleyGetRequest();
        userBlock();

    }

    /**
     * Builds a GET request whose success and error callbacks both end in openNext, so the splash
     * leaves whether or not the config arrived.
     */
    protected void volleyGetRequest() {

        JsonArrayRequest updateJson = new JsonArrayRequest(Request.Method.GET, configUrl, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Local aliases for the four ad source types, used by the three switches that turn
                // server codes into a source.
                AdSource.Type MEDIATION_IRONSORCE = AdSource.Type.MEDIATION_IRONSORCE;
                AdSource.Type MEDIATION_NETWORK = AdSource.Type.MEDIATION_NETWORK;
                AdSource.Type ADX_WATERFALL = AdSource.Type.ADX_WATERFALL;
                AdSource.Type FAN_WATERFALL = AdSource.Type.FAN_WATERFALL;
                try {
                    // Each array element is handled in turn; a thrown exception in any element
                    // stops the loop, but preferences already applied for earlier keys stay
                    // written.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jObject1 = response.getJSONObject(i);
                        // Elements with an empty value are skipped; a missing value key throws and
                        // ends the loop.
                        if (!jObject1.getString("value").equals("")) {

                            // The value is itself an encrypted JSON object that holds every
                            // setting read below.
                            JSONObject jObject = new JSONObject(AesStringCodec.decrypt(jObject1.getString("value")));

                            JSONArray messages = jObject.getJSONArray(CipherClient.info_chat());
                            SharedPreferences prefs3 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                            // One entry is picked at random on each launch, so the stored value
                            // can differ between runs. An empty list keeps the stored value.
                            if (messages.length() > 0) {
                                String val3 = AesStringCodec.encrypt(messages.getString((new Random()).nextInt(messages.length())));
                                prefs3.edit().putString(CipherClient.livetalk(), val3).apply();
                            }

                            // Same rule as the chat list: a random call entry is encrypted and
                            // stored, and an empty array leaves the old value.
                            JSONArray calls = jObject.getJSONArray(CipherClient.info_rtc());
                            SharedPreferences prefs4 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                            if (calls.length() > 0) {
                                String val4 = AesStringCodec.encrypt(calls.getString((new Random()).nextInt(calls.length())));
                                prefs4.edit().putString(CipherClient.vcptcc(), val4).apply();
                            }

                            // The updates array is read by position: index 0 is an int, indexes 1
                            // and 2 are flags; fewer than three entries throws at the first
                            // missing index.
                            JSONArray updates = jObject.getJSONArray(CipherClient.up_info());
                            SharedPreferences prefs1 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                            int val1 = (updates.getInt(0));
                            prefs1.edit().putInt(CipherClient.version_cd(), val1).apply();

                            SharedPreferences prefs5 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                            // Only the exact value 1 stores true; 0, 2 or any other int stores
                            // false, so the flag is rewritten on every successful read.
                            if ((updates.getInt(1)) == 1) {
                                prefs5.edit().putBoolean(CipherClient.up_priority(), true).apply();
                            } else {
                                prefs5.edit().putBoolean(CipherClient.up_priority(), false).apply();
                            }

                            SharedPreferences prefs7 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                            if ((updates.getInt(2)) == 1) {
                                prefs7.edit().putBoolean(CipherClient.servicefg(), true).apply();
                            } else {
                                prefs7.edit().putBoolean(CipherClient.servicefg(), false).apply();
                            }

                            // Stores the full, banner and native placements for the mediation
                            // platform under fixed preference keys; a missing placement key throws
                            // and skips everything after it.
                            JSONObject mediation = jObject.getJSONObject(CipherClient.mediation_platform());
                            SharedPreferences prefs6 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                            String val6 = mediation.getString(CipherClient.placement_full());
                            prefs6.edit().putString("MED_FULL", val6).apply();
                            SharedPreferences prefs9 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                            String val7 = mediation.getString(CipherClient.placement_banner());
                            prefs9.edit().putString("MED_BANNER", val7).apply();
                            SharedPreferences prefs8 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                            String val8 = mediation.getString(CipherClient.placement_native());
                            prefs8.edit().putString("pref_mednat", val8).apply();



                            // Same three placements for the FAN platform, each under its own fixed
                            // key.
                            JSONObject network = jObject.getJSONObject(CipherClient.fan_platform());
                            SharedPreferences prefs0 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                            String val0 = network.getString(CipherClient.placement_full());
                            prefs0.edit().putString("WFAud_FULL", val0).apply();
                            SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                            String val = network.getString(CipherClient.placement_banner());
                            prefs.edit().putString("WFAud_BANNER", val).apply();
                            SharedPreferences prefs2 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                            String val2 = network.getString(CipherClient.placement_native());
                            prefs2.edit().putString("pref_fannat", val2).apply();


                            // The ADX platform also carries an app-open placement, so it writes
                            // four keys instead of three.
                            JSONObject access = jObject.getJSONObject(CipherClient.adx_platform());
                            SharedPreferences prefs11 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                            String val11 = access.getString(CipherClient.placement_full());
                            prefs11.edit().putString("ADX_FULL", val11).apply();
                            SharedPreferences prefs12 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                            String val12 = access.getString(CipherClient.placement_banner());
                            prefs12.edit().putString("ADX_BANNER", val12).apply();
                            SharedPreferences prefs13 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                            String val13 = access.getString(CipherClient.placement_native());
                            prefs13.edit().putString("pref_nat", val13).apply();
                            SharedPreferences prefs10 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                            String val10 = access.getString(CipherClient.placement_open());
                            prefs10.edit().putString("ADX_APPOPEN", val10).apply();

                            SharedPreferences prefs14 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                            // An int from the config is stored under the counternumber key; a
                            // non-numeric value throws here.
                            int val14 = jObject.getInt(CipherClient.res_click());
                            prefs14.edit().putInt(CipherClient.counternumber(), val14).apply();


                            // Indexes 0, 1 and 2 of this array choose the source for full-screen,
                            // banner and native ads.
                            JSONArray configs = jObject.getJSONArray(CipherClient.ads_type());

                            // The stored ad type code is derived from the ordinal of the chosen ad source
                            AdSource.Type fullSource;
                            // Codes 0 to 3 pick a source; any other code leaves the source null,
                            // so nothing is stored and the previous ad_type_full value stays.
                            switch (configs.getInt(0)) {
                                case 0:
                                    fullSource = FAN_WATERFALL;
                                    break;
                                case 1:
                                    fullSource = ADX_WATERFALL;
                                    break;
                                case 2:
                                    fullSource = MEDIATION_NETWORK;
                                    break;
                                case 3:
                                    fullSource = MEDIATION_IRONSORCE;
                                    break;
                                default:
                                    fullSource = null;
                                    break;
                            }
                            if (fullSource != null) {
                                SharedPreferences prefs15 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                                // Maps by ordinal: ordinal 0 stores 2, ordinal 2 stores 0, ordinal
                                // 3 stores 3, and every other ordinal stores 1, so the stored
                                // number need not equal the server code.
                                switch (fullSource.ordinal()) {
                                    case 0:
                                        prefs15.edit().putInt("ad_type_full", 2).apply();
                                        break;
                                    case 2:
                                        prefs15.edit().putInt("ad_type_full", 0).apply();
                                        break;
                                    case 3:
                                        prefs15.edit().putInt("ad_type_full", 3).apply();
                                        break;
                                    default:
                                        prefs15.edit().putInt("ad_type_full", 1).apply();
                                        break;
                                }
                            }


                            AdSource.Type bannerSource;
                            // Same two-step mapping as above, applied to index 1 and written to
                            // ad_type_banner.
                            switch (configs.getInt(1)) {
                                case 0:
                                    bannerSource = FAN_WATERFALL;
                                    break;
                                case 1:
                                    bannerSource = ADX_WATERFALL;
                                    break;
                                case 2:
                                    bannerSource = MEDIATION_NETWORK;
                                    break;
                                case 3:
                                    bannerSource = MEDIATION_IRONSORCE;
                                    break;
                                default:
                                    bannerSource = null;
                                    break;
                            }
                            if (bannerSource != null) {
                                SharedPreferences prefs16 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                                switch (bannerSource.ordinal()) {
                                    case 0:
                                        prefs16.edit().putInt("ad_type_banner", 2).apply();
                                        break;
                                    case 2:
                                        prefs16.edit().putInt("ad_type_banner", 0).apply();
                                        break;
                                    case 3:
                                        prefs16.edit().putInt("ad_type_banner", 3).apply();
                                        break;
                                    default:
                                        prefs16.edit().putInt("ad_type_banner", 1).apply();
                                        break;
                                }
                            }

                            AdSource.Type nativeSource;
                            // Same mapping for index 1's neighbour, index 2, written to
                            // ad_type_native; all three switches run in order, so a failure here
                            // keeps the earlier two.
                            switch (configs.getInt(2)) {
                                case 0:
                                    nativeSource = FAN_WATERFALL;
                                    break;
                                case 1:
                                    nativeSource = ADX_WATERFALL;
                                    break;
                                case 2:
                                    nativeSource = MEDIATION_NETWORK;
                                    break;
                                case 3:
                                    nativeSource = MEDIATION_IRONSORCE;
                                    break;
                                default:
                                    nativeSource = null;
                                    break;
                            }
                            if (nativeSource != null) {
                                SharedPreferences prefs17 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                                switch (nativeSource.ordinal()) {
                                    case 0:
                                        prefs17.edit().putInt("ad_type_native", 2).apply();
                                        break;
                                    case 2:
                                        prefs17.edit().putInt("ad_type_native", 0).apply();
                                        break;
                                    case 3:
                                        prefs17.edit().putInt("ad_type_native", 3).apply();
                                        break;
                                    default:
                                        prefs17.edit().putInt("ad_type_native", 1).apply();
                                        break;
                                }
                            }


                            // The literal "xxx" means no IronSource key: nothing is stored and
                            // IronSource is not set up. Any other value is saved and used to
                            // initialise the SDK.
                            if (!jObject.getString("is_key").equals("xxx")) {
                                SharedPreferences prefs18 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                                String val18 = jObject.getString("is_key");
                                prefs18.edit().putString("IS_Appkey", val18).apply();

                                // The advertiser id is fetched before init and passed to
                                // setUserId, so the SDK gets the user id before it starts.
                                String userId = IronSource.getAdvertiserId(SplashActivity.this);

                                IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");
                                // Metadata and client-side callbacks are set before
                                // IronSource.init, which starts only the interstitial unit.
                                SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
                                IronSource.setUserId(userId);
                                IronSource.init(SplashActivity.this, jObject.getString("is_key"), IronSource.AD_UNIT.INTERSTITIAL);
                                IronSource.getAdvertiserId(SplashActivity.this);
                                IronSource.shouldTrackNetworkState(SplashActivity.this, true);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse or lookup failures are only printed; the code then falls through to
                    // openNext.
                    e.printStackTrace();
                }
                // Runs after the loop whether or not parsing succeeded, so a bad payload still
                // leaves the splash.
                openNext();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error also moves on, with preferences holding whatever an
                // earlier run saved.
                openNext();
            }
        }) {
            // Sends one header named key whose value comes from CipherClient.app_name(); the
            // second request uses a different header value.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("key", CipherClient.app_name());

                return map;
            }
        };

        // Requests go through the shared queue returned by AppUtils, so the response arrives later
        // on Volley's callback and not inside this method.
        AppUtils.getRequestQueue(SplashActivity.this).add(updateJson);
    }


    /**
     * Fetches the same address with a different header value and stores only a string set; unlike
     * volleyGetRequest, it never navigates.
     */
    protected void userBlock() {

        JsonArrayRequest updateJson = new JsonArrayRequest(Request.Method.GET, configUrl, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jObject1 = response.getJSONObject(i);
                        // Each non-empty element writes its list; when several elements qualify,
                        // the last one applied decides the stored set.
                        if (!jObject1.getString("value").equals("")) {

                            JSONObject jObject = new JSONObject(AesStringCodec.decrypt(jObject1.getString("value")));
                            JSONArray blockCntry = jObject.getJSONArray(CipherClient.userblocktext());
                            List<String> list = new ArrayList<String>();

                            for (int j = 0; j < blockCntry.length(); j++) {
                                list.add(blockCntry.getString(j));
                            }
                            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();
                            // Moving the list into a HashSet drops duplicates and order, for
                            // example ["a","b","a"] becomes {"a","b"}; an empty array stores an
                            // empty set and replaces the old one.
                            Set<String> set = new HashSet<String>(list);
                            editor.putStringSet(CipherClient.userblocktext(), set);
                            editor.apply();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Errors are ignored, so a failed fetch keeps any set saved before.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override

            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();
                // The header value and the preference key both come from userblocktext.
                map.put("key", CipherClient.userblocktext());

                return map;

            }

        };
        // Queued on the same shared queue; its answer may arrive before or after the splash has
        // finished, since nothing waits for it.
        AppUtils.getRequestQueue(SplashActivity.this).add(updateJson);

    }


    /** Once the configuration request has answered or failed: the terms on a first run, else the start screen. */
    protected void openNext() {
        // The stored flag defaults to false, so a missing entry sends the user to
        // TermsAndConditions; only a stored true goes straight to StartActivity.
        boolean accepted = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean(CipherClient.tcondpar(), false);
        startActivity(new Intent(this, accepted ? StartActivity.class : TermsAndConditions.class));
        finish();
    }

    /**
     * IronSource is told about pause and resume so it can track this activity's lifecycle while
     * the splash is visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * Pairs with onPause; both forward the activity to IronSource after the superclass call.
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

}
