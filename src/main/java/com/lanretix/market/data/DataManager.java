package com.lanretix.market.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanretix.market.util.KLog;
import com.lanretix.market.util.KSLUtil;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Process-wide holder for session values. Everything lives only in the in-memory Bundle under the
 * keys below, so nothing here survives the process unless a caller writes it elsewhere, such as to
 * KSL.
 */
public class DataManager {
	
	/** 管理クラスのシングルトンインスタンス */
	private static DataManager ins = new DataManager();
	
	/** 内部的なデータを保存するBundle */
	private Bundle savingBundle = new Bundle();

	/** TAG */
	private static final String TAG = "DataManager";

	public static final String BUNDLE_KEY_PREMIUM_URL = "KEY_PREMIUMURL";
	public static final String BUNDLE_KEY_TOP_URL = "KEY_TOPURL";
	public static final String BUNDLE_KEY_BU_URL = "KEY_BUURL";
	public static final String BUNDLE_KEY_TOP_URL_BU = "KEY_TOPURL_BU";
	public static final String BUNDLE_KEY_HELP_URL = "KEY_HELPURL";
	public static final String BUNDLE_KEY_GUIDELINE_URL = "GUIDELINE_URL";
	private static final String BUNDLE_KEY_DEVICE_UNIQ_INFO = "KEY_DEVICE_UNIQ_INFO";
	public static final String BUNDLE_KEY_DEVICE_INFO = "KEY_DEVICE_INFO";
	public static final String BUNDLE_KEY_BRAVOVEL_ID = "KEY_AUONEID";
	private static final String BUNDLE_KEY_ALIAS_BRAVOVEL_ID = "KEY_ALIAS_AUONEID";
	public static final String BUNDLE_KEY_BRAVOVEL_PASSWORD = "KEY_AUONEPW";
	private static final String BUNDLE_KEY_BRAVOVEL_TOKEN = "KEY_BRAVOVEL_TOKEN";
	public static final String BUNDLE_KEY_MARKET_AUTH = "KEY_MARKET_AUTH";
	public static final String BUNDLE_KEY_MARKET_AUTH_UPDATE_INTERVAL = "KEY_MARKET_AUTH_UPDATE_INTERVAL";
	public static final String BUNDLE_KEY_MAC_ADDRESS = "KEY_MAC_ADDRESS";
	public static final String BUNDLE_KEY_BUNDLE = "KEY_BUNDLE";
	public static final String BUNDLE_KEY_CAPTCHA_AUTH_URL = "KEY_CAPTCHA_AUTH_URL";
	private static final String BUNDLE_KEY_PASSDAY_START = "KEY_PASSDAY_START";
	private static final String BUNDLE_KEY_PASSDAY_END = "KEY_PASSDAY_END";
	private static final String BUNDLE_KEY_PID = "BUNDLE_KEY_PID";
	private static final String BUNDLE_KEY_SET_PASSWORD_URL = "BUNDLE_KEY_SET_PASSWORD_URL"; // SET_PASSWORD_URL
	public static final String BUNDLE_KEY_MARKET_CPKEY = "BUNDLE_KEY_MARKET_CPKEY";
	public static final String BUNDLE_KEY_MARKET_CPSECRET = "BUNDLE_KEY_MARKET_CPSECRET";
	private static final String BUNDLE_KEY_AD_DELIVERY_INTERVAL_INFO = "BUNDLE_KEY_AD_DELIVERY_INTERVAL_INFO";
	private static final String BUNDLE_KEY_AD_DELIVERY_START_TIME = "BUNDLE_KEY_AD_DELIVERY_START_TIME";
	private static final String BUNDLE_KEY_AD_DELIVERY_END_TIME = "BUNDLE_KEY_AD_DELIVERY_END_TIME";
	private static final String BUNDLE_KEY_LAST_BRAVOVEL_TOKEN = "KEY_LAST_BRAVOVEL_TOKEN";
	private static final String BUNDLE_KEY_OLD_BRAVOVEL_TOKEN = "KEY_OLD_BRAVOVEL_TOKEN";
	
