/*
 * Reads credentials and device identifiers, preferring values cached in the DataManager singleton
 * and falling back to the KSL file or to device lookups. The CP key and secret come from the file
 * through getCpKeyAndSecret, and the BravoVel token entry name is built from both of them; values
 * read from the file are stored back in DataManager. X-Device is refilled by
 * DeviceInfoWrapper.loadDeviceInfo, and X-Mac-Adrs by SaveData and then DeviceUniqueInfoUtil; both
 * methods read DataManager again after the loader runs. Failures end in null rather than an
 * exception: IOException, OutOfMemoryError, CriticalException and RuntimePermissionException are
 * caught.
 */
package com.lanretix.market.data;

import android.content.Context;
import android.text.TextUtils;

import com.lanretix.market.DeviceInfoWrapper;
import com.lanretix.market.device.uniqueinfo.DeviceUniqueInfoUtil;
import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.RuntimePermissionException;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.KSLUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * KSLファイルアクセス
 */
public class DataAccessor {

    /**
     * Positions in the two-element array returned by getCpKeyAndSecret.
     */
    private static final int INDEX_CP_KEY = 0;
    private static final int INDEX_CP_SECRET = 1;

    /**
     * 各種情報の取得
     */

    /**
     * CpKeyおよびCpSecretのチェック
     *
     * ※ この処理はインターネット接続に依存しません。
     *
     * @param context コンテキスト
     * @return CpKeyおよびCpSecretが存在する　＝＞ true
     *         CpKeyおよびCpSecretのいずれか、または両方が存在しない　＝＞ false
     */
    public static boolean checkCpKeyAndCpSecret(Context context) {

        // Each getter may load the KSL file when DataManager lacks its value, so this check can
        // read the file twice.
        String cpKey = getCpKey(context);
        if (TextUtils.isEmpty(cpKey)) {
            return false;
        }

        String cpSecret = getCpSecret(context);
        if (TextUtils.isEmpty(cpSecret)) {
            return false;
        }

        return true;
    }

    /**
     * BravoVelTokenの取得
     *
     * @param context コンテキスト
     * @return
     *  BravoVelTokenが空の場合はnullを返す
     *  BravoVelTokenが存在する場合は取得した文字列を返す
     */
    public static String getBravoVelToken(Context context) {

        KLog.d("GET_DATA", "request get bravovel-token");

        String authToken = DataManager.getInstance().getBravoVelToken();
        KLog.d("GET_DATA", "datamanager bravovel-token:" + (TextUtils.isEmpty(authToken) ? "" : "****"));
        if (TextUtils.isEmpty(authToken)) {
            // データマネージャーから取得できなかったためKSLファイルから取得
            KLog.d("GET_DATA", "bravovel-token is empty at datamanager");
            // The context is needed only for the file fallback, so a null context still works when
            // DataManager already holds a token.
            if (null == context) {
                return null;
            }
            try {
                Map<String, String> kslMap = loadKSLData(context,
                        new File(KSLUtil.getKslFilePathFormatDefault()));
                // With a null map, authToken keeps whatever DataManager returned; when the map
                // lacks the entry, null is stored in DataManager. getCpSecret and getCpKey may
                // each load the file again here.
                if (null != kslMap) {
                    // The entry name joins secret and key, e.g. secret "s" and key "k" give
                    // "KEY_BRAVOVEL_TOKEN_s_k"; a null part is joined as the text "null".
                    authToken = kslMap.get("KEY_BRAVOVEL_TOKEN_" + getCpSecret(context)
                            + "_" + getCpKey(context));
                    // KSLファイルから取得できたため、データマネージャーに保持
                    DataManager.getInstance().setBravoVelToken(authToken);
                }
            } catch (OutOfMemoryError e) {
            }
        }
        return authToken;
    }

    /**
     * CpKeyの取得
     *
     * ※ この処理はインターネット接続に依存しません。
     *
     * @param context コンテキスト
     * @return
     *  CpKeyが空の場合はnullを返す
     *  CpKeyが存在する場合は取得した文字列を返す
     */
    public static String getCpKey(Context context) {

        KLog.d("GET_DATA", "request get cpkey");

        String cpKey = null;
        // データマネージャーより取得しCpKeyの有無をチェック
        cpKey = DataManager.getInstance().getCpKey();
        KLog.d("GET_DATA", "datamanager key:" + cpKey);
        if (TextUtils.isEmpty(cpKey)) {
            // データマネージャに未登録であるため、KSLファイルのCpKeyを取得する
            KLog.d("GET_DATA", "cpkey is empty at datamanager");
            // getCpKeyAndSecret always returns a two-element array: a slot is null after an
            // OutOfMemoryError or when the map lacks the entry, and "" when the file could not be
            // read.
            cpKey = getCpKeyAndSecret(context)[INDEX_CP_KEY];
            // データマネージャに保持しておく
            if (!TextUtils.isEmpty(cpKey)) {
                // Only non-empty values are cached, so an empty result makes the next call read
                // the file again.
                KLog.d("GET_DATA", "cpkey set datamanager");
                DataManager.getInstance().setCpKey(cpKey);
            }
        }
        return cpKey;
    }

