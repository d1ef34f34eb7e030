/*
 * Builds the query parameter maps sent with requests. buildAppParams gives fixed app and device
 * fields plus an app version that is parsed once and cached in the object. buildSessionParams
 * gives version, device model and an optional sid. buildDefaultParams adds encoding and language
 * fields to the session set, with no sid.
 */
package com.zalleto.karuta.playback.sdk

import android.os.Build
import java.util.Locale
import com.zalleto.karuta.playback.utils.DeviceIDUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object RequestParamsFactory : KoinComponent {
    /**
     * Resolved through Koin on first access, with synchronized lazy init.
     */
    val sdkConfig: Lazy<DeviceIDUtils> = inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    // The app version sent as app_ver, parsed once; -1 means not parsed yet.
    private var major = -1
    private var minor = -1
    private var patch = -1

    fun buildAppParams(): HashMap<String, String> {
        return hashMapOf<String, String>().apply {
            put("app_name", "sp_sdk.android")
            // 版本号只解析一次,-1 表示尚未解析
            if (major == -1 && minor == -1 && patch == -1) {
                try {
                    // Splitting "1.1.1" gives ["1","1","1"], so major, minor and patch become 1
                    // and app_ver is "1.1.1". If parsing throws, the exception is swallowed.
                    val parts = Regex("\\.").split("1.1.1", 0)
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    major = Integer.valueOf(parts[0])
                    minor = Integer.valueOf(parts[1])
                    patch = Integer.valueOf(parts[2])
                } catch (e: Exception) {
                }
            }
            put(
                "app_ver",
                String.format(Locale.US, "%d.%d.%d", major, minor, patch)
            )
            put("device", "android_phone")
            put("os", "android")
            put("os_ver", Build.VERSION.RELEASE)
            put("ui_lang", "ja")
        }
    }

    fun buildSessionParams(sid: String): HashMap<String, String> {
        return hashMapOf<String, String>().apply {
            put("ver", AppVersion.getVersionName())
            put("os", "android")
            put("osver", Build.VERSION.RELEASE)
            put("ui_lang", "ja")
            put("dist", "0402")
            put("dist2", "0402")
            put("of", "j")
            // Spaces are removed from the model, so "Pixel 7" is sent as "Pixel7".
            put("model", Build.MODEL.replace(" ", ""))
            // An empty sid leaves the key out rather than sending an empty value.
            if (sid.isNotEmpty()) {
                put("sid", sid)
            }
        }
    }

    /**
     * Passing an empty sid means default requests never carry a sid key.
     */
    fun buildDefaultParams(): HashMap<String, String> {
        return buildSessionParams("").apply {
            put("enc", "u")
            put("oenc", "kc1")
            put("lang", "ja")
        }
    }

}
