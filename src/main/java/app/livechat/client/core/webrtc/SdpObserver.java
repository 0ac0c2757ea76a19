package app.livechat.client.core.webrtc;

import android.util.Log;

import org.webrtc.SessionDescription;

/** A session description observer that logs failures under its tag; callers override the rest. */
public class SdpObserver implements org.webrtc.SdpObserver {
    public final String tag;

    public SdpObserver(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
        Log.e(tag, error);
    }

    @Override
    public void onSetFailure(String error) {
        Log.e(tag, error);
    }
}
