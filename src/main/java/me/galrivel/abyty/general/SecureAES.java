/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode. Both directions derive the key the same
 * way, as the 16-byte MD5 digest of the key string, so encrypt and desEncrypt work together only
 * when given the same key string.
 */
package me.galrivel.abyty.general;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密：密钥为所给字符串的MD5（16字节），AES/CBC/PKCS5Padding，
 * 随机IV放在密文前面，结果为Base64文本
 */
public class SecureAES {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 加密
     */
    public static String encrypt(String key, String text) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV for each call means that encrypting the same text twice gives
        // different output.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));
        // The layout is the 16 IV bytes followed by the ciphertext; for example, 5 bytes of text
        // pad to one 16-byte block, giving 32 bytes and 44 Base64 characters.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * 解密
     */
    public static String desEncrypt(String key, String text) throws Exception {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        // Input no longer than the IV cannot hold a ciphertext block, so it is rejected before the
        // cipher runs.
        if (data.length <= IV_LENGTH) {
            throw new IllegalArgumentException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
        byte[] decrypted = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(decrypted, UTF_8);
    }

    private static SecretKeySpec getKey(String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
