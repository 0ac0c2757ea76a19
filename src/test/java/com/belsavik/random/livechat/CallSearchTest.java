/*
 * Drives the call search screen end to end against the local servers. A second user, Bob, is
 * played from the test itself, over HTTP to the backend on port 18080 and over socket.io to the
 * signalling relay on 18081. Bob's relay messages land in bobSignals from the socket's own thread,
 * and his id lands in bob, which connectBob waits on. The first test runs one screen through a
 * fixed sequence in which each step relies on the flags and preferences left by the one before.
 * The second test swaps the static signalling socket and puts it back in finally.
 */
package com.belsavik.random.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.livechat.client.core.webrtc.UserSearchManager;

import com.belsavik.random.livechat.Ads_Bhi.Bhi_MainApplication;
import com.belsavik.random.livechat.AllActivities.Bhi_Call.OppoCallUserFindActivity;
import com.belsavik.random.livechat.AllActivities.Bhi_Call.VideoCallScreen;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Terms, blocked user, the call request with and without a waiting partner (Bob, a user
 * driven from here over the backend and the signalling relay), leaving, and the block refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class CallSearchTest {
    /**
     * Filled from socket.io's event thread and read with a timed poll, hence a blocking queue.
     */
    final BlockingQueue<JSONObject> bobSignals = new LinkedBlockingQueue<>();
    /**
     * Bob's id from the relay, 0 until the register acknowledgement arrives.
     */
    int bob;

    @Test
    public void findsPartnerOrWaitsForOffer() throws Exception {
        TestSupport.startServers();
        Context app = RuntimeEnvironment.getApplication();
        // The package-named private preferences file that holds the block flag and the resume
        // counter written below.
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // With terms not yet accepted, the first tap shows the terms dialog instead of searching.
        Bhi_MainApplication.termsAccepted = false;
        UserSearchManager.getInstance().search("Alice", app);
        assertTrue(TestSupport.waitFor(() -> UserSearchManager.getInstance().currentResult.ready, 10000));
        // Alice's id as stored by the search above; it reads as 0 if missing.
        String alice = String.valueOf(PreferenceManager.getDefaultSharedPreferences(app).getInt("user_id", 0));
        Socket bobSocket = connectBob();

        ActivityController<OppoCallUserFindActivity> controller = Robolectric.buildActivity(OppoCallUserFindActivity.class,
                new Intent(app, OppoCallUserFindActivity.class).putExtra("self_username", "Alice")).setup();
        OppoCallUserFindActivity screen = controller.get();
        screen.callButton.performClick();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Terms & Conditions", shadowOf(terms).getTitle().toString());
        // Accepting sets the static flag that every later tap relies on.
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> Bhi_MainApplication.termsAccepted, 1000));

        // commit writes before returning, so the very next tap already sees the flag; it is
        // cleared again before pairing so that those taps search.
        prefs.edit().putBoolean(CipherClient.blckedcheck(), true).commit();
        screen.callButton.performClick();
        assertEquals(app.getString(R.string.blocked_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        prefs.edit().putBoolean(CipherClient.blckedcheck(), false).commit();

        // Bob waits: the call request pairs Alice with him and she calls him.
        backend(CipherClient.ncurlg(), String.valueOf(bob));
        screen.callButton.performClick();
        Intent caller = nextStarted(screen);
        // The intent that starts the call carries true under CipherClient.init(), and Bob's id and
        // name as the partner.
        assertTrue(caller.getBooleanExtra(CipherClient.init(), false));
        assertEquals(bob, caller.getIntExtra(CipherClient.cuid(), 0));
        assertEquals("Bob", caller.getStringExtra(CipherClient.cuname()));

        // Nobody waits: Alice waits, answers Bob's call request with her name and takes his offer.
        screen.callButton.performClick();
        // shouldRequest turning true shows that the screen found no partner and now waits.
        assertTrue(TestSupport.waitFor(() -> screen.shouldRequest, 10000));
        // Bob addresses Alice by her id as a string, the opuid read from her preferences.
        bobSocket.emit(CipherClient.nc(), new JSONObject().put(CipherClient.typ(), CipherClient.nc()).put(CipherClient.opuid(), alice));
        // The screen's answer comes back through the relay as a signal; wait up to 10 s for it.
        JSONObject ready = bobSignals.poll(10, TimeUnit.SECONDS);
        assertEquals(CipherClient.rfc(), ready.getString(CipherClient.typ()));
        assertEquals("Alice", ready.getString(CipherClient.onam()));
        // An offer with an empty description and call id c1 is enough for the screen to open the
        // call.
        bobSocket.emit("signal", new JSONObject().put(CipherClient.typ(), "offer").put(CipherClient.opuid(), alice)
                .put(CipherClient.ofr(), "{}").put(CipherClient.onam(), "Bob").put(CipherClient.callid(), "c1"));
        Intent callee = nextStarted(screen);
        assertEquals(VideoCallScreen.class.getName(), callee.getComponent().getClassName());
        assertEquals("Bob", new JSONObject(callee.getStringExtra(CipherClient.rtcjsn())).getString(CipherClient.onam()));
        assertFalse(screen.shouldRequest);

        // Leaving while waiting takes Alice off the list: Bob's call request then finds nobody.
        screen.callButton.performClick();
        assertTrue(TestSupport.waitFor(() -> screen.shouldRequest, 10000));
        // Pausing while waiting is what takes Alice off; the 1 s pause lets that reach the backend
        // before Bob asks.
        controller.pause();
        TestSupport.waitFor(() -> false, 1000);
        assertEquals(0, backend(CipherClient.ncurlg(), String.valueOf(bob)).getJSONArray("data").length());
        // Bob's request on CipherClient.ncurld(); its answer is not checked.
        backend(CipherClient.ncurld(), String.valueOf(bob));

        // The sixth resume asks for the block status again.
        prefs.edit().putInt(CipherClient.checknum(), 5).remove(CipherClient.blckedcheck()).commit();
        controller.resume();
        // Worked through: the stored 5 becomes 0 on this resume rather than 6, and the flag key
        // reappears once the fetch answers.
        assertEquals(0, prefs.getInt(CipherClient.checknum(), -1));
        assertTrue(TestSupport.waitFor(() -> prefs.contains(CipherClient.blckedcheck()), 10000));
        bobSocket.close();
    }

    /**
     * With no signalling connection the search is never ready: the error shows after six checks,
     * 3.5 s after the tap, also when the screen's pause cut the poll before short.
     */
    @Test
    public void searchAfterPauseGetsAllItsChecks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bhi_MainApplication.termsAccepted = true;
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.counternumber(), 0).commit();
        Socket connected = UserSearchManager.socket;
        // A socket to a port nothing is expected to answer leaves the search without a signalling
        // connection, so it never becomes ready.
        UserSearchManager.socket = IO.socket("http://127.0.0.1:9");
        try {
            UserSearchManager.getInstance().search("Alice", app);
            ActivityController<OppoCallUserFindActivity> controller = Robolectric.buildActivity(OppoCallUserFindActivity.class).setup();
            controller.get().callButton.performClick();
            // At 1.5 s into the first search's checks, pause and resume cut them short.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            controller.pause().resume();
            controller.get().callButton.performClick();
            // At 3 s after the second tap no error may show yet, so checks left over from the
            // first search must not count toward this one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            // The further 500 ms reaches the 3.5 s mark at which the error is due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals("Oops! Something went wrong!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        } finally {
            // Restoring in finally leaves the real socket in place even when an assertion fails.
            UserSearchManager.socket = connected;
        }
    }

    Socket connectBob() throws Exception {
        Socket socket = IO.socket("http://127.0.0.1:18081");
        // The listener is set before connect so the connect event cannot be missed; register's
        // acknowledgement carries Bob's numeric id.
        socket.on(Socket.EVENT_CONNECT, a -> socket.emit("register", new Object[]{"Bob"}, r -> bob = ((Number) r[0]).intValue()));
        // Every relay signal for Bob is queued for the test to poll.
        socket.on("signal", a -> bobSignals.add((JSONObject) a[0]));
        socket.connect();
        assertTrue(TestSupport.waitFor(() -> bob > 0, 10000));
        return socket;
    }

    static JSONObject backend(String path, String uid) throws Exception {
        HttpURLConnection request = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
        // Bob's id and name travel in the uid and uname headers of a plain GET.
        request.setRequestProperty("uid", uid);
        request.setRequestProperty("uname", "Bob");
        // getInputStream throws on an HTTP error status, so a failing request fails the test here.
        try (InputStream in = request.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        // The one-element array lets the lambda keep the intent it pops; popping removes it from
        // the record.
        Intent[] next = new Intent[1];
        assertTrue(TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000));
        return next[0];
    }
}
