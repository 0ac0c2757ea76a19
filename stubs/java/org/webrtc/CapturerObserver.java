// Stand-in for org.webrtc.CapturerObserver: where a capturer would deliver frames; none are made here.
package org.webrtc;

public interface CapturerObserver {
}
