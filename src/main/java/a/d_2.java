package a;

import java.io.IOException;

/** Thrown by the decoder when the stream ends before an atom starts. */
public class d_2 extends IOException {
}
