/*
 * Chooses the device ID source once, at class load, from FlavorManager.getBase. Each
 * getDeviceUniqueInfo call returns a new Imei or AndroidId for the given Context through the
 * enum's per-constant getInstance.
 */
package com.lanretix.market.device.uniqueinfo;

import android.content.Context;

import com.lanretix.market.FlavorManager;

public class DeviceUniqueInfoFactory {

	/**
	 * Fixed for the life of the process; later flavor changes are not seen.
	 */
	public static final DeviceType sType = getsType();

	private static DeviceType getsType() {

		DeviceType dType = null;
		switch (FlavorManager.getBase()) {
		case IMEI:
			dType = DeviceType.IMEI;
			break;
		case ANDROID_ID:
			dType = DeviceType.ANDROID_ID;
			break;
		}
		return dType;
	}

	public enum DeviceType {
		IMEI {
			public DeviceUniqueInfo getInstance(Context context) {
				return new Imei(context);
			}
		},
		ANDROID_ID {
			public DeviceUniqueInfo getInstance(Context context) {
				return new AndroidId(context);
			}
		};

		public abstract DeviceUniqueInfo getInstance(Context context);
	}

	public DeviceUniqueInfo getDeviceUniqueInfo(Context context) {
		DeviceUniqueInfo uniqueInfo = sType.getInstance(context);
		return uniqueInfo;
	}
}
