package com.lanretix.smartpass.ui

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import com.lanretix.smartpass.ui.tokens.SmartpassTypographyTokens

/**
 * SmartpassTypography
 *
 * headingL: [SmartpassTypographyTokens.headlineLarge]
 * headingM: [SmartpassTypographyTokens.headlineMedium]
 * headingS: [SmartpassTypographyTokens.titleLarge]
 * bodyM: [SmartpassTypographyTokens.bodyMedium]
 * bodyS: [SmartpassTypographyTokens.bodySmall]
 * labelL: [SmartpassTypographyTokens.titleMedium]
 * labelM: [SmartpassTypographyTokens.titleSmall]
 * labelS: [SmartpassTypographyTokens.labelMedium]
 * labelXS: [SmartpassTypographyTokens.labelSmall]
 * labelXXS: [SmartpassTypographyTokens.labelExtraSmall]
 *
 * @property headingL 見出し L
 * @property headingM 見出し M
 * @property headingS 見出し S
 * @property bodyL 本文 L
 * @property bodyM 本文 M
 * @property bodyS 本文 S
 * @property labelL 見出しラベル L
 * @property labelM 見出しラベル M
 * @property labelS 見出しラベル S
 * @property labelXS 見出しラベル XS
 * @property labelXXS 見出しラベル XXS
 */
@Immutable
class SmartpassTypography(
    val headingL: TextStyle = SmartpassTypographyTokens.headlineLarge,
    val headingM: TextStyle = SmartpassTypographyTokens.headlineMedium,
    val headingS: TextStyle = SmartpassTypographyTokens.titleLarge,
    val bodyL: TextStyle = SmartpassTypographyTokens.bodyLarge,
    val bodyM: TextStyle = SmartpassTypographyTokens.bodyMedium,
    val bodyS: TextStyle = SmartpassTypographyTokens.bodySmall,
    val labelL: TextStyle = SmartpassTypographyTokens.titleMedium,
    val labelM: TextStyle = SmartpassTypographyTokens.titleSmall,
    val labelS: TextStyle = SmartpassTypographyTokens.labelMedium,
    val labelXS: TextStyle = SmartpassTypographyTokens.labelSmall,
    val labelXXS: TextStyle = SmartpassTypographyTokens.labelExtraSmall,
) {
    // Other names the screens read the styles by (the M3 token names map as in the list above);
    // `typography()` reads the typography itself.
    val body: TextStyle get() = bodyM
    val bodyStyle: TextStyle get() = bodyM
    val bodyMedium: TextStyle get() = bodyM
    val bodyLarge: TextStyle get() = bodyL
    val bodySmall: TextStyle get() = bodyS
    val caption: TextStyle get() = bodyS
    val note: TextStyle get() = bodyS
    val heading: TextStyle get() = headingM
    val headline: TextStyle get() = headingM
    val title: TextStyle get() = headingS
    val titleLarge: TextStyle get() = headingS
    val titleMedium: TextStyle get() = labelL
    val subtitle: TextStyle get() = labelL
    val titleSmall: TextStyle get() = labelM
    val label: TextStyle get() = labelM
    val button: TextStyle get() = labelM
    val labelSmall: TextStyle get() = labelXS
    operator fun invoke() = this

    /**
     * @suppress
     */
    override fun equals(other: Any?): Boolean {
        // Same instance is equal without comparing any style.
        if (this === other) return true
        // Instances of any other type are never equal, including null.
        if (other !is SmartpassTypography) return false

        // Styles are compared with TextStyle equality in the same order that hashCode combines
        // them. The first mismatch returns false.
        if (headingL != other.headingL) return false
        if (headingM != other.headingM) return false
        if (headingS != other.headingS) return false
        if (bodyL != other.bodyL) return false
        if (bodyM != other.bodyM) return false
        if (bodyS != other.bodyS) return false
        if (labelL != other.labelL) return false
        if (labelM != other.labelM) return false
        if (labelS != other.labelS) return false
        if (labelXS != other.labelXS) return false
        if (labelXXS != other.labelXXS) return false

        return true
    }

    /**
     * @suppress
     */
    override fun hashCode(): Int {
        // This uses the usual 31-multiplier fold over the same fields that equals compares, so
        // equal instances get equal hash codes. With two fields a and b it gives 31 * a + b.
        var result = headingL.hashCode()
        result = 31 * result + headingM.hashCode()
        result = 31 * result + headingS.hashCode()
        result = 31 * result + bodyL.hashCode()
        result = 31 * result + bodyM.hashCode()
        result = 31 * result + bodyS.hashCode()
        result = 31 * result + labelL.hashCode()
        result = 31 * result + labelM.hashCode()
        result = 31 * result + labelS.hashCode()
        result = 31 * result + labelXS.hashCode()
        result = 31 * result + labelXXS.hashCode()
        return result
    }

    /**
     * @suppress
     */
    override fun toString(): String {
        // Each TextStyle prints its own full toString, so this output is long and meant only for
        // logs and debugging.
        return "SmartpassTypography(headingL=$headingL, " +
                "headingM=$headingM, " +
                "headingS=$headingS, " +
                "bodyM=$bodyM, " +
                "bodyS=$bodyS, " +
                "labelL=$labelL, " +
                "labelM=$labelM, " +
                "labelS=$labelS, " +
                "labelXS=$labelXS, " +
                "labelXXS=$labelXXS)"
    }
}
