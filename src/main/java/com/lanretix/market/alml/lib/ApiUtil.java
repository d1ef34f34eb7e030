/*
 * Static helpers that choose which installed app the library should bind to, and that check
 * packages and the market app's version. getBindApp takes the market package if it is installed,
 * enabled, and has an alml_version metadata value of at least 252. Otherwise it takes a second
 * hard-coded package if that package is merely installed, and returns null if neither qualifies.
 * The version comes from the market package's application metadata and is 0 when the package or
 * its metadata is missing, so an unmarked install counts as old.
 */
package com.lanretix.market.alml.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * パッケージ,バージョンチェックAPI.
 */
public class ApiUtil {
    /** メタデータが取得できない場合のバージョン. */
    private static final int MARKET_ALML_VERSION_OLDEST      = 0;

    /**
     * 判定用ALMLバージョン.
     */
    public static final int MARKET_ALML_VERSION              = 210;
    /**
     * オープン版判定用ALMLバージョン.
     */
    public static final int MARKET_ALML_VERSION_OPEN         = 252;

    /**
     * AndroidMetaDataのバージョンkey.
     */
    private static final String KEY_META_DATA_ALML_VERSION   = "alml_version";
    /** Marshmallow SDKVersion.*/
    private static final int MASHMALLOW_SDK_VERSION = 23;

    /**
     * トークン取得APIの種別.
     */
    public static enum TokenApiType {
        /**
         * auonetoken取得(au).
         */
        GET_BRAVOVEL_TOKEN,
        /**
         * au token取得(au).
         */
        GET_AU_TOKEN,
        /**
         * auonetoken取得(非au).
         */
        GET_BRAVOVEL_OTHER,
        /**
         * au token取得(非au).
         */
        GET_AU_OTHER,
        /**
         * openid取得.
         */
        GET_OPEN_ID,
        /**
         * ez番号取得.
         */
        GET_EZNO
    }
    /**マーケットパッケージ名*/
    private static final String MARKET_PACKAGE = "com.lanretix.market";

    /**コンストラクタ */
    private ApiUtil() {
    }
    /**
     * パッケージチェック（インストール済み）.
     *
     * @param target チェックするパッケージ名
     * @param context コンテキスト
     * @return 成功の場合true 失敗の場合false
     */
    public static boolean existsPackage(Context context, String target) {
        // A package that is not installed raises NameNotFoundException, and that is turned into
        // false.
        PackageManager pm = context.getPackageManager();
        boolean bRet = true;
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(target, 0);
        } catch (PackageManager.NameNotFoundException e) {
            pi = null;
        }
        if (null == pi) {
            bRet = false;
        }
        return bRet;
    }
    /**
     * 接続先の判定.
     *
     * @param context コンテキスト
     * @return null:接続しない com.lanretix.market:Marketに接続 com.lanretix.android.smartpass:Smartpassに接続
     */
    public static String getBindApp(Context context) {
        String returnBind = null;
        // The market is checked first, so the second package is used only when the market fails at
        // least one of its checks.
        if(isCantBindMarket(context)){
            returnBind = MARKET_PACKAGE;
        }else if(isCantBindSmartpass(context)){
            returnBind = "com.lanretix.android.smartpass";
        }
        return returnBind;
    }
    /**
     * Marketをbindするかの判定.
     *
     * @param context Context
     * @return Marketがインストール済みかつ有効で、バージョンが古くない場合true それ以外はfalse
     */
    private static boolean isCantBindMarket(Context context) {
        // Returns true only when all three checks pass. Each failing check sets false, and the
        // else-if chain stops at the first failure.
        boolean bRet = true;

        if(!existsPackage(context,MARKET_PACKAGE)){
            bRet = false;
            //Market未インストール
        }else if(!isPackageEnabled(context, MARKET_PACKAGE)){
            bRet = false;
            //Marketが無効
        }else if(isOldVersionMarket(context,MARKET_ALML_VERSION_OPEN)){
            // For example, a metadata value of 250 fails because 252 > 250. A value of 252 or more
            // passes.
            bRet = false;
            //Marketが旧ver
        }
        return bRet;
    }
    /**
     * Smartpassをbindするかの判定.
     *
     * @param context Context
     * @return Smartpassがインストール済みならtrue それ以外はfalse
     */
    private static boolean isCantBindSmartpass(Context context) {
        // True only when the package is installed. Its enabled state and version are not checked.
        boolean bRet = true;

        if(!existsPackage(context,"com.lanretix.android.smartpass")){
            bRet = false;
            //Smartpass未インストール
        }
        return bRet;
    }
    /**
     * 引数のAPIバージョンとMarketのALMLバージョンを比べる.
     *
     * @param context Context
     * @param apiVersionCode 判定APIバージョン
     * @return Marketのバージョンが古いtrue それ以外はfalse
     */
    public static boolean isOldVersionMarket(Context context, int apiVersionCode) {
        boolean bRet = false;

        // For example, with apiVersionCode 252 a metadata value of 252 is not old, while 251 is
        // old. A missing value gives 0, which is old for any positive apiVersionCode.
        if (apiVersionCode > getMetaDataValue(context, KEY_META_DATA_ALML_VERSION)) {
            bRet = true;
        }

        return bRet;
    }
    /**
     * 使用可能パッケージの判定(Disableの場合はfalse).
     *
     * @param context コンテキスト
     * @param targetPackageName 判定するパッケージ
     * @return trueは使用可能
     */
    public static boolean isPackageEnabled(Context context, String targetPackageName) {
        // Returns false both for a missing package and for a package that has no ApplicationInfo.
        // Otherwise it returns ApplicationInfo.enabled, which is false when the app has been
        // disabled.
        boolean ret = false;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageinfo = null;
        try {
            packageinfo = pm.getPackageInfo(targetPackageName, 0);
            if(null == packageinfo){
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            ret = false;
        }
        if (null != packageinfo) {
            ApplicationInfo appInfo = packageinfo.applicationInfo;
            if (null != appInfo) {
                ret = appInfo.enabled;
            }
        }

        return ret;
    }

    /**
     * MarketのApplicationInfoをメタデータ付きで返す.
     *
     * @param pm PackageManager
     * @return ApplicationInfo
     */
    private static ApplicationInfo getMetaDataAppInfo(PackageManager pm) {

        ApplicationInfo applicationInfo = null;
        try {
            // GET_META_DATA is needed here. Without it, ApplicationInfo.metaData is null and the
            // version would always read as 0.
            applicationInfo = pm.getApplicationInfo(MARKET_PACKAGE, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // Market未インストール
            applicationInfo = null;
        }
        return applicationInfo;
    }

    /**
     * Marketのメタデータ値を返す.
     *
     * @param context Context
     * @param metadataKey metaDataKey
     * @return metaDataValue
     */
    private static int getMetaDataValue(Context context, String metadataKey) {

        int value = MARKET_ALML_VERSION_OLDEST;

        ApplicationInfo appInfo = getMetaDataAppInfo(context.getPackageManager());
        if (null != appInfo && null != appInfo.metaData) {
            // Bundle.getInt gives 0 when the key is missing or holds a value of another type, so
            // either case counts as the oldest version.
            value = appInfo.metaData.getInt(metadataKey);
        }

        return value;
    }

}
