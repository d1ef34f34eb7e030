/*
 * Sends the version check request and copies upgrade and setting values from the response into the
 * protected result. It then spreads those values over several stores. Five values go to the
 * DataManager singleton, the consumer key and secret go to KSL storage, and the updatable package
 * list goes through InstallUtil. Six license cache periods go to the SaveData singleton. The
 * period helpers skip empty values, so an earlier stored value survives. LogicUpdate extends this
 * class and returns result directly.
 */
package com.lanretix.market.logic;

import android.text.TextUtils;

import com.lanretix.market.data.DataManager;
import com.lanretix.market.data.SaveData;
import com.lanretix.market.exception.AppException;
import com.lanretix.market.exception.InsufficientStorageException;
import com.lanretix.market.logic.telegram.TelegramCheckVersion;
import com.lanretix.market.util.InstallUtil;
import com.lanretix.market.util.KSLUtil;
import com.lanretix.market.xml.XInstallerApp;
import com.lanretix.market.xml.XRoot;
import com.lanretix.market.xml.XSetting;

import java.io.IOException;

/**
 * バージョンチェック通信を行い、取得した設定値を保存する。
 */
public class LogicUpdateBase extends LogicBase {

    /**
     * Keys shared with other classes. From this block, doInBackgroundLogic here puts only the
     * control request interval and count and the consumer key and secret.
     */
    public static final String
            KEY_TOPURL = "KEY_TOPURL",
            KEY_HELPURL = "KEY_HELPURL",
            KEY_BUURL = "KEY_BUURL",
            KEY_AU_WIFI_URL = "KEY_AU_WIFI_URL",
            KEY_AU_WIFI_SIZE = "KEY_AU_WIFI_SIZE",
            KEY_CATEGORY_URL = "KEY_CATEGORY_URL",
            KEY_RANKING_URL = "KEY_RANKING_URL",
            KEY_APPLOG_URL = "KEY_APPLOG_URL",
            KEY_START_REALLOCATION_TIMES = "KEY_START_REALLOCATION_TIMES",
            KEY_END_REALLOCATION_TIMES = "KEY_END_REALLOCATION_TIMES",
            KEY_NIGHTTIME_DL_TERM = "KEY_NIGHTTIME_DL_TERM",
            KEY_START_NIGHTTIME_DL_TIME = "KEY_START_NIGHTTIME_DL_TIME",
            KEY_END_NIGHTTIME_DL_TIME = "KEY_END_NIGHTTIME_DL_TIME",
            KEY_START_BUSY_TIMES = "KEY_START_BUSY_TIMES",
            KEY_APP_UPDATE_START_TIMES = "KEY_APP_UPDATE_START_TIMES",
            KEY_END_BUSY_TIMES = "KEY_END_BUSY_TIMES",
            KEY_APP_UPDATE_END_TIMES = "KEY_APP_UPDATE_END_TIMES",
            KEY_STOP_PROCESS_TERM = "KEY_STOP_PROCESS_TERM",
            KEY_MARKET_UPDATE_ASSIGN_TERM = "KEY_MARKET_UPDATE_ASSIGN_TERM",
            KEY_DL_RETRY_INTERVAL = "KEY_DL_RETRY_INTERVAL",
            KEY_DL_RETRY_COUNT = "KEY_DL_RETRY_COUNT",
            KEY_ACCESS_LIST = "KEY_ACCESS_LIST",
            KEY_PACKAGE_NAMES = "KEY_PACKAGE_NAMES",
            KEY_NIGHTTIME_UPDATE_ORDER = "KEY_NIGHTTIME_UPDATE_ORDER",
            KEY_MARKET_UPDATE_START_TIMES = "KEY_MARKET_UPDATE_START_TIMES",
            KEY_MARKET_UPDATE_END_TIMES = "KEY_MARKET_UPDATE_END_TIMES",
            KEY_SETTING_CP_KEY = "KEY_SETTING_CP_KEY",
            KEY_SETTING_CP_SECRET = "KEY_SETTING_CP_SECRET",
            KEY_SETTING_SHOW_APP_INTERVAL_INFO = "KEY_SETTING_SHOW_APP_INTERVAL_INFO",
            KEY_SETTING_UPDATE_INTERVAL_INFO = "KEY_SETTING_UPDATE_INTERVAL_INFO",
            KEY_SETTING_GUIDELINE = "KEY_SETTING_GUIDELINE",
            KEY_SETTING_GET_MARKET_NOTICE_INTERVAL_INFO = "KEY_SETTING_GET_MARKET_NOTICE_INTERVAL_INFO",
            KEY_SETTING_CONTROL_REQUEST_INTERVAL = "KEY_SETTING_CONTROL_REQUEST_INTERVAL",
            KEY_SETTING_AU_ONE_ID_LINK = "KEY_SETTING_AU_ONE_ID_LINK",
            KEY_SETTING_CONTROL_REQUEST_COUNT = "KEY_SETTING_CONTROL_REQUEST_COUNT",
			KEY_AGREEMENT_URL = "KEY_AGREEMENT_URL",
			KEY_AGREEMENT_UPDATE_DATE = "KEY_AGREEMENT_UPDATE_DATE",
			KEY_BASE_DATE = "KEY_BASE_DATE",
			KEY_LIFELOG_URL = "KEY_LIFELOG_URL",
			KEY_VERSIONUP_DT = "KEY_VERSIONUP_DT",
			KEY_VERSIONUP_LICENSE = "KEY_VERSIONUP_LICENSE",
			KEY_SETTING_GET_NEWPAC_INTERVAL_INFO = "KEY_SETTING_GET_NEWPAC_INTERVAL_INFO",
			KEY_SETTING_MARKET_UPDATE_INTERVAL_INFO = "KEY_SETTING_MARKET_UPDATE_INTERVAL_INFO",
            KEY_SETTING_MARKET_UPDATE_START_TIMES = "KEY_SETTING_MARKET_UPDATE_START_TIMES",
            KEY_SETTING_MARKET_UPDATE_END_TIMES = "KEY_SETTING_MARKET_UPDATE_END_TIMES",
            KEY_MARKET_UPDATE_INTERVAL_INFO = "KEY_MARKET_UPDATE_INTERVAL_INFO",
            KEY_MARKET_UPDATE_BASE_DATE = "KEY_MARKET_UPDATE_BASE_DATE";

