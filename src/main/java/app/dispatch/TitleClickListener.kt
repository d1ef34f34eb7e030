package app.dispatch

import android.view.View
import com.lanretix.pass.launcher.ui.CommonTitleView

/**
 * Forwards a tap on the title bar to its listener: 0 back button, 1 menu, 2 bell, any other code
 * the search field. With no listener set, the tap does nothing.
 */
class TitleClickListener(private val titleView: CommonTitleView, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val listener = titleView.clickListener ?: return
        when (code) {
            0 -> listener.onBackClick()
            1 -> listener.onMenuClick()
            2 -> listener.onBellClick()
            else -> listener.onSearchClick()
        }
    }
}
