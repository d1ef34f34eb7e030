/*
 * Persists settings and license-cache state in two preference stores reached through
 * KSaveDataXmlManager. Per-user values (control request limits, log and BU flags, access, posting
 * and BU auth times) go to "savedata_user". The KSL flag, MAC address, device unique info and the
 * cache period strings go to "savedata". A process-wide singleton holds the in-memory copy. load
 * first lets ProtectedDataManager clear and reload its ID, then reads the per-user store and then
 * the shared one, while save and the saveXxx methods write fields back, each opening its own
 * editor and committing. The MAC address, device info and KSL flag live in static fields shared by
 * every instance.
 */
package com.lanretix.market.data;

import android.content.Context;
import android.text.TextUtils;

import com.lanretix.market.auth.BravoVelTokenAccessWrapper;
import com.lanretix.market.device.ProtectedDataManager;
import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.RuntimePermissionException;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.KSaveDataXmlManager;
import com.lanretix.market.util.KStaticInfoBase;

/**
 * Instances other than the singleton come from readSaveDataFromFile. update can install any
 * instance as the singleton, and getInstance then returns that instance's fields.
 */
public class SaveData {

	/* Preferences names */
	private static final String PREFS_NAME = "savedata";
	/**
	 * Joined to PREFS_NAME with an underscore, this gives the per-user store name "savedata_user",
	 * used by load, save and every single-key save of a per-user value.
	 */
	private static final String PREFS_NAME_USER = "user";

	/* Preference keys */
	private static final String PARAM_CONTROL_REQUEST_INTERVAL = "controlRequestInterval";
	/**
	 * Each key string is the name stored on disk. If one changes, values saved under the old
	 * string are no longer found and the field falls back to its default.
	 */
	private static final String PARAM_CONTROL_REQUEST_COUNT = "controlRequestCount";
	private static final String PARAM_APPLOG_FLAG = "applog_flag";
	private static final String PARAM_BU_FLAG = "bu_flag";
	private static final String PARAM_ACESS_TIME = "access_time";
	private static final String PARAM_IS_PREMIUM = "is_premium";
	private static final String PARAM_START_TIME_OF_POSTING_LOG = "start_time_of_posting_log";
	private static final String PARAM_ESTIMATED_TIME_OF_POSTING_LOG = "estimated_time_of_posting_log";
	private static final String PARAM_MAC_ADDRESS = "macAddress";
	private static final String KEY_KSL_INITIALIZED = "kslInitialized";
	private static final String KEY_DEVICE_UNIQ_INFO = "deivceUniqInfo";
	/**
	 * These public keys live in the shared "savedata" store and are read and written only as
	 * Strings; a missing key loads as null.
	 */
	public static final String PARAM_CP_LICENSEAURH_CACHE_PERIOD = "PARAM_CP_LICENSEAURH_CACHE_PERIOD";
	public static final String PARAM_LICENSEAURH_CACHE_PERIOD = "PARAM_LICENSEAURH_CACHE_PERIOD";
	public static final String PARAM_FOREIGN_LICENSEAUTH_PERIOD = "PARAM_FOREIGN_LICENSEAUTH_PERIOD";
	public static final String PARAM_SMARTPASS_AUTHORIZE_PERIOD = "PARAM_SMARTPASS_AUTHORIZE_PERIOD";
	public static final String PARAM_LICENSEAUTH_CACHE_KEEP_PERIOD = "PARAM_LICENSEAUTH_CACHE_KEEP_PERIOD";
	public static final String PARAM_LICENSEAUTH_CACHE_EXTEND_PERIOD = "PARAM_LICENSEAUTH_CACHE_EXTEND_PERIOD";
	public static final String PARAM_BU_AUTH_TIME = "PARAM_BU_AUTH_TIME";

	/**
	 *  内部管理用.
	 */
	private static final int KSL_NOT_INITIALIZED = 0;
	/**
	 * Stored as an int under KEY_KSL_INITIALIZED. Only 1 counts as initialized, so any other
	 * stored value reads as not initialized.
	 */
	private static final int KSL_INITIALIZED = 1;

