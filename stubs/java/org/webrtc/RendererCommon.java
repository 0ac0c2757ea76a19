// Stand-in for org.webrtc.RendererCommon: only the renderer events type that SurfaceViewRenderer.init takes.
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
    }
}
