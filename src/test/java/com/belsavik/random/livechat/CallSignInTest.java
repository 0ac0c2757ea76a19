/*
 * Exercises the sign-in screen, AppUserInfo, first against the running servers and then with a
 * signalling socket that cannot connect. The second test swaps the static UserSearchManager.socket
 * and restores it in finally. By idling the main looper it checks that a search cut short by pause
 * and resume does not eat into the checks of the next one.
 */
package com.belsavik.random.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.livechat.client.core.webrtc.UserSearchManager;

import com.belsavik.random.livechat.AllActivities.Bhi_Call.AppUserInfo;
import com.belsavik.random.livechat.AllActivities.Bhi_Call.OppoCallUserFindActivity;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Gender buttons, the empty-name alert, clear, and a name that connects and opens the call search. */
@RunWith(RobolectricTestRunner.class)
public class CallSignInTest {

    @Test
    public void nameConnectsToSignallingAndOpensCallSearch() throws Exception {
        TestSupport.startServers();
        AppUserInfo screen = Robolectric.buildActivity(AppUserInfo.class).setup().get();
        // Choosing female swaps the images on both buttons, checked through the resource each
        // drawable was created from.
        screen.femaleButton.performClick();
        assertEquals(R.drawable.female, shadowOf(screen.femaleButton.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.no_male, shadowOf(screen.maleButton.getDrawable()).getCreatedFromResId());

        // With an empty name the tap only alerts, and no screen is started.
        screen.nextButton.performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        screen.userLoginInput.setText("Alice");
        screen.clearButton.performClick();
        assertEquals("", screen.userLoginInput.getText().toString());

        screen.userLoginInput.setText("Alice");
        screen.nextButton.performClick();
        assertTrue(TestSupport.waitFor(() -> UserSearchManager.getInstance().currentResult.ready, 10000));
        // A successful search stores the backend's id under user_id; 0 would mean that none was
        // stored.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getInt("user_id", 0) > 0);
        // The search screen opens on a delay, so 1.5 s of main-looper time is run before looking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OppoCallUserFindActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Alice", next.getStringExtra("self_username"));
    }

    /**
     * With no signalling connection no search gets ready: each is given up after six checks, about
     * 4 s after its tap, also when the screen's pause cut the one before short.
     */
    @Test
    public void searchAfterPauseGetsAllItsChecks() throws Exception {
        Socket connected = UserSearchManager.socket;
        UserSearchManager.socket = IO.socket("http://127.0.0.1:9");
        try {
            ActivityController<AppUserInfo> controller = Robolectric.buildActivity(AppUserInfo.class).setup();
            AppUserInfo screen = controller.get();
            screen.userLoginInput.setText("Alice");
            screen.nextButton.performClick();
            // Two seconds into the first search, pause and resume cut its checks short.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            controller.pause().resume();
            screen.nextButton.performClick();
            // At 3.5 s after the second tap nothing has opened yet; the next 500 ms, reaching 4 s,
            // brings the give-up, which still opens the call search screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            assertNull(shadowOf(screen).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(OppoCallUserFindActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Put back even when an assertion fails, so the real socket stays for whatever runs
            // next.
            UserSearchManager.socket = connected;
        }
    }
}
