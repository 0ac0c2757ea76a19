/*
 * Base WebRTC observer whose ICE connection, ICE gathering, candidate and added-stream callbacks
 * all do nothing, so subclasses override just the events they handle. The tag is stored as given.
 */
package com.livechat.app.core.signaling;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/** A peer connection observer that ignores every event; callers override the ones they need. */
public class PeerConnectionObserverAdapter implements PeerConnection.Observer {
    public final String tag;

    public PeerConnectionObserverAdapter(String tag) {
        this.tag = tag;
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
    }

    @Override
    public void onAddStream(MediaStream stream) {
    }
}