	/* KSLから読み込んだトークンを保持する用のキー */
	private static final String BUNDLE_KEY_KSL_BRAVOVEL_TOKEN = "KEY_KSL_BRAVOVEL_TOKEN";
	private static final String BUNDLE_KEY_BU_FLAG_TYPE = "BUNDLE_KEY_BU_FLAG_TYPE";// フラグ情報退避先
	private static final String BUNDLE_APP_LOG_DISP_FLG = "BUNDLE_APP_LOG_DISP_FLG";
	private static final String BUNDLE_KEY_APPLOG_COUNT = "BUNDLE_KEY_APPLOG_COUNT";// ログテーブルのcount
	private static final String BUNDLE_KEY_APP_LOG_FLAG_TYPE = "BUNDLE_KEY_APP_LOG_FLAG_TYPE";// ログ機能のフラグ情報退避先
	private static final String BUNDLE_LIFELOG_FLG = "BUNDLE_LIFELOG_FLG";// ライフログ設定フラグ
	private static final String BUNDLE_KEY_PREMIUM_FLAG = "BUNDLE_KEY_PREMIUM_FLAG";// プレミアムアプリフラグ情報退避先
	private static final String BUNDLE_KEY_BUNDLE_FLG = "BUNDLE_KEY_BUNDLE_FLG";// バンドルアプリフラグ情報
	private static final String BUNDLE_KEY_IMPORTANT_INF_DISP_FLG = "BUNDLE_KEY_IMPORTANT_INF_DISP_FLG";// 重要情報表示フラグ
	private static final String BUNDLE_KEY_INTERIM_REGIST_FLG = "BUNDLE_KEY_INTERIM_REGIST_FLG";// 仮登録フラグ情報
	public static final String BUNDLE_KEY_SHOW_APP_INTERVAL_INFO = "SHOW_APP_INTERVAL_INFO";
	private static final String BUNDLE_KEY_IS_TWO_STEP_CERTIFICATION_VISIBLE = "KEY_IS_TWO_STEP_CERTIFICATION_VISIBLE";
	
	public Boolean saveDataDidRead = false;
	
	private boolean mStartupSetting = false;
	private volatile boolean mAuthRefresh = false;

	private boolean mDialogRetry = false;
	
	public String srid = "1000";
	
	/**
	 * コンストラクタ
	 */
	private DataManager() {
	}

	/**
	 * ユーザ情報管理クラスのインスタンスを取得
	 * @return  ユーザ情報管理クラスのインスタンス
	 */
	public static DataManager getInstance() {
		// The instance is created eagerly, but death() can null it. This check rebuilds an empty
		// one in that case.
		if (ins == null) {
			synchronized(DataManager.class) {
				if (ins == null) {
					ins = new DataManager();
				}
			}
		}
		return ins;
	}
	/**
	 * DataManagerインスタンスを破棄
	 */
	public static void death() {
		// After this, the next getInstance() builds a new instance with an empty Bundle, so every
		// stored value and flag starts over. Callers that already hold a reference keep using the
		// old instance.
		ins = null;
	}

	/**
	 * ログに出力する秘密情報を伏せ字にする
	 * @param value 秘密情報
	 * @return 伏せ字にした文字列
	 */
	private static String maskSecret(String value) {
		// Null and "" pass through unchanged so the log still shows whether a value is absent. Any
		// other value is logged as four asterisks; for example, "abc" becomes "****".
		return TextUtils.isEmpty(value) ? value : "****";
	}

	/**
	 * アプリログのcountを取得
	 * @return アプリログのcount
	 */
	public String getAppLogCount() {
		return savingBundle.getString(BUNDLE_KEY_APPLOG_COUNT);
	}
	/**
	 * アプリログフラグを取得
	 * @return アプリログフラグ
	 */
	public String getAppLogFlag() {
		// A missing flag is stored as "9" on the first read, so this getter writes to the Bundle
		// and never returns null.
		if (savingBundle.getString(BUNDLE_KEY_APP_LOG_FLAG_TYPE) == null) {
			setAppLogFlag("9"); // NULLだったら強制的に９で返す
		}
		return savingBundle.getString(BUNDLE_KEY_APP_LOG_FLAG_TYPE);
	}

	/**
	 * au IDを取得
	 * @return au ID
	 */
	public String getBravoVelId() {
		String id = savingBundle.getString(BUNDLE_KEY_BRAVOVEL_ID);

		// An empty string is returned as null, so callers need to test only for null.
		if (id != null && id.length() == 0) {
			id = null;
		}

		return id;
	}

