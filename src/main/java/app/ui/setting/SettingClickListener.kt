/*
 * Opens or closes a BVOTTSettingView on click, depending on an action code fixed when the listener
 * is built.
 */
package app.ui.setting

import android.view.View
import com.obbedex.bvott.playback.ui.mobile.setting.BVOTTSettingView

class SettingClickListener(private val settingView: BVOTTSettingView, private val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Action 0 opens the view; every other value, not just 1, takes the close path.
        when (action) {
            0 -> {
                // show() dispatches SettingIntention.ShowSetting to the view's own view model.
                settingView.show()
            }
            else -> {
                // The user-close callback runs before hide(), and is skipped when no listener is
                // set.
                settingView.listener?.onCloseByUser()
                // hide() dispatches SettingIntention.CloseByUser.
                settingView.hide()
            }
        }
    }
}
