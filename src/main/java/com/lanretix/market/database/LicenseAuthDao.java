/*
 * Keeps license-authentication cache records for each app package in a key-value file reached
 * through KSLUtil. There are two groups of keys: the KEY_LICENSE_AUTH_ group for an app's license
 * and a parallel KEY_MARKET_LICENSE_AUTH_ group for the market record. Each method first builds a
 * key suffix from the ID returned by getBravoVelId and the package name. It then deletes, writes
 * or reads one key per field, so records for different IDs or packages never share keys. When that
 * ID is null, every method logs and stops, and the select methods return null. The single instance
 * comes from createLicenseAuthDao, which stores the Context that each later call hands to a new
 * KSLUtil.
 */
package com.lanretix.market.database;

import android.content.Context;
import android.text.TextUtils;

import com.lanretix.market.data.LicenseAuthData;
import com.lanretix.market.device.ProtectedDataManager;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.KSLUtil;

/**
 * 市場ライセンス認証情報Dao.
 */
public class LicenseAuthDao {

    /** 市場ライセンス認証情報テーブル */
    public static final String TABLE_LICENSE_AUTH = "D_LICENSE_AUTH";
    /** ID */
    public static final String COLUMN_ID = "_id";
    /** パッケージ名 */
    public static final String COLUMN_PACKAGE_NAME = "package_name";

    /** ログタグ */
    private static final String TAG = "LicenseAuthDao";

    /** KEYの後置文字列のセパレート文字列 */
    private static final String KEY_STR_SEPARATOR = "_";

    /**
     * Built lazily by createLicenseAuthDao and never reset by any method here, destroy included.
     */
    private static LicenseAuthDao instance = null;
    /**
     * Set once from the first createLicenseAuthDao call; every data method passes it to a fresh
     * KSLUtil, so it must not be null when those methods run.
     */
    private Context context = null;

    /**
     * シングルトン化のためprivate指定.
     */
    private LicenseAuthDao() {
    }

    /**
     * Returns the single instance and creates it on the first call. The outer null check skips
     * locking once the instance exists. The inner check, made while holding the class lock, stops
     * two threads that both saw null from building two instances. Only the first call's context is
     * stored; later calls ignore their argument.
     */
    public static LicenseAuthDao createLicenseAuthDao(Context context) {
        if (null == LicenseAuthDao.instance) {
            synchronized (LicenseAuthDao.class) {
                if (null == LicenseAuthDao.instance) {
                    LicenseAuthDao.instance = new LicenseAuthDao();
                    LicenseAuthDao.instance.init(context);
                }
            }
        }
        return LicenseAuthDao.instance;
    }

    /**
     * 初期化.
     *
     */
    private void init(Context context) {
        this.context = context;
    }

    /**
     * 破棄します。
     */
    public void destroy() {
        // Only logs: the instance and its context stay in place, so createLicenseAuthDao keeps
        // returning the same object after this call.
        KLog.d(TAG, "destroy");
    }

    /**
     * ライセンス認証情報を削除する.
     * @param packageName パッケージ名
     */
    public void deleteLicenseAuth(String packageName) {

        KLog.i(TAG, "DELETE D_LICENSE_AUTH : package_name = " + packageName);

        // Every method here sets the same license-auth file path before touching keys, so deletes,
        // writes and reads all work on the file that insert fills.
        KSLUtil kslUtil = new KSLUtil(context);
        kslUtil.setFilePath(KSLUtil.getKslFilePathFormatLicenseAuth());

        // システムau ID取得
        String sAuId = ProtectedDataManager.getInstance().getBravoVelId();
        // Without the ID the suffix cannot be built, so nothing is deleted and the caller gets no
        // signal that the cache is still there.
        if (sAuId == null) {
            // DEBUGログ：システムau ID取得失敗
            KLog.d(TAG, "キャッシュ削除スキップ：システムau ID取得失敗");
            return;
        }
        // パッケージ名+au IDを認証キャッシュKSLキーの後置文字列として付けて、認証キャッシュファイル内私のデータキーとする
        String sAuthCacheKslSuffix = sAuId + KEY_STR_SEPARATOR + packageName;

        // DEBUGログ。（作成したKEY文字列を出力）
        KLog.d(TAG, "ライセンス認証情報キャッシュ削除(KEYの後置文字列)：" + sAuthCacheKslSuffix);

        // These twelve keys match those written by insert, PACKAGE_NAME included. With ID "A1" and
        // package "com.example.app" the first key is
        // KEY_LICENSE_AUTH_PACKAGE_NAME_A1_com.example.app. A null packageName is concatenated as
        // "null", giving a suffix of A1_null. Insert never writes such a key because it rejects
        // null names.
        kslUtil.delete("KEY_LICENSE_AUTH_PACKAGE_NAME_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_LICENSE_AUTH_CACHETIME_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_LICENSE_AUTH_INFO_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_LICENSE_AUTH_ELAPSEDTIME_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_LICENSE_AUTH_CREATE_TIME_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_LICENSE_AUTH_ACCOUNT_STATUS_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_LICENSE_AUTH_BU_STATUS_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_LICENSE_AUTH_PREMIUM_STATUS_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_LICENSE_AUTH_LOG_STATUS_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_LICENSE_AUTH_SEED_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_LICENSE_AUTH_AU_FLG_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_LICENSE_AUTH_UQ_FLG_" + sAuthCacheKslSuffix);
    }

