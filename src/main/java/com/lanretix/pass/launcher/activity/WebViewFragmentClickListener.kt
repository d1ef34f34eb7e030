/*
 * Handles clicks for WebViewFragment, with the integer type choosing the action. Type 0 opens or
 * closes the floating action menu. Types 1 and 2 log a coupon-detail tap and then open a barcode
 * screen or an AuPay home screen. Any other type hides the error view and reloads the page. Every
 * floating-menu branch logs the tap together with the web view's current URL, after converting it
 * with toAnalyticsUrl.
 */
package com.lanretix.pass.launcher.activity

import android.view.View
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent

class WebViewFragmentClickListener(
    private val fragment: WebViewFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // Toggles the floating action menu and logs the action ("閉じる" = close, "開く" = open)
                if (fragment.isFloatingMenuOpen()) {
                    fragment.setFloatingMenuOpen(false)
                    // The label logged describes the state just set, so it is read after the menu
                    // flag is flipped.
                    val context = fragment.requireContext()
                    val url = WebViewFragment.toAnalyticsUrl(fragment.webView.url)
                    AnalyticsComponent.getInstance(context).firebaseEvent.couponDetail
                        .onFloatingActionButtonTap("\u9589\u3058\u308b", url)
                } else {
                    fragment.setFloatingMenuOpen(true)
                    val context = fragment.requireContext()
                    val url = WebViewFragment.toAnalyticsUrl(fragment.webView.url)
                    AnalyticsComponent.getInstance(context).firebaseEvent.couponDetail
                        .onFloatingActionButtonTap("\u958b\u304f", url)
                }
            }
            1 -> {
                // Taps count only while the floating button layout is visible, so a click on a
                // hidden or fading button neither logs nor navigates.
                if (fragment.mFloatingActionButtonLayout.visibility == View.VISIBLE) {
                    val context = fragment.requireContext()
                    val button = FirebaseAnalyticsEventComponent.CouponDetailFloatingActionButton.PontaBarcode
                    val url = WebViewFragment.toAnalyticsUrl(fragment.webView.url)
                    AnalyticsComponent.getInstance(context).firebaseEvent.couponDetail
                        .onFloatingActionButtonTap(button, url)
                    // The view model may be null, in which case the tap is still logged but
                    // nothing opens.
                    fragment.webViewViewModel?.requestOpenPonta()
                }
            }
            2 -> {
                if (fragment.mFloatingActionButtonLayout.visibility == View.VISIBLE) {
                    val context = fragment.requireContext()
                    val button = FirebaseAnalyticsEventComponent.CouponDetailFloatingActionButton.AuPay
                    val url = WebViewFragment.toAnalyticsUrl(fragment.webView.url)
                    AnalyticsComponent.getInstance(context).firebaseEvent.couponDetail
                        .onFloatingActionButtonTap(button, url)
                    // Navigation comes after the analytics call, so the event is recorded even
                    // though this fragment is then covered by the new activity.
                    fragment.startActivity(AuPayActivity.newHomeIntent(fragment.requireContext()))
                }
            }
            else -> {
                // Both views may be null, in which case their step is skipped; when the view
                // exists, the error view is hidden before the reload.
                fragment.errorView?.visibility = View.GONE
                fragment.webView?.reload()
            }
        }
    }
}
