/*
 * Creates a DefaultEndRollUI for a given Context.
 */
package com.obbedex.bvott.playback.ui.mobile.endroll

import android.content.Context

interface EndRollUIFactory {
    fun create(context: Context) : DefaultEndRollUI
}
