/*
 * Converts between Date values and yyyyMMddHHmmss strings in the fixed GMT+9 offset. It also
 * decides whether network-dependent work may go ahead, based on the network country and Wi-Fi
 * state. isNetworkCountry combines the two checks: a Japanese or unknown network country allows
 * the work, otherwise a Wi-Fi connection is required. The Wi-Fi and auto-time checks delegate to
 * NetworkUtil and UtilWrapper.
 */
package com.lanretix.market.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LocationUtil {
    // Country Code
    public static final String COUNTRY_CODE_JAPAN = "JP";
    public static final String TIMEZONE_GMT = "GMT";
    public static final String TIMEZONE_JST = "GMT+9:00";


    public static Date changeJSTStringToDate(final String date) {
        // Each call creates its own formatter, so calls from different threads share no
        // SimpleDateFormat state; text that does not match the pattern yields null.
        SimpleDateFormat oSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        // The string is read as GMT+9 wall-clock time, so a time part of 090000 becomes 000000 of
        // the same day in GMT.
        oSimpleDateFormat.setTimeZone(TimeZone.getTimeZone(TIMEZONE_JST));
        try {
            return oSimpleDateFormat.parse(date);

        } catch (ParseException e) {
            return null;
        }
    }

    public static String changeJapanTime(final Date date) {
        SimpleDateFormat oSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        oSimpleDateFormat.setTimeZone(TimeZone.getTimeZone(TIMEZONE_JST));
        // The inverse of changeJSTStringToDate: the date is printed as GMT+9 time whatever the
        // device time zone is.
        return oSimpleDateFormat.format(date);
    }

    // 国内判定
    public static boolean isDomestic(Context context) {

        // コンテキストがnullの場合
        if (context == null) {
            // 国内扱い
            return true;
        }

        // An empty ISO code counts as domestic below, as does a null context above; otherwise the
        // code is upper-cased, so "jp" matches.
        TelephonyManager prm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // 現在接続しているネットワークの国情報
        String networkCountryIso = prm.getNetworkCountryIso();

        // 国コードが取れなかった場合
        if (TextUtils.isEmpty(networkCountryIso)) {
            // 国内扱い
            return true;
        }

        // 国コードが日本か判定
        return COUNTRY_CODE_JAPAN.equals(networkCountryIso.toUpperCase());
    }

    /**
     * 海外ローミング時にWiFi接続しているか判定
     *
     * @param context
     * @return true：WiFi接続している, false：WiFi接続していない
     */
    public static boolean isWifiConected(Context context) {
        if (context == null) {
            return false;
        }

        // Wi-Fi state comes from NetworkUtil.checkNetWorkType with TYPE_WIFI; when that check
        // fails, the result is false.
        NetworkUtil UtilNet = new NetworkUtil();

        // WiFi接続しているか判定
        if (UtilNet.checkNetWorkType(context, ConnectivityManager.TYPE_WIFI)) {
            return true;
        }

        return false;
    }

    /**
     * ネットワークの国設定判定
     * 国内？
     *  |
     * Yes--→ネットワークの国設定：可
     *  |No
     * Wifi接続？
     * |
     *Yes→ネットワークの国設定：可
     *  |No
     * ネットワークの国設定：否
     *
     * @param context
     * @return TRUE:可、 FALSE:否
     */
    public static boolean isNetworkCountry(Context context) {
        // A null context returns false here, before isDomestic, which would otherwise treat null
        // as domestic.
        if (context == null) {
            return false;
        }
        if (isDomestic(context) == true) {
            return true;
        } else {
            return isWifiConected(context);
        }
    }

    /**
     * 日付/時刻自動設定の確認
     *
     * @param context コンテキスト
     * @return true:有効 false:無効
     */
    public static boolean isSettingAutoTime(final Context context) {
        if (context == null) {
            return false;
        }

        // UtilWrapper's result counts as enabled only when it equals 1; any other value counts as
        // disabled.
        return (UtilWrapper.isSettingAutoTime(context) == 1) ? true : false;
    }
}
