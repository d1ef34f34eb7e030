package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Preview content covering all four combinations of typing and selected for OptionItem.
 */
object ComposableSingletonsAiChatBodyComposeKt26 {
    @JvmField
    val instance: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // typing false, first with selected true and then false. The text stays the same so
            // only the state differs.
            OptionItem(
                text = "スマホが故障した時の補償",
                typing = false,
                selected = true,
            )
            OptionItem(
                text = "スマホが故障した時の補償",
                typing = false,
                selected = false,
            )
            // The same two selected states, repeated with typing true.
            OptionItem(
                text = "フリー入力",
                typing = true,
                selected = true,
            )
            OptionItem(
                text = "フリー入力",
                typing = true,
                selected = false,
            )
        }
    }
}
