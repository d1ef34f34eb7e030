/*
 * Holds the static device and app state shared by the market library: the context, this app's
 * ApplicationInfo and PackageInfo, a root-detection flag, and the parameter key names used in
 * request bodies. KStaticInfo.initialize fills the context and package fields, and the getters and
 * isDebuggable give null or false until then. The root flag is first computed when the class
 * loads, by running getprop for ro.secure and ro.debuggable. The subclass may later raise it.
 * Version lookups read the library version from this app's manifest meta-data on every call.
 */
package com.lanretix.market.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 端末固有情報を扱う基底クラス.
 */
public class KStaticInfoBase {

	/**
	 * 内部実装用デバッグタグ.
	 */
	private static final String TAG = "KStaticInfo";

	/**
	 * マーケットライブラリの最古バージョン.
	 */
	private static final String MARKET_LIBRALY_VERSION_OLDEST = "1";

	/**
	 * コンテキスト.
	 */
	protected static Context mContext;

	/**
	 * root化デバイス判定結果
	 */
	public static boolean isRootedDevice = !isSystemSecure();

	/**
	 * Manifest.xmlに記述されたメタ情報取得用のキー.
	 * ライブラリのバージョンを取得するのに使用.
	 */
	private static final String KEY_META_DATA_MARKET_VERSION_NAME = "market_open_library_version";

	/**
	 * アプリケーションインフォ.
	 */
	protected static ApplicationInfo appInfo = null;
	/**
	 * Set together with appInfo by KStaticInfo.initialize; null before that.
	 */
	protected static PackageInfo packageInfo = null;

	/**
	 * AtomicLong instances.
	 * ログ出力用のユニークナンバーに使用.
	 */
	private static AtomicLong atomicLong = null;

	/**
	 * 日本国内用国コード.
	 */
	public static final String JAPAN_COUNTRY_CODE = "JP";

	/**
	 * 判定に使用するKDDIの文字列.
	 */
	public static final String KDDI_STRING = "KDDI";

	/**
	 * 端末パラメータ機種名.
	 */
	public static final String PARAM_MODEL ="model";

	/**
	 * 端末パラメータプロダクト名.
	 */
	public static final String PARAM_PRODOCUT = "product";

	/**
	 * 端末パラメータキャリア情報.
	 */
	public static final String PARAM_CARRIER = "carrier";

	/**
	 * 端末パラメータOSバージョン.
	 */
	public static final String PARAM_OS_VERSION = "os_version";

	/**
	 * 端末パラメータapiレベル.
	 */
	public static final String PARAM_API_LEVEL = "api_level";

	/**
	 * 端末パラメータAST種別.
	 */
	public static final String PARAM_AST = "ast";

	/**
	 * 端末パラメータ国コード.
	 */
	public static final String PARAM_COUNTRY_CODE = "country_code";

	/**
	 * 端末パラメータマーケットバージョン.
	 */
	public static final String PARAM_MARKET_VERSION = "market_version";

	/**
	 * 端末パラメータ端末区分.
	 */
	public static final String PARAM_DEVICE_DIVISION = "device_division";

	/**
	 * 端末パラメータ。
	 * バウントリーチェック済みかどうかのフラグ情報(0:未チェック, 1:チェック済み)
	 */
	public static final String PARAM_AGREEMENT = "agreement";

	/**
	 * 端末パラメータ。
	 * お知らせフラグ(0:リスト枠を表示する(初期値), 1: お知らせ表示しない)
	 */
	public static final String PARAM_DISP_FLG = "disp_flg";

	/**
	 * 端末パラメータ。
	 * メインフラグ(1:メインから起動, 2: お知らせから起動)
	 */
	public static final String PARAM_MODE = "mode";


	/**
	 * パラメータ。
	 * キットデータ
	 */
	public static final String PARAM_APPLICATION_INFO = "application_info";

	/**
	 * パラメータ。
	 * トランザクションID
	 */
	public static final String PARAM_TRANSACTION_ID = "transaction_id";

	/**
	 * パラメータ。
	 * 建物ID
	 */
	public static final String PARAM_BU_ENTRY_ID = "bu_entry_id";

	/**
	 * パラメータ。
	 * PASSWORD_INFO
	 */
	public static final String PARAM_PASSWORD_INFO = "password_kbn";

	/**
	 * パラメータ。
	 * SECURITY PASS WORD
	 */
	public static final String PARAM_SECURITY_PASS = "security_pass";

	/**
	 * パラメータ。
	 * stb_token
	 */
	public static final String PARAM_STB_TOKEN = "stb_token";


	/**
	 * 端末パラメータ。
	 * 新PLAZAフラグ
	 */
	public static final String PARAM_APP_LOG_FLG = "applog_flg";

	/**
	 * superuserのAndroidパッケージ名
	 */
	public static final String SUPERUSER_APK = "com.noshufou.android.su";

	/**
	 * {@link application info} getter.
	 *
	 * @return application info.
	 */
	public static ApplicationInfo getApplicationInfo() {
		return appInfo;
	}

	/**
	 * unique long value.
	 *
	 * @return atomic long value.
	 */
	public static synchronized long getIncrementalAtomicLong() {
		// Created lazily under the class lock, so the first call in a process returns 1, the next
		// returns 2, and so on.
		if (null == atomicLong) {
			atomicLong = new AtomicLong(0);
		}
		return atomicLong.incrementAndGet();
	}

