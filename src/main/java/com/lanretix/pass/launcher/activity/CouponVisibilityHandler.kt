/*
 * Shows either the coupon list's heading or its empty-state layout, and is called by the coupon
 * list adapter when the list becomes empty or non-empty.
 */
package com.lanretix.pass.launcher.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanretix.android.smartpass.R

class CouponVisibilityHandler(private val fragment: TabFavoriteFragment) : (Boolean) -> Unit {
    override fun invoke(hasItems: Boolean) {
        // Does nothing while the fragment has no root view, so a call made before inflation is
        // dropped.
        fragment.rootView?.also { rootView ->
            if (hasItems) {
                rootView.findViewById<TextView>(R.id.coupon_text).visibility = View.VISIBLE
                rootView.findViewById<ViewGroup>(R.id.layout_coupon_empty).visibility = View.GONE
            } else {
                rootView.findViewById<TextView>(R.id.coupon_text).visibility = View.GONE
                rootView.findViewById<ViewGroup>(R.id.layout_coupon_empty).visibility = View.VISIBLE
            }
        }
    }
}
