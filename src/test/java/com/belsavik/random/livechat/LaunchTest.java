/*
 * Robolectric tests of the launch path. Before each test the local backend, relay and broker are
 * brought up, then SplashActivity is driven and its results are read from the package-named shared
 * preferences. The codec test rebuilds AesStringCodec's output by hand with the
 * CipherClient.solcue() key, so it pins both the cipher and the Base64 line layout. The first-run
 * test waits for the userblocktext() entry before checking any stored value, and the last test
 * presets the terms flag so the splash goes to StartActivity.
 */
package com.belsavik.random.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.ads.nativead.AesStringCodec;

import com.belsavik.random.livechat.AllActivities.SplashActivity;
import com.belsavik.random.livechat.AllActivities.StartActivity;
import com.belsavik.random.livechat.AllActivities.TermsAndConditions;

import java.util.Base64;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash's two requests, the stored configuration and the next screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Reassigned before each test; it is the same preferences file the splash writes to.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built, so the splash's requests find the local endpoints;
        // calls after the first return at once.
        TestSupport.startServers();
        Context app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /** The codec is AES with standard Base64 in lines of 76 characters, and decrypt undoes encrypt. */
    @Test
    public void codecIsAesInStandardBase64Lines() throws Exception {
        // 300 characters encrypt to 304 bytes after padding, whose Base64 spans several
        // 76-character lines, so the line breaks are compared as well.
        String text = String.join("", Collections.nCopies(30, "0123456789"));
        Cipher aes = Cipher.getInstance("AES");
        // The test passes only if the codec uses these bytes as the key directly, with no
        // derivation.
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CipherClient.solcue().getBytes(), "AES"));
        // The MIME encoder puts a newline after every 76 characters and none at the end; this is
        // the exact text the codec must produce.
        String expected = Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(aes.doFinal(text.getBytes()));
        assertEquals(expected, AesStringCodec.encrypt(text));
        assertEquals(text, AesStringCodec.decrypt(expected));
        // Empty text still encrypts to one padding block, and the round trip must give back ""
        // rather than null.
        assertEquals("", AesStringCodec.decrypt(AesStringCodec.encrypt("")));
    }

    @Test
    public void firstRunStoresConfigAndOpensTerms() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Asks the merged manifest for the launcher activity, so the test fails if another
        // activity takes the launch intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Polls for up to 10 seconds, because the next screen may start only after the requests
        // have answered.
        Intent next = nextStarted(splash);
        // Every stored value is read only after this entry appears, so the test relies on it being
        // written no earlier than the rest.
        assertTrue(TestSupport.waitFor(() -> prefs.contains(CipherClient.userblocktext()), 10000));
        assertEquals(TermsAndConditions.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The URLs are stored encrypted: the backend on 18080 with a trailing slash, the relay on
        // 18081 without one.
        assertEquals("http://127.0.0.1:18080/", AesStringCodec.decrypt(prefs.getString(CipherClient.livetalk(), null)));
        assertEquals("http://127.0.0.1:18081", AesStringCodec.decrypt(prefs.getString(CipherClient.vcptcc(), null)));
        assertEquals(1, prefs.getInt(CipherClient.version_cd(), 0));
        assertEquals(3, prefs.getInt(CipherClient.counternumber(), 0));
        assertEquals("local-fan-banner", prefs.getString("WFAud_BANNER", null));
        assertEquals("local-adx-open", prefs.getString("ADX_APPOPEN", null));
        // Code 1 (AdX) is stored by AdSource.Type's ordinal as network 0, the Ad Manager unit first.
        for (String slot : new String[]{"ad_type_full", "ad_type_banner", "ad_type_native"}) {
            // The default of -1 makes a missing key fail rather than pass as 0.
            assertEquals(0, prefs.getInt(slot, -1));
        }
        // The set must hold exactly one entry, ZZ.
        assertEquals(Collections.singleton("ZZ"), prefs.getStringSet(CipherClient.userblocktext(), null));
    }

    @Test
    public void acceptedTermsOpenStartScreen() throws Exception {
        // commit() writes synchronously, so the flag is in place before the splash reads it.
        prefs.edit().putBoolean(CipherClient.tcondpar(), true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /**
     * Also used by StartScreensTest. The one-element array lets the lambda hand the intent back,
     * because getNextStartedActivity removes it from the queue. Returns null if nothing starts
     * within 10 seconds.
     */
    static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        return next[0];
    }
}
