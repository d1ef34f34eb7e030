/*
 * Builds error handles for a dialog by offering an exit action before retry; titles, messages,
 * icons and code visibility come unchanged from BVOTTErrorHandleFactory.
 */
package com.obbedex.bvott.playback.ui.mobile.error.handle

import android.content.Context
import com.lanretix.android.smartpass.R
import com.obbedex.bvott.playback.ui.mobile.error.ActionBehavior
import com.obbedex.bvott.playback.ui.mobile.error.OnErrorActionClickedListener

class DialogErrorHandleFactory(
    context: Context,
    actionListener: OnErrorActionClickedListener,
) : BVOTTErrorHandleFactory(
    context,
    actionListener,
) {

    /**
     * For every code the list is exit first, then retry; the exit label uses actionTexts under
     * EXIT, else the default exit string.
     */
    override fun createActions(code: String): ArrayList<Pair<String, Enum<*>>> {
        return ArrayList<Pair<String, Enum<*>>>().apply {

            val exitAction = ActionBehavior.EXIT
            val exit =
                actionTexts?.get(exitAction) ?: context.getString(R.string.bvott_default_exit_action)
            add(exit to exitAction)
            add(createRetryAction())
        }
    }
}
