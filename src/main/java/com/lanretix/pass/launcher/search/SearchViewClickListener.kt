/*
 * Handles clicks on the search view's buttons, with kind choosing the action: 0 clears the text, 1
 * acts as back and any other value closes the view.
 */
package com.lanretix.pass.launcher.search

import android.view.View
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent

class SearchViewClickListener(private val searchView: SearchView, private val kind: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                searchView.setText(null)
            }
            1 -> {
                with(searchView) {
                    LogUtil.d("btnBack")
                    AnalyticsComponent.sendBackButtonEvent(context, screenName)
                    dismissPending = true
                    // close() runs only while searchVisibility is true, but the back event is
                    // logged and the keyboard hidden either way.
                    if (searchVisibility) {
                        close()
                    }
                    val view = editKeyword.windowToken
                    // Flag 0 hides the keyboard unconditionally.
                    inputMethodManager.hideSoftInputFromWindow(view, 0);
                }
            }
            else -> {
                searchView.dismissPending = true
                searchView.close()
            }
        }
    }
}
