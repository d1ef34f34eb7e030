package com.lanretix.market.ui;

/**
 * Codes for the user's choice, kept as strings. Compare them with equals.
 */
public class AppLogNotificationManager {

	/** アプリログ取得を選択 */
	public static final String APP_LOG_ACQUISITION = "1";

	/** 「キャンセル」を選択 */
	public static final String APP_LOG_CANCEL = "9";
}
