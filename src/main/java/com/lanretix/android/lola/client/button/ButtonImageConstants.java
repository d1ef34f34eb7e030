/*
 * String constants for ButtonImage: environment keys, the default image version, a map from
 * environment key to base URL, and path fragments that are appended to the app's files directory.
 */
package com.lanretix.android.lola.client.button;

import java.util.HashMap;

/**
 * ButtonImage用の定数
 */
final class ButtonImageConstants {

	/**
	 * baseUrlsのenvのキー
	 */
	static final String KEY_TEST_K1 = "test_k1";
	static final String KEY_TEST_K3 = "test_k3";
	static final String KEY_RELEASE = "release";

	//ボタン画像バージョン
	static final String IMAGE_VERSION = "000001";

	/**
	 * ボタン画像URLのマップ
	 */
	//ボタンURLの種別
	public static final HashMap<String,String> baseUrls = new HashMap<>();
	static {
		// Both test keys map to the same URL.
		baseUrls.put(ButtonImageConstants.KEY_RELEASE,"https://ast.connect.bravovel.jp/res/LOLa/resources/Android/");
		baseUrls.put(ButtonImageConstants.KEY_TEST_K1,"https://test.ast.connect.bravovel.jp/res/LOLa/resources/Android/");
		baseUrls.put(ButtonImageConstants.KEY_TEST_K3,"https://test.ast.connect.bravovel.jp/res/LOLa/resources/Android/");
	}

	public ButtonImageConstants() {
	}

	//ボタン格納ディレクトリ定数クラス
	public static final class LOLA_DIR {
		/**
		 * The leading slash lets the fragment be appended directly to getFilesDir's absolute path.
		 * The download directory sits inside the cache root.
		 */
		static final String LOLA_DIR_PATH = "/com_lanretix_android_lola";
		static final String DOWNLOAD_DIR_PATH = "/com_lanretix_android_lola/download";
	}

	//最新ボタン画像ファイル名定数クラス
	public static final class LATEST_VERSION_FILE {
		/**
		 * The leading slash lets this be appended to a directory path or to a base URL plus
		 * version without adding a separator.
		 */
		static final String LATEST_VERSION_FILE_NAME = "/latest_version.json";
	}

}
