package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

/**
 * Preview content that stacks two OptionGroups 8 dp apart, both filling the available width.
 */
object ComposableSingletonsAiChatBodyComposeKt24 {
    @JvmField
    val instance: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // All four options share parentId "TEST" and take values 0 to 3 in list order. The
            // last one is an InputOptionItem rather than a SimpleOptionItem.
            OptionGroup(
                optionList = listOf(
                    PontaAiChatItem.SimpleOptionItem(option = "スマホが故障した時の補償", value = 0, parentId = "TEST"),
                    PontaAiChatItem.SimpleOptionItem(option = "迷惑電話・SMSのブロック", value = 1, parentId = "TEST"),
                    PontaAiChatItem.SimpleOptionItem(option = "写真などのデータの消失防止", value = 2, parentId = "TEST"),
                    PontaAiChatItem.InputOptionItem(option = "質問を入力する", value = 3, parentId = "TEST"),
                ),
                selected = true,
            )
            // Identical list with selected false, so the two OptionGroup states render with the
            // same options.
            OptionGroup(
                optionList = listOf(
                    PontaAiChatItem.SimpleOptionItem(option = "スマホが故障した時の補償", value = 0, parentId = "TEST"),
                    PontaAiChatItem.SimpleOptionItem(option = "迷惑電話・SMSのブロック", value = 1, parentId = "TEST"),
                    PontaAiChatItem.SimpleOptionItem(option = "写真などのデータの消失防止", value = 2, parentId = "TEST"),
                    PontaAiChatItem.InputOptionItem(option = "質問を入力する", value = 3, parentId = "TEST"),
                ),
                selected = false,
            )
        }
    }
}
