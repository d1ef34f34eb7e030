/*
 * Opens the search panel when the edit field gains focus. It shows the additional area, fetches
 * soaring words, tells the external listener and logs a header-tap analytics event. Losing focus
 * does nothing here.
 */
package com.lanretix.pass.launcher.search

import android.view.View
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent

class SearchFocusListener(private val searchView: SearchView): View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        LogUtil.d("onEditTextFocused hasFocus=$hasFocus")
        if (hasFocus) {
            searchView.apply {
                // Because of this check, the fetch, listener call and analytics run only while the
                // area is still hidden, not on every refocus.
                if (additionalArea.visibility != View.VISIBLE) {
                    additionalArea.visibility = View.VISIBLE
                    fetchSoaringWords(defaultSource)
                    listener?.onVisibilityChanged(true)
                    // Copied to a local so the null check smart-casts; no analytics event is
                    // logged when the view has no context.
                    val context = context
                    if (context != null) {
                        AnalyticsComponent.getInstance(context).firebaseEvent.header.onHeaderTap(
                            screenName,
                            FirebaseAnalyticsEventComponent.HeaderTapType.SearchButton
                        )
                    }
                }
            }
        }
    }
}
