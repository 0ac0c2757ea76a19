package app.ads.nativead;

import java.io.IOException;

/** Thrown by the decoder when the stream ends before an atom starts. */
public class StreamExhaustedException extends IOException {
}
