/*
 * Top-level helpers for the SDK. One checks whether a package is installed by querying
 * PackageManager. The other reads the Google Play advertising ID and opt-out flag on a background
 * thread. If an ID is found, it stores both in Core.config.userIdentificationParameters. It then
 * signals completion on the main thread.
 */
@file:JvmName("GalaxySupport")

package jp.obnotia.galaxy.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.log.GLog

/**
 * GALAXY SDK 関連サポートユティリティ
 */

//<editor-fold desc="Public Static Decorator">

const val PACKAGE_NAME_OF_AU_MARKET_APP = "com.lanretix.market"

/** not used */
const val UNUSED_AST_LOGIN_TYPE_NONE = "none"

//</editor-fold>

/**
 * 指定のアプリ(packagename)がインストールされているかをチェック
 */
fun isMarketAppExists(context: Context, packagename: String): Boolean {
    var pkg: PackageInfo? = null
    // getPackageInfo throws NameNotFoundException when the package is absent. The catch-all maps
    // that and any other failure to false.
    try {
        pkg = context.packageManager.getPackageInfo(
            packagename,
            PackageManager.GET_META_DATA
        )
    } catch (e: Exception) {
        return false
    }

    // Reaching here means the lookup succeeded, so the result is true whether or not pkg is null;
    // the check only guards the log call.
    if (pkg != null) {
        GLog.v(pkg.packageName)
    }
    return true
}

/**
 * GooglePlayから広告IDを取得
 */

@Suppress("DEPRECATION")
fun initAdId(context: Context, completion: (() -> Unit)?) {
    // getAdvertisingIdInfo is a blocking call that must not run on the main thread, so all work
    // happens on a new thread.
    Thread {
        var google_play_advertising_id: String? = null
        var google_play_tracking_opt_out : Boolean = false
        try {
            val info =
                AdvertisingIdClient.getAdvertisingIdInfo(context)
            google_play_advertising_id = info.id
        } catch (e: Exception) {
            google_play_advertising_id = null
        }
        // The opt-out flag is read in its own try, so a failure there falls back to false without
        // losing the ID.
        try {
            val info =
                AdvertisingIdClient.getAdvertisingIdInfo(context)
            google_play_tracking_opt_out = info.isLimitAdTrackingEnabled
        } catch (e: Exception) {
            google_play_tracking_opt_out = false
        }

        // Both values are written only when a non-empty ID was obtained. Otherwise earlier config
        // values, including the opt-out flag, stay unchanged.
        if (!google_play_advertising_id.isNullOrEmpty()) {
            Core.config.userIdentificationParameters
                .googlePlayAdvertisingId = google_play_advertising_id
            Core.config.userIdentificationParameters
                .googlePlayTrackingOptOut = google_play_tracking_opt_out
        }

        if (completion != null) {
            // Completion is posted to the main looper whether or not an ID was found.
            Handler(Looper.getMainLooper()).post(completion)
        }
    }.start()
}
