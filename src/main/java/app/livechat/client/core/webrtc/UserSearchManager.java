package app.livechat.client.core.webrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.ads.nativead.AesStringCodec;
import app.call.session.model.result.SearchResult;
import app.live.chat.core.search.UserSearchListener;

import com.livechat.app.core.signaling.SignalListener;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

/**
 * The user's connection to the signalling server. The server registers the user under a number,
 * kept as "user_id" in the default preferences for the call requests. Each signal names its target
 * user in opuid, and the server hands it over with opuid set to its sender. A call request (nc) is
 * answered at once with ready for call (rfc) and this user's name; an offer goes to the waiting
 * screen's listener; every other signal goes to the call screen's signalListener, or waits for the
 * call screen that answers the offer.
 */
public class UserSearchManager {
    private static UserSearchManager instance;
    public static Socket socket;

    public SearchResult currentResult;
    public UserSearchListener listener;
    public SignalListener signalListener;

    private Context context;
    private String name;
    /** The user of the running call: the caller of the last nc, or the user that answered it with rfc. */
    private int peerId;
    private final List<JSONObject> pending = new ArrayList<>();

    public static synchronized UserSearchManager getInstance() {
        if (instance == null) {
            instance = new UserSearchManager();
        }
        return instance;
    }

    /**
     * Connects to the signalling address that the configuration stored (once) and
     * registers the user; the result is ready once the server has answered.
     */
    public synchronized SearchResult search(String name, Context context) {
        this.name = name;
        SearchResult result = new SearchResult();
        currentResult = result;
        this.context = context.getApplicationContext();
        try {
            if (socket == null) {
                String address = AesStringCodec.decrypt(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.vcptcc(), CipherClient.rtcip()));
                socket = IO.socket(address);
                socket.on(Socket.EVENT_CONNECT, args -> register(currentResult));
                socket.on("signal", args -> receive((JSONObject) args[0]));
                socket.connect();
            } else if (socket.connected()) {
                register(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void register(SearchResult result) {
        socket.emit("register", new Object[]{name}, args -> {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("user_id", ((Number) args[0]).intValue()).apply();
            result.ready = true;
        });
    }

    private synchronized void receive(JSONObject message) {
        try {
            String type = message.getString(CipherClient.typ());
            if (type.equals(CipherClient.nc())) {
                peerId = message.getInt(CipherClient.opuid());
                JSONObject ready = new JSONObject();
                ready.put(CipherClient.typ(), CipherClient.rfc());
                ready.put(CipherClient.onam(), name);
                send(ready, peerId);
            } else if (type.equals(SessionDescription.Type.OFFER.canonicalForm())) {
                peerId = message.getInt(CipherClient.opuid());
                signalListener = null;
                pending.clear();
                if (listener != null) {
                    UserSearchListener waiting = listener;
                    new Handler(Looper.getMainLooper()).post(() -> waiting.openVideoCall(message, message.optBoolean(CipherClient.ivcall(), true)));
                }
            } else {
                if (type.equals(CipherClient.rfc())) {
                    peerId = message.getInt(CipherClient.opuid());
                }
                if (signalListener != null) {
                    signalListener.handleSignal(message);
                } else {
                    pending.add(message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void send(JSONObject message, int to) throws JSONException {
        message.put(CipherClient.opuid(), to);
        if (socket != null) {
            socket.emit("signal", message);
        }
    }

    /** The offer carries this user's name and a new call id, which the answer brings back. */
    public synchronized void sendOffer(SessionDescription sessionDescription, JSONObject sdp, String roomId, boolean isVideoCall, String remoteName) throws JSONException {
        JSONObject offer = new JSONObject();
        offer.put(CipherClient.typ(), sessionDescription.type.canonicalForm());
        offer.put(CipherClient.ofr(), sdp.toString());
        offer.put(CipherClient.onam(), name);
        offer.put(CipherClient.picurl(), "");
        offer.put(CipherClient.callid(), roomId != null ? roomId : UUID.randomUUID().toString());
        offer.put(CipherClient.ivcall(), isVideoCall);
        send(offer, peerId);
    }

    /** After the answer, the call screen gets the signals that came before it was there. */
    public synchronized void sendAnswer(SessionDescription sessionDescription, JSONObject sdp, String roomId) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put(CipherClient.typ(), sessionDescription.type.canonicalForm());
        answer.put(CipherClient.ofr(), sdp.toString());
        answer.put(CipherClient.callid(), roomId);
        send(answer, peerId);
        if (signalListener != null) {
            for (JSONObject message : pending) {
                signalListener.handleSignal(message);
            }
            pending.clear();
        }
    }

    public synchronized void sendIceCandidate(JSONObject candidate, int to) throws JSONException {
        JSONObject message = new JSONObject();
        message.put(CipherClient.typ(), CipherClient.cdate());
        message.put(CipherClient.cdate(), candidate.toString());
        send(message, to);
    }

    public synchronized void sendHangUp(int to) {
        try {
            JSONObject message = new JSONObject();
            message.put(CipherClient.typ(), CipherClient.rjc());
            send(message, to);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
