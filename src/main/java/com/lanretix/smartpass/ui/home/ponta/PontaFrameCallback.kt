package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.core.model.HomeTitleSettings

// Ignores the clicked item and always reports the enclosing frame
class PontaFrameCallback<T : Any>(
    private val callback: (HomeTitleSettings.FrameData) -> Unit,
    private val frame: HomeTitleSettings.FrameData,
) : (T) -> Unit {
    /**
     * The clicked item is discarded; every call reports the frame captured at construction.
     */
    override fun invoke(value: T) {
        callback(this.frame)
    }
}
