package jp.bravovel.aupay.util.helper

import android.os.Build

object AppVersionHelper {
    // App version name ex: 1.0
    val appVersion: String
        get() {
            // Keeps only the text before the first "-", so "1.3.0-x" gives "1.3.0".
            return "1.3.0".split("-")[0]
        }

    // OS version ex: 8.0
    @get:JvmName("getOSVersion")
    val osVersion: String?
        get() = runCatching { Build.VERSION.RELEASE }.getOrNull()
}