	/**
	 * au パスワードを取得
	 * @return au パスワード
	 */
	public String getBravoVelPassword() {
		return savingBundle.getString(BUNDLE_KEY_BRAVOVEL_PASSWORD);
	}

	/**
	 * au OneTokenを取得
	 * @return au One Token
	 */
	public String getBravoVelToken() {
		return savingBundle.getString(BUNDLE_KEY_BRAVOVEL_TOKEN);
	}

	/**
	 * MarketAuth情報を取得
	 * @return MarketAuth情報
	 */
	public String getMarketAuth() {
		return savingBundle.getString(BUNDLE_KEY_MARKET_AUTH);
	}

	/**
	 * MarketAuth更新間隔を取得
	 * @return MarketAuth更新間隔情報
	 */
	public String getMarketAuthUpdateInterval() {
		return savingBundle.getString(BUNDLE_KEY_MARKET_AUTH_UPDATE_INTERVAL);
	}

	/**
	 * Market利用期間開始情報の取得
	 * @return Market利用期間開始情報
	 */
	public String getPassdayStart(){
		return savingBundle.getString(BUNDLE_KEY_PASSDAY_START);
	}

	
	/**
	 * Market利用期間終了情報の取得
	 * @return Market利用期間終了情報
	 */
	public String getPassdayEnd(){
		return savingBundle.getString(BUNDLE_KEY_PASSDAY_END);
	}

	/**
	 * Auパスワード設定URLの取得
	 * @return Auパスワード設定URL
	 */
	public String getPasswordUrl(){
		return savingBundle.getString(BUNDLE_KEY_SET_PASSWORD_URL);
	}

	/**
	 * CP＿KEYの取得
	 * @return CP＿KEY
	 */
	public String getCpKey(){
		return savingBundle.getString(BUNDLE_KEY_MARKET_CPKEY);
	}
	
	/**
	 * CP＿SECRETの取得
	 * @return CP＿SECRET
	 */
	public String getCpSecret(){
		return savingBundle.getString(BUNDLE_KEY_MARKET_CPSECRET);
		}

	/**
	 * CP＿KEYを保存
	 * @param cpKey CP＿KEY
	 */
	public void setCpKey(String cpKey) {
		savingBundle.putString(BUNDLE_KEY_MARKET_CPKEY, cpKey);
	}

	/**
	 * CP＿SECRETを保存
	 * @param cpSecret CP＿SECRET
	 */
	public void setCpSecret(String cpSecret) {
		savingBundle.putString(BUNDLE_KEY_MARKET_CPSECRET, cpSecret);
	}

	/**
	 * 端末情報を取得
	 * @return 端末情報
	 */
	public String getDeviceInfo() {
		return savingBundle.getString(BUNDLE_KEY_DEVICE_INFO);
	}

	/**
	 * Device固有ID情報を取得
	 * @return Device固有ID情報
	 */
	public String getDeviceUniqueInfo() {
		return savingBundle.getString(BUNDLE_KEY_DEVICE_UNIQ_INFO);
	}


	/**
	 * au OneTokenを保存
	 * @param bravoVelToken au One Token
	 */
	public void setBravoVelToken(String bravoVelToken) {
		
		// The current token must be read before it is overwritten. It becomes the "old" token that
		// isChangedBravoVelToken compares against. Setting the same token twice makes old equal new,
		// so that check then reports no change.
		String lastBravoVelToken = getBravoVelToken();
		
		savingBundle.putString(BUNDLE_KEY_OLD_BRAVOVEL_TOKEN, lastBravoVelToken);
		savingBundle.putString(BUNDLE_KEY_BRAVOVEL_TOKEN, bravoVelToken);
	}
	
	/**
	 * アプリログのcountを保存
	 * @param count
	 */	public void setAppLogCount(String count) {
		savingBundle.putString(BUNDLE_KEY_APPLOG_COUNT, count);
	}

	/**
	 * 重要情報設定を保存
	 * @param importantFlg 重要情報設定Flg
	 */
	public void setImportantInfDispFlg(String importantFlg) {
		savingBundle.putString(BUNDLE_KEY_IMPORTANT_INF_DISP_FLG, importantFlg);
	}

