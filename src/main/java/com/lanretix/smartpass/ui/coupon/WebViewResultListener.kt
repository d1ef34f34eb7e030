/*
 * Opens the showWebView string from a fragment result in the coupon detail fragment.
 */
package com.lanretix.smartpass.ui.coupon

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

class WebViewResultListener(val fragment: TabCouponDetailFragment) :
    FragmentResultListener {

    override fun onFragmentResult(
        requestKey: String,
        result: Bundle,
    ) {
        // A missing or null value skips the call; requestKey is ignored.
        result.getString("showWebView")?.also {
            fragment.openUrl(it, false, "\u30db\u30fc\u30e0")
        }
    }
}
