/*
 * Wraps PackageManager lookups for the current package so that callers need not branch on API
 * level; API 33 and above take their flags from compat helpers, and older releases use the int
 * constants.
 */
package jp.bravovel.aupay.util.extension

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import com.lanretix.android.lola.client.oidc.ApiCompat
import app.compat.CompatApi

@Suppress("DEPRECATION")
internal fun Context.activities(intent: Intent): MutableList<ResolveInfo> {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.queryIntentActivities(
            intent,
            ApiCompat.matchDefaultOnlyResolveFlags(),
        )
    } else {
        // Below API 33, only activities that support the default category are returned.
        packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    }
}

/**
 * Throws NameNotFoundException when the lookup fails, and AuPaySDKMetaData.load catches it. The
 * pre-33 branch requests GET_META_DATA so that metaData is filled in.
 */
@Suppress("DEPRECATION")
@Throws(PackageManager.NameNotFoundException::class)
internal fun Context.getAppInfo(): ApplicationInfo {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getApplicationInfo(
            packageName,
            CompatApi.getApplicationInfoFlags(),
        )
    } else {
        packageManager.getApplicationInfo(
            packageName,
            PackageManager.GET_META_DATA,
        )
    }
}