    /**
     * マーケット自体のライセンス認証情報を削除する.
     * @param packageName パッケージ名
     */
    public void deleteMarketLicenseAuth(String packageName) {

        KLog.i(TAG, "DELETE D_LICENSE_AUTH : package_name = " + packageName);

        KSLUtil kslUtil = new KSLUtil(context);
        kslUtil.setFilePath(KSLUtil.getKslFilePathFormatLicenseAuth());

        // システムau ID取得
        String sAuId = ProtectedDataManager.getInstance().getBravoVelId();
        if (sAuId == null) {
            // DEBUGログ：システムau ID取得失敗
            KLog.d(TAG, "キャッシュ削除スキップ：システムau ID取得失敗");
            return;
        }
        // パッケージ名+au IDを認証キャッシュKSLキーの後置文字列として付けて、認証キャッシュファイル内私のデータキーとする
        String sAuthCacheKslSuffix = sAuId + KEY_STR_SEPARATOR + packageName;

        // DEBUGログ。（作成したKEY文字列を出力）
        KLog.d(TAG, "ライセンス認証情報キャッシュ削除(KEYの後置文字列)：" + sAuthCacheKslSuffix);

        // Clears the thirteen keys of the market record, including KEY_CACHE_EXTEND_PERIOD_FLG_,
        // which has no MARKET in its name but is written only by insertMarket. None of these names
        // overlap the KEY_LICENSE_AUTH_ keys, so the non-market record for the same package
        // survives.
        kslUtil.delete("KEY_MARKET_LICENSE_AUTH_PACKAGE_NAME_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_MARKET_LICENSE_AUTH_CACHETIME_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_MARKET_LICENSE_AUTH_INFO_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_MARKET_LICENSE_AUTH_ELAPSEDTIME_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_MARKET_LICENSE_AUTH_CREATE_TIME_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_MARKET_LICENSE_AUTH_ACCOUNT_STATUS_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_MARKET_LICENSE_AUTH_BU_STATUS_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_MARKET_LICENSE_AUTH_PREMIUM_STATUS_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_MARKET_LICENSE_AUTH_LOG_STATUS_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_CACHE_EXTEND_PERIOD_FLG_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_MARKET_LICENSE_AUTH_SEED_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_MARKET_LICENSE_AUTH_AU_FLG_" + sAuthCacheKslSuffix);
        kslUtil.delete("KEY_MARKET_LICENSE_AUTH_UQ_FLG_" + sAuthCacheKslSuffix);
    }

