/*
 * Holds every argument of one EntertainmentFrame call, so that invoking it later with a Composer
 * runs the same call again with the same captured values. The Composer handed to invoke is passed
 * straight through, and the stored change masks decide the last two arguments.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import com.lanretix.smartpass.core.model.HomeTitleSettings

/**
 * Recompose entry that calls [EntertainmentFrame] again with the captured arguments.
 */
class EntertainmentShelfContent(
    val frameIndex: Int,
    val title: String?,
    val cardData: HomeTitleSettings.CardData,
    val titleData: HomeTitleSettings.TitleData?,
    val onClickTitle: Function3<*, *, *, *>,
    val onRetry: (() -> Unit)?,
    val list: List<*>,
    val onUpdate: Function2<*, *, *>,
    val onClickItem: Function4<*, *, *, *, *>,
    val onPositionChanged: Function1<*, *>?,
    val shelfTitleContent: ComposableLambda,
    val itemContent: ComposableLambda,
    val betweenShelfContent: ComposableLambda,
    val scrollState: ScrollableState?,
    val changed: Int,
    val changed1: Int
) : (Composer, Int) -> Unit {
    /**
     * The incoming flags value is ignored; only the masks captured at construction reach
     * EntertainmentFrame.
     */
    override fun invoke(composer: Composer, flags: Int) {
        // The lowest bit of changed is set before updateChangedFlags adjusts it (for example,
        // changed 6 becomes 7), while changed1 is adjusted without alteration.
        EntertainmentFrame(
            frameIndex,
            title,
            cardData,
            titleData,
            onClickTitle,
            onRetry,
            list,
            onUpdate,
            onClickItem,
            onPositionChanged,
            shelfTitleContent,
            itemContent,
            betweenShelfContent,
            scrollState,
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1)
        )
    }
}