    /**
     * CpKeyおよびCpSecretの取得
     */
    private static String[] getCpKeyAndSecret(Context context) {
        // Slots start as null, so an OutOfMemoryError during loading leaves both of them null.
        String[] cpKeyAndSecret = new String[2];
        try {
            Map<String, String> kslMap = loadKSLData(context,
                    new File(KSLUtil.getKslFilePathFormatDefault()));
            // These empty defaults apply when loadKSLData returned null because the file could not
            // be read.
            String cpKey = "";
            String cpSecret = "";
            if (null != kslMap) {
                cpKey = kslMap.get("KEY_CP_KEY");
                cpSecret = kslMap.get("KEY_CP_SECRET");
            }
            cpKeyAndSecret[INDEX_CP_KEY] = cpKey;
            cpKeyAndSecret[INDEX_CP_SECRET] = cpSecret;
        } catch (OutOfMemoryError e) {
        }
        return cpKeyAndSecret;
    }

    /**
     * CpSecretの取得
     *
     * ※ この処理はインターネット接続に依存しません。
     *
     * @param context コンテキスト
     * @return
     *  CpSecretが空の場合はnullを返す
     *  CpSecretが存在する場合は取得した文字列を返す
     */
    public static String getCpSecret(Context context) {

        KLog.d("GET_DATA", "request get cpsecret");

        String cpSecret = null;
        cpSecret = DataManager.getInstance().getCpSecret();
        KLog.d("GET_DATA", "datamanager secret:" + (TextUtils.isEmpty(cpSecret) ? "" : "****"));
        if (TextUtils.isEmpty(cpSecret)) {
            KLog.d("GET_DATA", "cpsecret is empty at datamanager");
            // Uses the same fallback as getCpKey, loading the KSL file again instead of sharing an
            // earlier read.
            cpSecret = getCpKeyAndSecret(context)[INDEX_CP_SECRET];
            // データマネージャに保持しておく
            if (!TextUtils.isEmpty(cpSecret)) {
                KLog.d("GET_DATA", "cpsecret set datamanager");
                DataManager.getInstance().setCpSecret(cpSecret);
            }
        }
        return cpSecret;
    }

    /**
     * X-Deviceの取得
     *
     * @param context コンテキスト
     * @return
     *  X-Deviceが空の場合はnullを返す
     *  X-Deviceが存在する場合は取得した文字列を返す
     */
    public static String getXDevice(Context context) {

        KLog.d("GET_DATA", "request get x-device");

        String xDevice = null;
        DataManager dataManager = DataManager.getInstance();
        xDevice = dataManager.getDeviceInfo();
        KLog.d("GET_DATA", "datamanager x-device:" + xDevice);
        if (TextUtils.isEmpty(xDevice)) {
            // データマネージャーから取得できなかったため、DeviceInfoWrapperから取得
            KLog.d("GET_DATA", "x-device is empty at datamanager");
            // A null context matters only once DataManager has nothing, because DeviceInfoWrapper
            // needs it.
            if (null == context) {
                // データマネージャーにも値がなくwrapperも取得元のインスタンスが取得できないので処理断念
                return null;
            }
            try {
                DeviceInfoWrapper deviceInfoWrapper = DeviceInfoWrapper.getInstance(context);
                deviceInfoWrapper.loadDeviceInfo();
                // The value is read back from DataManager after loadDeviceInfo; if it is still
                // empty, that empty value is returned.
                xDevice = dataManager.getDeviceInfo();
            } catch (CriticalException e) {
                // データ取得失敗
                return null;
            }
        }
        return xDevice;
    }

    /**
     * X-Mac-Adrsの取得
     *
     * @param context コンテキスト
     * @return
     *  X-Mac-Adrsが空の場合はnullを返す
     *  X-Mac-Adrsが存在する場合は取得した文字列を返す
     */
    public static String getXMac(Context context) {

        KLog.d("GET_DATA", "request get x-mac-adrs");

        String xMacAdrs = null;
        DataManager dataManager = DataManager.getInstance();
        xMacAdrs = dataManager.getDeviceUniqueInfo();
        KLog.d("GET_DATA", "datamanager x-mac-adrs:" + xMacAdrs);
        if (TextUtils.isEmpty(xMacAdrs)) {
            // データマネージャーに情報無し
            KLog.d("GET_DATA", "x-mac-adrs is empty at datamanager");
            // SaveData is checked before the device lookup, and a value found there is returned
            // without being put into DataManager.
            xMacAdrs = SaveData.getDeviceUniqueInfo(context);
            KLog.d("GET_DATA", "savedata x-mac-adrs:" + xMacAdrs);
            if (TextUtils.isEmpty(xMacAdrs)) {
                // データマネージャィーにもDataDirの情報にも存在しない
                // 情報を取得しに走る
                if (null == context) {
                    // データマネージャーにも値がなくwrapperも取得元のインスタンスが取得できないので処理断念
                    return null;
                }
                try {
                    // As in getXDevice, the result is read back from DataManager afterwards; any
                    // return value of this call is not used.
                    DeviceUniqueInfoUtil.getDeviceUniqueInfo(context);
                    xMacAdrs = dataManager.getDeviceUniqueInfo();
                } catch (RuntimePermissionException e) {
                    // データ取得失敗
                    return null;
                }
            }
        }
        return xMacAdrs;
    }

    /**
     * Turns an IOException into a null map; an OutOfMemoryError still propagates and is caught by
     * the callers.
     */
    private static Map<String, String> loadKSLData(Context context, File f) {
        Map<String, String> loadedData = null;
        try {
            loadedData = KslFile.loadAll(context, f);
        } catch (IOException e) {
        }
        return loadedData;
    }
}
