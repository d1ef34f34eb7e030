package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Preview content covering all four combinations of showIcon and highlighted for OptionItem.
 */
object ComposableSingletonsAiChatBodyComposeKt26 {
    @JvmField
    val instance: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // showIcon false, first highlighted and then not. The text stays the same so
            // only the state differs.
            OptionItem(
                label = "スマホが故障した時の補償",
                showIcon = false,
                highlighted = true,
            )
            OptionItem(
                label = "スマホが故障した時の補償",
                showIcon = false,
                highlighted = false,
            )
            // The same two states, repeated with showIcon true.
            OptionItem(
                label = "フリー入力",
                showIcon = true,
                highlighted = true,
            )
            OptionItem(
                label = "フリー入力",
                showIcon = true,
                highlighted = false,
            )
        }
    }
}
