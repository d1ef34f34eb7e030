/*
 * Decides whether the device has moved by comparing the access points in the latest WiFi scan with
 * the BSSID set saved on a previous run, and also requests rescans and switches WiFi on or off.
 * moveCheck loads the saved set through loadBssIds, stores the current scan list in the shared
 * static mResults, and grades how many current access points were seen before. save turns mResults
 * into a BSSID set under PREFKEY_BSSID, so it writes nothing until moveCheck has stored a non-null
 * scan list. wakeUpWifi asks for a fresh scan so that a later moveCheck reads current results.
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * WiFiのON/OFFチェック、WiFiの捕捉APによる移動判定を行う
 *
 */
class MoveCheckWifi {
    private static final String TAG = "MoveCheckWifi";

    // 捕捉したWiFiAPリスト
    private static List<ScanResult> mResults;

    /**
     * WiFiの捕捉APを最新に更新する為に再スキャンする
     *
     */
    @SuppressWarnings("deprecation")
    static void wakeUpWifi(Context context) {
        Log.v(TAG, "wakeUpWifi()");

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The returned state is discarded; the call only writes the current WiFi state to the log.
        getWifiState(context);
        if (wm != null && wm.isWifiEnabled()) {
            Log.d(TAG, "Wifiの捕捉APを最新に更新する為に再スキャンする");
            // startScan only requests a scan; the new results are not read here but later, when
            // moveCheck calls getScanResults.
            wm.startScan();
        }
    }

    /**
     * WiFiを有効化／無効化する
     *
     * @param enable 有効化する場合はtrue
     *
     */
    @SuppressWarnings("deprecation")
    static void enabledWifi(Context context, boolean enable) {
        Log.v(TAG, "enabledWifi()");

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            Log.d(TAG, "wifiManager == null");
            return;
        }