	/**
	 * バンドルアプリフラグを保存
	 * @param bundleFlg バンドルアプリフラグ
	 */
	public void setBundleFlg(String bundleFlg) {
		savingBundle.putString(BUNDLE_KEY_BUNDLE_FLG, bundleFlg);
	}


	/**
	 * au IDを保存
	 * @param id au ID
	 */
	public void setBravoVelId(String id) {
		// An empty or null id removes the key instead of storing it, so the getter returns null.
		if (TextUtils.isEmpty(id)) {
			savingBundle.remove(BUNDLE_KEY_BRAVOVEL_ID);
		} else {
			savingBundle.putString(BUNDLE_KEY_BRAVOVEL_ID, id);
		}
	}

	/**
	 * au パスワードを保存
	 * @param password au パスワード
	 */
	public void setBravoVelPassword(String password) {
		savingBundle.putString(BUNDLE_KEY_BRAVOVEL_PASSWORD, password);
	}

	/**
	 * MarketAuth情報を保存
	 * @param marketAuth MarketAuth情報
	 */
	public void setMarketAuth(String marketAuth) {
		// Empty input removes the key, so getMarketAuth returns null rather than "".
		if (TextUtils.isEmpty(marketAuth)) {
			savingBundle.remove(BUNDLE_KEY_MARKET_AUTH);
		} else {
			savingBundle.putString(BUNDLE_KEY_MARKET_AUTH, marketAuth);
		}
	}

	/**
	 * MarketAuth更新間隔を保存
	 * @param marketAuthUpdateInterval MarketAuth更新間隔情報
	 */
	public void setMarketAuthUpdateInterval(String marketAuthUpdateInterval) {
		if (TextUtils.isEmpty(marketAuthUpdateInterval)) {
			savingBundle.remove(BUNDLE_KEY_MARKET_AUTH_UPDATE_INTERVAL);
		} else {
			savingBundle.putString(BUNDLE_KEY_MARKET_AUTH_UPDATE_INTERVAL, marketAuthUpdateInterval);
		}
	}

	/**
	 * MACアドレス情報を保存
	 *
	 */
	public void setMacAddress(String id) {
		Pattern pattern = null;
		Matcher matcher = null;
		// 16進数以外の文字を除去
		if(id != null){
			// Any character that is not a hex digit is removed and case is kept; for example,
			// "AA:bb-01" becomes "AAbb01". A null id is stored as null.
			pattern = Pattern.compile("[^0-9a-fA-F]");
			matcher = pattern.matcher(id);
			id = matcher.replaceAll("");
		}
		savingBundle.putString(BUNDLE_KEY_MAC_ADDRESS, id);
	}

	/**
	 * Market利用期間開始情報を保存
	 *
	 */
	public void setPassdayStart(String passdaystart) {

		savingBundle.putString(BUNDLE_KEY_PASSDAY_START, passdaystart);

	}
	/**
	 * Market利用期間終了
	 *
	 */
	public void setPassdayEnd(String passdayend) {

		savingBundle.putString(BUNDLE_KEY_PASSDAY_END, passdayend);

	}
	
	/**
	 * auパスワード設定URLを保存
	 *
	 */
	public void setPasswordUrl(String auPasswordSetUrl) {
		savingBundle.putString(BUNDLE_KEY_SET_PASSWORD_URL, auPasswordSetUrl);
	}
	
	/**
	 * 端末情報を保存
	 *
	 */
	public void setDeviceInfo(String id) {
		savingBundle.putString(BUNDLE_KEY_DEVICE_INFO, id);
	}

	/**
	 * Device固有ID情報を保存
	 *
	 */
	public void setDeviceUniqueInfo(String id) {
		savingBundle.putString(BUNDLE_KEY_DEVICE_UNIQ_INFO, id);
	}

	/**
	 * 仮契約フラグ切り替え
	 *
	 */
	public void setInterimRegistFlg(String id) {

		savingBundle.putString(BUNDLE_KEY_INTERIM_REGIST_FLG, id);

	}
	/**
	 * アプリログフラグ切り替え
	 *
	 */
	public void setAppLogFlag(String id) {

		savingBundle.putString(BUNDLE_KEY_APP_LOG_FLAG_TYPE, id);

	}
	
