/*
 * Switches the local preview's mirroring to match the camera in use after a switch: mirrored for
 * the front camera, unmirrored otherwise. A switch error is ignored, so the mirror setting stays
 * as it was.
 */
package app.livecall.callbacks;

import com.belsavik.random.livechat.AllActivities.Bhi_Call.VideoCallScreen;

import org.webrtc.CameraVideoCapturer;

public class CameraSwitchMirrorHandler implements CameraVideoCapturer.CameraSwitchHandler {
    public final VideoCallScreen screen;

    public CameraSwitchMirrorHandler(VideoCallScreen screen) {
        this.screen = screen;
    }


    @Override
    public void onCameraSwitchDone(boolean isCameraFront) {
        if (isCameraFront) {
            screen.localVideoView.setMirror(true);
        } else {
            screen.localVideoView.setMirror(false);
        }
    }

    @Override
    public void onCameraSwitchError(String s) {

    }
}
