/*
 * Dexter listener for the call screen's camera and microphone request; it calls
 * VideoCallScreen.setupCall only when every requested permission is granted.
 */
package com.livechat.app.core.ui.call;

import com.belsavik.random.livechat.AllActivities.Bhi_Call.VideoCallScreen;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/** Sets the call up once the camera and microphone are granted. */
public class CallPermissionListener implements MultiplePermissionsListener {
    public final VideoCallScreen screen;

    public CallPermissionListener(VideoCallScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // If any permission is denied, nothing happens and the call is not set up.
        if (report.areAllPermissionsGranted()) {
            VideoCallScreen.setupCall(screen);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues the request at once, without showing the user a rationale.
        token.continuePermissionRequest();
    }
}