	/**
	 * アプリログチェックフラグ切り替え
	 *
	 */
	public void setAppLogDispFlg(String id) {

		savingBundle.putString(BUNDLE_APP_LOG_DISP_FLG, id);

	}
	
	public boolean isStartupSetting() {
		return mStartupSetting;
	}
	
	//ライフログ設定フラグ
	public void setLifelogSetting(String flg){
		savingBundle.putString(BUNDLE_LIFELOG_FLG, flg);
	}

	public void setAuthRefresh(boolean auth) {
		mAuthRefresh = auth;
	}

	public boolean isAuthRefresh() {
		return mAuthRefresh;
	}

	/**
	 * BUフラグを取得
	 * @return BUフラグ
	 */
	public String getBuFlag() {
		// Same rule as the app log flag: a missing value is stored as "9" on read, so the result
		// is never null.
		if (savingBundle.getString(BUNDLE_KEY_BU_FLAG_TYPE) == null) {
			setBuFlag("9"); // NULLだったら強制的に９で返す
		}
		return savingBundle.getString(BUNDLE_KEY_BU_FLAG_TYPE);
	}


	/**
	 * BUフラグを保存
	 * @param buLog BUフラグ
	 */
	public void setBuFlag(String buLog) {
		savingBundle.putString(BUNDLE_KEY_BU_FLAG_TYPE, buLog);
	}

	/**
	 * CAPTCHA認証URLを取得
	 * @return CAPTCHA認証URL
	 */
	public String getCaptchaAuthUrl() {
		return savingBundle.getString(BUNDLE_KEY_CAPTCHA_AUTH_URL);
	}

	
	/**
	 * CAPTCHA認証URLを保存
	 * @param url CAPTCHA認証URL
	 */
	public void setCaptchaAuthUrl(String url) {
		savingBundle.putString(BUNDLE_KEY_CAPTCHA_AUTH_URL, url);
	}
	
	/**
	 * プレミアムフラグ切り替え
	 *
	 */
	public void setPremiumFlag(boolean id) {

		savingBundle.putBoolean(BUNDLE_KEY_PREMIUM_FLAG, id);
	}

	/**
	 * プレミアム判定フラグを取得
	 * @return プレミアム判定フラグ
	 */
	public boolean getPremiumFlag() {
		// Returns false when the flag was never set.
		return savingBundle.getBoolean(BUNDLE_KEY_PREMIUM_FLAG, false);
	}
	
	/**
	 * エイリアスau IDを保存
	 * @param aliasBravovelId エイリアスau ID
	 */
	public void setAliasBravovelId(String aliasBravovelId) {
		if (TextUtils.isEmpty(aliasBravovelId)) {
			savingBundle.remove(BUNDLE_KEY_ALIAS_BRAVOVEL_ID);			
		} else {
			savingBundle.putString(BUNDLE_KEY_ALIAS_BRAVOVEL_ID, aliasBravovelId);
		}
	}

	/**
	 * エイリアスau IDを取得
	 * @return エイリアスau ID
	 */
	public String getAliasBravovelId() {
		String id = savingBundle.getString(BUNDLE_KEY_ALIAS_BRAVOVEL_ID);
		
		// An empty string is returned as null, the same as getBravoVelId.
		if (id != null && id.length() == 0) {
			id = null;
		}
		
		return id;
	}

	public boolean isTwoStepCertificationVisible() {
		// Returns false when the flag was never set.
		return savingBundle.getBoolean(BUNDLE_KEY_IS_TWO_STEP_CERTIFICATION_VISIBLE, false);
	}

	public void setKslBravoVelToken(String bravoVelToken) {
		savingBundle.putString(BUNDLE_KEY_KSL_BRAVOVEL_TOKEN, bravoVelToken);
	}
	
	private String getKslBravoVelToken() {
		return savingBundle.getString(BUNDLE_KEY_KSL_BRAVOVEL_TOKEN);
	}

