/*
 * Computes the MD5 digest of a string as a 32-character lowercase hex string, and returns null
 * when MD5 is unavailable.
 */
package com.zalleto.karuta.playback.sdk;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Util {
    public static String md5(String input) {
        try {
            MessageDigest messageDigestMD5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and a null input throws
            // NullPointerException here.
            byte[] bytes = input.getBytes();
            // Signum 1 keeps the value non-negative; toString drops leading zeros, so a digest
            // that starts with byte 0x0a gives 31 digits and gets one "0" prepended.
            BigInteger bigInteger = new BigInteger(1, messageDigestMD5.digest(bytes));
            int radix = 16;
            String hex;
            // Left-pad with zeros to the full 32 hex digits
            for (hex = bigInteger.toString(radix); hex.length() < 32; hex = "0" + hex) {
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            Log.e("", e.toString());
            return null;
        }
    }
}
