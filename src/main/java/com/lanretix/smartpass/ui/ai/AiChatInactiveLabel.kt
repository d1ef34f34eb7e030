/*
 * Builds the label content for a disabled surface, showing the view type's name followed by " :
 * isNotActive".
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.component.SmartpassText

fun AiChatInactiveLabel(viewType: AiChatViewType): @Composable BoxScope.() -> Unit {
    return {
        SmartpassText(viewType.name + " : isNotActive")
    }
}
