// Colour values of the Smartpass design system. Light values feed createSmartpassColor(), dark
// values (prefixed dark) feed SmartpassTheme(darkTheme = true); each comment names the roles that
// read the token.
package com.lanretix.smartpass.ui.tokens

import androidx.compose.ui.graphics.Color

object SmartpassColorTokens {
    /** background.level0/level1/level3, surface.basicPrimary, content.basicInverse and content.basicWhiteFixed */
    val backgroundPrimary = Color(0xFFFFFFFF)
    /** background.level2 */
    val backgroundTertiary = Color(0xFFF2F2F2)
    /** surface.basicSecondary */
    val surfaceDim = Color(0xFFF5F5F5)
    /** surface.basicNeutralFixed */
    val surfaceDisabled = Color(0xFFE6E6E6)
    /** surface.basicAlphaPrimary */
    val surfaceBright = Color(0x14000000)
    /** surface.accentPrimary, content.accentPrimary and border.accentPrimary */
    val surfacePrimaryContainer = Color(0xFFEB6100)
    /** surface.accentSecondary */
    val surfacePrimaryContainerSelected = Color(0xFFFFE8D6)
    /** surface.accentAlphaPrimary */
    val surfaceSecondaryContainer = Color(0x1AEB6100)
    /** surface.statusDisabled, content.statusDisabled and border.statusDisabled */
    val surfaceHighlight = Color(0xFFBDBDBD)
    /** surface.statusCautionPrimary, content.statusCaution and border.statusCaution */
    val surfaceInverse = Color(0xFFD32F2F)
    /** surface.statusCautionSecondary */
    val surfaceInverseDisabled = Color(0xFFFDECEC)
    /** content.basicPrimary */
    val contentPrimary = Color(0xFF1F1F1F)
    /** content.basicSecondary */
    val contentSecondary = Color(0xFF5C5C5C)
    /** content.basicTertiary and border.basicPrimary */
    val contentTertiary = Color(0xFF8A8A8A)
    /** content.statusLink */
    val contentCaution = Color(0xFF1A6ED8)
    /** content.statusLinkVariantFixed */
    val contentError = Color(0xFF4A8FE6)
    /** border.basicSecondary */
    val borderStrong = Color(0xFF5C5C5C)
    /** border.basicTertiary and pressed.basicPrimary */
    val borderDisabled = Color(0xFFE0E0E0)
    /** pressed.basicNeutralFixed */
    val pressedHighlight = Color(0xFFD6D6D6)
    /** pressed.accentPrimary */
    val pressedOverlay = Color(0xFFC95300)
    /** overlay.basicPrimary */
    val overlayScrim = Color(0x99000000)
    /** overlay.basicSecondary */
    val overlayShadow = Color(0x33000000)
    /** PontaPass logo, start of the gradation */
    val pontaPassLogoGradationStart = Color(0xFFF08300)
    /** PontaPass logo, end of the gradation */
    val pontaPassLogoGradationEnd = Color(0xFFE8380D)
    // Extend colours: categories 1-20, tags 1-10 and quizzes 1-5 fill the seven hues in order.
    val extendCategory1 = Color(0xFFD92B2B)
    val extendCategory2 = Color(0xFFE85A5A)
    val extendCategory3 = Color(0xFFF28B8B)
    val extendCategory4 = Color(0xFFF9C4C4)
    val extendCategory5 = Color(0xFFFDECEC)
    val extendCategory6 = Color(0xFFE8740C)
    val extendCategory7 = Color(0xFFF29437)
    val extendCategory8 = Color(0xFFF7B36B)
    val extendCategory9 = Color(0xFFFBD7AE)
    val extendCategory10 = Color(0xFFFEF0E0)
    val extendCategory11 = Color(0xFFC99A00)
    val extendCategory12 = Color(0xFFE5B80B)
    val extendCategory13 = Color(0xFFF2D04D)
    val extendCategory14 = Color(0xFFF8E79E)
    val extendCategory15 = Color(0xFFFDF7DC)
    val extendCategory16 = Color(0xFF1E8E3E)
    val extendCategory17 = Color(0xFF3FAE5A)
    val extendCategory18 = Color(0xFF79C98A)
    val extendCategory19 = Color(0xFFBDE5C5)
    val extendCategory20 = Color(0xFFE8F6EB)
    val extendTag1 = Color(0xFF1A6ED8)
    val extendTag2 = Color(0xFF4A8FE6)
    val extendTag3 = Color(0xFF86B5F0)
    val extendTag4 = Color(0xFFC2DAF8)
    val extendTag5 = Color(0xFFE8F1FD)
    val extendTag6 = Color(0xFF7A3FC4)
    val extendTag7 = Color(0xFF9564D6)
    val extendTag8 = Color(0xFFB492E4)
    val extendTag9 = Color(0xFFD9C8F2)
    val extendTag10 = Color(0xFFF2ECFB)
    val extendQuiz1 = Color(0xFFD6337A)
    val extendQuiz2 = Color(0xFFE35D97)
    val extendQuiz3 = Color(0xFFEE90B8)
    val extendQuiz4 = Color(0xFFF7C6DC)
    val extendQuiz5 = Color(0xFFFCEBF2)
    /** background.level0 and surface.basicPrimary */
    val darkBackgroundPrimary = Color(0xFF121212)
    /** background.level1 to level3 */
    val darkBackgroundSecondary = Color(0xFF1E1E1E)
    /** surface.basicSecondary, border.basicTertiary, pressed.basicPrimary/basicNeutralFixed */
    val darkSurfaceSecondary = Color(0xFF2A2A2A)
    /** surface.basicNeutralFixed */
    val darkSurfaceTertiary = Color(0xFF333333)
    /** surface.basicAlphaPrimary */
    val darkSurfaceContainer = Color(0x1FFFFFFF)
    /** surface/content/border accentPrimary */
    val darkAccentPrimary = Color(0xFFFF8A3D)
    /** surface.accentSecondary */
    val darkAccentSecondary = Color(0xFF4A2A12)
    /** surface.accentAlphaPrimary */
    val darkAccentTertiary = Color(0x29FF8A3D)
    /** surface/content/border statusDisabled */
    val darkAlertPrimary = Color(0xFF616161)
    /** surface.statusCautionPrimary, content/border statusCaution */
    val darkAlertSecondary = Color(0xFFFF6B6B)
    /** surface.statusCautionSecondary */
    val darkAlertTertiary = Color(0xFF4A1F1F)
    /** content.basicPrimary */
    val darkTextPrimary = Color(0xFFF2F2F2)
    /** content.basicSecondary */
    val darkTextSecondary = Color(0xFFBDBDBD)
    /** content.basicTertiary and border.basicPrimary */
    val darkTextTertiary = Color(0xFF8F8F8F)
    /** content.basicInverse and overlay.basicSecondary */
    val darkTextDisabled = Color(0xFF121212)
    /** content.basicWhiteFixed and the logo secondary colour */
    val darkTextInverse = Color(0xFFFFFFFF)
    /** content.statusLink */
    val darkTextLink = Color(0xFF6FA8FF)
    /** content.statusLinkVariantFixed */
    val darkTextOnAccent = Color(0xFF86B5F0)
    /** border.basicSecondary */
    val darkBorderSecondary = Color(0xFFBDBDBD)
    /** pressed.accentPrimary */
    val darkPressedHighlight = Color(0xFFE07020)
    /** overlay.basicPrimary */
    val darkOverlay = Color(0xB3000000)
    /** the logo primary colour */
    val darkPontaPassLogo = Color(0xFFF08300)
    // Dark extend colours: hues 1-7 (red to pink), five steps each.
    val darkExtend1Primary = Color(0xFFFF6B6B)
    val darkExtend1Secondary = Color(0xFFF28B8B)
    val darkExtend1Tertiary = Color(0xFFC85050)
    val darkExtend1Container = Color(0xFF5A2323)
    val darkExtend1OnContainer = Color(0xFFFFD9D9)
    val darkExtend2Primary = Color(0xFFFFA24D)
    val darkExtend2Secondary = Color(0xFFF7B36B)
    val darkExtend2Tertiary = Color(0xFFC77A2E)
    val darkExtend2Container = Color(0xFF5A3414)
    val darkExtend2OnContainer = Color(0xFFFFE4C8)
    val darkExtend3Primary = Color(0xFFFFD54D)
    val darkExtend3Secondary = Color(0xFFF2D04D)
    val darkExtend3Tertiary = Color(0xFFC9A526)
    val darkExtend3Container = Color(0xFF544414)
    val darkExtend3OnContainer = Color(0xFFFFF3C4)
    val darkExtend4Primary = Color(0xFF5FD07A)
    val darkExtend4Secondary = Color(0xFF79C98A)
    val darkExtend4Tertiary = Color(0xFF3F9A58)
    val darkExtend4Container = Color(0xFF1D4A2A)
    val darkExtend4OnContainer = Color(0xFFD0F2D9)
    val darkExtend5Primary = Color(0xFF6FA8FF)
    val darkExtend5Secondary = Color(0xFF86B5F0)
    val darkExtend5Tertiary = Color(0xFF4A7FC4)
    val darkExtend5Container = Color(0xFF1C355C)
    val darkExtend5OnContainer = Color(0xFFD6E6FF)
    val darkExtend6Primary = Color(0xFFB58CFF)
    val darkExtend6Secondary = Color(0xFFB492E4)
    val darkExtend6Tertiary = Color(0xFF8360BF)
    val darkExtend6Container = Color(0xFF392A5C)
    val darkExtend6OnContainer = Color(0xFFEADBFF)
    val darkExtend7Primary = Color(0xFFFF7FB0)
    val darkExtend7Secondary = Color(0xFFEE90B8)
    val darkExtend7Tertiary = Color(0xFFC65286)
    val darkExtend7Container = Color(0xFF5A2040)
    val darkExtend7OnContainer = Color(0xFFFFD9E8)
}
