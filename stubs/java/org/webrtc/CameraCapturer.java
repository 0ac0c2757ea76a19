// Stand-in for org.webrtc.CameraCapturer: two named cameras (back "0", front "1"), state only, no frames.
package org.webrtc;

import android.content.Context;

class CameraCapturer implements CameraVideoCapturer {
    static final String BACK = "0";
    static final String FRONT = "1";

    private String deviceName;
    private boolean initialized;
    private boolean capturing;

    CameraCapturer(String deviceName) {
        this.deviceName = deviceName;
    }

    static String[] deviceNames() {
        return new String[] {BACK, FRONT};
    }

    /**
     * Only a flag is set; the helper and observer are ignored, so no frames reach anyone, unlike
     * WebRTC.
     */
    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        initialized = true;
    }

    /**
     * Size and frame rate are ignored.
     */
    @Override
    public void startCapture(int width, int height, int framerate) {
        if (!initialized) {
            throw new IllegalStateException("CameraCapturer must be initialized before calling startCapture.");
        }
        capturing = true;
    }

    @Override
    public void stopCapture() throws InterruptedException {
        capturing = false;
    }

    @Override
    public void dispose() {
        capturing = false;
        initialized = false;
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    /** Like a real camera thread, the handler hears of the switch on a background thread. */
    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        new Thread(() -> {
            boolean front;
            synchronized (this) {
                deviceName = FRONT.equals(deviceName) ? BACK : FRONT;
                front = FRONT.equals(deviceName);
            }
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchDone(front);
            }
        }, "CameraSwitch").start();
    }
}