	/**
	 * Created eagerly, but death and update can replace it, so code holding an older reference may
	 * see values no longer in the singleton.
	 */
	private static SaveData ins = new SaveData();
	/**
	 * Process-wide caches: a non-empty value is returned without touching preferences, while null
	 * or empty forces a read on each call.
	 */
	private static String sMacAddress = null;
	private static String sDeviceUniqInfo = null;
	/**
	 * Static, so loadKslInitialized on any instance overwrites the one value all instances see.
	 */
	private static int ksl_Initialized = KSL_NOT_INITIALIZED;

	/** Controlアクセス間隔の保存時間 */
	public long controlRequestInterval = 10;
	/** Control連続アクセス回数の閾値 */
	public int controlRequestCount = 10;
	/** アプリログ送信フラグ. */
	public String applog_flag = "9";
	/** BUステータス */
	public String bu_flag = "99";
	/** プレミアムフラグ. */
	public boolean isPremium;
	/** Controlアクセス時間	 */
	public String accessTime = "";
	/** ログ送信開始時間	 */
	public String startTimeOfPostingLog = "";
	/** ログ送信完了時間その1	 */
	public String estimatedTimeOfPostingLog = "";
	/** キャリア公式アプリのライセンス認証キャッシュ有効期限（LicenseAuth情報の有効期限）*/
	public String cpLicenseauthCachePeriod = null;
	/** 邦セット提供アプリのライセンス認証キャッシュ有効期限*/
	public String licenseauthCachePeriod = null;
	/** 海外アプリ/キャリア非公式アプリのライセンス認証キャッシュ有効期限*/
	public String foreignLicenseauthPeriod = null;
	/** スマートパス認証の有効期限*/
	public String smartpassAuthorizePeriod = null;
	/** ライセンス認証キャッシュキープ期限*/
	public String licenseauthCacheKeepPeriod = null;
	/** ライセンス認証キャッシュ延長期間*/
	public String licenseauthCacheExtendPeriod = null;
	/** アプリの元ステータス	 */
	public String apassStatusOrg = null;
	/** buAUth時刻 */
	public String buAuthTime = null;

	/**
	 *
	 * コンストラクタ.
	 */
	private SaveData(){
	}

	/**
	 *
	 * シングルトンの破棄.
	 */
	public static void death() {
		// Afterwards the next getInstance builds a fresh instance with field defaults only;
		// nothing is read from storage until load is called on it.
		ins = null;
	}

	public static boolean deleteSaveDataFile(Context context, String filename) {
		KSaveDataXmlManager helper = KSaveDataXmlManager.getInstance();
		// Removes the per-user store "savedata_user" that load and save use; the shared "savedata"
		// store is left as is.
		return helper.deleteXml(context, "savedata_" + PREFS_NAME_USER);
	}

	/**
	 * 端末固有情報(ADID)の取得.
	 * 
	 * @return 端末固有情報(ADID)
	 */
	public static String getDeviceUniqueInfo(Context context) {
		// The cache is used only for a non-empty value, so if the stored value is "" every call
		// reads the store again.
		if (!TextUtils.isEmpty(sDeviceUniqInfo)) {
			return sDeviceUniqInfo;
		}
		// A null context returns null here, while getMacAddress returns "" for the same case.
		if (context == null) {
			return null;
		}
		sDeviceUniqInfo = getPrefsString(context, KEY_DEVICE_UNIQ_INFO, "");
		return sDeviceUniqInfo;
	}

	/**
	 *
	 *インスタンス.
	 * @return SaveData
	 */
	public static SaveData getInstance() {
		// The unlocked test skips locking once ins exists. The second test inside the lock stops
		// two threads that both saw null from each creating an instance.
		if(ins==null) {
		synchronized(SaveData.class){
		//2重ロックして排他
		if (ins==null)
		{
		ins=new SaveData();  //1回だけnewされる
		}
		}
		}
		return ins;
	}

	/**
	 * MACアドレスの取得.
	 * 
	 * @return MACアドレス
	 */
	public static String getMacAddress(Context context) {
		if (!TextUtils.isEmpty(sMacAddress)) {
			return sMacAddress;
		}
		if (context == null) {
			return "";
		}
		// Reads the shared "savedata" store with "" as the default, so a missing key leaves the
		// cache empty and the next call reads again.
		sMacAddress = getPrefsString(context, PARAM_MAC_ADDRESS, "");
		return sMacAddress;

	}

