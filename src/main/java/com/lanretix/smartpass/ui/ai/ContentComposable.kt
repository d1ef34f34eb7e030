/*
 * Keeps the arguments of a content composable so it can be replayed with a new composer. The two
 * constructors take the same values, with onClick and modifier in swapped order. The first sets
 * mode 0 and replays AiChatDialogComposeKt.TextDialogContent. The second sets mode 1 and replays
 * NewNotifyItem. Both pass the stored changedBits with the lowest bit set and ignore the changed
 * argument of invoke.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.home.daily.NewNotifyItem

// The constructor chosen decides which composable is recomposed.
class ContentComposable : Function2<Composer, Int, Unit> {
    /**
     * Only ever 0 or 1, and it is fixed by the constructor used.
     */
    val mode: Int
    val contentData: String
    val onClick: Function0<Unit>
    val modifier: Modifier
    val changedBits: Int
    constructor(contentData: String, modifier: Modifier, onClick: Function0<Unit>, changedBits: Int) : super() {
        this.contentData = contentData
        this.modifier = modifier
        this.onClick = onClick
        this.changedBits = changedBits
        mode = 0
    }

    /**
     * Putting onClick before modifier is the only thing that selects this constructor and so the
     * NewNotifyItem branch.
     */
    constructor(contentData: String, onClick: Function0<Unit>, modifier: Modifier, changedBits: Int) : super() {
        this.contentData = contentData
        this.onClick = onClick
        this.modifier = modifier
        this.changedBits = changedBits
        mode = 1
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (mode) {
            0 -> {
                val contentData = contentData
                val modifier = modifier
                val onClick = onClick
                AiChatDialogComposeKt.TextDialogContent(updateChangedFlags(changedBits or 1), composer, modifier, contentData, onClick)
            }
            else -> {
                val contentData2 = contentData
                val modifier2 = modifier
                val onClick2 = onClick
                NewNotifyItem(updateChangedFlags(changedBits or 1), composer, modifier2, contentData2, onClick2)
            }
        }
    }
}
