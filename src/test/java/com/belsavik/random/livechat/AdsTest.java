package com.belsavik.random.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.belsavik.random.livechat.Ads_Bhi.Bhi_MainApplication;
import com.belsavik.random.livechat.AllActivities.Bhi_Call.MainChatActivity;
import com.belsavik.random.livechat.AllActivities.MainActivity;
import com.google.android.gms.ads.AdView;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 15 on the ad stand-ins, which never fill. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    SharedPreferences prefs;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putString("ADX_BANNER", "adx-banner").putString("MED_BANNER", "med-banner").commit();
    }

    /** A configured interstitial that got no fill lets the step run at once, with no dialog. */
    @Test
    public void gateWithoutFillOpensNextScreen() {
        prefs.edit().putInt("ad_type_full", 0).putInt(CipherClient.counternumber(), 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.startVcImage.performClick();
        assertEquals(MainChatActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(Bhi_MainApplication.adLoadingDialog);
    }

    /** Every banner network that fails ends with the AdMob backup unit in the container. */
    @Test
    public void bannerFallsBackToBackupUnit() {
        for (int network = 0; network < 4; network++) {
            prefs.edit().putInt("ad_type_banner", network).commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, main.adContainer.getChildCount());
            assertEquals("network " + network, "med-banner", ((AdView) main.adContainer.getChildAt(0)).getAdUnitId());
        }
    }
}
