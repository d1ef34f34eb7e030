/*
 * Holds the two font weights used by the Smartpass typography tokens.
 */
package com.lanretix.smartpass.ui.tokens

import androidx.compose.ui.text.font.FontWeight

object SmartpassTypefaceTokens {
    val normalWeight = FontWeight.Normal
    val boldWeight = FontWeight.Bold
}
