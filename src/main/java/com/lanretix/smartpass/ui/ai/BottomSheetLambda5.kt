/*
 * Shows one search keyword row in a left-aligned column with 8dp spacing; BottomSheetLambda6
 * supplies it as surface content.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

internal val BottomSheetLambda5: @Composable () -> Unit =
    {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The SearchKeyword object is built only to read its text back, so
            // ModalSearchKeywordItem receives the plain string "text1".
            ModalSearchKeywordItem(
                item = PontaAiChatItem.SearchKeyword(
                    text = "text1"
                ).text
            )
        }
    }
