/*
 * Binds a frame to a title click callback, making a handler that passes the frame plus any
 * received value, null included.
 */
package com.lanretix.smartpass.ui.home.anshin

import com.lanretix.smartpass.core.model.HomeTitleSettings

/**
 * フレームのタップのハンドラ
 *
 * 対象のフレームと受け取った値を [onClickTitle] に渡す
 */
val TitleClickHandler: (
    onClickTitle: (frame: HomeTitleSettings.FrameData, action: Any?) -> Unit,
    frame: HomeTitleSettings.FrameData
) -> (Any?) -> Unit = { onClickTitle, frame ->
    {
        onClickTitle(frame, it)
    }
}
