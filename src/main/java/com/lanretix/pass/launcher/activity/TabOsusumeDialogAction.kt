/*
 * Runs one of two home-tab actions picked by caseIndex, casting the three untyped constructor
 * arguments to match the case. Case 0 holds a refresh task behind the notification pre-dialog. The
 * task runs at once when notifications are on or the dialog was already shown. Otherwise a
 * full-screen dialog is built and shown, and its next button passes the task on through
 * TabOsusumeNotificationNextListener. Any other case counts a click on the entertainment special
 * frame and passes the URL to the ad callback.
 */
package com.lanretix.pass.launcher.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.app.NotificationManagerCompat
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.FrameId
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import dagger.hilt.android.internal.managers.ViewComponentManager

internal class TabOsusumeDialogAction(
    private val contextOrViewModel: Any,
    private val fragmentOrOnClickAd: Any,
    private val caseIndex: Int,
    private val postExecuteOrUrl: Any
) : Function0<Any> {
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    override operator fun invoke(): Any {
        when (caseIndex) {
            0 -> {
                // The casts throw ClassCastException when the arguments do not match the case.
                // Case 0 expects a Hilt fragment context wrapper, the fragment and the refresh
                // task.
                val context = contextOrViewModel as ViewComponentManager.FragmentContextWrapper
                val tabOsusumeFragment = fragmentOrOnClickAd as TabOsusumeFragment
                val postExecute = postExecuteOrUrl as TabOsusumeRefreshTask
                val nm = NotificationManagerCompat.from(context)
                if (nm.areNotificationsEnabled() || tabOsusumeFragment.appPreferences.isNotificationPreDialogShown()) {
                    postExecute.run()
                } else {
                    // The value is read again here because both the image choice below and the
                    // next-button listener depend on it.
                    val isNotificationEnabled = nm.areNotificationsEnabled()
                    // checkNotNull throws IllegalStateException when the dialog has no window. The
                    // transparent background and the fullscreen flag let the layout cover the
                    // screen, and setCancelable(false) stops back presses and outside touches from
                    // dismissing it.
                    val dialog = Dialog(context).apply {
                        checkNotNull(window)
                        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        window?.setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                        )
                        setContentView(R.layout.notification_pre_dialog)
                        setCancelable(false)
                        // The API 33 image is shown only when the runtime permission applies and
                        // notifications are off.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isNotificationEnabled) {
                            findViewById<View>(R.id.image).visibility = View.GONE
                            findViewById<View>(R.id.image_os13).visibility = View.VISIBLE
                        } else {
                            findViewById<View>(R.id.image).visibility = View.VISIBLE
                            findViewById<View>(R.id.image_os13).visibility = View.GONE
                        }
                    }

                    val nextButton: View = dialog.findViewById(R.id.next_button)
                    nextButton.setOnClickListener(
                        TabOsusumeNotificationNextListener(
                            tabOsusumeFragment,
                            isNotificationEnabled,
                            postExecute,
                            dialog
                        )
                    )
                    TabOsusumeFragment.AnalyticsNotification.getInstance(context)
                        .onSmpsDialogImp("ホーム")

                    dialog.show()
                }
            }

            else -> {
                // In this case the first argument is the view model, the second is the ad callback
                // and the third is the URL string.
                val tabOsusumeViewModel = contextOrViewModel as TabOsusumeViewModel
                val onClickAd = fragmentOrOnClickAd as TabOsusumeEventCallback
                val url = postExecuteOrUrl as String
                tabOsusumeViewModel.incrementClickCount(FrameId.EntertainmentSpecial)
                onClickAd.invoke(url)
            }
        }
        return Unit
    }
}
