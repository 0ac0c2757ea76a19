/*
 * Runs a one-to-one WebRTC video call screen. setupCall builds the renderers, two ICE servers, the
 * PeerConnectionFactory and the local camera and microphone tracks. It then either asks the
 * signalling socket to start a call or applies an offer carried in the launching intent. Later
 * signalling arrives through handleSignal, which routes each message on the UI thread to the
 * static helpers: candidates, answers, hang-ups, and a request that builds the peer connection and
 * sends an offer. All steps share the activity's public fields, so setupCall must run after
 * onCreate has found the views and created iceServers. endCall releases the call's native
 * resources and finishes the activity.
 */
package com.belsavik.random.livechat.AllActivities.Bhi_Call;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belsavik.random.livechat.Ads_Bhi.Bhi_MainApplication;
import com.belsavik.random.livechat.R;
import com.ironsource.mediationsdk.IronSource;
import com.karumi.dexter.Dexter;
import com.livechat.app.core.dialog.FirstIssueClickListener;
import com.livechat.app.core.dialog.FourthIssueClickListener;
import com.livechat.app.core.dialog.ReportDialog;
import com.livechat.app.core.dialog.SecondIssueClickListener;
import com.livechat.app.core.dialog.ThirdIssueClickListener;
import com.livechat.app.core.signaling.PeerConnectionObserverAdapter;
import app.livechat.client.core.webrtc.SdpObserver;
import com.livechat.app.core.signaling.SignalListener;
import app.livechat.client.core.webrtc.UserSearchManager;
import app.livecall.callbacks.CallAnswerObserver;
import app.livecall.callbacks.CallOfferObserver;
import com.livechat.app.core.ui.call.CallPermissionListener;
import app.livecall.callbacks.CameraSwitchMirrorHandler;
import app.livecall.callbacks.ReportUserListener;
import app.livecall.callbacks.VideoTrackSinkRunnable;

import com.twilio.audioswitch.AudioSwitch;
import kotlin.Unit;
import io.socket.client.Socket;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Serves as the click listener for its five call buttons and, once initRenderers runs, as the
 * signal listener held by UserSearchManager.
 */
public class VideoCallScreen extends AppCompatActivity implements View.OnClickListener, SignalListener {
    /**
     * Set only when the report button is pressed; onDestroy uses it to decide whether to dismiss
     * the shared ReportDialog.dialog.
     */
    public ReportDialog.Builder reportDialogBuilder;
    /**
     * Created empty in onCreate, given one STUN and one TURN entry by setupCall, then passed to
     * every RTCConfiguration built in createPeerConnection.
     */
    public List<PeerConnection.IceServer> iceServers;
    /**
     * Started and activated in onCreate and stopped in endCall.
     */
    public AudioSwitch audioSwitch;
    public SurfaceViewRenderer localVideoView;
    public SurfaceViewRenderer remoteVideoView;

    /**
     * One GL context shared by both renderers, the encoder and decoder factories and the capture
     * texture helper, so initRenderers must create it before the factory is built.
     */
    public EglBase eglBase;

    /**
     * Holds the last capturer that createCameraCapturer tried, even a null one; the camera toggle,
     * camera switch and endCall all act on it.
     */
    public VideoCapturer videoCapturer;
    public SurfaceTextureHelper surfaceTextureHelper;
    public VideoSource videoSource;
    public VideoTrack localVideoTrack;

    public AudioSource audioSource;
    public AudioTrack audioTrack;

    /**
     * Stays -1 until a call starts or an offer is read; the starting path falls back to 0 when the
     * extra is absent. Local ICE candidates and hang-ups are addressed to this id.
     */
    public int remoteUserId = -1;
    /**
     * Taken from the received offer on the answering side, or from the answer message on the
     * calling side.
     */
    public String callId;

