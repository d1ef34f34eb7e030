/*
 * Captures a full DailyShelf call so that Compose can repeat it with a new Composer during
 * recomposition. All captured values except modifier pass straight through in their declared
 * order. changed and changed1 become the two trailing flag arguments.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.pass.launcher.x.home.daily.HomeDailyContentsItem
import com.lanretix.smartpass.core.model.HomeTitleSettings

class DailyShelfContent(
    val frameData: HomeTitleSettings.FrameData,
    val items: List<HomeDailyContentsItem>,
    val title: String?,
    val shouldLaunchActivity: Boolean,
    val errorMessage: String?,
    val onClick: Function2<HomeDailyContentsItem, Int, Unit>,
    val onClickTitle: Function2<HomeTitleSettings.FrameData, HomeTitleSettings.TitleData, Unit>,
    val modifier: Modifier,
    val scrollState: ScrollableState?,
    val onItemAction: Function1<Any?, Unit>?,
    val content: Function2<Composer, Int, Unit>?,
    val changed: Int,
    val changed1: Int
) : Function2<Composer, Int, Unit> {

    /**
     * Only changed gets its lowest bit forced before updateChangedFlags; changed1 goes through
     * updateChangedFlags without that bit set.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // The modifier is captured but not passed on.
        DailyShelf(
            frameData,
            items,
            title,
            shouldLaunchActivity,
            errorMessage,
            onClick,
            onClickTitle,
            scrollState,
            onItemAction,
            content,
            p1,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1)
        )
    }
}
