/*
 * One end-to-end video call across two JVMs. The child process runs CallPeer's main and prints
 * state lines such as "PEER waiting". A reader thread collects those lines into a concurrent set,
 * which the main thread polls through TestSupport.waitFor. Bob calls only after Alice reports that
 * she is waiting; then the call controls of VideoCallScreen are checked in this process. The
 * report from the block button must close Bob's screen, dispose his factory and make Alice's
 * process exit with status 0. The child is destroyed in finally.
 */
package com.belsavik.random.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;

import com.belsavik.random.livechat.AllActivities.Bhi_Call.VideoCallScreen;
import com.livechat.app.core.dialog.ReportDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.webrtc.PeerConnectionFactory;

/**
 * Alice ({@link CallPeer}, a second run of the app in its own process) waits and Bob
 * (this run) calls her; both see the call connect; mute, camera and switch act; Bob's report
 * reaches the backend and ends the call on both sides.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    @Test
    public void twoUsersMeetAndReportEndsTheCall() throws Exception {
        TestSupport.startServers();
        // The child runs on this JVM's java binary with the same class path and temp directory.
        Process alice = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Drobolectric.usePreinstrumentedJars=false", "-Djava.io.tmpdir=" + System.getProperty("java.io.tmpdir"),
                "-cp", System.getProperty("java.class.path"), CallPeer.class.getName()).redirectErrorStream(true).start();
        Set<String> said = ConcurrentHashMap.newKeySet();
        // The child's output is drained continuously, and each line goes into the set, so states
        // can be checked in any order.
        new Thread(() -> new BufferedReader(new InputStreamReader(alice.getInputStream())).lines().forEach(said::add)).start();
        try {
            // Allows up to 180 seconds, because the child must first set up its own Robolectric
            // environment.
            assertTrue(TestSupport.waitFor(() -> said.contains("PEER waiting"), 180000));
            VideoCallScreen bob = CallPeer.openCall(CallPeer.signInAndCall("Bob"), 10000);
            assertTrue(TestSupport.waitFor(() -> CallPeer.connected(bob) && said.contains("PEER connected"), 30000));
            // The caller name on Bob's screen is the other side's name.
            assertEquals("Alice", bob.callerName.getText().toString());

            AudioManager audio = (AudioManager) bob.getSystemService(Context.AUDIO_SERVICE);
            bob.muteButton.performClick();
            assertTrue(audio.isMicrophoneMute());
            bob.muteButton.performClick();
            assertFalse(audio.isMicrophoneMute());
            bob.cameraToggleButton.performClick();
            assertFalse(bob.cameraEnabled);
            bob.cameraToggleButton.performClick();
            assertTrue(bob.cameraEnabled);
            // The camera switch shows only in the local view's private mirror flag, which is read
            // by reflection and turns false some time after the click.
            Field mirror = bob.localVideoView.getClass().getDeclaredField("mirror");
            mirror.setAccessible(true);
            bob.switchCameraButton.performClick();
            assertTrue(TestSupport.waitFor(() -> !getBoolean(mirror, bob.localVideoView), 5000));

            bob.onBackPressed();
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("End Call", shadowOf(ask).getTitle().toString());
            // The negative button keeps the call going.
            ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertFalse(bob.isFinishing());

            // The factory is kept before the report so the test can check afterwards that teardown
            // disposed it; a disposed factory throws IllegalStateException.
            PeerConnectionFactory factory = bob.peerConnectionFactory;
            bob.userBlockButton.performClick();
            // ReportDialog.dialog holds the open report dialog statically; choosing the first
            // issue sends the report.
            ReportDialog.dialog.findViewById(R.id.report_issue_1).performClick();
            assertTrue(bob.isFinishing());
            assertThrows(IllegalStateException.class, () -> factory.createLocalMediaStream("after"));
            assertTrue(TestSupport.waitFor(() -> "User Reported Successfully".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // Alice's process must end by itself within 60 seconds, after printing that the call
            // ended.
            assertTrue(alice.waitFor(60, TimeUnit.SECONDS));
            assertTrue(said.contains("PEER ended"));
            assertEquals(0, alice.exitValue());
        } finally {
            alice.destroy();
        }
    }

    /**
     * Wraps the checked IllegalAccessException in an AssertionError so the read can run inside a
     * BooleanSupplier lambda.
     */
    static boolean getBoolean(Field field, Object owner) {
        try {
            return field.getBoolean(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
