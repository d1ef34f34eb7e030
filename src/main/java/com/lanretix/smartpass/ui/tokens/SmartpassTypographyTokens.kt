/*
 * Defines the fixed Compose text styles for Smartpass screens, grouped as headline, body, title
 * and label sizes. Every style uses the platform sans-serif family, one of the two weights from
 * SmartpassTypefaceTokens, and the same line-height style. Bold styles use 0.01em letter spacing
 * and normal-weight body styles use 0.02em. Each value is built once when the object is first
 * accessed, and callers read the shared instances.
 */
package com.lanretix.smartpass.ui.tokens

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

object SmartpassTypographyTokens {
    /**
     * Line height is 32sp for 24sp text, so 1.33 times the size. Letter spacing of 0.01em works
     * out to 0.24sp at this size. Center puts the extra line space evenly above and below the
     * glyphs. Trim.None keeps that space on the first and last lines as well.
     */
    val headlineLarge = TextStyle(
        fontSize = 24.sp,
        fontWeight = SmartpassTypefaceTokens.boldWeight,
        fontFamily = FontFamily.SansSerif,
        letterSpacing = 0.01.em,
        lineHeight = 32.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )
    val headlineMedium = TextStyle(
        fontSize = 20.sp,
        fontWeight = SmartpassTypefaceTokens.boldWeight,
        fontFamily = FontFamily.SansSerif,
        letterSpacing = 0.01.em,
        lineHeight = 26.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )
    /**
     * Body styles use normal weight and wider spacing: 0.02em of 16sp is 0.32sp, with a 1.5
     * line-height ratio (24sp over 16sp).
     */
    val bodyLarge = TextStyle(
        fontSize = 16.sp,
        fontWeight = SmartpassTypefaceTokens.normalWeight,
        fontFamily = FontFamily.SansSerif,
        letterSpacing = 0.02.em,
        lineHeight = 24.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )
    val bodyMedium = TextStyle(
        fontSize = 14.sp,
        fontWeight = SmartpassTypefaceTokens.normalWeight,
        fontFamily = FontFamily.SansSerif,
        letterSpacing = 0.02.em,
        lineHeight = 22.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )
    val bodySmall = TextStyle(
        fontSize = 12.sp,
        fontWeight = SmartpassTypefaceTokens.normalWeight,
        fontFamily = FontFamily.SansSerif,
        letterSpacing = 0.02.em,
        lineHeight = 18.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )
    /**
     * titleLarge and titleMedium have the same values, but they are separate instances, so editing
     * one does not change the other.
     */
    val titleLarge = TextStyle(
        fontSize = 16.sp,
        fontWeight = SmartpassTypefaceTokens.boldWeight,
        fontFamily = FontFamily.SansSerif,
        letterSpacing = 0.01.em,
        lineHeight = 22.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )

    val titleMedium = TextStyle(
        fontSize = 16.sp,
        fontWeight = SmartpassTypefaceTokens.boldWeight,
        fontFamily = FontFamily.SansSerif,
        letterSpacing = 0.01.em,
        lineHeight = 22.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )
    /**
     * Label styles keep line height close to font size (16sp for 12sp, 12sp for 10sp), so the text
     * sits in tight rows.
     */
    val labelMedium = TextStyle(
        fontSize = 12.sp,
        fontWeight = SmartpassTypefaceTokens.boldWeight,
        fontFamily = FontFamily.SansSerif,
        letterSpacing = 0.01.em,
        lineHeight = 16.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )
    val labelSmall = TextStyle(
        fontSize = 10.sp,
        fontWeight = SmartpassTypefaceTokens.boldWeight,
        fontFamily = FontFamily.SansSerif,
        letterSpacing = 0.01.em,
        lineHeight = 12.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )

    /**
     * This is the smallest style here: 8sp text on a 10sp line, and 0.01em gives 0.08sp of letter
     * spacing.
     */
    val labelExtraSmall = TextStyle(
        fontSize = 8.sp,
        fontWeight = SmartpassTypefaceTokens.boldWeight,
        fontFamily = FontFamily.SansSerif,
        letterSpacing = 0.01.em,
        lineHeight = 10.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )

    /**
     * titleSmall falls between bodyMedium and titleLarge. It has bodyMedium's 14sp size but is
     * bold and uses a 20sp line height instead of 22sp.
     */
    val titleSmall = TextStyle(
        fontSize = 14.sp,
        fontWeight = SmartpassTypefaceTokens.boldWeight,
        fontFamily = FontFamily.SansSerif,
        letterSpacing = 0.01.em,
        lineHeight = 20.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )
}