	/**
	 * SavedPreferenceからデータを取得.
	 * 
	 * @param context
	 *            アプリケーションコンテキスト
	 * @param key
	 *            プリファレンス文字列
	 * @param defaultValue
	 *            規定値
	 * @return 保存済みの値
	 */
	private static int getPrefsInt(Context context, String key, int defaultValue) {
		// Reads the shared "savedata" store, not the per-user one. The context must not be null,
		// and every caller checks this first.
		KSaveDataXmlManager.PrefViewWer pref = KSaveDataXmlManager.getPrefViewer(context, PREFS_NAME, Context.MODE_PRIVATE);
		return pref.getInt(key, defaultValue);
	}
	
	/**
	 * SavedPreferenceからデータを取得.
	 * 
	 * @param context
	 *            アプリケーションコンテキスト
	 * @param key
	 *            プリファレンス文字列
	 * @param defaultValue
	 *            規定値
	 * @return 保存済みの値
	 */
	private static String getPrefsString(Context context, String key, String defaultValue) {
		KSaveDataXmlManager.PrefViewWer pref = KSaveDataXmlManager.getPrefViewer(context, PREFS_NAME, Context.MODE_PRIVATE);
		return pref.getString(key, defaultValue);
	}

	/**
	 * kslの初期済み判定を取得 .
	 * 
	 * @param context
	 * @return kslの初期化判定
	 */
	public static boolean isInitializedKsl(Context context) {
		if (context == null) {
			return false;
		}
		SaveData saveData = getInstance();
		// Rereads the flag from storage on each call, so the answer follows what is persisted
		// rather than the last value held in memory.
		saveData.loadKslInitialized(context);
		return KSL_INITIALIZED == ksl_Initialized;
	}

	/**
	 * キャリア公式アプリのライセンス認証キャッシュ有効期限（LicenseAuth情報の有効期限）.
	 * @param context
	 */
	private void loadCpLicenseauthCachePeriod(Context context) {
		if (context == null) {
			return;
		}
		// A null default keeps a missing key distinct from a stored empty string; the other period
		// loaders follow the same rule.
		this.cpLicenseauthCachePeriod = getPrefsString(context, PARAM_CP_LICENSEAURH_CACHE_PERIOD, null);
	}

	/**
	 * 海外アプリ/キャリア非公式アプリのライセンス認証キャッシュ有効期限.
	 * @param context
	 */
	private void loadForeignLicenseauthPeriod(Context context) {
		if (context == null) {
			return;
		}
		this.foreignLicenseauthPeriod = getPrefsString(context, PARAM_FOREIGN_LICENSEAUTH_PERIOD, null);
	}

	private void loadKslInitialized(Context context) {
		if (context == null) {
			return;
		}
		// Writes the static field, so every instance sees the result; a missing key gives 0,
		// meaning not initialized.
		ksl_Initialized = getPrefsInt(context, KEY_KSL_INITIALIZED, KSL_NOT_INITIALIZED);

	}

	/**
	 * ライセンス認証キャッシュ延長期間.
	 * @param context
	 */
	private void loadLicenseauthCacheExtendPeriod(Context context) {
		if (context == null) {
			return;
		}
		this.licenseauthCacheExtendPeriod = getPrefsString(context, PARAM_LICENSEAUTH_CACHE_EXTEND_PERIOD, null);
	}

	/**
	 * ライセンス認証キャッシュキープ期限.
	 * @param context
	 */
	private void loadLicenseauthCacheKeepPeriod(Context context) {
		if (context == null) {
			return;
		}
		this.licenseauthCacheKeepPeriod = getPrefsString(context, PARAM_LICENSEAUTH_CACHE_KEEP_PERIOD, null);
	}

	/**
	 * 邦セット提供アプリのライセンス認証キャッシュ有効期限.
	 * @param context
	 */
	private void loadLicenseauthCachePeriod(Context context) {
		if (context == null) {
			return;
		}
		this.licenseauthCachePeriod = getPrefsString(context, PARAM_LICENSEAURH_CACHE_PERIOD, null);
	}

	/**
	 * スマートパス認証の有効期限.
	 * @param context
	 */
	private void loadSmartpassAuthorizePeriod(Context context) {
		if (context == null) {
			return;
		}
		this.smartpassAuthorizePeriod = getPrefsString(context, PARAM_SMARTPASS_AUTHORIZE_PERIOD, null);
	}

