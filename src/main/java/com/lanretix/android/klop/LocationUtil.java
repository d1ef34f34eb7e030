/*
 * Static helpers that turn Android Location fixes into a single location-type label and, from
 * that, a provider code or display colour. They also build tab-separated log lines with distance
 * and speed from the previous fix, and reject fixes that jump implausibly or fall outside a fixed
 * latitude/longitude box. createExtraData must run before getExtraData: the first builds a map
 * with every extra key set to an empty string, and the second overwrites only the keys it can read
 * from the display and the first LTE cell.
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthLte;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationUtil {
    private static final String TAG = "LocationUtil"; //$NON-NLS-1$
    /** 測位位置と基地局位置の許容距離 (m) */
    static final int CELL_DISTANCE = 3000;
    /** 前回位置からの移動速度の上限 (m/分) */
    static final int SPEED_LIMIT = 5000;
    static final int ELAPSED_TIME = 60000;
    static final int STAYPOINT_ALARM_INTERVAL = 60 * 7;

    /**
     * These labels are the values getLocType returns and that getColor, getSearchdPointColor and
     * getProviderCode compare against; the GTP labels are matched only by getColor.
     */
    static final String LOCTYPE_GPS = "gps"; //$NON-NLS-1$
    static final String LOCTYPE_WIFI = "wifi"; //$NON-NLS-1$
    static final String LOCTYPE_CELL = "cell"; //$NON-NLS-1$
    static final String LOCTYPE_FUSED = "fused"; //$NON-NLS-1$
    static final String LOCTYPE_GTP_CELL = "GTP-CELL"; //$NON-NLS-1$
    static final String LOCTYPE_GTP_WIFI = "GTP-AP-WIFI"; //$NON-NLS-1$
    static final String LOCTYPE_TEL = "tel"; //$NON-NLS-1$

    static String getLocType(final String provider) {
        // Wraps the provider name in an empty Location, which has no extras, so a network provider
        // name always maps to "none" here.
        return getLocType(new Location(provider));
    }

    /** 位置情報のプロバイダ情報から様々な プロバイダ を統一する.
     *
     * @param location 位置情報
     * @return 位置情報の種類を表す文字列
     */
    static String getLocType(final Location location) {
        String locType = location.getProvider();
        // Only the network branch changes the label based on extras; any other provider string
        // besides gps and fused is returned unchanged.
        if (locType.equals(LocationManager.GPS_PROVIDER)) {
            locType = LOCTYPE_GPS;
        } else if (locType.equals(LocationManager.NETWORK_PROVIDER)) {
            Bundle extra = location.getExtras();
            if (extra != null) {
                String newLocType = null;
                // The label comes from "networkLocationType", or from the Qualcomm
                // source-technology key if that is absent. If both are missing the method returns
                // null, which getColor then treats as gray and getProviderCode as code 4.
                newLocType = extra.getString("networkLocationType"); //$NON-NLS-1$
                if (newLocType == null) {
                    newLocType = extra.getString("com.qualcomm.location.nlp:source-technology"); //$NON-NLS-1$
                }
                locType = newLocType;
            } else {
                // A network fix with no extras bundle gets the literal label "none" rather than
                // null.
                locType = "none"; //$NON-NLS-1$
            }
        } else if (locType.equals(LOCTYPE_FUSED)) {
            locType = LOCTYPE_FUSED;
        }
        return locType;
    }

    /** 位置情報のプロバイダ情報から様々な プロバイダ を統一する.
     *  統一プロバイダのコード化を行う.
     *
     * 位置情報のprovider情報を以下のようにコード化する
     *
     * 1=gps
     * 2=network(wifi)
     * 3=network(cell)
     * 4=network(未知)
     *
     * @param loc 測位位置情報
     * @return プロバイダ情報コード
     */
    static int getProviderCode(final Location loc) {
        // The initial 0 is always replaced, because the final else assigns 4 to every label that
        // is not gps, wifi or cell, including fused, "none" and null.
        int provider_code = 0;
        final String locType = getLocType(loc);
        if (LOCTYPE_GPS.equals(locType)) {
            provider_code = 1;
        } else if (LOCTYPE_WIFI.equals(locType)) {
            provider_code = 2;
        } else if (LOCTYPE_CELL.equals(locType)) {
            provider_code = 3;
        } else {
            provider_code = 4;
        }
        return provider_code;
    }

    /** 位置情報の種類に応じた表示色を決定する.
     *
     * @param location 位置情報
     * @return 表示色文字列
     */
    static String getColor(final Location location) {
        return getColor(getLocType(location));
    }

    /** 種類 に応じた表示色を決定する.
     *
     * @param locType 位置情報の種類 getLocType()の情報
     * @return 表示色文字列
     */
    static String getColor(final String locType) {
        // Any label not matched below, including null or "none", stays gray. For example,
        // "GTP-AP-WIFI" and "wifi" both give orange.
        String color = "gray"; //$NON-NLS-1$
        if (LOCTYPE_CELL.equals(locType)) { // 基地局
            color = "yellow";
        } else if (LOCTYPE_GTP_CELL.equals(locType)) { // GTP-CELL
            color = "yellow";
        } else if (LOCTYPE_WIFI.equals(locType)) { // wifi
            color = "orange";
        } else if (LOCTYPE_GTP_WIFI.equals(locType)) { // GTP-AP-WIFI
            color = "orange";
        } else if (LOCTYPE_GPS.equals(locType)) { // GPS
            color = "red";
        } else if (LOCTYPE_FUSED.equals(locType)) { // FUSED
            color = "blue";
        }
        return color;
    }

    /**
     * Uses a separate palette for searched points and has no GTP branches, so "GTP-CELL" falls
     * through to gray here, while getColor gives it yellow.
     */
    static String getSearchdPointColor(final String locType) {
        String color = "gray"; //$NON-NLS-1$
        if (LOCTYPE_CELL.equals(locType)) { // 基地局
            color = "Violet";
        } else if (LOCTYPE_WIFI.equals(locType)) { // wifi
            color = "Magenta";
        } else if (LOCTYPE_GPS.equals(locType)) { // GPS
            color = "Cyan";
        } else if (LOCTYPE_FUSED.equals(locType)) { // FUSED
            color = "green";
        }
        return color;
    }

    static void loggingLocation(final Location prev, final Location cur, final String mgs) {
        Log.d(TAG, "LocationLog" + "\t" + LocationUtil.getLocationLog(prev, cur, mgs)); //$NON-NLS-1$
    }

    static String getLocationLog(final KlopLocation prev, final KlopLocation cur, final String mgs) {
        // A null current fix yields an empty string. A null prev is passed through, so the
        // Location overload logs zero distance and speed.
        if (cur == null) {
            return "";
        } else if (prev != null) {
            return (getLocationLog(prev.toLocation(), cur.toLocation(), mgs));
        } else {
            return (getLocationLog(null, cur.toLocation(), mgs));
        }
    }


    static String getLocationLog(final Location prev, final Location cur, final String mgs) {
        if (cur == null) {
            return "";
        }

        String acc = null;
        String locType = null;

        locType = LocationUtil.getLocType(cur);
        acc = Util.formatValue(cur.getAccuracy());

        // 距離計算
        double distance = 0;
        // Without a previous fix, distance and speed stay 0 and are printed as such rather than
        // omitted.
        if (prev != null ) {
            distance = Util.getDistance(prev.getLatitude(), prev.getLongitude(), cur.getLatitude(), cur.getLongitude());
        }

        //速度計算
        float speed = 0;
        if (prev != null) {
            // The elapsed time is the difference between the two fixes' getTime values, passed to
            // Util.getSpeed with the metre distance. The result is printed with an m/min suffix.
            final long time = cur.getTime() - prev.getTime();
            speed = Util.getSpeed(distance, time, 2);
        }

        final String colorStr = LocationUtil.getColor(locType);
        final String tsStr = Util.getTime(cur);
        final String latStr = Util.formatLatLng(cur.getLatitude());
        final String lonStr = Util.formatLatLng(cur.getLongitude());
        final String distanceStr = Util.formatValue(distance);
        final String speedStr = Util.formatValue(speed);

        // Timestamp, latitude, longitude and colour are tab-separated columns, and the remaining
        // fields are space-separated key=value pairs. The optional message is appended last only
        // when it is non-null.
        return tsStr + "\t" + latStr + "\t" + lonStr + "\t" + colorStr + "\t"
                + " type=" + locType
                + " acc=" + acc + " distance=" + distanceStr + "m"
                + " speed=" + speedStr + "m/min"
                + (mgs != null ? (" " + mgs) : "");

    }

    /** 測位結果が不自然に飛んでいないかを判定する.
     *<pre>
     * (1) 測位位置と基地局位置に 3000m を超える差がある => 測定のなんらかのエラー
     * (2) 前回測位からの移動スピードがマイナス => 測定のなんらかのエラー
     * (3) 前回測位からの移動スピードが 5000m/分 以上 => 測定のなんらかのエラー
     *</pre>
     * Passive Provider の場合は (1) のチェックを行わない.
     *
     * @param context Context
     * @param prev 前回測位
     * @param cur 　今回測位
     * @param determinationInfo cur の測位機能種類
     * @return 不自然な測位結果の場合 true
     */
    static boolean isLongJump(Context context, final KlopLocation prev, final KlopLocation cur, final String determinationInfo) {
        // With either fix missing there is nothing to compare, so the fix is accepted.
        if (prev == null || cur == null) {
            return false;
        } else {
            // true の場合に基地局との距離をチェックする
            boolean isPassive = false;
            // determinationInfo must be non-null because equals is called on it. For the passive
            // provider the flag is false, which makes the five-argument overload skip the
            // cell-distance check. Every other provider sets it true.
            if (determinationInfo.equals(android.location.LocationManager.PASSIVE_PROVIDER)) {
                Log.d(TAG, "Passive Provider の時には基地局との距離はチェックしない ");
                isPassive = false;
            } else {
                isPassive = true;
            }
            return isLongJump(context, prev.toLocation(), cur.toLocation(), determinationInfo, isPassive);
        }
    }

    static boolean isLongJump(final Context context,
                              final Location prev, final Location cur, final String determinationInfo, final boolean isPassive) {
        Log.v(TAG, "isLongJump() provider=" + determinationInfo);
        /* 距離チェック */
        if (isPassive && TelephonyUtil.enabledCellLocation(context)) {
            final double distolocation = TelephonyUtil.getDistanceFromCell(context, cur);
            if (distolocation > CELL_DISTANCE) {
                Log.d(TAG, "CELLから離れすぎ " + Util.formatValue(distolocation) + "m wifi=" + Util.formatLatLng(cur.getLatitude()) + "," + Util.formatLatLng(cur.getLongitude()));
                return true;
            }
        }

        // Without a previous fix only the cell-distance test can reject the current one.
        if (prev != null) {
            /* 速度チェック */
            final double speed = Util.getSpeed(prev, cur);
            // A negative speed from Util.getSpeed is treated as a measurement error, just like an
            // excessive one.
            if (speed < 0) {
                Log.d(TAG, "移動速度がマイナス値の時には測位結果が怪しいのではじく");
                return true;
            } else if (speed >= SPEED_LIMIT) {
                Log.d(TAG, "前回位置から移動が速すぎ " + Util.formatValue(speed) + "m/min wifi=" + Util.formatLatLng(cur.getLatitude()) + "," + Util.formatLatLng(cur.getLongitude()));
                return true;
            }
        }

        return false;
    }

    static void notifyLocationUpdated(Context context, KlopLocation loc) {
        // Shows the fix's location type in a toast and passes the pattern {0, 100, 300, 1000} to
        // Util.vibrate.
        Util.toast(context, "測位成功 locType=" + loc.mLocType);
        Util.vibrate(context, new long[] {0, 100, 300, 1000});
    }

    /**　取得した位置情報が異常な値ではないかどうかをチェックする.
     *
     * @param location　取得した緯度経度
     * @return 異常な値の場合falseを返す　正しい値の場合trueを返す
     */
    static boolean isEffectiveRange(KlopLocation location) {
        Log.d(TAG, "取得した位置情報の国内外チェック");
        /*
         * 1,国の北端：北緯45度33分26秒
         * 2,国の南端：北緯20度25分31秒
         * 3,国の東端：東経153度59分11秒
         * 4,国の西端：東経122度56分01秒
         * */

        // 北緯45度33分26秒
        if (location.latitude > 45 + 33 / 60.0 + 26 / 3600.0) {
            Log.d(TAG, "最北端より北の位置のため弾く "
                        + " lat=" + location.latitude
                        + "\t lon=" + location.longitude);
            return false;
        }
        // 北緯20度25分31秒
        if (location.latitude < 20 + 25 / 60.0 + 31 / 3600.0) {
            Log.d(TAG, "最南端より南の位置のため弾く "
                        + " lat=" + location.latitude
                        + "\t lon=" + location.longitude);
            return false;
        }
        // 東経153度59分11秒
        if (location.longitude > 153 + 59 / 60.0 + 11 / 3600.0) {
            Log.d(TAG, "最東端より東の位置のため弾く "
                        + " lat=" + location.latitude
                        + "\t lon=" + location.longitude);
            return false;
        }
        // 東経122度56分01秒
        if (location.longitude < 122 + 56 / 60.0 + 1 / 3600.0) {
            Log.d(TAG, "最西端より西の位置のため弾く "
                        + " lat=" + location.latitude
                        + "\t lon=" + location.longitude);
            return false;
        }
        Log.d(TAG, "日本国内の位置情報と判定");
        return true;
    }

    static Map<String, String> createExtraData() {
        // Every key starts as an empty string, so any field getExtraData cannot fill, or skips
        // through an early return, is still present with an empty value.
        Map<String, String> extradata = new HashMap<String, String>();
        extradata.put("speed", "");               /*  速度 */
        extradata.put("bearing", "");             /*  方位 */
        extradata.put("meas_mode", "");           /*  測位種別 */
        extradata.put("rsrp", "");                /*  参照信号受信電力 */
        extradata.put("rsrq", "");                /*  参照信号受信品質 */
        extradata.put("sinr", "");                /*  信号対干渉雑音比 */
        extradata.put("enbid", "");               /*  基地局ID */
        extradata.put("sectorid", "");            /*  セクタID */
        extradata.put("pci", "");                 /*  物理セルID */
        extradata.put("backlight", "");           /*  端末画面状態 */
        return extradata;
    }

    static void getExtraData(Context context, Map<String, String> extradata) {
        // Any non-zero result from Util.isNewKlopAgreement leaves the map completely unchanged,
        // including the backlight key.
        if (Util.isNewKlopAgreement(context) != 0) {
            // 新許諾を取得していない場合は空データのまま返す
            Log.d(TAG, "新許諾を取得していない場合は拡張データは取得しない（空データを保存する）");
            return;
        }
        Log.d(TAG, "getExtraData");
        /* LcdStateの取得 */
        if (Build.VERSION.SDK_INT >= 21) {
            DisplayManager dm = (DisplayManager)context.getSystemService(Context.DISPLAY_SERVICE);
            if (dm != null && dm.getDisplays() != null) {
                Display[] disps = dm.getDisplays();
                if (disps.length > 0) {
                    // ※getDisplays().length==0 の場合、disps[0]で例外になるのでチェックする
                    Display st = disps[0]; // 最初に見つかったディスプレイを見てON/OFFを判断する
                    Log.d(TAG, "最初に見つかったディスプレイを見てON/OFFを判断する");

                    // Backlight is "1" only when the first display reports STATE_ON. Any other
                    // state, such as off, doze or unknown, gives "0".
                    extradata.put("backlight", String.valueOf(st.getState() == Display.STATE_ON ? 1 : 0));
                }
            }
        }

        /* 基地局情報取得 */
        /* API LV 16 以下の場合はLTE網の情報が取得できない */
        if (Build.VERSION.SDK_INT < 17) {
            Log.d(TAG, "API LV 16 以下の場合はLTE網の情報が取得できないのでスキップ");
            return;
        }

        /* 基地局情報の取得 */
        TelephonyManager telephonyMng = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        List<CellInfo> cell_info = telephonyMng.getAllCellInfo();
        if (cell_info == null) {
            Log.d(TAG, "LTE網情報が取得できないのでスキップ");
            return;
        }
        CellInfoLte lte_cell = null;
        // Only the first CellInfoLte in the list is used, even if several LTE cells are reported.
        for (CellInfo cell : cell_info) {
            if (cell instanceof CellInfoLte) {
                Log.d(TAG, "最初に見つかったLTE網の情報を取得する");
                // LTE網発見
                lte_cell = (CellInfoLte)cell;
                break;
            }
        }
        if (lte_cell == null) {
            Log.d(TAG, "LTE網が掴めていない場合は情報が取得できないのでスキップ");
            return;
        }
        // The signal fields rsrp, rsrq and sinr are read only on API 26 and above. On older
        // versions they stay empty, while the cell identity below is still read.
        if (Build.VERSION.SDK_INT >= 26) {
            CellSignalStrengthLte signal_power = lte_cell.getCellSignalStrength();

            int rsrp = signal_power.getRsrp();
            /* 最大値 -44 最小値 -140 */
            if (rsrp != Integer.MAX_VALUE) {
                /* バックエンドの最大文字数(3)以内に収める */
                String rsrp_str = String.valueOf(Math.abs(rsrp));
                if (rsrp_str.length() <= 3) {
                    extradata.put("rsrp", String.valueOf(rsrp));
                }
            }

            int rsrq = signal_power.getRsrq();
            /* 最大値 -3 最小値 -19.5 、Int型のため -19 */
            if (rsrq != Integer.MAX_VALUE) {
                /* バックエンドの最大文字数(2)以内に収める */
                String rsrq_str = String.valueOf(Math.abs(rsrq));
                // An rsrq whose absolute value needs more than two digits, such as -100, is
                // dropped and the key stays empty.
                if (rsrq_str.length() <= 2) {
                    extradata.put("rsrq", String.valueOf(rsrq));
                }
            }

            int rssnr = signal_power.getRssnr();
            /* SINRは無線状況によってはマイナスの値を取得するので、
             * abs が 2桁(-99)以内に収まっているかチェック */
            if (rssnr != Integer.MAX_VALUE) {
                /* バックエンドの最大文字数(2)以内に収める */
                String sinr_str = String.valueOf(Math.abs(rssnr));
                // rssnr can be positive or negative. Either way it is stored only when its
                // absolute value has at most two digits, so 25 and -25 are kept and 100 is
                // dropped.
                if (sinr_str.length() <= 2) {
                    extradata.put("sinr", String.valueOf(rssnr));
                }
            }
        }

        /* LTE網の情報の取得 */
        CellIdentityLte lte_data = lte_cell.getCellIdentity();
        /* 基地局ID、セクタID */
        int ci_data = lte_data.getCi();
        int enb = 0;
        int sector = 0;
        // An unavailable cell identity leaves both enbid and sectorid empty.
        if (ci_data != Integer.MAX_VALUE) {
            /* 上位23bitはENB-ID、下位８bitはセクタIDなのでENB-IDを取り出す */
            enb = (ci_data & 0X7FFFFF00) >>> 8;
            /* 下位８bit (最大3桁)分を取り出して10進数に変換 */
            sector = (ci_data & 0XFF);
            /* 最大値XXXXXXX（7桁）なのでチェックはしない */
            extradata.put("enbid", String.valueOf(enb));
            /* 最大値XXX（3桁）なのでチェックはしない */
            extradata.put("sectorid", String.valueOf(sector));
        }
        /* 物理セルID */
        int pci = lte_data.getPci();
        // The physical cell id is stored only when available. It is read even if the cell identity
        // was unavailable, so pci can be set while enbid is still empty.
        if (pci != Integer.MAX_VALUE) {
            /* 最大値XXX（3桁）なのでチェックはしない */
            extradata.put("pci", String.valueOf(pci));
        }
        Log.d(TAG, "return:" + extradata.toString());
    }
}
