/*
 * PontaSearchKeywordContent returns BoxScope content, which is invoked here with this lambda's own
 * Box receiver.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

@JvmField
internal val lambda15: @Composable BoxScope.() -> Unit = {
    PontaSearchKeywordContent("東京 これからの天気").invoke(this)
}
