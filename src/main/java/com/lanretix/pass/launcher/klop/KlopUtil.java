package com.lanretix.pass.launcher.klop;

import android.content.Context;
import android.os.Build;

import com.lanretix.android.klop.KLoPLib;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

/**
 * KLoPユーティリティクラス
 */
public class KlopUtil {
	/** Preference key of the KLoP enabled flag. */
	private static final String KEY_KLOP_ENABLED = "klop_enabled";

	private static KLoPLib klopLib;

	/**
	 * The process-wide KLoP library, made on first use with the application context.
	 */
	public static synchronized KLoPLib getKlopLib(Context context) {
		if (klopLib == null) {
			klopLib = new KLoPLib(context.getApplicationContext());
		}
		return klopLib;
	}

	/**
	 * Stores whether the KLoP permission is held.
	 */
	public static void setKlopEnabled(Context context, boolean enabled) {
		PreferenceUtil.getPreferences(context).edit().putBoolean(KEY_KLOP_ENABLED, enabled).apply();
	}

	/**
	 * KitKat以上かどうかを返す
	 *
	 * @return true=KitKat以上／false=KitKat未満
	 */
	public static boolean isAtLeastKitKat() {
		// True from API 19 inclusive.
		return Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT;
	}

	/**
	 * Lollipop(5.0)より後かどうかを返す
	 *
	 * @return true=Lollipop(5.0)より後／false=Lollipop(5.0)以前
	 */
	public static boolean isAboveLollipop() {
		// Strictly greater: false on API 21 itself, true from API 22.
		return Build.VERSION_CODES.LOLLIPOP < Build.VERSION.SDK_INT;
	}
}
