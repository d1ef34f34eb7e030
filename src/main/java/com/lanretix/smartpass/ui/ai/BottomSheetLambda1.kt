/*
 * Renders one citation row, built from fixed literal fields, inside a left-aligned column.
 * BottomSheetLambda2 passes this lambda as the content of a background surface.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.ai.data.FaviconSource
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

/**
 * The column spaces its children 8dp apart, so the gap only appears if more rows are added after
 * the single ModalCitationItem.
 */
internal val BottomSheetLambda1: @Composable () -> Unit =
    {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            ModalCitationItem(
                item = PontaAiChatItem.Citation(
                    FaviconSource.Url(""),
                    "siteName1",
                    "text1",
                    "description1",
                    "url1"
                )
            )
        }
    }
