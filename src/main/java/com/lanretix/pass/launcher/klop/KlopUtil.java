package com.lanretix.pass.launcher.klop;

import android.os.Build;

/**
 * KLoPユーティリティクラス
 */
public class KlopUtil {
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
