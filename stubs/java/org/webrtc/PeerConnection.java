// Stand-in for org.webrtc.PeerConnection: offer/answer with state checks, one made-up local candidate, the connection reported once both descriptions and a remote candidate are set; no media, no network.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Every observer callback comes on this connection's own background thread ("signaling_thread"),
 * in the order the calls were made. A description's text names its peer ("o=- <session id> ...")
 * and the media kinds of the local streams. After the first setLocalDescription the peer reports
 * GATHERING, one host candidate and COMPLETE. Once the offer/answer exchange is done and a remote
 * candidate is known, it reports CHECKING, CONNECTED and the remote stream, once. Like ICE
 * connectivity checks, the connecting peer then makes itself known to the other peer if that one
 * lives in this process, which learns it as a remote candidate (a peer-reflexive one).
 */
public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public interface Observer {
        void onIceConnectionChange(IceConnectionState newState);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);
    }

    public static class IceServer {
        private final String uri;
        private final String username;
        private final String password;

        private IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;
            private String username = "";
            private String password = "";

            private Builder(String uri) {
                this.uri = uri;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(uri, username, password);
            }
        }
    }

    /**
     * None of these settings is read by the stub, ICE servers included; WebRTC applies them to
     * gathering and transport.
     */
    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER }

    /** The peers of this process by session id, as far as connectivity checks can reach. */
    private static final Map<String, PeerConnection> PEERS = new ConcurrentHashMap<>();

    private final Observer observer;
    private final String sessionId = Long.toString(ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE));
    /**
     * One fixed loopback host candidate on a random port from 49152 to 65535 stands in for the
     * addresses WebRTC gathers from interfaces and ICE servers.
     */
    private final IceCandidate localCandidate = new IceCandidate("0", 0,
            "candidate:1 1 udp 2122260223 127.0.0.1 " + ThreadLocalRandom.current().nextInt(49152, 65536) + " typ host");
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "signaling_thread");
        thread.setDaemon(true);
        return thread;
    });
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SignalingState signalingState = SignalingState.STABLE;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean gathering;
    private boolean connected;
    private volatile boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public synchronized boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    /**
     * Constraints are ignored here, unlike WebRTC, which reads them when building the offer or
     * answer.
     */
    public synchronized void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState == SignalingState.HAVE_REMOTE_OFFER) {
            post(() -> sdpObserver.onCreateFailure("CreateOffer called in wrong state: " + signalingState));
            return;
        }
        SessionDescription offer = new SessionDescription(SessionDescription.Type.OFFER, describe());
        post(() -> sdpObserver.onCreateSuccess(offer));
    }

    public synchronized void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
            post(() -> sdpObserver.onCreateFailure("CreateAnswer can't be called before SetRemoteDescription."));
            return;
        }
        SessionDescription answer = new SessionDescription(SessionDescription.Type.ANSWER, describe());
        post(() -> sdpObserver.onCreateSuccess(answer));
    }

    public synchronized void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SignalingState next = nextState(sdp.type, SignalingState.HAVE_LOCAL_OFFER, SignalingState.HAVE_REMOTE_OFFER);
        if (next == null) {
            post(() -> sdpObserver.onSetFailure("SetLocalDescription " + sdp.type.canonicalForm() + " called in wrong state: " + signalingState));
            return;
        }
        signalingState = next;
        localDescription = sdp;
        PEERS.put(sessionId, this);
        post(sdpObserver::onSetSuccess);
        if (!gathering) {
            gathering = true;
            post(() -> {
                observer.onIceGatheringChange(IceGatheringState.GATHERING);
                observer.onIceCandidate(localCandidate);
                observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            });
        }
        post(this::connectIfReady);
    }

    public synchronized void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SignalingState next = nextState(sdp.type, SignalingState.HAVE_REMOTE_OFFER, SignalingState.HAVE_LOCAL_OFFER);
        // A description without an "o=- <id> " field also fails, with the wrong-state text, where
        // WebRTC gives a parse error.
        if (next == null || sessionOf(sdp.description) == null) {
            post(() -> sdpObserver.onSetFailure("SetRemoteDescription " + sdp.type.canonicalForm() + " called in wrong state: " + signalingState));
            return;
        }
        signalingState = next;
        remoteDescription = sdp;
        post(sdpObserver::onSetSuccess);
        post(this::connectIfReady);
    }

    /** A remote candidate is taken only after the remote description, as a real engine does. */
    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        if (closed || remoteDescription == null || candidate.sdp == null || !candidate.sdp.startsWith("candidate:")) {
            return false;
        }
        remoteCandidates.add(candidate);
        post(this::connectIfReady);
        return true;
    }

    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        signalingThread.shutdown();
        PEERS.remove(sessionId, this);
    }

    /** An offer may follow a stable state or replace an own offer; an answer needs the other side's offer. */
    private SignalingState nextState(SessionDescription.Type type, SignalingState afterOffer, SignalingState offerToAnswer) {
        if (closed) {
            return null;
        }
        if (type == SessionDescription.Type.OFFER) {
            return signalingState == SignalingState.STABLE || signalingState == afterOffer ? afterOffer : null;
        }
        return signalingState == offerToAnswer ? SignalingState.STABLE : null;
    }

    private String describe() {
        boolean audio = false;
        boolean video = false;
        for (MediaStream stream : localStreams) {
            audio |= !stream.audioTracks.isEmpty();
            video |= !stream.videoTracks.isEmpty();
        }
        return "v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\n"
                + (audio ? "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n" : "")
                + (video ? "m=video 9 UDP/TLS/RTP/SAVPF 96\r\n" : "");
    }

    private static String sessionOf(String description) {
        int start = description == null ? -1 : description.indexOf("o=- ");
        int end = start < 0 ? -1 : description.indexOf(' ', start + 4);
        return end < 0 ? null : description.substring(start + 4, end);
    }

    /**
     * No address is checked, unlike WebRTC: any accepted candidate string, reachable or not, is
     * enough to report CONNECTED.
     */
    private void connectIfReady() {
        MediaStream remoteStream;
        PeerConnection peer;
        synchronized (this) {
            if (connected || signalingState != SignalingState.STABLE || localDescription == null
                    || remoteDescription == null || remoteCandidates.isEmpty()) {
                return;
            }
            connected = true;
            // Stream and track ids come from the remote session id, e.g. session 42 gives stream
            // "42" and tracks "42a0" and "42v0", whereas WebRTC takes them from the description's
            // stream attributes; a description with no m= line still yields an empty stream here.
            String remoteSession = sessionOf(remoteDescription.description);
            remoteStream = new MediaStream(remoteSession);
            if (remoteDescription.description.contains("m=audio")) {
                remoteStream.addTrack(new AudioTrack(remoteSession + "a0"));
            }
            if (remoteDescription.description.contains("m=video")) {
                remoteStream.addTrack(new VideoTrack(remoteSession + "v0"));
            }
            peer = PEERS.get(remoteSession);
        }
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onAddStream(remoteStream);
        if (peer != null) {
            peer.checkedFrom(localCandidate);
        }
    }

    /** A connectivity check from a peer of this process: its address becomes a remote candidate. */
    private synchronized void checkedFrom(IceCandidate candidate) {
        if (closed) {
            return;
        }
        remoteCandidates.add(candidate);
        post(this::connectIfReady);
    }

    private synchronized void post(Runnable task) {
        if (!closed) {
            signalingThread.execute(() -> {
                if (!closed) {
                    task.run();
                }
            });
        }
    }
}
