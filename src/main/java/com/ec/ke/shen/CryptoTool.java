/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding under one fixed key, and
 * carries the cipher bytes as unwrapped Base64. For any text s, decrypt(encrypt(s)) gives s back.
 */
package com.ec.ke.shen;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The back end's wire encoding: AES over UTF-8 text, carried as Base64.
 */
public class CryptoTool {

    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";
    /**
     * getBytes uses the platform default charset; for AES the key text must yield 16, 24 or 32
     * bytes.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("ec.ke.shen.wire1".getBytes(), "AES");

    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as an unavailable cipher, is printed and gives null, while decrypt
            // stays silent.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null for null or text that is not this encoding.
     */
    public static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
