/*
 * Maps a view click to one of three navigation callbacks on the controller's current listener,
 * chosen by kind: 0 is back, 1 is home, and any other value is recents.
 */
package app.dispatch

import android.view.View
import com.lanretix.pass.launcher.ui.FakeNavigationController

class NavigationClickListener(
    @JvmField val controller: FakeNavigationController,
    @JvmField val kind: Int
) : View.OnClickListener {
    /**
     * The listener is read at click time, and a null listener makes the click do nothing.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                controller.onClickListener?.onBackClick()
            }
            1 -> {
                controller.onClickListener?.onHomeClick()
            }
            else -> {
                controller.onClickListener?.onRecentsClick()
            }
        }
    }
}
