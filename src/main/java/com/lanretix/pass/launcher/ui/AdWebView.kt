/*
 * A WebView with JavaScript enabled that always sizes itself as a 16:11 banner. The usable window
 * width is measured once at construction. Each onMeasure subtracts a density-scaled margin (300dp
 * on tablets, 28dp otherwise), derives the height, and writes both into the layout params and the
 * measured size.
 */
package com.lanretix.pass.launcher.ui

import android.content.Context
import android.graphics.Insets
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.webkit.WebView

import com.lanretix.pass.launcher.x.app.AppStatusForJava

class AdWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    WebView(context, attrs) {

    /**
     * Pixels, captured once in init, so a later rotation or window resize does not update it.
     */
    @JvmField
    val screenWidth: Int

    init {
        settings.javaScriptEnabled = true

        screenWidth = getScreenWidth()
    }

    // 現在のwindowの幅を取得する
    @Suppress("DEPRECATION")
    private fun getScreenWidth(): Int {
        val width: Int
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // On API 30 and later, the width is the window bounds minus, on each side, the larger of
        // the navigation-bar inset and the cutout safe inset. Bounds 1080, a right nav inset of
        // 126 and no cutout give 954.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = wm.currentWindowMetrics
            width = windowMetrics.bounds.width()
            val safeDrawInsets = windowMetrics.windowInsets.getInsets(
                WindowInsets.Type.navigationBars()
            )
            val displayCutout = windowMetrics.windowInsets.displayCutout
            val insets: Insets = if (displayCutout != null) {
                Insets.max(
                    safeDrawInsets, Insets.of(
                        displayCutout.safeInsetLeft,
                        displayCutout.safeInsetTop,
                        displayCutout.safeInsetRight,
                        displayCutout.safeInsetBottom
                    )
                )
            } else {
                safeDrawInsets
            }
            val drawRect = Rect(insets.left, insets.top, insets.right, insets.bottom)
            return width - (drawRect.left + drawRect.right)
        } else {
            // Older versions use the default display size and subtract no insets.
            val point = Point()
            wm.defaultDisplay.getSize(point)
            width = point.x
        }
        return width
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val adWidth: Float
        if (AppStatusForJava.isTablet()) {
            // With density 3 and screenWidth 1080, a phone gets 1080 - 84 = 996 px; height is 996
            // / 16 * 11 = 684.75, truncated to 684.
            adWidth = screenWidth - (300f * resources.displayMetrics.density)
        } else {
            adWidth = screenWidth - (28f * resources.displayMetrics.density)
        }

        // 幅に対して16:11の高さにする
        val adHeight = adWidth / 16.0f * 11.0f

        // The view's own layout params are overwritten with the computed size, so the parent lays
        // it out at the same size.
        val params: ViewGroup.LayoutParams = layoutParams
        params.width = adWidth.toInt()
        params.height = adHeight.toInt()
        layoutParams = params

        setMeasuredDimension(adWidth.toInt(), adHeight.toInt())

        // The computed sizes keep the original measure modes and go to WebView's measure, which
        // sets the final measured dimension.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(adWidth.toInt(), MeasureSpec.getMode(widthMeasureSpec)),
            MeasureSpec.makeMeasureSpec(adHeight.toInt(), MeasureSpec.getMode(heightMeasureSpec))
        )
    }

}