    /**
     * Of these keys, doInBackgroundLogic puts KEY_VERSIONUP_MUST, KEY_VERSIONUP_VERSION and
     * KEY_CAPTCHA_AUTH_URL.
     */
    public static final String
            KEY_PREMIUMURL = "KEY_PREMIUMURL",
            KEY_VERSIONUP_URL = "KEY_VERSIONUP_URL",
            KEY_VERSIONUP_NEED = "KEY_VERSIONUP_NEED",
            KEY_VERSIONUP_MUST = "KEY_VERSIONUP_MUST",
            KEY_VERSIONUP_VERSION = "KEY_VERSIONUP_VERSION",
            KEY_CAPTCHA_AUTH_URL = "KEY_CAPTCHA_AUTH_URL",
            KEY_TOPURL_BU = "KEY_TOPURL_BU";

    /**
     * Private keys; KEY_APPLOG_COUNT and KEY_SET_PASSWORD_URL carry response values through to
     * saveData.
     */
    private static final String
            KEY_AD_DELIVERY_START_TIME = "KEY_AD_DELIVERY_START_TIME",
            KEY_AD_DELIVERY_END_TIME = "KEY_AD_DELIVERY_END_TIME",
            KEY_AD_DELIVERY_INTERVAL_INFO = "KEY_AD_DELIVERY_INTERVAL_INFO",
            KEY_APPLOG_COUNT = "KEY_APPLOG_COUNT",
            KEY_SET_PASSWORD_URL = "KEY_SET_PASSWORD_URL",
            KEY_IMPORTANT_INFO_REDIRECT_URL = "KEY_IMPORTANT_INFO_REDIRECT_URL",
            KEY_IMPORTANT_INFO_REDIRECT_PREMIUM_URL = "KEY_IMPORTANT_INFO_REDIRECT_PREMIUM_URL",
            KEY_BU_PRICE = "KEY_BU_PRICE",
            KEY_LOGIN_HELP_URL = "KEY_LOGIN_HELP_URL";