	/**
	 * 保存済みデータをログ出力.
	 */
	private void putLogSaveData() {
		KLog.d("LOAD_SAVE_DATA", "putLogSaveData START");
		// Logs the singleton's fields rather than this instance's, plus the two static values,
		// under the LOAD_SAVE_DATA tag.
		final SaveData saveData = getInstance();
		KLog.d("LOAD_SAVE_DATA", "saveData.controlRequestInterval:" + String.valueOf(saveData.controlRequestInterval));
		KLog.d("LOAD_SAVE_DATA", "saveData.controlRequestCount:" + String.valueOf(saveData.controlRequestCount));
		KLog.d("LOAD_SAVE_DATA", "saveData.applog_flag:" + String.valueOf(saveData.applog_flag));
		KLog.d("LOAD_SAVE_DATA", "saveData.bu_flag:" + saveData.bu_flag);
		KLog.d("LOAD_SAVE_DATA", "saveData.accessTime:" + String.valueOf(saveData.accessTime));
		KLog.d("LOAD_SAVE_DATA", "saveData.startTimeOfPostingLog:" + saveData.startTimeOfPostingLog);
		KLog.d("LOAD_SAVE_DATA", "saveData.estimatedTimeOfPostingLog:" + saveData.estimatedTimeOfPostingLog);
		KLog.d("LOAD_SAVE_DATA", "saveData.sMacAddress:" + sMacAddress);
		KLog.d("LOAD_SAVE_DATA", "saveData.ksl_Initialized:" + String.valueOf(ksl_Initialized));
		KLog.d("LOAD_SAVE_DATA", "saveData.cpLicenseauthCachePeriod:" + saveData.cpLicenseauthCachePeriod);
		KLog.d("LOAD_SAVE_DATA", "saveData.licenseauthCachePeriod:" + saveData.licenseauthCachePeriod);
		KLog.d("LOAD_SAVE_DATA", "saveData.foreignLicenseauthPeriod:" + saveData.foreignLicenseauthPeriod);
		KLog.d("LOAD_SAVE_DATA", "saveData.smatpassAuthorizePeriod:" + saveData.smartpassAuthorizePeriod);
		KLog.d("LOAD_SAVE_DATA", "saveData.licenseauthCacheKeepPeriod:" + saveData.licenseauthCacheKeepPeriod);
		KLog.d("LOAD_SAVE_DATA", "saveData.licenseauthCacheExtendPeriod:" + saveData.licenseauthCacheExtendPeriod);
		KLog.d("LOAD_SAVE_DATA", "putLogSaveData END");
	}

