/*
 * Single setter through which callers supply the factory for the op-skip UI.
 */
package com.obbedex.bvott.playback.ui.mobile

import com.obbedex.bvott.playback.ui.mobile.opskip.OpSkipUIFactory

interface CustomOpSkipUI {
    fun setOpSkipUIFactory(factory: OpSkipUIFactory)
}
