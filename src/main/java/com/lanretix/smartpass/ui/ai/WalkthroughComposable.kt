/*
 * Keeps the arguments of a two-button footer call so Compose can replay it with a new composer.
 * The first constructor takes modifier second, sets mode 0 and replays
 * AiChatDialogComposeKt.DialogButtons. The second takes modifier last, sets mode 1 and replays
 * WalkthroughFooter. Both branches pass the changed flags, composer, modifier, the end and
 * start-button callbacks, and flag in that same order. The changed argument given to invoke is
 * never read, and only the stored changedBits are used.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.walkthrough.WalkthroughFooter

// The constructor chosen decides which composable is recomposed.
class WalkthroughComposable : Function2<Composer, Int, Unit> {
    /**
     * Only ever 0 or 1, and it is fixed by the constructor used.
     */
    val mode: Int
    val flag: Boolean
    val onEndWalkthrough: () -> Unit
    val onSendClickStartButton: () -> Unit
    val modifier: Modifier
    val changedBits: Int
    constructor(flag: Boolean, modifier: Modifier, onEndWalkthrough: () -> Unit, onSendClickStartButton: () -> Unit, changedBits: Int) : super() {
        this.flag = flag
        this.modifier = modifier
        this.onEndWalkthrough = onEndWalkthrough
        this.onSendClickStartButton = onSendClickStartButton
        this.changedBits = changedBits
        mode = 0
    }

    /**
     * The two constructors differ only in where modifier sits. Putting it last selects mode 1 and
     * WalkthroughFooter, so swapping the argument order changes which composable is shown.
     */
    constructor(flag: Boolean, onEndWalkthrough: () -> Unit, onSendClickStartButton: () -> Unit, modifier: Modifier, changedBits: Int) : super() {
        this.flag = flag
        this.onEndWalkthrough = onEndWalkthrough
        this.onSendClickStartButton = onSendClickStartButton
        this.modifier = modifier
        this.changedBits = changedBits
        mode = 1
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (mode) {
            0 -> {
                val flag = flag
                val onEndWalkthrough = onEndWalkthrough
                val onSendClickStartButton = onSendClickStartButton
                val modifier = modifier
                // The stored changedBits get their lowest bit set before updateChangedFlags, and
                // the result is passed first, ahead of the composer.
                AiChatDialogComposeKt.DialogButtons(updateChangedFlags(changedBits or 1), composer, modifier, onEndWalkthrough, onSendClickStartButton, flag)
            }
            else -> {
                val flag2 = flag
                val onEndWalkthrough2 = onEndWalkthrough
                val onSendClickStartButton2 = onSendClickStartButton
                val modifier2 = modifier
                // Any mode other than 0 takes this branch, but the constructors only ever set 1.
                WalkthroughFooter(updateChangedFlags(changedBits or 1), composer, modifier2, onEndWalkthrough2, onSendClickStartButton2, flag2)
            }
        }
    }
}