    /**
     * Writes each field of licenseAuthData under the non-market keys for its package, turning
     * numbers into text with String.valueOf. A null or empty package name reaches throw null,
     * which Java turns into a NullPointerException. A null licenseAuthData fails the same way at
     * getPackageName.
     */
    public void insert(LicenseAuthData licenseAuthData) {

        /** パッケージ名 */
        String packageName = licenseAuthData.getPackageName();

        if (null != packageName && !TextUtils.isEmpty(packageName)) {

            KSLUtil kslUtil = new KSLUtil(context);
            kslUtil.setFilePath(KSLUtil.getKslFilePathFormatLicenseAuth());

            // システムau ID取得
            String sAuId = ProtectedDataManager.getInstance().getBravoVelId();
            // Unlike a bad package name, a missing ID returns quietly: nothing is stored and no
            // exception is raised.
            if (sAuId == null) {
                // DEBUGログ：システムau ID取得失敗
                KLog.d(TAG, "キャッシュ保存スキップ：システムau ID取得失敗");
                return;
            }
            // パッケージ名+au IDを認証キャッシュKSLキーの後置文字列として付けて、認証キャッシュファイル内私のデータキーとする
            String sAuthCacheKslSuffix = sAuId + KEY_STR_SEPARATOR + packageName;
            // DEBUGログ。（作成したKEY文字列を出力）
            KLog.d(TAG, "ライセンス認証情報キャッシュ登録(KEYの後置文字列)：" + sAuthCacheKslSuffix);

            // Keys are written one at a time with no rollback. If an exception stops the sequence
            // part way, the stored record is incomplete, and selectLicenseAuth then reports it as
            // missing because it needs every field from CACHETIME to UQ_FLG.
            kslUtil.writeToKsfHashMapSimple("KEY_LICENSE_AUTH_PACKAGE_NAME_" + sAuthCacheKslSuffix, packageName);
            kslUtil.writeToKsfHashMapSimple("KEY_LICENSE_AUTH_CACHETIME_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getCacheTime()));
            kslUtil.writeToKsfHashMapSimple("KEY_LICENSE_AUTH_INFO_" + sAuthCacheKslSuffix, licenseAuthData.getLicenseAuthInfo());
            kslUtil.writeToKsfHashMapSimple("KEY_LICENSE_AUTH_ELAPSEDTIME_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getElapsedTime()));
            // Create time and auth info are stored as the strings the getters return, and
            // selectLicenseAuth hands them back without parsing.
            kslUtil.writeToKsfHashMapSimple("KEY_LICENSE_AUTH_CREATE_TIME_" + sAuthCacheKslSuffix, licenseAuthData.getCreateTime());
            kslUtil.writeToKsfHashMapSimple("KEY_LICENSE_AUTH_ACCOUNT_STATUS_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getAccountStatus()));
            kslUtil.writeToKsfHashMapSimple("KEY_LICENSE_AUTH_BU_STATUS_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getBuStatus()));
            kslUtil.writeToKsfHashMapSimple("KEY_LICENSE_AUTH_PREMIUM_STATUS_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getPremiumStatus()));
            kslUtil.writeToKsfHashMapSimple("KEY_LICENSE_AUTH_LOG_STATUS_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getLogStatus()));
            // The seed goes through String.valueOf here but is read back as plain text, so
            // whatever text this produces is what the seed field holds after a select.
            kslUtil.writeToKsfHashMapSimple("KEY_LICENSE_AUTH_SEED_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getSeed()));
            kslUtil.writeToKsfHashMapSimple("KEY_LICENSE_AUTH_AU_FLG_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getAuFlg()));
            kslUtil.writeToKsfHashMapSimple("KEY_LICENSE_AUTH_UQ_FLG_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getUqFlg()));

        } else {
            throw null;
        }
    }

    /**
     * Follows the same flow as insert, but takes the getters with Market in their names and writes
     * the KEY_MARKET_ keys. It also has the same throw null for a missing package name and the
     * same quiet return when the ID is null. The cache-extend flag is the one field handled
     * conditionally.
     */
    public void insertMarket(LicenseAuthData licenseAuthData) {

        /** パッケージ名 */
        String packageName = licenseAuthData.getPackageName();

        if (null != packageName && !TextUtils.isEmpty(packageName)) {

            KSLUtil kslUtil = new KSLUtil(context);
            kslUtil.setFilePath(KSLUtil.getKslFilePathFormatLicenseAuth());

            // システムau ID取得
            String sAuId = ProtectedDataManager.getInstance().getBravoVelId();
            if (sAuId == null) {
                // DEBUGログ：システムau ID取得失敗
                KLog.d(TAG, "キャッシュ保存スキップ：システムau ID取得失敗");
                return;
            }
            // パッケージ名+au IDを認証キャッシュKSLキーの後置文字列として付けて、認証キャッシュファイル内私のデータキーとする
            String sAuthCacheKslSuffix = sAuId + KEY_STR_SEPARATOR + packageName;
            // DEBUGログ。（作成したKEY文字列を出力）
            KLog.d(TAG, "ライセンス認証情報キャッシュ登録(KEYの後置文字列)：" + sAuthCacheKslSuffix);

            kslUtil.writeToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_PACKAGE_NAME_" + sAuthCacheKslSuffix, packageName);
            kslUtil.writeToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_CACHETIME_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getMarketCacheTime()));
            kslUtil.writeToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_INFO_" + sAuthCacheKslSuffix, licenseAuthData.getMarketLicenseAuthInfo());
            kslUtil.writeToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_ELAPSEDTIME_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getMarketElapsedTime()));
            kslUtil.writeToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_CREATE_TIME_" + sAuthCacheKslSuffix, licenseAuthData.getMarketCreateTime());
            kslUtil.writeToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_ACCOUNT_STATUS_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getMarketAccountStatus()));
            kslUtil.writeToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_BU_STATUS_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getMarketBuStatus()));
            kslUtil.writeToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_PREMIUM_STATUS_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getMarketPremiumStatus()));
            kslUtil.writeToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_LOG_STATUS_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getMarketLogStatus()));
            kslUtil.writeToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_SEED_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getMarketSeed()));

            // The flag is optional. A null or empty value deletes the key instead of writing an
            // empty string, so a flag left by an earlier insertMarket does not outlive a record
            // that no longer has one. selectMarketLicenseAuth then reads null for it.
            if (TextUtils.isEmpty(licenseAuthData.getCacheExtendPeriodFlg())) {
                kslUtil.delete("KEY_CACHE_EXTEND_PERIOD_FLG_" + sAuthCacheKslSuffix);
            } else {
                kslUtil.writeToKsfHashMapSimple("KEY_CACHE_EXTEND_PERIOD_FLG_" + sAuthCacheKslSuffix, licenseAuthData.getCacheExtendPeriodFlg());
            }

            kslUtil.writeToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_AU_FLG_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getMarketAuFlg()));
            kslUtil.writeToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_UQ_FLG_" + sAuthCacheKslSuffix, String.valueOf(licenseAuthData.getMarketUqFlg()));

        } else {
            throw null;
        }
    }

    /**
     * Rebuilds the non-market record for packageName. It returns null if the ID is unavailable or
     * if any of the eleven keys from CACHETIME to UQ_FLG is missing. PACKAGE_NAME is not read, and
     * the result's package name is not set here. Times are parsed as Long and statuses and flags
     * as Integer, so a stored value that is not a decimal number throws NumberFormatException
     * instead of returning null.
     */
    public LicenseAuthData selectLicenseAuth(String packageName) {

        LicenseAuthData licenseAuthData = new LicenseAuthData();

        KSLUtil kslUtil = new KSLUtil(context);
        kslUtil.setFilePath(KSLUtil.getKslFilePathFormatLicenseAuth());

        // システムau ID取得
        String sAuId = ProtectedDataManager.getInstance().getBravoVelId();
        if (sAuId == null) {
            // DEBUGログ：システムau ID取得失敗
            KLog.d(TAG, "キャッシュ取得スキップ：システムau ID取得失敗");
            return null;
        }
        // パッケージ名+au IDを認証キャッシュKSLキーの後置文字列として付けて、認証キャッシュファイル内私のデータキーとする
        String sAuthCacheKslSuffix = sAuId + KEY_STR_SEPARATOR + packageName;
        // DEBUGログ。（作成したKEY文字列を出力）
        KLog.d(TAG, "ライセンス認証情報キャッシュ検索(KEYの後置文字列)：" + sAuthCacheKslSuffix);

        String cacheTime = null;
        String licenseAuthInfo = null;
        String elapsedTime = null;
        String createTime = null;
        String accountStatus = null;
        String buStatus = null;
        String premiumStatus = null;
        String logStatus = null;
        String seed = null;
        String auFlg = null;
        String uqFlg = null;

        // Each key is read and checked before the next one, so the first missing field ends the
        // lookup. No setter runs until all eleven reads succeed, so a caller never receives a
        // half-filled object.
        cacheTime = kslUtil.readToKsfHashMapSimple("KEY_LICENSE_AUTH_CACHETIME_" + sAuthCacheKslSuffix);
        if (cacheTime == null) {
            return null;
        }

        licenseAuthInfo = kslUtil.readToKsfHashMapSimple("KEY_LICENSE_AUTH_INFO_" + sAuthCacheKslSuffix);
        if (licenseAuthInfo == null) {
            return null;
        }

        elapsedTime = kslUtil.readToKsfHashMapSimple("KEY_LICENSE_AUTH_ELAPSEDTIME_" + sAuthCacheKslSuffix);
        if (elapsedTime == null) {
            return null;
        }

        createTime = kslUtil.readToKsfHashMapSimple("KEY_LICENSE_AUTH_CREATE_TIME_" + sAuthCacheKslSuffix);
        if (createTime == null) {
            return null;
        }

        accountStatus = kslUtil.readToKsfHashMapSimple("KEY_LICENSE_AUTH_ACCOUNT_STATUS_" + sAuthCacheKslSuffix);
        if (accountStatus == null) {
            return null;
        }

        buStatus = kslUtil.readToKsfHashMapSimple("KEY_LICENSE_AUTH_BU_STATUS_" + sAuthCacheKslSuffix);
        if (buStatus == null) {
            return null;
        }

        premiumStatus = kslUtil.readToKsfHashMapSimple("KEY_LICENSE_AUTH_PREMIUM_STATUS_" + sAuthCacheKslSuffix);
        if (premiumStatus == null) {
            return null;
        }

        logStatus = kslUtil.readToKsfHashMapSimple("KEY_LICENSE_AUTH_LOG_STATUS_" + sAuthCacheKslSuffix);
        if (logStatus == null) {
            return null;
        }

        seed = kslUtil.readToKsfHashMapSimple("KEY_LICENSE_AUTH_SEED_" + sAuthCacheKslSuffix);
        if (seed == null) {
            return null;
        }

        auFlg = kslUtil.readToKsfHashMapSimple("KEY_LICENSE_AUTH_AU_FLG_" + sAuthCacheKslSuffix);
        if (auFlg == null) {
            return null;
        }

        uqFlg = kslUtil.readToKsfHashMapSimple("KEY_LICENSE_AUTH_UQ_FLG_" + sAuthCacheKslSuffix);
        if (uqFlg == null) {
            return null;
        }

        // Parsing starts only after all reads have succeeded. For example, a stored cache time of
        // "3600" becomes the long 3600, while "abc" would throw NumberFormatException at this
        // point.
        licenseAuthData.setCacheTime(Long.valueOf(cacheTime));
        licenseAuthData.setLicenseAuthInfo(licenseAuthInfo);
        licenseAuthData.setElapsedTime(Long.valueOf(elapsedTime));
        licenseAuthData.setCreateTime(createTime);
        licenseAuthData.setAccountStatus(Integer.valueOf(accountStatus));
        licenseAuthData.setBuStatus(Integer.valueOf(buStatus));
        licenseAuthData.setPremiumStatus(Integer.valueOf(premiumStatus));
        licenseAuthData.setLogStatus(Integer.valueOf(logStatus));
        // Seed and create time stay as text, since they were read as strings and are never parsed.
        licenseAuthData.setSeed(seed);
        licenseAuthData.setAuFlg(Integer.valueOf(auFlg));
        licenseAuthData.setUqFlg(Integer.valueOf(uqFlg));

        return licenseAuthData;
    }

    /**
     * Runs the same ordered checks as selectLicenseAuth on the KEY_MARKET_ keys, with two
     * differences. The cache-extend flag is read but may be absent without failing the lookup. The
     * package name is also copied onto the result.
     */
    public LicenseAuthData selectMarketLicenseAuth(String packageName) {

        LicenseAuthData licenseAuthData = new LicenseAuthData();

        KSLUtil kslUtil = new KSLUtil(context);
        kslUtil.setFilePath(KSLUtil.getKslFilePathFormatLicenseAuth());

        // システムau ID取得
        String sAuId = ProtectedDataManager.getInstance().getBravoVelId();
        if (sAuId == null) {
            // DEBUGログ：システムau ID取得失敗
            KLog.d(TAG, "キャッシュ取得スキップ：システムau ID取得失敗");
            return null;
        }
        // パッケージ名+au IDを認証キャッシュKSLキーの後置文字列として付けて、認証キャッシュファイル内私のデータキーとする
        String sAuthCacheKslSuffix = sAuId + KEY_STR_SEPARATOR + packageName;
        // DEBUGログ。（作成したKEY文字列を出力）
        KLog.d(TAG, "ライセンス認証情報キャッシュ検索(KEYの後置文字列)：" + sAuthCacheKslSuffix);
        String cacheTime = null;
        String licenseAuthInfo = null;
        String elapsedTime = null;
        String createTime = null;
        String accountStatus = null;
        String buStatus = null;
        String premiumStatus = null;
        String logStatus = null;
        String seed = null;
        String auFlg = null;
        String uqFlg = null;
        String cacheExtendPeriodFlg = null;

        cacheTime = kslUtil.readToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_CACHETIME_" + sAuthCacheKslSuffix);
        if (cacheTime == null) {
            return null;
        }

        licenseAuthInfo = kslUtil.readToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_INFO_" + sAuthCacheKslSuffix);
        if (licenseAuthInfo == null) {
            return null;
        }

        elapsedTime = kslUtil.readToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_ELAPSEDTIME_" + sAuthCacheKslSuffix);
        if (elapsedTime == null) {
            return null;
        }

        createTime = kslUtil.readToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_CREATE_TIME_" + sAuthCacheKslSuffix);
        if (createTime == null) {
            return null;
        }

        accountStatus = kslUtil.readToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_ACCOUNT_STATUS_" + sAuthCacheKslSuffix);
        if (accountStatus == null) {
            return null;
        }

        buStatus = kslUtil.readToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_BU_STATUS_" + sAuthCacheKslSuffix);
        if (buStatus == null) {
            return null;
        }

        premiumStatus = kslUtil.readToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_PREMIUM_STATUS_" + sAuthCacheKslSuffix);
        if (premiumStatus == null) {
            return null;
        }

        logStatus = kslUtil.readToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_LOG_STATUS_" + sAuthCacheKslSuffix);
        if (logStatus == null) {
            return null;
        }

        seed = kslUtil.readToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_SEED_" + sAuthCacheKslSuffix);
        if (seed == null) {
            return null;
        }

        auFlg = kslUtil.readToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_AU_FLG_" + sAuthCacheKslSuffix);
        if (auFlg == null) {
            return null;
        }

        uqFlg = kslUtil.readToKsfHashMapSimple("KEY_MARKET_LICENSE_AUTH_UQ_FLG_" + sAuthCacheKslSuffix);
        if (uqFlg == null) {
            return null;
        }

        // Not null-checked, because insertMarket deletes this key when the flag is empty. Its
        // absence is therefore a normal state and is passed on to the result as null.
        cacheExtendPeriodFlg = kslUtil.readToKsfHashMapSimple("KEY_CACHE_EXTEND_PERIOD_FLG_" + sAuthCacheKslSuffix);

        licenseAuthData.setMarketCacheTime(Long.valueOf(cacheTime));
        licenseAuthData.setMarketLicenseAuthInfo(licenseAuthInfo);
        licenseAuthData.setMarketElapsedTime(Long.valueOf(elapsedTime));
        licenseAuthData.setMarketCreateTime(createTime);
        licenseAuthData.setMarketAccountStatus(Integer.valueOf(accountStatus));
        licenseAuthData.setMarketBuStatus(Integer.valueOf(buStatus));
        licenseAuthData.setMarketPremiumStatus(Integer.valueOf(premiumStatus));
        licenseAuthData.setMarketLogStatus(Integer.valueOf(logStatus));
        licenseAuthData.setCacheExtendPeriodFlg(cacheExtendPeriodFlg);
        licenseAuthData.setMarketSeed(seed);
        licenseAuthData.setMarketAuFlg(Integer.valueOf(auFlg));
        licenseAuthData.setMarketUqFlg(Integer.valueOf(uqFlg));
        // Only the market lookup fills in the package name, using the argument rather than the
        // stored PACKAGE_NAME key.
        licenseAuthData.setPackageName(packageName);

        return licenseAuthData;
    }

}
