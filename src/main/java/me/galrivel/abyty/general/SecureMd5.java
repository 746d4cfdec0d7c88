/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as text.
 */
package me.galrivel.abyty.general;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class SecureMd5 {

    /**
     * 字符串的MD5值，32位小写十六进制
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // b & 0xff gives a value from 0 to 255, so each byte prints as exactly two digits,
                // for example 10 becomes "0a"; 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this unchecked wrap only turns the
            // checked exception into one callers need not declare.
            throw new IllegalStateException(e);
        }
    }
}
