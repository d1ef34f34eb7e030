package com.lanretix.market.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads of the device settings the library checks.
 */
public class UtilWrapper {

    /** The "automatic date and time" setting: 1 on, 0 off (0 when it cannot be read). */
    public static int isSettingAutoTime(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0);
    }
}
