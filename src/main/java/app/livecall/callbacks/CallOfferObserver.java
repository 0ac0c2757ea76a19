/*
 * SDP observer for the calling side of a video call. On success it sets the created offer as the
 * local description. It then sends the offer's SDP text in a JSON object through
 * UserSearchManager, together with the screen's callId and the remoteId given at construction.
 */
package app.livecall.callbacks;

import com.belsavik.random.livechat.AllActivities.Bhi_Call.VideoCallScreen;

import app.livechat.client.core.webrtc.SdpObserver;
import app.livechat.client.core.webrtc.UserSearchManager;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

public class CallOfferObserver extends SdpObserver {
    public final VideoCallScreen screen;
    public final String remoteId;

    public CallOfferObserver(VideoCallScreen screen, String s, String remoteId) {
        super(s);
        this.screen = screen;
        this.remoteId = remoteId;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        screen.peerConnection.setLocalDescription(new SdpObserver(CipherClient.lclsetlcldes()), sessionDescription);
        try {
            JSONObject object = new JSONObject();
            object.put(CipherClient.sdp(), sessionDescription.description);

            UserSearchManager.getInstance().sendOffer(sessionDescription,object, screen.callId, true, this.remoteId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
