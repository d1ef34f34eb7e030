/*
 * Derives a device ID from the phone's IMEI. After a permission check it reads the IMEI, hashes it
 * with MD5, keeps the first 6 bytes and returns them as 12 lowercase hex characters. A null or
 * empty IMEI is returned unchanged instead of being hashed.
 */
package com.lanretix.market.device.uniqueinfo;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanretix.market.exception.RuntimePermissionException;
import com.lanretix.market.util.SelfPermissionChecker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Imei extends DeviceUniqueInfo {
	
	public Imei(Context context) {
		super(context);
	}
	
	public String getIMEI() throws RuntimePermissionException {
		
		String imei = "";
		Context context = getContext();
		
		// The declared RuntimePermissionException can only come from this check, and it runs even
		// before the null-Context test.
		SelfPermissionChecker.apiCheck(context, Manifest.permission.READ_PHONE_STATE);
		// A collected Context yields "", which getUniqueId returns unhashed.
		if (context == null) {
			return imei;
		}
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// VERSION_CODES.O is API 26: getImei is used from that level on, and getDeviceId on older
		// versions.
		if(Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT){
			imei = telManager.getImei();
		}else{
			imei = telManager.getDeviceId();
		}
		
		return imei;
	}
	
	private static String bin2hex(byte[] data) {
        if(data==null){
        	return null;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            // b & 0xff maps a signed byte to 0..255 so %02x always prints two digits, e.g. -16
            // becomes f0.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
	
	private static byte[] copyOf(byte[] original, int newLength) {
	    if (newLength < 0) {
	        throw new NegativeArraySizeException();
	    }
	    // Keeps at most newLength bytes: a 16-byte MD5 digest cut to 6 becomes 6 bytes.
	    int length = Math.min(original.length, newLength);
	    byte[] copy = new byte[length];
	    System.arraycopy(original, 0, copy, 0, length);
	    return copy;
	}

	private byte[] getHash(String str) {
		if(TextUtils.isEmpty(str)){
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
	public String getUniqueId() throws RuntimePermissionException {
		String mEncImeiId;
		String mImei = getIMEI();
				
		// IMEIが取得できなかった場合はそのまま返す
		if(TextUtils.isEmpty(mImei)){
			mEncImeiId = mImei;
		}else{

			// IMEIのMD5ハッシュの先頭6バイトをHex文字列とする
		    byte[] bin6 = copyOf(getHash(mImei), 6);

		    mEncImeiId = bin2hex(bin6);
		}
		return mEncImeiId;
	}
}
