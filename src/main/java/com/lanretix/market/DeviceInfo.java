/*
 * Wraps a native device-information routine whose library is chosen at class load time from
 * DeviceUniqueInfoFactory.sType. The static block first resolves the library name and version
 * number for that type and then loads the library, so getDeviceInfo only works after that block
 * has completed. getVersion joins the two static values into one label.
 */
package com.lanretix.market;

import android.content.Context;

import com.lanretix.market.device.uniqueinfo.DeviceUniqueInfoFactory;
import com.lanretix.market.util.KLog;

public class DeviceInfo {
    private Context context;
    static final String LIBRARY_NAME;
    static final int CLASS_VERSION;

    static {
        // The name is resolved here because the load call at the end of this block needs it.
        LIBRARY_NAME = getLibraryName();
        CLASS_VERSION = getClassVersion();
        System.loadLibrary(LIBRARY_NAME);
    }

    /**
     * コンストラクタ
     * @param context
     */
    public DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * 本クラスのバージョンを取得
     * @return クラスバージョン
     */
    private static Integer getClassVersion() {
        switch (DeviceUniqueInfoFactory.sType) {
        case IMEI:
            return 2012022710;
        case ANDROID_ID:
            return 2019052201;
        default:
            KLog.e("FRAVOR", "FRAVOR NOT FOUND");
            return null;
        }
    }

    private static String getLibraryName() {
        switch (DeviceUniqueInfoFactory.sType) {
        case IMEI:
            return "aomid_A001";
        case ANDROID_ID:
            return "aomid_P001";
        default:
            KLog.e("FRAVOR", "FRAVOR NOT FOUND");
            return null;
        }
    }

    /**
     * バージョン情報を取得
     * @return バージョン番号
     */
    public String getVersion() {
        // For the ANDROID_ID type this yields "2019052201-aomid_P001".
        return String.valueOf(CLASS_VERSION) + "-" + LIBRARY_NAME;
    }

    /**
     * 端末情報を取得
     * @return 端末情報
     */
    public native String getDeviceInfo();
}
