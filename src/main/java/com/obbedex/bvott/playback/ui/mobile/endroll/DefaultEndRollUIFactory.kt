/*
 * Produces a new DefaultEndRollUI for each call.
 */
package com.obbedex.bvott.playback.ui.mobile.endroll

import android.content.Context

class DefaultEndRollUIFactory : EndRollUIFactory {
    override fun create(context: Context): DefaultEndRollUI {
        return DefaultEndRollUI(context)
    }
}
