/*
 * Reads the VTKT cookie and launches the web-view screens that get, update or remove it. Removal
 * first asks LOLaHelper to clear everything. Only when that succeeds are the locally stored values
 * reset and the removal screen started; otherwise the logout navigation callback is finished
 * straight away.
 */
package jp.bravovel.aupay.util.helper

import android.app.Activity
import android.content.Intent
import jp.bravovel.aupay.ui.web.GetVTKTWebViewActivity
import jp.bravovel.aupay.ui.web.RemoveVTKTWebViewActivity
import jp.bravovel.aupay.ui.web.UpdateVTKTWebViewActivity
import jp.bravovel.aupay.util.component.AgreementComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.component.NotificationInfoComponent
import timber.log.Timber

object VTKTHelper {
    private const val KEY_VTKT = "VTKT"

    /**
     * Resets the stored flags and values kept by the components. Long.MIN_VALUE as the next
     * agreement check date lies before any real timestamp.
     */
    private fun clearSdkData() {
        Timber.d("WebViewClient clearSdkData")
        AgreementComponent().saveIsSuccessQrUseStart(false)
        AgreementComponent().saveNextAgreementCheckDate(Long.MIN_VALUE)
        HomeComponent().saveIsHideBalance(false)
        NotificationInfoComponent().clearNotificationId()
        HomeComponent().saveLastBalance(0)
        HomeComponent().saveLastPoint(-99L)
        HomeComponent().saveIsShowPointBadge(false)
        HomeComponent().saveShouldCheckAutoCharge(true)

        // 一時的なデータも、ログアウト時にクリアしておく
        HomeComponent().clearCouponIdForFirstScreen()
    }

    /**
     * Delegates to CookieHelper, looking up the VTKT key for the given url.
     */
    fun getVtkt(url: String?): String {
        return CookieHelper.getValue(url, KEY_VTKT)
    }

    fun startGetVTKTWebViewActivity(activity: Activity) {
        Intent(activity, GetVTKTWebViewActivity::class.java).apply {
            // SINGLE_TOP reuses the activity if it is already on top rather than stacking another
            // instance.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }.also {
            activity.startActivity(it)
        }
    }

    fun startRemoveVTKTWebViewActivity(activity: Activity) {
        LOLaHelper.let { loLaHelper ->
            if (!loLaHelper.clearAll()) {
                // On failure, no local data is reset and no removal screen opens. A null callback
                // means nothing happens here at all.
                loLaHelper.logoutNavigationCallback?.onFinish()
            } else {
                clearSdkData()

                Intent(activity, RemoveVTKTWebViewActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                }.also {
                    activity.startActivity(it)
                }
            }
        }
    }

    fun startUpdateVTKTWebViewActivity(activity: Activity) {
        Intent(activity, UpdateVTKTWebViewActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }.also {
            activity.startActivity(it)
        }
    }
}