	/**
	 * SavedPreferenceへデータを保存.
	 * 
	 * @param context
	 *            アプリケーションコンテキスト
	 * @param key
	 *            プリファレンス文字列
	 * @param value
	 *            保存する値
	 */
	private static void putPrefsInt(Context context, String key, int value) {
		KSaveDataXmlManager.PrefEditor editor;
		// Each call opens a fresh editor, so every put is committed on its own, and several calls
		// mean several separate writes.
		editor = KSaveDataXmlManager.getPrefViewer(context, PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * SavedPreferenceへデータを保存.
	 * 
	 * @param context
	 *            アプリケーションコンテキスト
	 * @param key
	 *            プリファレンス文字列
	 * @param value
	 *            保存する値
	 */
	private static void putPrefsString(Context context, String key, String value) {
		KSaveDataXmlManager.PrefEditor editor;
		editor = KSaveDataXmlManager.getPrefViewer(context, PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * ファイルからデータを読み出し.
	 * 
	 * @param context
	 * @return SaveData
	 */
	public static SaveData readSaveDataFromFile(Context context) {
		SaveData readData;
		// A new instance, not the singleton. Its fields start at their defaults and are filled by
		// load, and getInstance returns them only after update is called with it.
		readData = new SaveData();
		readData.load(context);
		return readData;
	}

	/**
	 * シングルトンのデータをファイルへ保存.
	 * 
	 * @param context
	 */
	public static void saveDatasToFile(Context context) {
		// Writes only the per-user fields via save; the shared period strings need their own save
		// calls.
		getInstance().save(context);
	}

	/**
	 * ksl初期済みを保存.
	 * 
	 * @param context
	 */
	private static void saveKslInitialized(Context context) {
		if (context == null) {
			return;
		}
		// Always stores 1; nothing in this class writes 0 back.
		putPrefsInt(context, KEY_KSL_INITIALIZED, KSL_INITIALIZED);
	}

	/**
	 * 端末固有情報(ADID)の設定.
	 * 
	 * @param info
	 *            端末固有情報(ADID)
	 */
	public static void setDeviceUniqueInfo(Context context, String info) {
		// A null context or empty info leaves both the cache and the store unchanged, so an empty
		// value can never overwrite a stored one.
		if (context == null || TextUtils.isEmpty(info)) {
			return;
		}
		sDeviceUniqInfo = info;
		putPrefsString(context, KEY_DEVICE_UNIQ_INFO, sDeviceUniqInfo);
	}

	/**
	 * kslの初期化済みを設定 .
	 * 
	 * @param context
	 */
	public static void setInitializedKsl(Context context) {
		if (context == null) {
			return;
		}
		// The static field is set before persisting; with a null context neither step happens.
		ksl_Initialized = KSL_INITIALIZED;
		saveKslInitialized(context);
	}

	/**
	 * ファイルからデータを読み込む.
	 * 
	 * @param context
	 *            コンテキスト
	 */
	public void load(Context context) {
		// 個体別のデータ
		this.loadIndividualData(context);

		// 共通のデータ
		this.loadCommonData(context);

		// Runs only in debug builds, after both load steps have filled the fields.
		if (KStaticInfoBase.isDebuggable()) {
			putLogSaveData();
		}
	}

	/**
	 * AUIDに依存しない値の読み込み.
	 * @param context
	 */
	public void loadCommonData(Context context) {
		if (context == null) {
			return;
		}
		// Called for its side effect of filling the static MAC cache; the return value is not
		// needed here.
		getMacAddress(context);
		this.loadKslInitialized(context);
		this.loadCpLicenseauthCachePeriod(context);
		this.loadLicenseauthCachePeriod(context);
		this.loadForeignLicenseauthPeriod(context);
		this.loadSmartpassAuthorizePeriod(context);
		this.loadLicenseauthCacheKeepPeriod(context);
		this.loadLicenseauthCacheExtendPeriod(context);
	}

	/**
	 * AUIDに依存する値の読み込み.
	 * @param context
	 */
	public void loadIndividualData(Context context) {
		ProtectedDataManager protectedData = ProtectedDataManager.getInstance();
		// The account check and the ID reload both happen before any per-user value is read.
		int authType = protectedData.getDeviceAuthType(context);

		// 認証種別2の場合、アカウントが確認できなければIDをクリア
		if (authType == 2) {
			boolean hasAccount = false;
			try {
				// アカウント数を取得
				hasAccount = BravoVelTokenAccessWrapper.getAccountCount(context) > 0;
			} catch (RuntimePermissionException e) {
			}
			if (!hasAccount) {
				{
					protectedData.SaveId(context, null);
				}
			}
		}

		// A CriticalException is swallowed so the per-user values below are still read.
		try {
			//AUIDをプリファレンスから取得
			ProtectedDataManager.getInstance().loadProtectedData(context);
		} catch (CriticalException e) {
		}

		//設定ファイルから個別データを読み込み
		KSaveDataXmlManager.PrefViewWer pref = KSaveDataXmlManager.getPrefViewer(context, PREFS_NAME + "_" + PREFS_NAME_USER, Context.MODE_PRIVATE);
		//各データ取得
		this.controlRequestInterval = pref.getLong(PARAM_CONTROL_REQUEST_INTERVAL, this.controlRequestInterval);
		// Interval and count default to the current field values, which are 10 on a new instance.
		// The string fields default to fixed values whatever the instance held before. isPremium
		// is not read, so it keeps its current value.
		this.controlRequestCount = pref.getInt(PARAM_CONTROL_REQUEST_COUNT, this.controlRequestCount);
		this.applog_flag = pref.getString(PARAM_APPLOG_FLAG, "9"); // 不明時は9の仕様
		this.bu_flag = pref.getString(PARAM_BU_FLAG, "99"); // 不明時は99の仕様
		this.accessTime = pref.getString(PARAM_ACESS_TIME, "");
		this.startTimeOfPostingLog = pref.getString(PARAM_START_TIME_OF_POSTING_LOG, "");
		this.estimatedTimeOfPostingLog = pref.getString(PARAM_ESTIMATED_TIME_OF_POSTING_LOG, "");
		// buAuthTime loads as "" when absent, although the field is null before any load.
		this.buAuthTime = pref.getString(PARAM_BU_AUTH_TIME, "");
	}


	/**
	 * 保存されているメンバ変数をPreferencesに保存する.
	 * 
	 * @param context
	 *            コンテキスト
	 */
	public void save(Context context) {
		//設定ファイルへ個別データを書き込み
		KSaveDataXmlManager.PrefEditor editor = KSaveDataXmlManager.getPrefViewer(context, PREFS_NAME + "_" + PREFS_NAME_USER, Context.MODE_PRIVATE).edit();
		//各データ設定
		editor.putLong(PARAM_CONTROL_REQUEST_INTERVAL, controlRequestInterval);
		// All per-user fields, is_premium included, are staged in one editor and committed once.
		editor.putInt(PARAM_CONTROL_REQUEST_COUNT, controlRequestCount);
		editor.putString(PARAM_APPLOG_FLAG, applog_flag);
		editor.putString(PARAM_BU_FLAG, bu_flag);
		editor.putBoolean(PARAM_IS_PREMIUM, isPremium);
		editor.putString(PARAM_ACESS_TIME, accessTime);
		editor.putString(PARAM_START_TIME_OF_POSTING_LOG, startTimeOfPostingLog);
		editor.putString(PARAM_ESTIMATED_TIME_OF_POSTING_LOG, estimatedTimeOfPostingLog);
		editor.putString(PARAM_BU_AUTH_TIME, buAuthTime);
		// ファイルの確定
		editor.commit();
	}
	
	/**
	 * プリファレンスにあるアクセス時間を保存.
	 * @param context
	 */
	public void saveAccessTime(Context context) {
		ProtectedDataManager protectedData = ProtectedDataManager.getInstance();
		protectedData.getBravoVelId();
		
		KSaveDataXmlManager.PrefEditor editor = KSaveDataXmlManager.getPrefViewer(context, PREFS_NAME + "_" + PREFS_NAME_USER, Context.MODE_PRIVATE).edit();
		// Writes only access_time and leaves the other per-user keys as stored; use it instead of
		// save when only accessTime changed.
		editor.putString(PARAM_ACESS_TIME, this.accessTime);
		editor.commit();
	}

	/**
	 * 元のアプリ状態ステータスを保存する。
	 * @param context
	 */
	public void saveApassStatusOrg(Context context) {
		// Example: "0" writes nothing, "1" stores "1", and any other value, null included, stores
		// "9".
		if (String.valueOf(0).equals(this.apassStatusOrg)) {
			// 元ステータスが0の場合は保存しない
			return;
		}
		ProtectedDataManager protectedData = ProtectedDataManager.getInstance();
		protectedData.getBravoVelId();
		
		String newValue = "9";
		if (String.valueOf(1).equals(this.apassStatusOrg)) {
			newValue = "1";
		}

		KSaveDataXmlManager.PrefEditor editor = KSaveDataXmlManager.getPrefViewer(context, PREFS_NAME + "_" + PREFS_NAME_USER, Context.MODE_PRIVATE).edit();
		// The result goes under the bu_flag key, but the in-memory bu_flag field is not updated,
		// so the two differ until the next load.
		editor.putString(PARAM_BU_FLAG, newValue);
		editor.commit();
	}

	/**
	 * スマートパス連携アプリログフラグを保存する.
	 * @param context
	 */
	public void saveAppLogFlag(Context context) {
		ProtectedDataManager protectedData = ProtectedDataManager.getInstance();
		protectedData.getBravoVelId();

		KSaveDataXmlManager.PrefEditor editor = KSaveDataXmlManager.getPrefViewer(context, PREFS_NAME + "_" + PREFS_NAME_USER, Context.MODE_PRIVATE).edit();
		// Writes only applog_flag to the per-user store.
		editor.putString(PARAM_APPLOG_FLAG, this.applog_flag);
		editor.commit();
	}

	/**
	 * スマートパス連携アプリバックアップ時刻を保存する。
	 * @param context
	 */
	public void saveBuAuthTime(Context context) {
		ProtectedDataManager protectedData = ProtectedDataManager.getInstance();
		protectedData.getBravoVelId();

		KSaveDataXmlManager.PrefEditor editor = KSaveDataXmlManager.getPrefViewer(context, PREFS_NAME + "_" + PREFS_NAME_USER, Context.MODE_PRIVATE).edit();
		// Writes only bu_auth_time to the per-user store, passing the field as it stands.
		editor.putString(PARAM_BU_AUTH_TIME, this.buAuthTime);
		editor.commit();
	}

	/**
	 * スマートパスステータスを保存する。
	 * @param context
	 */
	public void saveBuFlag(Context context) {
		ProtectedDataManager protectedData = ProtectedDataManager.getInstance();
		protectedData.getBravoVelId();

		KSaveDataXmlManager.PrefEditor editor = KSaveDataXmlManager.getPrefViewer(context, PREFS_NAME + "_" + PREFS_NAME_USER, Context.MODE_PRIVATE).edit();
		// Writes only bu_flag, taken from the in-memory field.
		editor.putString(PARAM_BU_FLAG, this.bu_flag);
		editor.commit();
	}

	/**
	 * キャリア公式アプリのライセンス認証キャッシュ有効期限を保存する.
	 * @param context
	 */
	public void saveCpLicenseauthCachePeriod(Context context) {
		if (context == null) {
			return;
		}
		// Goes to the shared "savedata" store, with the field passed as it stands; each period
		// save commits on its own.
		putPrefsString(context, PARAM_CP_LICENSEAURH_CACHE_PERIOD, this.cpLicenseauthCachePeriod);
	}

	/**
	 * 海外アプリ/キャリア非公式アプリのライセンス認証キャッシュ有効期限を保存する.
	 * @param context
	 */
	public void saveForeignLicenseauthPeriod(Context context) {
		if (context == null) {
			return;
		}
		putPrefsString(context, PARAM_FOREIGN_LICENSEAUTH_PERIOD, this.foreignLicenseauthPeriod);
	}

	/**
	 * プレミアムも保存する。
	 * @param context
	 */
	public void saveIsPremium(Context context) {
		ProtectedDataManager protectedData = ProtectedDataManager.getInstance();
		protectedData.getBravoVelId();

		KSaveDataXmlManager.PrefEditor editor = KSaveDataXmlManager.getPrefViewer(context, PREFS_NAME + "_" + PREFS_NAME_USER, Context.MODE_PRIVATE).edit();
		// Writes only is_premium; load does not read this key back into isPremium.
		editor.putBoolean(PARAM_IS_PREMIUM, this.isPremium);
		editor.commit();
	}

	/**
	 * ライセンス認証キャッシュ延長期間を保存する.
	 * @param context
	 */
	public void saveLicenseauthCacheExtendPeriod(Context context) {
		if (context == null) {
			return;
		}
		putPrefsString(context, PARAM_LICENSEAUTH_CACHE_EXTEND_PERIOD, this.licenseauthCacheExtendPeriod);
	}

	/**
	 * ライセンス認証キャッシュキープ期限を保存する.
	 * @param context
	 */
	public void saveLicenseauthCacheKeepPeriod(Context context) {
		if (context == null) {
			return;
		}
		putPrefsString(context, PARAM_LICENSEAUTH_CACHE_KEEP_PERIOD, this.licenseauthCacheKeepPeriod);
	}

	/**
	 * 邦セット提供アプリのライセンス認証キャッシュ有効期限を保存する.
	 * @param context
	 */
	public void saveLicenseauthCachePeriod(Context context) {
		if (context == null) {
			return;
		}
		putPrefsString(context, PARAM_LICENSEAURH_CACHE_PERIOD, this.licenseauthCachePeriod);
	}

	/**
	 * スマートパス認証の有効期限を保存する.
	 * @param context
	 */
	public void saveSmartpassAuthorizePeriod(Context context) {
		if (context == null) {
			return;
		}
		putPrefsString(context, PARAM_SMARTPASS_AUTHORIZE_PERIOD, this.smartpassAuthorizePeriod);
	}

	/**
	 * SaveDataのインスタンスを更新.
	 * @param data データ
	 */
	public void update(SaveData data) {
		// Replaces the static singleton with data, whichever instance this is called on; passing
		// null has the same effect as death.
		ins = data;
	}
}
