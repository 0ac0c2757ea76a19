package app.ads.nativead;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/** Base64 decoder (standard alphabet): one atom of up to 4 characters, line breaks skipped. */
public class Base64Decoder {

    /**
     * Decodes one atom of up to {@code len} characters; throws StreamExhaustedException when the
     * stream has ended.
     */
    public void decodeAtom(PushbackInputStream in, OutputStream out, int len) throws IOException {
        int[] v = new int[4];
        int n = 0;
        int read = 0;
        while (read < len && read < 4) {
            int c = in.read();
            if (c == -1) {
                break;
            }
            if (c == '\n' || c == '\r') {
                continue;
            }
            read++;
            int d = Base64Encoder.ALPHABET.indexOf(c);
            if (d >= 0) {
                v[n++] = d;
            }
        }
        if (read == 0) {
            throw new StreamExhaustedException();
        }
        if (n > 1) {
            out.write((v[0] << 2) | (v[1] >> 4));
        }
        if (n > 2) {
            out.write(((v[1] & 15) << 4) | (v[2] >> 2));
        }
        if (n > 3) {
            out.write(((v[2] & 3) << 6) | v[3]);
        }
    }
}