	/**
	 * The token is written to KSL first, and the in-memory copy is updated only if that write did
	 * not throw. On an IOException, NullPointerException or OutOfMemoryError, memory is left
	 * unchanged and the call returns normally.
	 */
	public void saveLastBravoVelToken(Context context){
		String bravoVelToken = getBravoVelToken();
		
		KSLUtil kslUtil = new KSLUtil(context);
		try {
			kslUtil.writeToKsfHashMapSimple("KEY_LAST_BRAVOVEL_TOKEN_",bravoVelToken);
			// setLastBravoVelToken ignores empty values, so an empty current token leaves the
			// previous last token in memory.
			setLastBravoVelToken(bravoVelToken);
		} catch (OutOfMemoryError e) {
		} catch (NullPointerException e) {
		}
	}
	
	public boolean isChangedBravoVelToken(Context context) {
		String newToken = getBravoVelToken();
		String oldToken = getOldBravoVelToken();
		
		// On the first comparison in a session there is no old token in memory, so the token
		// loaded earlier through setKslBravoVelToken is used. It is stored as the old token, so later
		// calls skip this fallback unless it was empty.
		if(TextUtils.isEmpty(oldToken)){
			//メモリーに前回のTokenが無いので、事前にKSLから取得したTokenと比較する
			KLog.d(TAG,"メモリに前回のTokenがないので、事前にKSLから取得したTokenで比較する");
			oldToken = getKslBravoVelToken();

			//KSLから取得したToken（比較用）をメモリーに保存
			setOldBravoVelToken(oldToken);
		} else {
			
		}

		KLog.d(TAG, "NEW TOKEN: " + maskSecret(newToken));
		KLog.d(TAG, "OLD TOKEN: " + maskSecret(oldToken));
		// This is evaluated only for the log and does not affect the result.
		KLog.d(TAG, "NEW == OLD: " + (!TextUtils.isEmpty(oldToken) && oldToken.equals(newToken)));
		ShowLogSaveData(context,"au one token比較時");
		
		// An absent old token counts as a change, even when the new token is also empty.
		if (TextUtils.isEmpty(oldToken)) {
			return true;
		}

		// oldToken is non-null here because the empty check above returned first.
		if(!oldToken.equals(newToken)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Empty or null input is ignored rather than clearing the key, so the previous last token is
	 * kept.
	 */
	public void setLastBravoVelToken(String bravoVelToken) {
		if (!TextUtils.isEmpty(bravoVelToken)) {
			savingBundle.putString(BUNDLE_KEY_LAST_BRAVOVEL_TOKEN, bravoVelToken);
		}
	}
	public String getLastBravoVelToken() {
		return savingBundle.getString(BUNDLE_KEY_LAST_BRAVOVEL_TOKEN);
	}
	public void setOldBravoVelToken(String bravoVelToken) {
		savingBundle.putString(BUNDLE_KEY_OLD_BRAVOVEL_TOKEN, bravoVelToken);
	}
	private String getOldBravoVelToken() {
		return savingBundle.getString(BUNDLE_KEY_OLD_BRAVOVEL_TOKEN);
	}
	
	/**
	 * The KSL values are read only when context is non-null. The au ID is logged unmasked. The key
	 * read for the token must match the one written in saveLastBravoVelToken. IOException and
	 * OutOfMemoryError are swallowed.
	 */
	public void ShowLogSaveData(Context context, String title) {
		KLog.d(TAG, title +"、メモリ内情報→auID:"+getBravoVelId());
		KLog.d(TAG, title +"、メモリ内情報→MarketAuth:"+maskSecret(getMarketAuth()));
		KLog.d(TAG, title +"、メモリ内情報→au one token:"+maskSecret(getBravoVelToken()));
		
		if (null != context) {
			KSLUtil kslUtil = new KSLUtil(context);
			try {

				KLog.d(TAG, title +"、KSL内情報→auID:"+kslUtil.readToKsfHashMapSimple("KEY_SYSTEM_AU_ONE_ID"));
				KLog.d(TAG, title +"、KSL内情報→MarketAuth:"+maskSecret(kslUtil.readToKsfHashMapSimple("KEY_MARKET_AUTH")));
				KLog.d(TAG, title +"、KSL内情報→au one token:"+maskSecret(kslUtil.readToKsfHashMapSimple("KEY_LAST_BRAVOVEL_TOKEN_")));
			} catch (OutOfMemoryError e) {
			}
		}
	}
}
