/*
 * Opens URLs for a ComponentActivity. Web links go to a styled Custom Tab when one can be used,
 * and anything else goes to a generic ACTION_VIEW intent. It also holds fixed deep-link URIs in an
 * enum.
 */
package com.lanretix.pass.launcher.common

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.activity.ComponentActivity
import androidx.browser.customtabs.CustomTabsIntent

import com.lanretix.pass.launcher.R

object LaunchAppUtil {

    /**
     * URLを開く
     *
     * @param activity 呼び出し元のアクティビティ
     * @param url 開くURL
     * @return true:URLを開いた false:URLを開くアクティビティが存在しなかった
     */
    fun openUrl(activity: ComponentActivity, url: String): Boolean {
        return try {
            if ( url.startsWith("http://") || url.startsWith("https://")) {
                val packageName: String? = CustomTabsHelper.resolveCustomTabsPackage(activity)
                if (packageName != null) {
                    val customTabsIntent = CustomTabsIntent
                        .Builder()
                        .setShowTitle(true)
                        .setToolbarColor(activity.resources.getColor(R.color.theme_color_primary_light))
                        .setStartAnimations(activity, R.anim.base_slide_left_in, 0)
                        .setExitAnimations(activity, 0, R.anim.base_slide_right_out)
                        .build()
                    // Pinning the intent to the resolved package opens that browser's Custom Tab,
                    // and the return exits openUrl before the fallback is reached.
                    customTabsIntent.intent.setPackage(packageName)
                    customTabsIntent.launchUrl(activity, Uri.parse(url))
                    return true
                }
            }

            // Reached for non-web schemes or when no package was resolved. Only
            // ActivityNotFoundException turns into false; any other exception propagates to the
            // caller.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            activity.startActivity(intent)
            true
        } catch (ex: ActivityNotFoundException) {
            false
        }
    }

    // 起動アプリのデータを定義するクラス
    class AppInfo(

    )

    enum class LaunchTo(private val url: String) {
        DETAIL("auonemkt://details?id=6001900000001"),
        DOWNLOAD("auonemkt://download?id=6001900000001&referer=4951"),;

        /**
         * Parses the constant's stored string on every call, so each constant always yields the
         * same URI.
         */
        fun toUri(): Uri {
            return Uri.parse(url)
        }
    }
}
