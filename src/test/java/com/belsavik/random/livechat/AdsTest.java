/*
 * Robolectric tests of the ad flow through PlaceholderAds, whose NO_FILL set names the ad units
 * that get no fill. The tests write ad settings into the app's shared preferences, build screens,
 * and drain the main looper so posted ad loads finish. They then check what ends up in the
 * containers and which screen starts next. One test runs from the launcher against local servers;
 * the others set preferences directly.
 */
package com.belsavik.random.livechat;

import static com.belsavik.random.livechat.LaunchTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belsavik.random.livechat.Ads_Bhi.Bhi_MainApplication;
import com.belsavik.random.livechat.AllActivities.Bhi_Call.AppUserInfo;
import com.belsavik.random.livechat.AllActivities.Bhi_Call.MainChatActivity;
import com.belsavik.random.livechat.AllActivities.Bhi_Chat.ChatListActivity;
import com.belsavik.random.livechat.AllActivities.Bhi_Chat.OppoProfileChat;
import com.belsavik.random.livechat.AllActivities.MainActivity;
import com.belsavik.random.livechat.AllActivities.SplashActivity;
import com.belsavik.random.livechat.AllActivities.StartActivity;
import com.belsavik.random.livechat.AllActivities.TermsAndConditions;
import com.belsavik.random.livechat.Info_Bhi.VCMainInfoActivity;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.time.Duration;
import java.util.Arrays;

import ads.PlaceholderAds;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The ad stand-ins: placeholder ads that fill, and the units that ads.properties leaves unfilled. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The package-named private preferences that hold the ad keys these tests write.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // NO_FILL is static, so clearing it keeps one test's unfilled units from leaking into the
        // next.
        PlaceholderAds.NO_FILL.clear();
    }

    /**
     * From the launcher with the backend's configuration: banner and native ad show, and the third
     * gated step (res_click=3) shows the loading dialog, then the ad, and opens its screen only once
     * the ad is closed.
     */
    @Test
    public void fromLauncherAdsShowAndThirdStepWaitsForTheInterstitial() throws Exception {
        // Local servers serve the backend configuration used below.
        TestSupport.startServers();
        Intent toTerms = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // The configuration arrives asynchronously; ad_type_native appearing in preferences within
        // 10000 ms shows it has been stored.
        assertTrue(TestSupport.waitFor(() -> prefs.contains("ad_type_native"), 10000));
        TermsAndConditions terms = Robolectric.buildActivity(TermsAndConditions.class, toTerms).setup().get();
        terms.termsCheckBox.setChecked(true);
        terms.privacyCheckBox.setChecked(true);
        // Checks both boxes, then accepts, which starts StartActivity.
        terms.acceptButton.performClick();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, nextStarted(terms)).setup().get();
        // Runs the posted ad loads, so the banner is in the container before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        AdView banner = (AdView) start.adContainer.getChildAt(0);
        // Placeholder ads show "Ad · " plus the unit name as the text of their first child.
        assertEquals("Ad · local-adx-banner", ((TextView) banner.getChildAt(0)).getText().toString());

        // Granted up front so that the start click leads to MainActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        start.startButton.performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(start)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The native ad's asset group sits two levels down; child 0 is its title and child 2 is
        // the call-to-action button.
        ViewGroup assets = (ViewGroup) ((ViewGroup) main.admobNativeContainer.getChildAt(0)).getChildAt(0);
        assertEquals("Ad · local-adx-native", ((TextView) assets.getChildAt(0)).getText().toString());
        assertEquals(PlaceholderAds.CALL_TO_ACTION, ((Button) assets.getChildAt(2)).getText().toString());

        // The guide opens straight away, with no ad in front of it.
        main.vcallGuideImage.performClick();
        assertEquals(VCMainInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.startVcImage.performClick();
        // The gated click first shows only the loading dialog and starts no screen yet.
        assertTrue(Bhi_MainApplication.adLoadingDialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // After SHOW_DELAY_MS the loading dialog is gone and the interstitial dialog shows
        // instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Bhi_MainApplication.SHOW_DELAY_MS));
        assertFalse(Bhi_MainApplication.adLoadingDialog.isShowing());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Still nothing is started while the ad is open.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Clicking the second child of the ad page's root closes the ad, which finally starts
        // MainChatActivity.
        ViewGroup page = (ViewGroup) ad.findViewById(android.R.id.content);
        ((ViewGroup) page.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A configured interstitial that got no fill lets the step run at once, with no dialog. */
    @Test
    public void gateWithoutFillOpensNextScreen() {
        // Both interstitial units get no fill, so no ad is ready when the click comes.
        PlaceholderAds.NO_FILL.add("adx-full");
        PlaceholderAds.NO_FILL.add("med-full");
        // Selects network 0 for full-screen ads, sets the key from CipherClient.counternumber() to
        // 1, and stores the two unfilled unit names.
        prefs.edit().putInt("ad_type_full", 0).putInt(CipherClient.counternumber(), 1)
                .putString("ADX_FULL", "adx-full").putString("MED_FULL", "med-full").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The click starts MainChatActivity synchronously, and no dialog of any kind is shown.
        main.startVcImage.performClick();
        assertEquals(MainChatActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Every banner network that gets no fill ends with the AdMob backup unit's banner in the container. */
    @Test
    public void bannerFallsBackToBackupUnit() {
        prefs.edit().putString("ADX_BANNER", "adx-banner").putString("MED_BANNER", "med-banner").commit();
        // Every unit except med-banner gets no fill, so each network's chain must end at the
        // backup unit.
        PlaceholderAds.NO_FILL.add("adx-banner");
        PlaceholderAds.NO_FILL.add(RuntimeEnvironment.getApplication().getString(R.string.fanbanid));
        PlaceholderAds.NO_FILL.add("BANNER");
        // Networks 0 through 3, each with a freshly built MainActivity reading the new setting.
        for (int network = 0; network < 4; network++) {
            prefs.edit().putInt("ad_type_banner", network).commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one view: failed attempts leave nothing behind beside the backup AdView.
            assertEquals(1, main.adContainer.getChildCount());
            AdView banner = (AdView) main.adContainer.getChildAt(0);
            assertEquals("network " + network, "med-banner", banner.getAdUnitId());
            // The backup banner's content is visible.
            assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        }
    }

    /** An IronSource banner still shows when its screen comes back after another one covered it. */
    @Test
    public void ironSourceBannerStaysAfterPauseAndResume() throws Exception {
        TestSupport.startServers();
        // Network 3, the IronSource banner checked in the loop below.
        prefs.edit().putInt("ad_type_banner", 3).commit();
        for (Class<? extends Activity> type : Arrays.asList(StartActivity.class, MainActivity.class,
                MainChatActivity.class, AppUserInfo.class, ChatListActivity.class, OppoProfileChat.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // Pausing and resuming mimics another screen covering this one and then leaving.
            screen.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup container = screen.get().findViewById(R.id.adap_container);
            // The IronSource layout must still hold its one banner view after resume.
            assertEquals(type.getSimpleName(), 1, ((IronSourceBannerLayout) container.getChildAt(0)).getChildCount());
        }
    }
}
