/*
 * Supplies the color scheme through a composition local and builds a light SmartpassColor,
 * returning a new instance on each call of createSmartpassColor. Beyond the shared tokens listed
 * on that function, surfaceInverse backs surface.statusCautionPrimary, content.statusCaution and
 * border.statusCaution, and surfaceHighlight backs all three statusDisabled roles. contentTertiary
 * backs content.basicTertiary and border.basicPrimary, and borderDisabled backs
 * border.basicTertiary and pressed.basicPrimary. The extend palette takes five tokens per hue in
 * order: red to green from extendCategory1 to 20, blue and purple from extendTag1 to 10, and pink
 * from extendQuiz1 to 5. So greenTertiary is extendCategory18.
 */
package com.lanretix.smartpass.ui

import androidx.compose.runtime.staticCompositionLocalOf
import com.lanretix.smartpass.ui.tokens.SmartpassColorTokens

/**
 * As a static local, changing the provided value recomposes the whole subtree under the provider
 * rather than only the places that read it.
 */
val LocalSmartpassColor = staticCompositionLocalOf<SmartpassColor> {
    // Reading the local with no provider above it throws IllegalStateException with this message.
    error("No ColorScheme provided")
}

/**
 * Builds the light SmartpassColor set from SmartpassColorTokens, so isDark is false. Several roles
 * share a token: background.level1, background.level3, content.basicInverse and
 * content.basicWhiteFixed all use backgroundPrimary. Other roles borrow surface tokens:
 * content.statusDisabled uses surfaceHighlight and border.accentPrimary uses
 * surfacePrimaryContainer. Changing a token
 * therefore recolors every role mapped to it, so check all uses first. LongMethod is suppressed
 * because the whole mapping is one flat constructor call.
 */
@Suppress("LongMethod")
internal fun createSmartpassColor(): SmartpassColor = SmartpassColor(
    background = SmartpassColor.BackgroundColors(
        level0 = SmartpassColorTokens.backgroundPrimary,
        level1 = SmartpassColorTokens.backgroundPrimary,
        level2 = SmartpassColorTokens.backgroundTertiary,
        level3 = SmartpassColorTokens.backgroundPrimary,
    ),
    surface = SmartpassColor.SurfaceColors(
        basicPrimary = SmartpassColorTokens.backgroundPrimary,
        basicSecondary = SmartpassColorTokens.surfaceDim,
        basicNeutralFixed = SmartpassColorTokens.surfaceDisabled,
        basicAlphaPrimary = SmartpassColorTokens.surfaceBright,
        accentPrimary = SmartpassColorTokens.surfacePrimaryContainer,
        accentSecondary = SmartpassColorTokens.surfacePrimaryContainerSelected,
        accentAlphaPrimary = SmartpassColorTokens.surfaceSecondaryContainer,
        statusDisabled = SmartpassColorTokens.surfaceHighlight,
        statusCautionPrimary = SmartpassColorTokens.surfaceInverse,
        statusCautionSecondary = SmartpassColorTokens.surfaceInverseDisabled,
    ),
    content = SmartpassColor.ContentColors(
        basicPrimary = SmartpassColorTokens.contentPrimary,
        basicSecondary = SmartpassColorTokens.contentSecondary,
        basicTertiary = SmartpassColorTokens.contentTertiary,
        basicInverse = SmartpassColorTokens.backgroundPrimary,
        basicWhiteFixed = SmartpassColorTokens.backgroundPrimary,
        accentPrimary = SmartpassColorTokens.surfacePrimaryContainer,
        statusDisabled = SmartpassColorTokens.surfaceHighlight,
        statusCaution = SmartpassColorTokens.surfaceInverse,
        statusLink = SmartpassColorTokens.contentCaution,
        statusLinkVariantFixed = SmartpassColorTokens.contentError,
    ),
    border = SmartpassColor.BorderColors(
        basicPrimary = SmartpassColorTokens.contentTertiary,
        basicSecondary = SmartpassColorTokens.borderStrong,
        basicTertiary = SmartpassColorTokens.borderDisabled,
        accentPrimary = SmartpassColorTokens.surfacePrimaryContainer,
        statusDisabled = SmartpassColorTokens.surfaceHighlight,
        statusCaution = SmartpassColorTokens.surfaceInverse,
    ),
    pressed = SmartpassColor.PressedColors(
        basicPrimary = SmartpassColorTokens.borderDisabled,
        basicNeutralFixed = SmartpassColorTokens.pressedHighlight,
        accentPrimary = SmartpassColorTokens.pressedOverlay,
    ),
    overlay = SmartpassColor.OverlayColors(
        basicPrimary = SmartpassColorTokens.overlayScrim,
        basicSecondary = SmartpassColorTokens.overlayShadow,
    ),
    pontaPassLogo = SmartpassColor.PontaPassLogoColors(
        primary = SmartpassColorTokens.pontaPassLogoGradationStart,
        secondary = SmartpassColorTokens.pontaPassLogoGradationEnd,
    ),
    extend = SmartpassColor.ExtendColors(
        redPrimary = SmartpassColorTokens.extendCategory1,
        redSecondary = SmartpassColorTokens.extendCategory2,
        redTertiary = SmartpassColorTokens.extendCategory3,
        redQuaternary = SmartpassColorTokens.extendCategory4,
        redQuinary = SmartpassColorTokens.extendCategory5,
        orangePrimary = SmartpassColorTokens.extendCategory6,
        orangeSecondary = SmartpassColorTokens.extendCategory7,
        orangeTertiary = SmartpassColorTokens.extendCategory8,
        orangeQuaternary = SmartpassColorTokens.extendCategory9,
        orangeQuinary = SmartpassColorTokens.extendCategory10,
        yellowPrimary = SmartpassColorTokens.extendCategory11,
        yellowSecondary = SmartpassColorTokens.extendCategory12,
        yellowTertiary = SmartpassColorTokens.extendCategory13,
        yellowQuaternary = SmartpassColorTokens.extendCategory14,
        yellowQuinary = SmartpassColorTokens.extendCategory15,
        greenPrimary = SmartpassColorTokens.extendCategory16,
        greenSecondary = SmartpassColorTokens.extendCategory17,
        greenTertiary = SmartpassColorTokens.extendCategory18,
        greenQuaternary = SmartpassColorTokens.extendCategory19,
        greenQuinary = SmartpassColorTokens.extendCategory20,
        bluePrimary = SmartpassColorTokens.extendTag1,
        blueSecondary = SmartpassColorTokens.extendTag2,
        blueTertiary = SmartpassColorTokens.extendTag3,
        blueQuaternary = SmartpassColorTokens.extendTag4,
        blueQuinary = SmartpassColorTokens.extendTag5,
        purplePrimary = SmartpassColorTokens.extendTag6,
        purpleSecondary = SmartpassColorTokens.extendTag7,
        purpleTertiary = SmartpassColorTokens.extendTag8,
        purpleQuaternary = SmartpassColorTokens.extendTag9,
        purpleQuinary = SmartpassColorTokens.extendTag10,
        pinkPrimary = SmartpassColorTokens.extendQuiz1,
        pinkSecondary = SmartpassColorTokens.extendQuiz2,
        pinkTertiary = SmartpassColorTokens.extendQuiz3,
        pinkQuaternary = SmartpassColorTokens.extendQuiz4,
        pinkQuinary = SmartpassColorTokens.extendQuiz5,
    ),
    isDark = false,
)
