/*
 * Lists every AiChatViewType entry in a lazy column with 8 dp spacing, drawing each type twice:
 * enabled with AiChatActiveLabel content and disabled with AiChatInactiveLabel content; rows
 * follow the declaration order of the entries.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

@JvmField
val AiChatComposeLambda5: @Composable () -> Unit = {
    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // One active and one inactive surface for every view type
        items(AiChatViewType.entries) { viewType ->
            AiChatSurface(type = viewType, enabled = true, content = AiChatActiveLabel(viewType))
            AiChatSurface(type = viewType, enabled = false, content = AiChatInactiveLabel(viewType))
        }
    }
}
