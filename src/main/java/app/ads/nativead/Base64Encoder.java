/*
 * Turns each group of up to three bytes into four alphabet characters, six bits at a time, with
 * '=' for each position a short group lacks.
 */
package app.ads.nativead;

import java.io.IOException;
import java.io.OutputStream;

/** Base64 encoder (standard alphabet): 3 bytes become 4 characters, short atoms pad with '='. */
public class Base64Encoder extends CharacterEncoder {
    static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    @Override
    public void encodeAtom(OutputStream out, byte[] data, int off, int len) throws IOException {
        int b0 = data[off] & 0xff;
        int b1 = len > 1 ? data[off + 1] & 0xff : 0;
        int b2 = len > 2 ? data[off + 2] & 0xff : 0;
        // Example: bytes 77, 97 ('M', 'a') give indexes 19, 22, 4 and then '=', which writes
        // "TWE=".
        out.write(ALPHABET.charAt(b0 >> 2));
        out.write(ALPHABET.charAt(((b0 & 3) << 4) | (b1 >> 4)));
        out.write(len > 1 ? ALPHABET.charAt(((b1 & 15) << 2) | (b2 >> 6)) : '=');
        out.write(len > 2 ? ALPHABET.charAt(b2 & 63) : '=');
    }
}
