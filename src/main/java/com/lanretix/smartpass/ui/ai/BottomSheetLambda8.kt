/*
 * Lays out a single AiChatModalOtherOptionItem built from fixed literal values inside a column
 * spaced 8 dp, leaving onClick to the item's default parameter.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

@JvmField
val BottomSheetLambda8: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AiChatModalOtherOptionItem(item = PontaAiChatItem.OtherOption("text1", 0, "TEST"))
    }
}
