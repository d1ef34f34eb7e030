/*
 * Builds the label content for an enabled surface, showing the view type's name followed by " :
 * isActive".
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.component.SmartpassText

fun AiChatActiveLabel(viewType: AiChatViewType): @Composable BoxScope.() -> Unit {
    return {
        SmartpassText(viewType.name + " : isActive")
    }
}
