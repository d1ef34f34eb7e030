/*
 * Deprecated holder of three empty nested objects marked visible for testing; callers are pointed
 * to AppCookieManager.
 */
package com.lanretix.pass.launcher.common

import androidx.annotation.VisibleForTesting
import kotlin.ReplaceWith

@Deprecated(message = "use AppCookieManager", replaceWith = ReplaceWith("AppCookieManager"))
object CookieUtils {

    @VisibleForTesting
    object CookieManagerWrapper

    @VisibleForTesting
    object AppRepositoryData

    @VisibleForTesting
    object BuildData

}
