/*
 * Lets callers plug in two factories: one for the end-roll UI and one for its handle.
 */
package com.obbedex.bvott.playback.ui.mobile

import com.obbedex.bvott.playback.ui.mobile.endroll.EndRollHandleFactory
import com.obbedex.bvott.playback.ui.mobile.endroll.EndRollUIFactory

interface CustomEndRollUI {
    fun setEndRollUIFactory(factory: EndRollUIFactory)

    fun setEndRollHandleFactory(factory: EndRollHandleFactory)
}
