/*
 * After every layout change, sets the player detail bottom sheet's peek height to the mini
 * player's height and the player info layout's bottom margin to that height, adding the navigation
 * bar size on API 35 and above. An early return skips both writes when the margin and peek height
 * already hold these values, so a layout pass that changes nothing writes nothing.
 */
package app.util

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager

import com.zalleto.karuta.playback.ui.playerdetail.ViewCustomPlayerDetail

class PlayerDetailLayoutListener(@JvmField val playerView: ViewCustomPlayerDetail, @JvmField val context: Context) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val miniplayerHeight = playerView.binding.layoutMiniPlayer.height
        val sdkInt = Build.VERSION.SDK_INT
        val modifiedHeight =
            if (sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // Add the navigation bar size to the bottom margin
                val navigationBarSize = if (sdkInt >= Build.VERSION_CODES.R) {
                    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val insets = windowManager.currentWindowMetrics.windowInsets
                        .getInsets(WindowInsets.Type.navigationBars())
                    // Insets on all four sides are summed, so a side navigation bar in landscape
                    // adds its width; for example a 48 px bottom bar and a 160 px mini player give
                    // a margin of 208 px.
                    insets.top + insets.bottom + insets.right + insets.left
                } else {
                    val identifier = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    // When the system dimension is not found the identifier is 0 and no navigation
                    // bar height is added.
                    if (identifier > 0) context.resources.getDimensionPixelSize(identifier) else 0
                }
                navigationBarSize + miniplayerHeight
            } else {
                miniplayerHeight
            }
        val binding = playerView.binding
        // Layout params without margins count as a bottom margin of 0 for this comparison.
        val bottomMargin = (binding.layoutPlayerInfo.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        val behavior = playerView.bottomSheetBehavior
        // Both values must match to skip; a matching margin with a stale peek height still
        // rewrites both.
        if (bottomMargin == modifiedHeight && behavior.peekHeight == miniplayerHeight) {
            return
        }
        behavior.peekHeight = miniplayerHeight
        // Unlike the read above, this cast is unchecked and throws if the params are not
        // MarginLayoutParams.
        val layoutParams = binding.layoutPlayerInfo.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(
            layoutParams.leftMargin,
            layoutParams.topMargin,
            layoutParams.rightMargin,
            modifiedHeight
        )
    }
}
