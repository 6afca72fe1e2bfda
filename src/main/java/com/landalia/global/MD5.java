/*
 * Hashes a string with MD5 for callers that need its upper-case hex digest.
 */
package com.landalia.global;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** Upper-case hex MD5 of the UTF-8 bytes of str. */
    public String getMD5ofStr(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02X pads each byte to two upper-case hex digits, e.g. 0x0a gives "0A" and -1
                // gives "FF", so the result is 32 characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
