/*
 * SDP observer for the answering side of a video call. When the answer is created, it is first set
 * as the peer connection's local description. Its SDP text is then put in a JSON object and sent
 * through the UserSearchManager singleton with the screen's callId.
 */
package app.livecall.callbacks;

import com.belsavik.random.livechat.AllActivities.Bhi_Call.VideoCallScreen;

import app.livechat.client.core.webrtc.SdpObserver;
import app.livechat.client.core.webrtc.UserSearchManager;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

public class CallAnswerObserver extends SdpObserver {
    public final VideoCallScreen screen;

    public CallAnswerObserver(VideoCallScreen videoCallScreen, String s) {
        super(s);
        this.screen = videoCallScreen;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        screen.peerConnection.setLocalDescription(new SdpObserver(CipherClient.lclsetlcl()), sessionDescription);
        try {
            JSONObject object = new JSONObject();
            object.put(CipherClient.sdp(), sessionDescription.description);
            UserSearchManager.getInstance().sendAnswer(sessionDescription, object, screen.callId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
