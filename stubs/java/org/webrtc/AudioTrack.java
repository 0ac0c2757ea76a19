// Stand-in for org.webrtc.AudioTrack: a named audio track of a stream; it carries no audio.
package org.webrtc;

public class AudioTrack {
    final String id;

    AudioTrack(String id) {
        this.id = id;
    }
}
