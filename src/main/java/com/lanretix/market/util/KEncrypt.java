/*
 * Encrypts and decrypts strings with one fixed DES key derived from a built-in password, and
 * hashes a string into a lowercase hex digest. Both cipher methods rebuild the key through getKey
 * on each call and wrap any failure in CriticalException.
 */
package com.lanretix.market.util;

import android.content.Context;

import com.lanretix.market.exception.CriticalException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class KEncrypt {

    // ====================================================
    // 暗号化関係
    // ====================================================
    /** 暗号化アルゴリズム MD5 */
    public static final String ENCRYPT_METHOD_MD5 = "MD5";
    /** 暗号化アルゴリズム DES */
    public static final String ENCRYPT_METHOD_DES = "DES";
    /** 暗号化アルゴリズム SHA */
    public static final String ENCRYPT_METHOD_SHA1 = "SHA-1";
    /** 暗号化アルゴリズム SHA-256 */
    public static final String ENCRYPT_METHOD_SHA256 = "SHA-256";
    /** 暗号化アルゴリズム SHA-512 */
    public static final String ENCRYPT_METHOD_SHA512 = "SHA-512";

    /** 暗号化パスワード */
    private static final String ENCRYPT_PASSWORD = "<ENCRYPT_PASSWORD>";

    /**
     * method is a Cipher transformation, and decrypt must be given the same one. With the plain
     * "DES" name, the provider's default mode and padding apply. The text is encoded with the
     * platform default charset, which decrypt also uses when it rebuilds the String.
     */
    public static byte[] encrypt(Context context, String method,
            String document) throws CriticalException {

        try {
            // 暗号鍵の作成
            SecretKey key = getKey();
            // 暗号化器の作成
            Cipher encryptor = Cipher.getInstance(method);
            // 暗号化器の初期化
            encryptor.init(Cipher.ENCRYPT_MODE, key);
            // 暗号化対象文字列を暗号化
            return encryptor.doFinal(document.getBytes());
        } catch (Throwable e) {
            throw new CriticalException(e);
        }
    }

    public static String decrypt(Context context, String method,
            byte[] encrypted) throws CriticalException {

        // Null or empty input returns null without touching the cipher.
        if (encrypted == null || encrypted.length == 0) {
            return null;
        }
        try {
            // 暗号鍵の作成
            SecretKey key = getKey();
            // 暗号化器の作成
            Cipher descryptor = Cipher.getInstance(method);
            // 暗号化器の初期化
            descryptor.init(Cipher.DECRYPT_MODE, key);
            // 暗号文字列の復号
            return new String(descryptor.doFinal(encrypted));
        } catch (Throwable e) {
            throw new CriticalException(e);
        }
    }

    private static SecretKey getKey() throws UnsupportedEncodingException,
            NoSuchAlgorithmException {
        String tmp = ENCRYPT_PASSWORD;

        // SHA-256 gives 32 bytes, and only the first 8 become the key, which is the size of a DES
        // key.
        MessageDigest md = MessageDigest.getInstance(ENCRYPT_METHOD_SHA256);
        byte[] digest = md.digest(tmp.getBytes("UTF-8"));

        // ハッシュ値の先頭8バイトをDES鍵にする
        SecretKeySpec spec = new SecretKeySpec(digest, 0, 8, ENCRYPT_METHOD_DES);

        return spec;
    }

    /**
     * 指定アルゴリズムのハッシュ値を16進文字列で返す
     */
    public static String encrypt(String method, String message)
            throws NoSuchAlgorithmException {
        // method must be a MessageDigest algorithm name such as ENCRYPT_METHOD_SHA256. The message
        // is encoded with the platform default charset.
        MessageDigest md = MessageDigest.getInstance(method);
        md.update(message.getBytes());
        byte[] digest = md.digest();

        return hashByte2String(digest);
    }

    private static String hashByte2String(byte[] digest) {
        StringBuffer digestString = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xFF turns a signed byte into 0 to 255, and values below 0x10 get a
            // leading zero so every byte gives two hex digits. For example, byte -1 gives "ff",
            // byte 10 gives "0a", and a SHA-256 digest gives 64 characters.
            if ((digest[i] & 0x000000FF) < 0x10) {
                digestString.append("0"
                        + Integer.toHexString(0x000000FF & digest[i]));
            } else {
                digestString.append(Integer
                        .toHexString(0x000000FF & digest[i]));
            }
        }
        return digestString.toString();
    }

}
