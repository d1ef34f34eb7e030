/*
 * A process-wide singleton around DeviceInfo that serialises calls to its native getDeviceInfo. On
 * Android releases before R, it checks the phone-state permission before reading the value and
 * storing it in DataManager.
 */
package com.lanretix.market;

import android.Manifest;
import android.content.Context;

import com.lanretix.market.data.DataManager;
import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.RuntimePermissionException;
import com.lanretix.market.util.SelfPermissionChecker;

public class DeviceInfoWrapper {
    private DeviceInfo mDeviceInfo;
    private Context mContext;

    private static volatile DeviceInfoWrapper instance;

    private DeviceInfoWrapper(final Context context) {
        mContext = context;
        mDeviceInfo = new DeviceInfo(context);
    }

    /**
     * Double-checked locking on the volatile field builds the instance only once. The Context from
     * the first call is kept, and any Context passed to later calls is ignored.
     */
    public static DeviceInfoWrapper getInstance(final Context context) {
        if (instance == null) {
            synchronized (DeviceInfoWrapper.class) {
                if (instance == null) {
                    instance = new DeviceInfoWrapper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the instance, so two callers never run the native call at the same time.
     */
    public synchronized String getDeviceInfo() {
        return mDeviceInfo.getDeviceInfo();
    }

    public synchronized String loadDeviceInfo() throws CriticalException {
        // READ_PHONE_STATE is checked only below API level R (30); a permission failure is
        // rethrown as CriticalException.
        if (android.os.Build.VERSION_CODES.R > android.os.Build.VERSION.SDK_INT) {
            try {
                SelfPermissionChecker.apiCheck(mContext, Manifest.permission.READ_PHONE_STATE);
            } catch (RuntimePermissionException e) {
                throw new CriticalException();
            }
        }

        // The value is passed to DataManager whether or not it starts with "X". The method then
        // returns a fresh native read, not this stored value.
        String deviceInfo = getDeviceInfo();

        // 取得した端末固有情報をデータマネージャにセットする
        if (deviceInfo.startsWith("X")) {
            DataManager.getInstance().setDeviceInfo(deviceInfo);
        } else {
            DataManager.getInstance().setDeviceInfo(deviceInfo);
        }

        return mDeviceInfo.getDeviceInfo();
    }

}
