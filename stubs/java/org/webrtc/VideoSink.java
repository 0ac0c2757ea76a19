// Stand-in for org.webrtc.VideoSink: a target that a VideoTrack is attached to; no frames are sent here.
package org.webrtc;

public interface VideoSink {
}