	/**
	 * Version名を設定ファイルから取得する。
	 *
	 * @return マーケットバージョン情報
	 */
	private static String getMarketVersionName() {
		// Needs mContext from KStaticInfo.initialize; the package lookup runs on every call and
		// nothing is cached.
		final PackageManager pacManager = mContext.getPackageManager();
		String version = null;
		try {
			ApplicationInfo info;
			info = pacManager.getApplicationInfo(
					mContext.getPackageName(),
					PackageManager.GET_META_DATA);
			// With no meta-data bundle or no such key, String.valueOf receives a null Object and
			// returns the text "null" rather than a null reference; an integer meta-data value
			// becomes its decimal text.
			version = String.valueOf(info.metaData == null ? null : info.metaData.get(KEY_META_DATA_MARKET_VERSION_NAME));
		} catch (final PackageManager.NameNotFoundException e) {
			// 本来ありえない.
			version = MARKET_LIBRALY_VERSION_OLDEST;
		}
		return version;
	}

	/**
	 * 権限管理された{@link package info} Getter.
	 *
	 * @return package info.
	 */
	public static PackageInfo getPackageInfo() {
		return packageInfo;
	}

	/**
	 * マーケットバージョン情報を取得する.
	 *
	 * @return マーケットバージョン情報
	 */
	public static String getVersionName() {
		String version = null;
		version = getMarketVersionName();
		return version;
	}

	/**
	 * デバッグ可否を判定する.
	 * @return true:デバッグ可、false:デバッグ不可.
	 */
	public static boolean isDebuggable() {
		if (null == appInfo) {
			return false;
		}

		// True when the debuggable flag bit is set in this app's flags; a null appInfo before
		// initialize has already returned false above.
		return (0 < (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE)) ? true
				: false;
	}

	/**
	 * <pre>
	 * Android端末のroot化を判定する。
	 * 端末のシステムプロパティ(ro.secure, ro.debuggable)からroot化されているかを判定する。
	 * </pre>
	 * @return true: 端末はセキュア  false:root化の可能性あり
	 */
	private static boolean isSystemSecure() {
		// Starts as insecure, so any exception in the checks below leaves the device treated as
		// possibly rooted.
		boolean bIsSecure = false;
		final String cmdGetSecure
			= "getprop ro.secure";
		final String cmdGetDebuggable
			= "getprop ro.debuggable";
		final String keySecure
			= "0";
		final String debuggableFlag
			= "1";

		Process secureProcess = null;
		Process debuggableProcess = null;
		try {
			secureProcess = Runtime.getRuntime().exec(cmdGetSecure);
			InputStream is = secureProcess.getInputStream();
			// Waits 200 ms so getprop has time to produce output before the single read of up to
			// 128 bytes.
			Thread.sleep(200);

			byte[] readData = new byte[128];
			boolean bIsSecureKey;
			String[] sArray;
			// ro.secure=0 の場合のみ非セキュア
			if (is.read(readData, 0, 128) > 0
					&& (sArray = new String(readData).split("\n")).length > 0
					&& sArray[0].compareTo(keySecure) == 0) {
				// The output is decoded as one string and cut at the first newline. For example,
				// "0\n" gives "0", which marks the device insecure and skips the ro.debuggable
				// query.
				bIsSecureKey = false;
			} else {
				bIsSecureKey = true;
			}

			boolean bIsDebuggableKey = false;
			if (bIsSecureKey) {
				// Reached only when ro.secure is not "0"; the same buffer is reused for this
				// second read.
				debuggableProcess = Runtime.getRuntime().exec(cmdGetDebuggable);
				InputStream debuggableIs = debuggableProcess.getInputStream();
				Thread.sleep(200);
				if (debuggableIs.read(readData, 0, 128) > 0) {
					String[] sDebuggableArray = new String(readData).split("\n");
					if ((sDebuggableArray.length > 0) && (sDebuggableArray[0].compareTo(debuggableFlag) == 0)) {
						bIsDebuggableKey = true;
					}
				}
			}
			//root化判定
			//ro.debuggable=1
			bIsSecure = bIsSecureKey && !bIsDebuggableKey;

		} catch (IOException ex) {
			bIsSecure = false;
		} catch (InterruptedException ex) {
			bIsSecure = false;
		} finally {
			if (secureProcess != null) {
				secureProcess.destroy();
			}
			if (debuggableProcess != null) {
				debuggableProcess.destroy();
			}
		}
		// Secure only when ro.secure is not "0" and ro.debuggable is not "1"; for example, 1 and 0
		// give true, so isRootedDevice starts out false.
		return bIsSecure;
	}

    /** LogManager送信用パラメータ.
     * MarketVersion.
     *
     * @param context コンテキスト Context.
     * @param postBodyParams post body params.
     * @return none.
     */
    public static void putMarketVersion(Context context, final Map <String, String > postBodyParams) {
        // The version comes from the meta-data lookup, so KStaticInfo.initialize must already have
        // set mContext.
        String marketVersion = KStaticInfoBase.getVersionName();
        KLog.v(TAG,"market_version:" + marketVersion);
        postBodyParams.put(PARAM_MARKET_VERSION, marketVersion);
    }
}
