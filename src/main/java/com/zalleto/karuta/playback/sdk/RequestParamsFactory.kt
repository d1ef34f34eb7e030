package com.zalleto.karuta.playback.sdk

import android.os.Build
import java.util.Locale
import org.koin.core.component.KoinComponent

object RequestParamsFactory : KoinComponent {
    /**
     * SYNCHRONIZED makes each resolver run at most once, even on concurrent first access.
     */
    private val sdkConfig: Lazy<Any> = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        SdkConfigResolver(this)
    )
    private val appInfo: Lazy<AppInfo> = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        AppInfoResolver(this)
    )

    fun buildAppParams(): HashMap<String, String> {
        return hashMapOf<String, String>().apply {
            // 确保 appInfo 已解析
            appInfo.value
            put("app_name", "sp_sdk.android")
            // 版本号只解析一次,-1 表示尚未解析
            if (AppInfo.major == -1 && AppInfo.minor == -1 && AppInfo.patch == -1) {
                try {
                    // Splitting "1.1.1" gives major, minor and patch of 1, so app_ver is "1.1.1".
                    val parts = Regex("\\.").split("1.1.1", 0)
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    AppInfo.major = Integer.valueOf(parts[0])
                    AppInfo.minor = Integer.valueOf(parts[1])
                    AppInfo.patch = Integer.valueOf(parts[2])
                } catch (e: Exception) {
                }
            }
            put(
                "app_ver",
                String.format(Locale.US, "%d.%d.%d", AppInfo.major, AppInfo.minor, AppInfo.patch)
            )
            put("device", "android_phone")
            put("os", "android")
            put("os_ver", Build.VERSION.RELEASE)
            put("ui_lang", "ja")
        }
    }

    fun buildSessionParams(sid: String): HashMap<String, String> {
        return hashMapOf<String, String>().apply {
            // 确保 appInfo 已解析
            appInfo.value
            put("ver", AppInfo.sdkVersion())
            put("os", "android")
            put("osver", Build.VERSION.RELEASE)
            put("ui_lang", "ja")
            put("dist", "0402")
            put("dist2", "0402")
            put("of", "j")
            // Spaces are removed, so model "AB 12" is sent as "AB12".
            put("model", Build.MODEL.replace(" ", ""))
            // An empty sid omits the key, so buildDefaultParams never sends sid.
            if (sid.isNotEmpty()) {
                put("sid", sid)
            }
        }
    }

    fun buildDefaultParams(): HashMap<String, String> {
        return buildSessionParams("").apply {
            put("enc", "u")
            put("oenc", "kc1")
            appInfo.value
            // lang is added alongside the ui_lang already set by buildSessionParams.
            put("lang", "ja")
        }
    }

}
