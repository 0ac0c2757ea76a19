/*
 * Converts strings to and from AES ciphertext carried as Base64 text, using one key string taken
 * from CipherClient.solcue() when the class loads. encrypt enciphers the string's bytes and writes
 * them out line by line through the shared encoder. decrypt reverses this by decoding the text
 * with the shared decoder and then deciphering it. The encoder and decoder are static and shared
 * by every call, and encrypt reassigns the encoder's printStream on each call.
 */
package app.ads.nativead;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PushbackInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.idik.lib.cipher.so.CipherClient;

public class AesStringCodec {
    public static String key = CipherClient.solcue();
    public static Base64Encoder encoder = new Base64Encoder();
    public static Base64Decoder decoder = new Base64Decoder();

    public static String decrypt(String encryptedData) throws Exception {
        byte[] input = new byte[encryptedData.length()];
        // This getBytes overload keeps only the low eight bits of each char, which is enough for
        // Base64 characters.
        encryptedData.getBytes(0, encryptedData.length(), input, 0);

        // Convert Base64 string to byte array
        ByteArrayInputStream bais = new ByteArrayInputStream(input);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PushbackInputStream pis = new PushbackInputStream(bais);

        // Decode lines of 72 characters until the decoder reports the end of the stream
        try {
            // The only exit from this loop is a StreamExhaustedException, caught below. Each inner
            // pass reads 18 atoms of four characters: pos goes 0, 4, …, 64, and the atom at 68
            // ends the line at 72.
            while (true) {
                int pos = 0;
                while (pos < 72) {
                    if (pos + 4 < 72) {
                        decoder.decodeAtom(pis, baos, 4);
                        pos += 4;
                    } else if (pos + 4 == 72) {
                        decoder.decodeAtom(pis, baos, 4);
                        break;
                    } else {
                        decoder.decodeAtom(pis, baos, 72 - pos);
                        break;
                    }
                }
            }
        } catch (StreamExhaustedException ignored) {
        }

        byte[]  source = baos.toByteArray();
        // The key bytes, in the platform charset, must be 16, 24 or 32 long for AES, or init
        // throws.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        byte[] data = cipher.doFinal(source);

        return new String(data);
    }

    public static String encrypt(String unencryptedString) throws Exception{
        byte[] raw = key.getBytes();
        raw = new SecretKeySpec(raw, "AES").getEncoded();
        byte[] source = unencryptedString.getBytes();
        SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        byte[] encryptedBytes = cipher.doFinal(source);

        // Convert Byte array to Base64 String
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream input = new ByteArrayInputStream(encryptedBytes);

        try {
            // A 57-byte line is 19 three-byte groups. For example, a 100-byte ciphertext gives one
            // full line, a line break, then 43 bytes as 14 groups plus one final single byte.
            byte[] line = new byte[57];
            encoder.printStream = new PrintStream(output);
            while (true) {
                // Read up to 57 bytes for one encoded line
                int length = 0;
                while (length < 57) {
                    int read = input.read();
                    if (read == -1) {
                        break;
                    }
                    line[length] = (byte) read;
                    length++;
                }
                if (length != 0) {
                    for (int pos = 0; pos < length; pos += 3) {
                        if (pos + 3 <= length) {
                            encoder.encodeAtom(output, line, pos, 3);
                        } else {
                            encoder.encodeAtom(output, line, pos, length - pos);
                        }
                    }
                    // Only a full line gets a line break and a further read. A short or empty read
                    // falls through to the return, so a 57-byte ciphertext ends with a line break.
                    if (length >= 57) {
                        encoder.printStream.println();
                        continue;
                    }
                }
                return output.toString("8859_1");
            }
        }catch(Exception e){
            // Any failure here reaches the caller as an Error, not an Exception.
            throw new Error("CharacterEncoder.encode internal error");
        }
    }
}
