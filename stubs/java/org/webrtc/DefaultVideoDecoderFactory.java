// Stand-in for org.webrtc.DefaultVideoDecoderFactory: a codec choice handle; nothing is decoded.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
