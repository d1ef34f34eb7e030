/*
 * Models chat entries: an animated message whose visible length grows through a shared
 * MutableIntState counter, and two input kinds that both expose their text through InputData.
 */
package com.lanretix.smartpass.ui.ai.data

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

interface AiChatItem {
    data class AnimMessageData(
        val srcText: String,
        var animTextLength: MutableIntState?,
    ) {
        @SuppressLint("ComposableNaming")
        @Composable
        fun setup(onComplete: () -> Unit) {
            LaunchedEffect(key1 = srcText) {
                // Reveal one more character every 25 ms until the whole text is shown
                runCatching {
                    // Stops at full length or once the state is cleared. For example, a
                    // 40-character text takes about 40 × 25 ms = 1 s.
                    while (animTextLength != null && (animTextLength!!.intValue < srcText.length)) {
                        delay(25)
                        animTextLength?.let { it.intValue++ }
                    }
                }.onSuccess {
                    // Runs only when the loop ends without an exception. Setting the state to null
                    // first makes onComplete fire once per message.
                    animTextLength?.let {
                        animTextLength = null
                        onComplete()
                    }
                }
            }

        }
    }

    interface InputData {
        val text: String
    }

    data class InputSuggestData(
        override val text: String,
        val index: Int,
    ) : InputData

    data class InputKeyboardData(
        override val text: String,
    ) : InputData
}
