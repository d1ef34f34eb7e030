/*
 * Reads device details for the registration request: the line-1 phone number, read only when
 * READ_PHONE_STATE is granted, and the build model name.
 */
package com.lanretix.remotellmodule;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.PermissionChecker;

public final class RLLDeviceInfoUtil {

    private static final String TAG = RLLDeviceInfoUtil.class.getSimpleName();

    /**
     * 電話番号取得
     */
    public static String getPhoneNumber(Context context) {
        // The result is an empty string, never null, when the permission is missing or telephony
        // reports no number. This is why callers test isEmpty.
        String mdn = "";

        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mdn = tm.getLine1Number();
            if (mdn == null) mdn = "";
        } else {
            RLLLog.b(TAG, "permission deny. could not get phone number.");
        }

        return mdn;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }
}
