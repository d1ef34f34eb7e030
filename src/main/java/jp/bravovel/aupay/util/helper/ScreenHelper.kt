/*
 * Sets an activity window's brightness and measures the usable display size. Both functions keep
 * no state and work directly on the given activity's window or window manager.
 */
package jp.bravovel.aupay.util.helper

import android.app.Activity
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets
import androidx.fragment.app.FragmentActivity
import timber.log.Timber

object ScreenHelper {

    fun changeBrightFullOrDefault(isFullBright: Boolean, activity: FragmentActivity?) {
        Timber.d("start changeBrightFullOrDefault")
        val params = activity?.window?.attributes
        // A value of 1.0f forces maximum brightness, and -1.0f hands control back to the system
        // setting. The attributes must be assigned back on the next line for the change to take
        // effect.
        params?.screenBrightness = if (isFullBright) 1.0f else -1.0f
        activity?.window?.attributes = params
    }

    fun getDisplaySize(activity: Activity): Point {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val displayMetrics = DisplayMetrics()
            // If windowManager or defaultDisplay is null, getMetrics is skipped and the fresh
            // DisplayMetrics gives Point(0, 0).
            activity.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            return Point(displayMetrics.widthPixels, displayMetrics.heightPixels)
        } else {
            val metric = activity.windowManager.currentWindowMetrics
            val insets = metric.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            // Only the height loses the system bar insets. For example, bounds of 1080x2400 with a
            // top inset of 80 and a bottom inset of 120 give Point(1080, 2200).
            val height = metric.bounds.height() - insets.top - insets.bottom
            val width = metric.bounds.width()
            return Point(width, height)
        }
    }
}
