package app.ads.nativead;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/** Base of the Base64 encoder: the caller sets the stream {@code printStream} it ends lines on. */
public abstract class CharacterEncoder {
    public PrintStream printStream;

    /** Encodes one atom of {@code len} (1 to 3) bytes from {@code data} at {@code off}. */
    public abstract void encodeAtom(OutputStream out, byte[] data, int off, int len) throws IOException;
}