    /**
     * Mirrors the mute button so each press flips between muted and unmuted; cameraEnabled
     * likewise tracks whether capture is running.
     */
    public boolean muted = false;
    public boolean cameraEnabled = true;
    /**
     * Becomes true once ICE reports CONNECTED and is not reset after that.
     */
    public boolean remoteConnected;

    public PeerConnection peerConnection;
    public PeerConnectionFactory peerConnectionFactory;
    /**
     * audioConstraints stays empty, while sendOffer rebuilds offerConstraints for each offer.
     */
    public MediaConstraints audioConstraints;
    public MediaConstraints offerConstraints;

    public TextView callerName;
    public ImageView hangUpButton,switchCameraButton,muteButton,cameraToggleButton,userBlockButton;
    public Chronometer timerChronometer;
    public String remoteName;

    /**
     * The order of steps matters: initRenderers creates eglBase, which the encoder, decoder and
     * texture helper below need. The factory must exist before any source, track or peer
     * connection is made. Only the answering branch builds the peer connection here; the starting
     * branch waits for a signal.
     */
    public static void setupCall(VideoCallScreen screen) {
        screen.initRenderers();

        /*
         * setup ice servers
         */

        PeerConnection.IceServer stunServer = PeerConnection.IceServer.builder(CipherClient.wsturi()).createIceServer();
        // The STUN entry carries no credentials, while the TURN entry below adds a username and
        // password.
        screen.iceServers.add(stunServer);

        PeerConnection.IceServer turnServer =
                PeerConnection.IceServer.builder(CipherClient.wturi())
                        .setUsername(CipherClient.wun())
                        .setPassword(CipherClient.wpwd())
                        .createIceServer();
        screen.iceServers.add(turnServer);

        /*
         * setup PeerConnectionFactory
         */

        PeerConnectionFactory.InitializationOptions initializationOptions =
                PeerConnectionFactory.InitializationOptions.builder(screen)
                        .createInitializationOptions();
        // PeerConnectionFactory.initialize must run once before PeerConnectionFactory.builder()
        // can create a factory.
        PeerConnectionFactory.initialize(initializationOptions);

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();

        // The two true flags of DefaultVideoEncoderFactory turn on the Intel VP8 encoder and the
        // H.264 High profile.
        DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(screen.eglBase.getEglBaseContext(), true, true);
        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(screen.eglBase.getEglBaseContext());

        screen.peerConnectionFactory = PeerConnectionFactory.builder()
                    .setOptions(options)
                    .setVideoEncoderFactory(encoderFactory)
                    .setVideoDecoderFactory(decoderFactory)
                    .createPeerConnectionFactory();

        /*
         * create AudioSource and VideoSource
         */

        screen.audioConstraints = new MediaConstraints();

        // Camera2 is preferred where the device supports it; otherwise Camera1 is used with
        // captureToTexture set to false.
        VideoCapturer capturer;
        if (Camera2Enumerator.isSupported(screen)) {
            capturer = screen.createCameraCapturer(new Camera2Enumerator(screen));
        } else {
            capturer = screen.createCameraCapturer(new Camera1Enumerator(false));
        }

        // With no usable camera, no texture helper, video source or local video track is created,
        // and localVideoView stays as the layout set it.
        if (capturer != null) {
            // The capturer delivers frames on a thread named "CaptureThread" that shares the
            // renderers' GL context.
            screen.surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", screen.eglBase.getEglBaseContext());
            if (screen.peerConnectionFactory != null) {
                screen.videoSource = screen.peerConnectionFactory.createVideoSource(capturer.isScreencast());
            }
            if (screen.videoSource != null) {
                // The capturer's frames go to the source's observer, so this call must precede
                // startCapture.
                capturer.initialize(screen.surfaceTextureHelper, screen.getApplicationContext(), screen.videoSource.getCapturerObserver());
            }
            if (screen.peerConnectionFactory != null) {
                screen.localVideoTrack = screen.peerConnectionFactory.createVideoTrack("100", screen.videoSource);
            }

            // Capture starts here at the requested 1080 by 720 at 30 frames per second; the camera
            // toggle restarts it at 1280 by 720.
            capturer.startCapture(1080, 720, 30);
            screen.localVideoView.setVisibility(View.VISIBLE);
            if (screen.localVideoTrack != null) {
                screen.localVideoTrack.addSink(screen.localVideoView);
            }
            // The local preview is shown mirrored, as expected for the front camera that
            // createCameraCapturer tries first.
            screen.localVideoView.setMirror(true);
        }

        if (screen.peerConnectionFactory != null) {
            screen.audioSource = screen.peerConnectionFactory.createAudioSource(screen.audioConstraints);
            // The ids "100" and "101" here, and "102" for the stream, are local labels for the
            // tracks and the stream.
            screen.audioTrack = screen.peerConnectionFactory.createAudioTrack("101", screen.audioSource);
        }

        /*
         * determine if user offered or answered a call
         */

        Intent intent = screen.getIntent();
        // A missing extra reads as false, so an intent without it takes the receiving branch.
        boolean started = intent.getBooleanExtra(CipherClient.init(), false);

        // The caller only sends a request on the socket here; its peer connection is built later,
        // when handleSignal receives the message type that calls preparePeerConnection and
        // sendOffer.
        if (started) {
            // starting call
            screen.remoteUserId = intent.getIntExtra(CipherClient.cuid(), 0);
            screen.remoteName = intent.getStringExtra(CipherClient.cuname());
            intent.getStringExtra(CipherClient.cuimg());

            UserSearchManager.getInstance();
            JsonObject request = new JsonObject();
            request.addProperty(CipherClient.typ(), CipherClient.nc());
            request.addProperty(CipherClient.opuid(), screen.remoteUserId);
            // If the static socket is still null, the request is dropped and no call is started.
            Socket socket = UserSearchManager.socket;
            if (socket != null) {
                // The event name emitted is the same value that was placed under the type key of
                // the request.
                socket.emit(CipherClient.nc(), request);
            }
        } else {
            // receiving call
            String rtcString = intent.getStringExtra(CipherClient.rtcjsn());

            // A parse failure is printed and leaves rtcJson null.
            JSONObject rtcJson = null;
            try {
                rtcJson = new JSONObject(rtcString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The offer is nested as a JSON string inside the intent's JSON, so it is parsed a
                // second time.
                JSONObject offerJson = new JSONObject(rtcJson.getString(CipherClient.ofr()));

                screen.remoteUserId = rtcJson.getInt(CipherClient.opuid());
                // The peer connection and local stream must exist before the remote offer can be
                // applied to them.
                screen.createPeerConnection();
                if (screen.peerConnection != null) {
                    screen.peerConnection.setRemoteDescription(new SdpObserver(CipherClient.lsr()), new SessionDescription(SessionDescription.Type.OFFER, offerJson.getString(CipherClient.sdp())));
                }

                rtcJson.getString(CipherClient.picurl());
                screen.remoteName = rtcJson.getString(CipherClient.onam());

                // The call id is read last, so a missing earlier key leaves it unset.
                screen.callId = rtcJson.getString(CipherClient.callid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This applies to both branches. Any name that isValidName rejects is shown as "User".
        if (!Bhi_MainApplication.isValidName(screen.remoteName))
        {
            screen.remoteName ="User";
        }
            screen.callerName.setText(screen.remoteName);
    }

    /**
     * Searches in two passes: front-facing cameras first, then all others. It returns the first
     * device whose capturer is non-null, or null if none is. For example, with a back camera "0"
     * and a front camera "1", the first pass returns the capturer for "1". Each attempt overwrites
     * this.videoCapturer, so a failed search leaves that field null.
     */
    public final VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        for (final String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                this.videoCapturer = videoCapturer;

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        for (final String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                this.videoCapturer = videoCapturer;

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    /**
     * Needs the views that onCreate finds. Registering as signalListener replaces any earlier
     * listener, so from here on signals are routed to this screen.
     */
    public final void initRenderers() {
        eglBase = EglBase.create();
        localVideoView.init(eglBase.getEglBaseContext(), null);
        remoteVideoView.init(eglBase.getEglBaseContext(), null);
        localVideoView.setZOrderMediaOverlay(true);
        remoteVideoView.setZOrderMediaOverlay(true);
        switchCameraButton.setOnClickListener(this);
        userBlockButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        cameraToggleButton.setOnClickListener(this);
        UserSearchManager.getInstance().signalListener = this;
    }

    /**
     * Builds one peer connection from iceServers and attaches a local stream holding the audio
     * track and, when present, the camera track. It runs either on the answering path of setupCall
     * or through preparePeerConnection on the calling side. If the factory is null, no connection
     * or stream is made.
     */
    public final void createPeerConnection() {
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        // TCP candidates are not gathered, so ICE works only over UDP.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        // MAXBUNDLE with RTCP mux REQUIRE puts audio, video and RTCP on a single transport.
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        // With continual gathering, candidates found after a network change still reach the peer
        // through onIceCandidate.
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        // Use ECDSA keys.
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;

        if (peerConnectionFactory != null) {
            peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, new PeerConnectionObserverAdapter(CipherClient.lpc()) {
                @Override
                public void onIceCandidate(IceCandidate iceCandidate) {
                    try {
                        JSONObject body = new JSONObject();

                        body.put(CipherClient.sdp(), iceCandidate.sdp);
                        body.put(CipherClient.sdpind(), iceCandidate.sdpMLineIndex);
                        body.put(CipherClient.sdpmd(), iceCandidate.sdpMid);
                        UserSearchManager.getInstance().sendIceCandidate(body, remoteUserId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                    // ICE callbacks arrive on a WebRTC thread, so the view changes are posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only CONNECTED acts here; other states, including disconnection,
                            // change nothing. Each new CONNECTED resets the timer base, so after a
                            // reconnect the timer counts from zero again.
                            if (iceConnectionState != PeerConnection.IceConnectionState.CONNECTED) {
                                return;
                            }
                            timerChronometer.setVisibility(View.VISIBLE);
                            timerChronometer.setBase(SystemClock.elapsedRealtime());
                            timerChronometer.start();
                            muteButton.setVisibility(View.VISIBLE);
                            userBlockButton.setVisibility(View.VISIBLE);
                            remoteConnected = true;
                            switchCameraButton.setVisibility(View.VISIBLE);
                            cameraToggleButton.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onAddStream(MediaStream mediaStream) {
                    VideoCallScreen.onRemoteStream(VideoCallScreen.this, mediaStream);
                }
            });
        }

        MediaStream stream = null;
        if (peerConnectionFactory != null) {
            // The stream is added to the connection only if both the stream and the connection
            // were created.
            stream = peerConnectionFactory.createLocalMediaStream("102");
        }
        if (stream != null) {
            stream.addTrack(audioTrack);
            // Without a camera there is no video track, and the stream carries audio only.
            if (localVideoTrack != null) {
                stream.addTrack(localVideoTrack);
            }
            if (peerConnection != null) {
                peerConnection.addStream(stream);
            }
        }
    }

    /**
     * Asks for an offer with two mandatory constraints set to "true". CallOfferObserver receives
     * the screen and remoteName for the next step. Without a peer connection, nothing is sent.
     */
    public static void sendOffer(VideoCallScreen screen, String remoteName) {
        screen.offerConstraints = new MediaConstraints();
        screen.offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair(CipherClient.offraudio(), "true"));
        screen.offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair(CipherClient.offrvedio(), "true"));
        if (screen.peerConnection != null) {
            screen.peerConnection.createOffer(new CallOfferObserver(screen, CipherClient.lclofr(), remoteName), screen.offerConstraints);
        }
    }

    /**
     * Tears down locally without sending a hang-up back, since the remote side ended the call.
     */
    public static void onRemoteHangUp(VideoCallScreen screen) {
        screen.endCall();
    }

    /**
     * The peer connection, capturer, capture helper, sources, factory and EGL base are nulled
     * after release, so a repeated call skips them. finish() is the last step, so it does not run
     * if an earlier step throws. That exception is caught and printed.
     */
    public final void endCall() {
        // The connection is closed before the capturer and the sources it uses are disposed. The
        // factory is disposed after its sources, and the GL context last, because the renderers
        // and codec factories use it.
        try {
            if (peerConnectionFactory != null) {
                peerConnectionFactory.stopAecDump();
            }
            if (peerConnection != null) {
                 peerConnection.close();
             peerConnection = null; }
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
               videoCapturer = null; }
            if (surfaceTextureHelper != null) {
                surfaceTextureHelper.dispose();
                surfaceTextureHelper = null;
            }
            if (videoSource != null) {
                videoSource.dispose();
                videoSource = null;
            }
            if (audioSource != null) {
                audioSource.dispose();
                audioSource = null;
            }
           if (audioSwitch != null) { audioSwitch.stop(); }
            // Unlike the other steps, the renderers are released without a null check.
            localVideoView.release();
            remoteVideoView.release();
            if (peerConnectionFactory != null) {
                peerConnectionFactory.dispose();
                peerConnectionFactory = null;
            }
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }
            // AudioManager's microphone mute applies to the whole device, so it is cleared here to
            // stop the mute button's state from outlasting the call.
            setMicrophoneMuted(false);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signals are handled on the UI thread, so peer connection and view changes all happen on one
     * thread. Unrecognised types are ignored. A JSONException parse error drops only that message.
     */
    @Override
    public void handleSignal(JSONObject message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each branch reads the type key again. A candidate message goes to
                    // onIceCandidate, which reads its body under the same key that names its type.
                    if (message.getString(CipherClient.typ()).equals(CipherClient.cdate())) {
                        VideoCallScreen.onIceCandidate(VideoCallScreen.this, message);
                    } else if (message.getString(CipherClient.typ()).equals(CipherClient.ans())) {
                        VideoCallScreen.onAnswer(VideoCallScreen.this, message);
                    } else if (message.getString(CipherClient.typ()).equals(CipherClient.rjc())) {
                        VideoCallScreen.onRemoteHangUp(VideoCallScreen.this);
                    } else if (message.getString(CipherClient.typ()).equals(CipherClient.rfc())) {
                        // The connection is built first so sendOffer has one; the remote name in
                        // this message is passed to CallOfferObserver.
                        VideoCallScreen.preparePeerConnection(VideoCallScreen.this);
                        VideoCallScreen.sendOffer(VideoCallScreen.this, message.getString(CipherClient.onam()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; only Yes ends the call.
        AlertDialog.Builder builder=new AlertDialog.Builder(VideoCallScreen.this,R.style.AlertDialog);
                builder.setTitle("End Call");
                builder.setMessage("Do you really want to end this call?");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // The hang-up is sent before endCall, because the remote id still
                                // exists at that point.
                                UserSearchManager.getInstance().sendHangUp(remoteUserId);
                                endCall();
                            }
                        });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.create().show();


    }

    @Override
    public void onClick(View v) {
        // Each case matches one of the five buttons that initRenderers wired to this listener.
        switch (v.getId()) {
            case R.id.userblock:
                // Builds the report dialog by hand into the static ReportDialog.dialog field,
                // which onDestroy later dismisses.
                reportDialogBuilder = new ReportDialog.Builder(VideoCallScreen.this);
                reportDialogBuilder.cancelable = true;
                reportDialogBuilder.listener = new ReportUserListener(this);
                ReportDialog.dialog = new Dialog(reportDialogBuilder.context);
                ReportDialog.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ReportDialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ReportDialog.dialog.setCancelable(reportDialogBuilder.cancelable);
                ReportDialog.dialog.setContentView(R.layout.dia_callreport);
                RelativeLayout issue0 = (RelativeLayout) ReportDialog.dialog.findViewById(R.id.report_issue_0);
                RelativeLayout issue1 = (RelativeLayout) ReportDialog.dialog.findViewById(R.id.report_issue_1);
                RelativeLayout issue2 = (RelativeLayout) ReportDialog.dialog.findViewById(R.id.report_issue_2);
                RelativeLayout issue3 = (RelativeLayout) ReportDialog.dialog.findViewById(R.id.report_issue_3);
                // The listener was assigned just above, so the four issue rows always get their
                // click handlers.
                if (reportDialogBuilder.listener != null) {
                    issue0.setOnClickListener(new FirstIssueClickListener(reportDialogBuilder));
                    issue1.setOnClickListener(new SecondIssueClickListener(reportDialogBuilder));
                    issue2.setOnClickListener(new ThirdIssueClickListener(reportDialogBuilder));
                    issue3.setOnClickListener(new FourthIssueClickListener(reportDialogBuilder));
                }
                ReportDialog.dialog.show();
                new ReportDialog(reportDialogBuilder, null);
                break;
            case R.id.ibHangUp:
                // Same sequence as the back-press dialog: notify the peer, then tear down.
                UserSearchManager.getInstance().sendHangUp(remoteUserId);
                endCall();
                break;
            case R.id.ibMute:
                // The selectmenu background marks the muted state and notselectmenu the unmuted
                // one.
                if (!muted) {
                    muteButton.setBackgroundResource(R.drawable.selectmenu);
                    muted = true;
                    setMicrophoneMuted(true);
                } else {
                    muteButton.setBackgroundResource(R.drawable.notselectmenu);
                    muted = false;
                    setMicrophoneMuted(false);
                }
                break;
            case R.id.ibCameraDisable:
                // Stopping capture leaves the video track in the stream, so the peer simply stops
                // receiving new frames. Without a capturer, neither the flag nor the button
                // changes.
                if (cameraEnabled) {
                    if (videoCapturer != null) {
                        cameraEnabled = false;
                        cameraToggleButton.setBackgroundResource(R.drawable.selectmenu);
                        try {
                            videoCapturer.stopCapture();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (videoCapturer != null) {
                        cameraEnabled = true;
                        cameraToggleButton.setBackgroundResource(R.drawable.notselectmenu);
                        videoCapturer.startCapture(1280, 720, 30);
                    }
                }
                break;
            case R.id.ibSwitch:
                if (videoCapturer != null) {
                    // Only camera capturers can switch; CameraSwitchMirrorHandler receives the
                    // switch result.
                    if (videoCapturer instanceof CameraVideoCapturer) {
                        ((CameraVideoCapturer) videoCapturer).switchCamera(new CameraSwitchMirrorHandler(this));
                    }
                }
                break;
        }
    }

    /**
     * attaches the first remote video track on the UI thread
     */

    public static void onRemoteStream(VideoCallScreen screen, MediaStream stream) {
       // Uses the first video track of the stream; a stream must carry at least one, because
       // get(0) on an empty list throws.
       VideoTrack remoteVideoTrack = stream.videoTracks.get(0);
        screen.runOnUiThread(new VideoTrackSinkRunnable(screen,remoteVideoTrack));
    }
    public static void preparePeerConnection(VideoCallScreen screen) {
        screen.createPeerConnection();
    }

    /**
     * Any exception, including a missing key or a malformed number, is printed and that candidate
     * is dropped. Without a peer connection, the candidate is ignored.
     */
    public static void onIceCandidate(VideoCallScreen screen, JSONObject message) {
        try {
            JSONObject candidate = new JSONObject(message.getString(CipherClient.cdate()));

            if (screen.peerConnection != null) {
                screen.peerConnection.addIceCandidate(new IceCandidate(candidate.getString(CipherClient.sdpmd()), candidate.getInt(CipherClient.sdpind()), candidate.getString(CipherClient.sdp())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The description type is the message's own type value lower-cased and mapped by
     * SessionDescription.Type.fromCanonicalForm. The SDP is read from a nested JSON string stored
     * under the offer key.
     */
    public static void onAnswer(VideoCallScreen screen, JSONObject message) {
        try {
            screen.callId = message.getString(CipherClient.callid());
            JSONObject answer = new JSONObject(message.getString(CipherClient.ofr()));
            if (screen.peerConnection != null) {
                screen.peerConnection.setRemoteDescription(new SdpObserver(CipherClient.lsr()), new SessionDescription(SessionDescription.Type.fromCanonicalForm(message.getString(CipherClient.typ()).toLowerCase()), answer.getString(CipherClient.sdp())));
            }

            // Once an answer arrives, the local preview is shrunk to its corner size.
            screen.updateLocalVideoSize();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The preview width is 0.275 of the screen width and the height is 1.5 times that. For
     * example, on a 1080-pixel-wide screen the width is 297 and the height is 297 / 2 * 3 = 445.5,
     * which truncates to 445.
     */
    public final void updateLocalVideoSize() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) localVideoView.getLayoutParams();

        double width = getResources().getDisplayMetrics().widthPixels * 0.275;

        // height is 1.5 times the width
        params.width = (int) width;
        params.height = (int) (width / 2.0 * 3.0);

        localVideoView.setLayoutParams(params);
    }

    /**
     * Acts on the device-wide AudioManager, not on the WebRTC audio track.
     */
    public final void setMicrophoneMuted(boolean state) {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setMicrophoneMute(state);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the call out of screenshots and non-secure displays. The other flags
        // keep the screen on and let the call show over the lock screen and wake the device. They
        // are set before super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videocall_screen);
        localVideoView = findViewById(R.id.localVideoView);
        remoteVideoView = findViewById(R.id.remoteVideoView);
        callerName = findViewById(R.id.callerName);
        hangUpButton = findViewById(R.id.ibHangUp);
        timerChronometer = findViewById(R.id.timer_chronometer_action_bar);
        switchCameraButton = findViewById(R.id.ibSwitch);
        muteButton = findViewById(R.id.ibMute);
        cameraToggleButton = findViewById(R.id.ibCameraDisable);
        userBlockButton = findViewById(R.id.userblock);
        // Created before the permission check, since setupCall adds its servers to this list.
        iceServers = new ArrayList<>();

        // Camera and microphone are requested together, and CallPermissionListener receives the
        // result for this screen.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .withListener(new CallPermissionListener(this))
                .check();

        // The microphone is unmuted at the start of each call.
        audioSwitch = new AudioSwitch(getApplicationContext());
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setMicrophoneMute(false);
        // The device-change callback ignores its arguments and only returns Unit.INSTANCE, as the
        // Kotlin function type requires.
        audioSwitch.start((devices, selectedDevice) -> Unit.INSTANCE);
        audioSwitch.activate();
        // answer() runs at the end of onCreate in every case.
        answer();
    }

    @Override
    public void onPause() {
        super.onPause();
    // IronSource is given the activity's pause and resume events.
    IronSource.onPause(VideoCallScreen.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(VideoCallScreen.this);
    }

    /**
     * Creates an answer only if a peer connection already exists when it is called; in every case
     * it resizes the local preview.
     */
    private void answer() {
        if (peerConnection != null) {
            peerConnection.createAnswer(new CallAnswerObserver(this, CipherClient.lclans()), new MediaConstraints());
        }

        updateLocalVideoSize();
    }

    @Override
    public void onDestroy() {
        // The shared dialog is dismissed only if this screen opened the report dialog.
        if (reportDialogBuilder != null) {
            Dialog dialog = ReportDialog.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
        // A later call screen may have taken the signals over already.
        if (UserSearchManager.getInstance().signalListener == this) {
            UserSearchManager.getInstance().signalListener = null;
        }

    }
}
