// Stand-in for org.webrtc.AudioSource: a microphone source handle; no audio is recorded.
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }

    public void dispose() {
    }
}
