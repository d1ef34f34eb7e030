/*
 * Routes a click to one of three handlers chosen by clickKind, casting the three untyped
 * constructor arguments to whatever that handler expects. Kind 0 runs an ad callback and then
 * opens the ad's call-to-action link in an external viewer. Kind 1 and every other value pass the
 * arguments and the clicked view to static coupon handlers on AuPayFragment.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.core.content.ContextCompat

import com.zalleto.karuta.playback.sdk.AdsEventLambda
import com.zalleto.karuta.playback.sdk.AdvertisementMetadata

import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel.CouponSetItem
import jp.bravovel.aupay.ui.home.AuPayFragment

/**
 * The argument types are fixed only by clickKind, so a mismatch is not caught at construction and
 * surfaces as a ClassCastException when the view is tapped.
 */
class ActionClickListener(@JvmField val firstArg: Any, @JvmField val secondArg: Any, @JvmField val clickKind: Int, @JvmField val thirdArg: Any) :
    View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        when (clickKind) {
            0 -> {
                val onClick = firstArg as AdsEventLambda
                val context = secondArg as Context
                val metadata = thirdArg as AdvertisementMetadata
                // The callback runs before the link is opened, so it still fires when no installed
                // app can handle the URL.
                onClick.invoke()
                try {
                    ContextCompat.startActivity(
                        context,
                        Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = Uri.parse(metadata.ctaUrl)
                        },
                        null
                    )
                } catch (e: ActivityNotFoundException) {
                    // No app can open this link; the tap is ignored.
                }
            }
            1 -> {
                AuPayFragment.onShowCouponItemClick(firstArg as AuPayFragment, secondArg as CouponSetItem, thirdArg as List<CouponSetItem.Coupon>, v)
            }
            else -> {
                // Any clickKind other than 0 or 1 lands here, so this branch expects a single
                // Coupon as the third argument rather than a list.
                AuPayFragment.onCouponSetItemClick(firstArg as AuPayFragment, secondArg as CouponSetItem, thirdArg as CouponSetItem.Coupon, v)
            }
        }
    }
}