        // Called only to log the state before the change is requested.
        getWifiState(context);
        wm.setWifiEnabled(enable);
    }

    /**
     * WiFiの現在のステータス取得
     *
     * @return ステータス
     */
    @SuppressWarnings("deprecation")
    static int getWifiState(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int status = wifi.getWifiState();

        // 端末が対応していない場合も調べる
        String statusStr = null;
        // Maps the state constant to a name only for the log line; an unrecognised value leaves
        // the name null, and the raw int is returned either way.
        switch (status) {
            case WifiManager.WIFI_STATE_DISABLING:
                statusStr = "WIFI_STATE_DISABLING";
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                statusStr = "WIFI_STATE_DISABLED";
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                statusStr = "WIFI_STATE_ENABLING";
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                statusStr = "WIFI_STATE_ENABLED";
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:
                statusStr = "WIFI_STATE_UNKNOWN";
                break;
            default:
                // 未知のステータスはnullのまま
                break;
        }

        Log.v(TAG, "WiFi設定=" + wifi.isWifiEnabled() + " status=" + statusStr);

        return status;
    }

    static final String PREFKEY_BSSID = "oldBSSIDs";

    /**
     * 先回保存されたWiFiのBSSIDリストを読み込む
     *
     * @return BSSIDリスト
     */
    private static Set<String> loadBssIds(Context context) {
        Log.v(TAG, "loadBssIds()");
        // A null set means nothing has been saved yet, which moveCheck treats as a first run and
        // reports as a move.
        Set<String> BSSIDs = Preference.getStringSet(context, PREFKEY_BSSID);
        if (BSSIDs == null) {
            Log.d(TAG, "WifiAPリストを読込めない");
            return null;
        }
        return BSSIDs;
    }

    /**
     * 直近の捕捉WiFiをBSSIDリストとして保存
     *
     */
    static boolean save(Context context) {
        Log.v(TAG, "save()");
        // Without a scan list from moveCheck there is nothing to store, and the previously saved
        // set is left untouched.
        if (mResults == null) {
            Log.d(TAG, "mResults == null");
            return false;
        }
        // A HashSet drops repeated BSSIDs, so the saved count can be smaller than the number of
        // scan entries it came from.
        Set<String> BSSIDs = new HashSet<String>();
        for (ScanResult result : mResults) {
            BSSIDs.add(result.BSSID);
        }
        // Replaces the whole previous set rather than merging with it.
        Preference.putStringSet(context, PREFKEY_BSSID, BSSIDs);
        return true;
    }

    /**
     * 捕捉WiFiにより移動判定を行う
     *
     */
    static boolean moveCheck(Context context, boolean save) {
        Log.v(TAG, "moveCheck()");

        Set<String> BSSIDs = loadBssIds(context);

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Returns here and below, before the try block, skip the save in finally, so with WiFi off
        // or no scan list the saved set stays as it was even when save is true.
        if (wm.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            Log.d(TAG, "WiFi状態が有効ではない state=" + wm.getWifiState());
            return false;
        }

        // Kept in the static field because save builds the stored BSSID set from it.
        mResults = wm.getScanResults();

        if (mResults == null) {
            Log.d(TAG, "mResults == null" + "なのでWiFiでは移動してると判断できない");
            return false;
        }

        //保存済みのAPリストが無い場合は初回なので移動したと判断する
        if (BSSIDs == null) {
            Log.d(TAG, "初回のためWiFiで移動したと判断");
            // This return lies outside the try block, so the first set has to be saved explicitly
            // here.
            if (save) {
                Log.d(TAG, "BSSIDを強制保存する");
                save(context);
            }
            return true;
        }

        int BSSIDsSize = BSSIDs.size();
        int mResultsSize = mResults.size();

        Log.i(TAG, "Wifi-AP Count: " + BSSIDsSize + " → " + mResultsSize);

        //AP数が0個のまま変わっていないので移動したか判断できない
        if (mResultsSize == 0 && BSSIDsSize == 0) {
            Log.d(TAG, "AP数が0個から変わっていないのでWiFiでは移動してると判断できない");
            return false;
        }

        // The finally block saves the current BSSIDs after every result decided inside the try,
        // once the return value is already fixed.
        try {
            //AP数が0個に（または0個から）変わっているので移動したと判断する
            if (mResultsSize == 0 || BSSIDsSize == 0) {
                Log.d(TAG, "AP数が0個に（または、0個から）変わっているのでWiFiで移動したと判断");
                return true;
            }

            // 同一 APの数を数える
            int sameCount = 0;
            // Counts current scan entries whose BSSID is in the saved set; the break stops at the
            // first match so each entry adds at most one. The rate divides by the current count,
            // which is non-zero here because the empty cases returned above.
            for (int i = 0; i < mResults.size(); i++) {
                for (String oldbssid : BSSIDs) {
                    if (mResults.get(i).BSSID.equals(oldbssid)) {
                        sameCount++;
                        break;
                    }
                }
            }

            double sameRate = sameCount;
            double mResultsApCount = mResultsSize;

            double compareResultRate = sameRate / mResultsApCount;

            String ratesStr =
                    "\t 同一AP率=\t"
                            + Util.formatValue(compareResultRate)
                            + "\t 今のAP数=\t"
                            + mResultsSize
                            + "\t 前のAP数=\t"
                            + BSSIDsSize
                            + "\t 前と同一のAP数=\t"
                            + sameCount;

            // Only a single access point reaches this tier, so the rate is 0 or 1 and a move is
            // reported exactly when that access point is new.
            if (mResultsSize < 2 && compareResultRate < 0.5) {
                Log.d(TAG, "APが変わっているのでWiFiで移動したと判断①" + ratesStr);
                return true;
            }
            // The ranges meet at 10 and 15 and the first matching tier returns. For example, 10
            // access points with 6 matches give 0.6, which fails this tier's 0.6 test but passes
            // tier ③'s 0.7 test, so a move is reported.
            if (mResultsSize >= 2 && mResultsSize <= 10 && compareResultRate < 0.6) {
                Log.d(TAG, "APが変わっているのでWiFiで移動したと判断②" + ratesStr);
                return true;
            }
            if (mResultsSize >= 10 && mResultsSize <= 15 && compareResultRate < 0.7) {
                Log.d(TAG, "APが変わっているのでWiFiで移動したと判断③" + ratesStr);
                return true;
            }
            if (mResultsSize >= 15 && mResultsSize <= 25 && compareResultRate < 0.8) {
                Log.d(TAG, "APが変わっているのでWiFiで移動したと判断④" + ratesStr);
                return true;
            }
            // Above 25 access points an absolute count is used: 30 current with 19 matches is a
            // move, while 30 with 20 matches is not.
            if (mResultsSize > 25 && sameCount < 20) {
                Log.d(TAG, "APが変わっているのでWiFiで移動したと判断⑤" + ratesStr);
                return true;
            }

            Log.d(TAG, "WiFiでは移動してると判断できない" + ratesStr);
            return false;
        } finally {
            // 判定結果に関わらず、指定があればBSSIDを保存する
            if (save) {
                Log.d(TAG, "BSSIDを強制保存する");
                save(context);
            }
        }
    }
}
