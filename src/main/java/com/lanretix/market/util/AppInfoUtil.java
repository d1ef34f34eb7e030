package com.lanretix.market.util;

/**
 * アプリ情報ユーティリティ<br>
 *
 */
public class AppInfoUtil {

	/** 特別IDフラグ */
	public static final String SPECIAL_ID_FLG = "1";

}
