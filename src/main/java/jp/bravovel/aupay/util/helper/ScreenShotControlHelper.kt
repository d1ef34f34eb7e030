/*
 * Adds or clears FLAG_SECURE on an activity's window, which decides whether screenshots of it are
 * blocked. The change is skipped whenever BuildVariantHelper.isK1Debug returns true.
 */
package jp.bravovel.aupay.util.helper

import android.annotation.SuppressLint
import android.content.Context
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import timber.log.Timber

@SuppressLint("StaticFieldLeak")
object ScreenShotControlHelper {
    private var overlapView: FrameLayout? = null

    fun screenShotControl(activity: FragmentActivity?, screenshotFlg: Boolean) {
        Timber.d("screenShotControl()")
        if (!BuildVariantHelper.isK1Debug()) {
            val isWindowManager =
                activity?.applicationContext?.getSystemService(Context.WINDOW_SERVICE) is WindowManager
            val window = activity?.window
            // runCatching swallows any exception thrown while changing the flags, and a null
            // activity or window makes the call do nothing.
            runCatching {
                window?.run {
                    // A true screenshotFlg adds FLAG_SECURE, so true means screenshots are
                    // blocked.
                    if (screenshotFlg) {
                        addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    } else clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            }
        }
    }
}
