/*
 * Restarts the app's top screen, AuPayActivity, from any context. It passes the tab saved by
 * HomeComponent so that screen can reopen on it, and the second entry point also adds a
 * continueCharge flag.
 */
package jp.bravovel.aupay.util.helper

import android.content.Context
import android.content.Intent
import jp.bravovel.aupay.ui.main.AuPayActivity
import jp.bravovel.aupay.util.component.HomeComponent
import timber.log.Timber

object TransitionHelper {

    fun transitionTop(context: Context) {
        Timber.d("transitionTop()")
        Intent(context, AuPayActivity::class.java).also {
            // NEW_TASK allows starting from a non-activity context. CLEAR_TOP finishes the
            // activities above an existing AuPayActivity instead of stacking a new copy.
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            it.putExtra(
                "selectedTab", HomeComponent().loadSelectedTab()?.type
            )
            context.startActivity(it)
        }
    }

    fun transitionTopForContinueCharge(context: Context) {
        Timber.d("transitionTopContinueCharge()")
        Intent(context, AuPayActivity::class.java).also {
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            it.putExtra(
                "selectedTab", HomeComponent().loadSelectedTab()?.type
            )
            it.putExtra("continueCharge", true)
            context.startActivity(it)
        }
    }
}
