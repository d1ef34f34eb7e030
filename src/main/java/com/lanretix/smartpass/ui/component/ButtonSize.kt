/*
 * Holds each button size's fixed dp values as constructor arguments and resolves its text styles
 * from the theme. The text-style getters are @Composable because they read
 * SmartpassTheme.typography, so they can only be used from composable code.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme

/**
 * Sizes of [Button]: the minimum touch size, the paddings (a button with support text keeps less
 * vertical padding to fit the extra line), the loading spinner's stroke, the gap before the
 * secondary text and the text styles, which come from the theme typography.
 */
enum class ButtonSize(
    val minWidth: Dp,
    val minHeight: Dp,
    val contentPadding: PaddingValues,
    val contentPaddingWithSupportText: PaddingValues,
    val progressWidth: Dp,
    val spacedBySecondaryText: Dp,
) {
    /**
     * With support text, the vertical padding drops from 14 to 6 dp on each side, freeing 16 dp of
     * height for the extra line within the 52 dp minimum.
     */
    Large(
        minWidth = 120.dp,
        minHeight = 52.dp,
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 14.dp),
        contentPaddingWithSupportText = PaddingValues(horizontal = 24.dp, vertical = 6.dp),
        progressWidth = 3.dp,
        spacedBySecondaryText = 4.dp,
    ),
    Medium(
        minWidth = 96.dp,
        minHeight = 44.dp,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
        contentPaddingWithSupportText = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
        progressWidth = 2.dp,
        spacedBySecondaryText = 4.dp,
    ),
    Small(
        minWidth = 64.dp,
        minHeight = 32.dp,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
        contentPaddingWithSupportText = PaddingValues(horizontal = 12.dp, vertical = 2.dp),
        progressWidth = 2.dp,
        spacedBySecondaryText = 2.dp,
    );

    val textStyle: TextStyle
        @Composable
        get() = when (this) {
            Large -> SmartpassTheme.typography.labelL
            Medium -> SmartpassTheme.typography.labelM
            Small -> SmartpassTheme.typography.labelS
        }

    /**
     * Each size's secondary and support text step down the label scale from its main text. Large
     * goes L, S, XS; Medium and Small share XS and XXS.
     */
    val secondaryTextStyle: TextStyle
        @Composable
        get() = when (this) {
            Large -> SmartpassTheme.typography.labelS
            Medium, Small -> SmartpassTheme.typography.labelXS
        }

    val supportTextStyle: TextStyle
        @Composable
        get() = when (this) {
            Large -> SmartpassTheme.typography.labelXS
            Medium, Small -> SmartpassTheme.typography.labelXXS
        }
}
