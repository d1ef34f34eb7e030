/*
 * Derives a device ID from the platform's ANDROID_ID setting: it hashes the string with MD5, keeps
 * the first 6 bytes of the digest, and writes them as 12 lowercase hex characters.
 */
package com.lanretix.market.device.uniqueinfo;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AndroidId extends DeviceUniqueInfo {

	public AndroidId(Context context) {
		super(context);
	}
	
	public String getAndroidId() {
		String str = "";
		str = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		return str;
	}
	
	private static String bin2hex(byte[] data) {
        if(data==null) {
        	return null;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            // b & 0xff widens the signed byte to 0..255, so -1 prints as ff rather than a negative
            // value.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
	
	private static byte[] copyOf(byte[] original, int newLength) {
	    if (original == null) {
	        return null;
	    }
	    if (newLength < 0) {
	        throw new NegativeArraySizeException();
	    }
	    int length = Math.min(original.length, newLength);
	    byte[] copy = new byte[length];
	    System.arraycopy(original, 0, copy, 0, length);
	    return copy;
	}

	private byte[] getHash(String str) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		byte[] byteHash = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(str.getBytes());
			byteHash = digest.digest();
		} catch (NoSuchAlgorithmException e) {
			// 例外発生時はnullを返す
			byteHash = null;
		}
		return byteHash;
	}

	@Override
	public String getUniqueId() {
		String androidId = getAndroidId();
	    // A null or empty ANDROID_ID, or a missing MD5 algorithm, makes getHash return null;
	    // copyOf and bin2hex pass the null through, so the result is null. Otherwise the 16-byte
	    // digest becomes 6 bytes, which gives 12 hex characters.
	    byte[] bin6 = copyOf(getHash(androidId), 6);
        return bin2hex(bin6);
	}
}
