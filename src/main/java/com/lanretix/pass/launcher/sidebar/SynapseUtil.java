/*
 * Reports whether the market app can be used: API level 21 or higher and the library's check that
 * the app exists.
 */
package com.lanretix.pass.launcher.sidebar;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import jp.obnotia.galaxy.Galaxy;

public class SynapseUtil {

    public static boolean isMarketAppAvailable(@NonNull Context context) {
        // && short-circuits, so the library check is never called below API level 21.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Galaxy.isMarketAppExists(context);
    }
}
