/*
 * Lays out two OptionGroup calls in a full-width, start-aligned column with 8 dp between them.
 * Both get the same four-item list: three SimpleOptionItem entries, then one InputOptionItem. They
 * differ only in isFirst, which is true for the first group and false for the second, so the same
 * options show in both isFirst states.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

object ComposableSingletonsAiChatBodyComposeKt24 {
    /**
     * ComposableSingletonsAiChatBodyComposeKt25 uses this lambda as surfaceNoClick content, so any
     * change here also shows there.
     */
    @JvmField
    val instance: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // All four options share version "TEST" and take indexes 0 to 3 in list order. The
            // last one is an InputOptionItem rather than a SimpleOptionItem.
            OptionGroup(
                items = listOf(
                    PontaAiChatItem.SimpleOptionItem(text = "スマホが故障した時の補償", index = 0, version = "TEST"),
                    PontaAiChatItem.SimpleOptionItem(text = "迷惑電話・SMSのブロック", index = 1, version = "TEST"),
                    PontaAiChatItem.SimpleOptionItem(text = "写真などのデータの消失防止", index = 2, version = "TEST"),
                    PontaAiChatItem.InputOptionItem(text = "質問を入力する", index = 3, version = "TEST"),
                ),
                isFirst = true,
            )
            // This list repeats the first one item for item. Edit both lists together, or the two
            // groups will differ in more than isFirst.
            OptionGroup(
                items = listOf(
                    PontaAiChatItem.SimpleOptionItem(text = "スマホが故障した時の補償", index = 0, version = "TEST"),
                    PontaAiChatItem.SimpleOptionItem(text = "迷惑電話・SMSのブロック", index = 1, version = "TEST"),
                    PontaAiChatItem.SimpleOptionItem(text = "写真などのデータの消失防止", index = 2, version = "TEST"),
                    PontaAiChatItem.InputOptionItem(text = "質問を入力する", index = 3, version = "TEST"),
                ),
                isFirst = false,
            )
        }
    }
}
