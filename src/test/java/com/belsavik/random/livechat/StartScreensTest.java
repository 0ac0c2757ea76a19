/*
 * Robolectric tests of the screens after the splash. Each screen is built directly and driven
 * through its public view fields. Results are read from toasts, dialogs, the shadow's queue of
 * started intents and the shared preferences. The local servers are started first, so the chat
 * menu's block check and the report calls reach the local backend. LaunchTest.nextStarted and
 * getNextStartedActivity both consume the intent they return, so each read must come right after
 * the click that produced it.
 */
package com.belsavik.random.livechat;

import static com.belsavik.random.livechat.LaunchTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ads.nativead.AesStringCodec;
import app.chat.core.common.messaging.storage.AppConfig;

import com.belsavik.random.livechat.AllActivities.Bhi_Call.AppUserInfo;
import com.belsavik.random.livechat.AllActivities.Bhi_Call.MainChatActivity;
import com.belsavik.random.livechat.AllActivities.Bhi_Call.TCRules;
import com.belsavik.random.livechat.AllActivities.Bhi_Chat.ChatListActivity;
import com.belsavik.random.livechat.AllActivities.MainActivity;
import com.belsavik.random.livechat.AllActivities.QuitActivity;
import com.belsavik.random.livechat.AllActivities.SplashActivity;
import com.belsavik.random.livechat.AllActivities.StartActivity;
import com.belsavik.random.livechat.AllActivities.TermsAndConditions;
import com.belsavik.random.livechat.Info_Bhi.VCMainInfoActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Terms, rules, start screen, quit, main screen and chat menu. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServers();
        Context app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Throws NullPointerException for a null or implicit intent, which turns a missing navigation
     * into a test error.
     */
    static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void termsNeedBothBoxesAndLinkOpensRules() throws Exception {
        // A fresh test starts with empty preferences, so the splash leads to the terms screen, and
        // its intent is reused as the terms screen's own.
        Intent toTerms = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        TermsAndConditions terms = Robolectric.buildActivity(TermsAndConditions.class, toTerms).setup().get();
        // Only the terms box is checked, so the accept click must be refused with the toast below.
        terms.termsCheckBox.setChecked(true);
        terms.acceptButton.performClick();
        assertEquals("Please! Accept Above conditions", ShadowToast.getTextOfLatestToast());
        Spanned text = (Spanned) terms.linkText.getText();
        // Clicking the TextView would not reach the span, so the first ClickableSpan's onClick is
        // called with the view.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms.linkText);
        assertEquals(TCRules.class.getName(), name(shadowOf(terms).getNextStartedActivity()));
        // With both boxes checked, accept stores the tcondpar() flag that LaunchTest presets,
        // opens the start screen and finishes this one.
        terms.privacyCheckBox.setChecked(true);
        terms.acceptButton.performClick();
        assertTrue(prefs.getBoolean(CipherClient.tcondpar(), false));
        assertEquals(StartActivity.class.getName(), name(shadowOf(terms).getNextStartedActivity()));
        assertTrue(terms.isFinishing());
    }

    @Test
    public void rulesShowTheRulesPage() throws Exception {
        TCRules rules = Robolectric.buildActivity(TCRules.class).setup().get();
        // Only the URL given to the WebView is checked; the asset read confirms that rules.html is
        // packaged and has at least one byte.
        assertEquals("file:///android_asset/rules.html", shadowOf(rules.webView).getLastLoadedUrl());
        assertTrue(rules.getAssets().open("rules.html").read() != -1);
    }

    @Test
    public void startScreenButtons() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The first click requests three permissions at once.
        start.startButton.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        assertEquals(3, asked.requestedPermissions.length);
        // -1 is PERMISSION_DENIED for all three. The screen then shows a dialog whose positive
        // button must start a new request, seen as a different request object once the looper has
        // run.
        start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1, -1});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(asked, shadowOf(start).getLastRequestedPermission());
        // With the permissions granted in the shadow application, the next click skips the request
        // and opens MainActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        start.startButton.performClick();
        assertEquals(MainActivity.class.getName(), name(nextStarted(start)));

        start.shareButton.performClick();
        // Share goes through a chooser, so only the chooser action is checked, not the send intent
        // inside it.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(start).getNextStartedActivity().getAction());
        start.rateButton.performClick();
        // OK with no rating gives the "No any rating" toast, a rating of 2 gives the thanks toast,
        // and a rating of 5 opens a market details link.
        start.okButton.performClick();
        assertEquals("No any rating", ShadowToast.getTextOfLatestToast());
        start.ratingBar.setRating(2);
        start.okButton.performClick();
        assertEquals("Thanks for Rating", ShadowToast.getTextOfLatestToast());
        start.rateButton.performClick();
        start.ratingBar.setRating(5);
        start.okButton.performClick();
        assertTrue(shadowOf(start).getNextStartedActivity().getDataString().startsWith("market://details"));
        // The privacy link must open a URL with the https scheme.
        start.privacyButton.performClick();
        assertEquals("https", shadowOf(start).getNextStartedActivity().getData().getScheme());
        // Back does not close the start screen; it opens QuitActivity.
        start.onBackPressed();
        assertEquals(QuitActivity.class.getName(), name(nextStarted(start)));
    }

    @Test
    public void quitYesClosesStartScreenNoOnlyItself() {
        // The start screen is built first and left open, so the quit screen's yes button can be
        // seen to finish it too.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        QuitActivity quit = Robolectric.buildActivity(QuitActivity.class).setup().get();
        quit.noButton.performClick();
        assertTrue(quit.isFinishing());
        assertFalse(start.isFinishing());
        // A new QuitActivity is needed because the first one has already finished.
        quit = Robolectric.buildActivity(QuitActivity.class).setup().get();
        quit.yesButton.performClick();
        assertTrue(quit.isFinishing() && start.isFinishing());
    }

    @Test
    public void mainScreenOpensChatMenuAndGuide() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startVcImage.performClick();
        assertEquals(MainChatActivity.class.getName(), name(nextStarted(main)));
        main.vcallGuideImage.performClick();
        Intent toGuide = nextStarted(main);
        assertEquals(VCMainInfoActivity.class.getName(), name(toGuide));
        // Built with the intent the main screen sent, and the guide text must not be empty.
        VCMainInfoActivity guide = Robolectric.buildActivity(VCMainInfoActivity.class, toGuide).setup().get();
        assertTrue(((TextView) guide.findViewById(R.id.guide_text)).getText().length() > 0);
    }

    @Test
    public void chatMenuStoresBlockStatusAndOpensBothChats() throws Exception {
        // AppConfig.uuid is static and is set before the menu is built. A new random value gives a
        // user with no reports yet, so the block status starts out false.
        AppConfig.uuid = UUID.randomUUID().toString();
        MainChatActivity menu = Robolectric.buildActivity(MainChatActivity.class).setup().get();
        // The menu asks the backend in the background. The test polls until the result is stored,
        // and the default of true below makes a missing value fail.
        assertTrue(TestSupport.waitFor(() -> prefs.contains(CipherClient.blckedcheck()), 10000));
        assertFalse(prefs.getBoolean(CipherClient.blckedcheck(), true));
        for (int i = 0; i < 3; i++) {
            // Three reports for this uuid go straight to the backend at the decrypted ip() plus
            // ru2(), with uuid and type headers, and each must answer 200.
            HttpURLConnection report = (HttpURLConnection) new URL(AesStringCodec.decrypt(CipherClient.ip()) + CipherClient.ru2()).openConnection();
            report.setRequestProperty("uuid", AppConfig.uuid);
            report.setRequestProperty("type", "VCall_Other");
            assertEquals(200, report.getResponseCode());
        }
        // A second menu repeats the block check and must now store true; the first menu stays in
        // use for the clicks below.
        Robolectric.buildActivity(MainChatActivity.class).setup();
        assertTrue(TestSupport.waitFor(() -> prefs.getBoolean(CipherClient.blckedcheck(), false), 10000));

        // Both buttons still open their screens after the block flag has been set.
        menu.liveVideoButton.performClick();
        assertEquals(AppUserInfo.class.getName(), name(nextStarted(menu)));
        menu.liveChatButton.performClick();
        assertEquals(ChatListActivity.class.getName(), name(nextStarted(menu)));
    }
}