    /**
     * Replaced with a new LogicParameter at the start of every doInBackgroundLogic call and
     * returned at its end. Being protected lets a subclass return it even when the call ends early
     * through an exception. In that case it holds only the keys put so far.
     */
    protected LogicParameter result;

    @Override
    public LogicParameter doInBackgroundLogic(LogicParameter param) throws AppException {
        result = new LogicParameter();

        // サーバにアクセスする

        TelegramCheckVersion tr = new TelegramCheckVersion(context, param);
        // If this call throws, result stays empty and nothing below is saved.
        XRoot xml = telegramService.getXMLOverConnection(
            context, tr);

        // アップグレード
        result.put(KEY_VERSIONUP_MUST, xml.versionup.must);
        result.put(KEY_VERSIONUP_VERSION, xml.versionup.version);
        // The control request and captcha values are copied as the response gives them, with no
        // parsing or range check.
        result.put(KEY_SETTING_CONTROL_REQUEST_INTERVAL,xml.setting.control_request_interval);
        result.put(KEY_SETTING_CONTROL_REQUEST_COUNT,xml.setting.control_request_count);
        result.put(KEY_CAPTCHA_AUTH_URL, xml.setting.captcha_auth_url);

        //CPKeyとCPSecretを保持する
        result.put(KEY_SETTING_CP_KEY, xml.setting.market_consumer_key);
        result.put(KEY_SETTING_CP_SECRET, xml.setting.market_consumer_secret);
        //applog_count(applog_count)
        result.put(KEY_APPLOG_COUNT, xml.setting.applog_count);
        //set_password_url(set_password_url)
        result.put(KEY_SET_PASSWORD_URL, xml.setting.set_password_url);

        // Must follow the puts above, since saveData reads its five values back out of result by
        // key. Moved earlier, it would find none of them.
        saveData(result);

        // CP_KEYとCP_SECRETをKSLに保存する
        saveCpKeyAndSecret(xml.setting.market_consumer_key, xml.setting.market_consumer_secret);

        // アップデート可能なアプリ一覧を保存する
        XInstallerApp xInstallerApp = xml.installer_app;
        // Without an installer_app section, this code leaves the previously saved update list
        // untouched.
        if (xInstallerApp != null) {
            InstallUtil.saveUpdateAvailableList(context, xInstallerApp.packages);
        }

        //ライセンス認証キャッシュ期間等の設定保存
        XSetting xSetting = xml.setting;
        // Each period is saved by its own helper, which ignores a null or empty value. A response
        // lacking one period therefore keeps the older stored value for it, while the other
        // periods are updated.
        if(xSetting != null){
            //CPライセンス認証キャッシュ利用期間保存
            saveCpLicenseauthCachePeriod(xSetting.cp_licenseauth_cache_period);
            //ライセンス認証キャッシュ利用期間保存
            saveLicenseauthCachePeriod(xml.setting.licenseauth_cache_period);
            //外国籍キャッシュ利用期間保存
            saveForeignlicenseauthPeriod(xml.setting.foreign_licenseauth_period);
            //スマートパス認証期限保存
            saveSmartpassAuthorizePeriod(xml.setting.smartpass_authorize_period);
            //ライセンス認証キャッシュ保持期間保存
            saveLicenseauthCacheKeepPeriod(xml.setting.licenseauth_cache_keep_period);
            //ライセンス認証キャッシュ延長期間保存
            saveLicenseauthCacheExtendPeriod(xml.setting.licenseauth_cache_extend_period);
            
        }
        return result;
    }

    @Override
    public void onCancelledLogic() {
    }

    @Override
    public void onPostExecuteLogic(LogicParameter param) {
        // Hands param to callTaskEnd; LogicUpdate reaches this through super after its own
        // logging.
        callTaskEnd(param);
    }

    @Override
    public void onPreExecuteLogic() {
    }

