package com.belsavik.random.livechat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.livechat.client.core.webrtc.UserSearchManager;

import com.belsavik.random.livechat.Ads_Bhi.Bhi_MainApplication;
import com.belsavik.random.livechat.AllActivities.Bhi_Call.AppUserInfo;
import com.belsavik.random.livechat.AllActivities.Bhi_Call.OppoCallUserFindActivity;
import com.belsavik.random.livechat.AllActivities.Bhi_Call.VideoCallScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The second user of {@link VideoCallTest}, a run of the app in its own process against that
 * test's servers: signs in as Alice, waits for a caller, takes the call and stays until the other
 * side ends it. It prints "PEER waiting", "PEER connected" and "PEER ended" as it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class CallPeer {

    public static void main(String[] args) {
        JUnitCore.main(CallPeer.class.getName());
    }

    @Test
    public void waitsAndTakesTheCall() throws Exception {
        OppoCallUserFindActivity search = signInAndCall("Alice");
        assertTrue(TestSupport.waitFor(() -> search.shouldRequest, 10000));
        System.out.println("PEER waiting");
        VideoCallScreen call = openCall(search, 120000);
        assertTrue(TestSupport.waitFor(() -> connected(call), 30000));
        System.out.println("PEER connected");
        assertTrue(TestSupport.waitFor(call::isFinishing, 60000));
        System.out.println("PEER ended");
    }

    /** Signs in on AppUserInfo and taps call on the screen that it opens. */
    static OppoCallUserFindActivity signInAndCall(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Bhi_MainApplication.termsAccepted = true;
        AppUserInfo signIn = Robolectric.buildActivity(AppUserInfo.class).setup().get();
        signIn.userLoginInput.setText(name);
        signIn.nextButton.performClick();
        assertTrue(TestSupport.waitFor(() -> UserSearchManager.getInstance().currentResult.ready, 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        OppoCallUserFindActivity search = Robolectric.buildActivity(OppoCallUserFindActivity.class,
                shadowOf(signIn).getNextStartedActivity()).setup().get();
        search.callButton.performClick();
        return search;
    }

    static VideoCallScreen openCall(Activity from, long timeoutMs) throws Exception {
        Intent[] next = new Intent[1];
        assertTrue(TestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs));
        return Robolectric.buildActivity(VideoCallScreen.class, next[0]).setup().get();
    }

    /** What a user sees once the call connects: the timer, the controls and the other side's video. */
    static boolean connected(VideoCallScreen call) {
        return call.remoteConnected && call.timerChronometer.getVisibility() == View.VISIBLE
                && call.muteButton.getVisibility() == View.VISIBLE && call.remoteVideoView.getVisibility() == View.VISIBLE;
    }
}
