/*
 * Binds a frame to a callback, so that each result is forwarded with that frame.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.core.model.HomeTitleSettings

internal fun FrameDataDispatcher(
    frame: HomeTitleSettings.FrameData,
    onResult: (Any?, HomeTitleSettings.FrameData) -> Unit,
) = { result: Any ->
    onResult(result, frame)
}
