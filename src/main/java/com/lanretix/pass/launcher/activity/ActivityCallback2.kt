package com.lanretix.pass.launcher.activity

import android.view.View
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.daily.DailyItemActionHandler
import com.lanretix.smartpass.ui.home.entertainment.HomeAdWebView
import com.lanretix.smartpass.ui.main.MainViewModel

/**
 * Action 0 expects a MainActivity and a PickableCouponAlreadySelected state; any other value
 * expects a HomeAdWebView and a TabOsusumeViewModel.
 */
class ActivityCallback2(
    private val actionType: Int,
    private val firstArg: Any?,
    private val secondArg: Any?
) : () -> Unit {
    override fun invoke() {
        when (actionType) {
            0 -> {
                // Sends an impression event for the already-selected coupon course
                val mainActivity = firstArg as MainActivity
                val mainViewModel = mainActivity.viewModel
                val selectedCourseId =
                    (secondArg as MainViewModel.DialogState.PickableCouponAlreadySelected).selectedCourseId
                mainViewModel.firebaseEvent.send(
                    FirebaseAnalyticsCustomEvent.Impression,
                    DailyItemActionHandler(selectedCourseId, 10)
                )
            }
            else -> {
                val homeAdWebView = firstArg as HomeAdWebView
                // The ad failed to load: the view is hidden and remembers the error, which it
                // reports again on resume.
                homeAdWebView.visibility = View.GONE
                homeAdWebView.loadError = true
            }
        }
    }
}