    /**
     * CP_KEYとCP_SECRETをKSLに保存する
     */
    private void saveCpKeyAndSecret(String cpkey, String secret) {
        // Writes the key first and the secret second, under fixed names. An OutOfMemoryError,
        // NullPointerException or InsufficientStorageException is caught silently. If the key
        // write fails, the secret is not written, and doInBackgroundLogic continues either way.
        KSLUtil ksl = new KSLUtil(context);
        try {
            //CP_KEYを保存
            ksl.writeToKsfHashMapSimple("KEY_CP_KEY", cpkey);
            //CP_SECRETを保存
            ksl.writeToKsfHashMapSimple("KEY_CP_SECRET", secret);
        } catch (OutOfMemoryError e) {
        } catch (NullPointerException e) {
        } catch (InsufficientStorageException e) {
        }
    }

    /**
     * CPライセンス認証キャッシュ利用期間をSaveDataに保存
     */
    private void saveCpLicenseauthCachePeriod(String value){
        // A null or empty value returns without touching SaveData, keeping whatever period was
        // stored before. Otherwise the singleton's field is set first, and then its save method is
        // called with the context. The five helpers below follow the same pattern.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        SaveData.getInstance().cpLicenseauthCachePeriod = value;
        //cpLicenseauthCachePeriodを保存
        SaveData.getInstance().saveCpLicenseauthCachePeriod(context);
    }

    /**
     * ライセンス認証キャッシュ利用期間をSaveDataに保存
     */
    private void saveLicenseauthCachePeriod(String value){
        if (TextUtils.isEmpty(value)) {
            return;
        }
        SaveData.getInstance().licenseauthCachePeriod = value;
        //licenseauthCachePeriodを保存
        SaveData.getInstance().saveLicenseauthCachePeriod(context);
    }

    /**
     * 外国籍キャッシュ利用期間をSaveDataに保存
     */
    private void saveForeignlicenseauthPeriod(String value){
        if (TextUtils.isEmpty(value)) {
            return;
        }
        SaveData.getInstance().foreignLicenseauthPeriod = value;
        //foreignLicenseauthPeriodを保存
        SaveData.getInstance().saveForeignLicenseauthPeriod(context);
    }

    /**
     * スマートパス認証期限をSaveDataに保存
     */
    private void saveSmartpassAuthorizePeriod(String value){
        if (TextUtils.isEmpty(value)) {
            return;
        }
        SaveData.getInstance().smartpassAuthorizePeriod = value;
        //smartpassAuthorizePeriodを保存
        SaveData.getInstance().saveSmartpassAuthorizePeriod(context);
    }

    /**
     * ライセンス認証キャッシュ保持期間をSaveDataに保存
     */
    private void saveLicenseauthCacheKeepPeriod(String value){
        if (TextUtils.isEmpty(value)) {
            return;
        }
        SaveData.getInstance().licenseauthCacheKeepPeriod = value;
        //licenseauthCacheKeepPeriodを保存
        SaveData.getInstance().saveLicenseauthCacheKeepPeriod(context);
    }

    /**
     * ライセンス認証キャッシュ延長期間をSaveDataに保存
     */
    private void saveLicenseauthCacheExtendPeriod(String value){
        if (TextUtils.isEmpty(value)) {
            return;
        }
        SaveData.getInstance().licenseauthCacheExtendPeriod = value;
        //licenseauthCacheExtendPeriodを保存
        SaveData.getInstance().saveLicenseauthCacheExtendPeriod(context);
    }

    /**
     * @param param	バージョンチェック電文のレスポンスから取得したものをDataManagerへ書き込む
     */
    private void saveData(LogicParameter param) {
        // Reads the five values back out of the given parameter by key and casts each one to
        // String. Each is passed to the matching DataManager setter, in the order captcha URL,
        // consumer key, consumer secret, app log count and password URL.
        DataManager dm = DataManager.getInstance();
        dm.setCaptchaAuthUrl((String) param.get(KEY_CAPTCHA_AUTH_URL));
        dm.setCpKey((String) param.get(KEY_SETTING_CP_KEY));
        dm.setCpSecret((String) param.get(KEY_SETTING_CP_SECRET));
        dm.setAppLogCount((String) param.get(KEY_APPLOG_COUNT));
        dm.setPasswordUrl((String) param.get(KEY_SET_PASSWORD_URL));

    }
}
