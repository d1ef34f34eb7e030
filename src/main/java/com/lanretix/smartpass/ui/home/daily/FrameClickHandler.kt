package com.lanretix.smartpass.ui.home.daily

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.pppd.shoppingFrame
import com.lanretix.smartpass.ui.home.weekly.SampleWeeklyItem

/** Forwards a title click to [onClick] with the captured frame. */
class FrameClickHandler(
    val onClick: (HomeTitleSettings.FrameData) -> Unit,
    val frameData: HomeTitleSettings.FrameData,
    val kind: Int
) : Function1<HomeTitleSettings.TitleData, Unit> {

    override fun invoke(titleData: HomeTitleSettings.TitleData) {
        // Every kind value, including any above 2, ends in onClick(frameData). titleData
        // never reaches onClick.
        when (kind) {
            0 -> onClick(frameData)
            1 -> {
                val shoppingFrame = shoppingFrame
                onClick(frameData)
            }
            2 -> onClick(frameData)
            else -> {
                val sampleWeeklyItem = SampleWeeklyItem
                onClick(frameData)
            }
        }
    }
}
