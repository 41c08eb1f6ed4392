/*
 * Hashing helper that computes an MD5 digest and writes it as hex text.
 */
package cn.org.welmevan.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of s.
     */
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff makes the byte unsigned so %02x gives two digits: -1 gives
                // "ff" and 10 gives "0a", so 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to run; it turns the
            // checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
