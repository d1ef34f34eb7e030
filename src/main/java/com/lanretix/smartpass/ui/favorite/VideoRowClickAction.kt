/*
 * Click handler for one thumbnail that binds a record to its category and forwards both to
 * onClickVideo through ClickThrottle.throttleClick.
 */
package com.lanretix.smartpass.ui.favorite

import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

internal class VideoRowClickAction(
    private val onClickVideo: (VideoManager.LocalVideoRecord, FavoriteCategory) -> Unit,
    private val record: VideoManager.LocalVideoRecord,
    private val category: FavoriteCategory
) : () -> Unit {
    public override fun invoke() {
        ClickThrottle.throttleClick {
            onClickVideo(record, category)
        }
    }
}
