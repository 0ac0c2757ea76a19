/*
 * Posted work that shows the remote video view and then attaches the given track to it as a sink,
 * so incoming frames render there. An exception is only printed, and the view stays visible even
 * if attaching failed.
 */
package app.livecall.callbacks;

import android.view.View;

import com.belsavik.random.livechat.AllActivities.Bhi_Call.VideoCallScreen;

import org.webrtc.VideoTrack;

public class VideoTrackSinkRunnable implements Runnable{

    public final VideoCallScreen screen;
    public final VideoTrack track;

    public VideoTrackSinkRunnable(VideoCallScreen screen,VideoTrack track) {
        this.screen = screen;
        this.track=track;
    }

    @Override
    public void run() {
        try {
            screen.remoteVideoView.setVisibility(View.VISIBLE);
            track.addSink(screen.remoteVideoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
