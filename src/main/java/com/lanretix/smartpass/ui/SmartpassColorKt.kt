package com.lanretix.smartpass.ui

import androidx.compose.runtime.staticCompositionLocalOf
import com.lanretix.smartpass.ui.tokens.SmartpassColorTokens

/**
 * There is no default. Reading it with no SmartpassColor provided above in the tree throws "No
 * ColorScheme provided". As a static local, a new provided value recomposes the whole subtree
 * under the provider, not just the readers.
 */
val LocalSmartpassColor = staticCompositionLocalOf<SmartpassColor> {
    error("No ColorScheme provided")
}

/**
 * Builds the one SmartpassColor set from SmartpassColorTokens; isDark is always true. Several
 * roles share a token: background.secondary, background.inverse, content.quaternary and
 * content.inverse all use backgroundPrimary. Other roles borrow surface tokens: content.disabled
 * uses surfaceHighlight and border.inverse uses surfacePrimaryContainer. Changing a token
 * therefore recolors every role mapped to it, so check all uses first. LongMethod is suppressed
 * because the whole mapping is one flat constructor call.
 */
@Suppress("LongMethod")
internal fun createSmartpassColor(): SmartpassColor = SmartpassColor(
    background = SmartpassColor.BackgroundColors(
        primary = SmartpassColorTokens.backgroundPrimary,
        secondary = SmartpassColorTokens.backgroundPrimary,
        tertiary = SmartpassColorTokens.backgroundTertiary,
        inverse = SmartpassColorTokens.backgroundPrimary,
    ),
    surface = SmartpassColor.SurfaceColors(
        base = SmartpassColorTokens.backgroundPrimary,
        dim = SmartpassColorTokens.surfaceDim,
        disabled = SmartpassColorTokens.surfaceDisabled,
        bright = SmartpassColorTokens.surfaceBright,
        primaryContainer = SmartpassColorTokens.surfacePrimaryContainer,
        primaryContainerSelected = SmartpassColorTokens.surfacePrimaryContainerSelected,
        secondaryContainer = SmartpassColorTokens.surfaceSecondaryContainer,
        highlight = SmartpassColorTokens.surfaceHighlight,
        inverse = SmartpassColorTokens.surfaceInverse,
        inverseDisabled = SmartpassColorTokens.surfaceInverseDisabled,
    ),
    content = SmartpassColor.ContentColors(
        primary = SmartpassColorTokens.contentPrimary,
        secondary = SmartpassColorTokens.contentSecondary,
        tertiary = SmartpassColorTokens.contentTertiary,
        quaternary = SmartpassColorTokens.backgroundPrimary,
        inverse = SmartpassColorTokens.backgroundPrimary,
        inverseSecondary = SmartpassColorTokens.surfacePrimaryContainer,
        disabled = SmartpassColorTokens.surfaceHighlight,
        disabledDark = SmartpassColorTokens.surfaceInverse,
        caution = SmartpassColorTokens.contentCaution,
        error = SmartpassColorTokens.contentError,
    ),
    border = SmartpassColor.BorderColors(
        normal = SmartpassColorTokens.contentTertiary,
        strong = SmartpassColorTokens.borderStrong,
        disabled = SmartpassColorTokens.borderDisabled,
        inverse = SmartpassColorTokens.surfacePrimaryContainer,
        inverseDisabled = SmartpassColorTokens.surfaceHighlight,
        neutral = SmartpassColorTokens.surfaceInverse,
    ),
    pressed = SmartpassColor.PressedColors(
        border = SmartpassColorTokens.borderDisabled,
        highlight = SmartpassColorTokens.pressedHighlight,
        overlay = SmartpassColorTokens.pressedOverlay,
    ),
    overlay = SmartpassColor.OverlayColors(
        scrim = SmartpassColorTokens.overlayScrim,
        shadow = SmartpassColorTokens.overlayShadow,
    ),
    pontaPassLogo = SmartpassColor.PontaPassLogoColors(
        gradationStart = SmartpassColorTokens.pontaPassLogoGradationStart,
        gradationEnd = SmartpassColorTokens.pontaPassLogoGradationEnd,
    ),
    extend = SmartpassColor.ExtendColors(
        category1 = SmartpassColorTokens.extendCategory1,
        category2 = SmartpassColorTokens.extendCategory2,
        category3 = SmartpassColorTokens.extendCategory3,
        category4 = SmartpassColorTokens.extendCategory4,
        category5 = SmartpassColorTokens.extendCategory5,
        category6 = SmartpassColorTokens.extendCategory6,
        category7 = SmartpassColorTokens.extendCategory7,
        category8 = SmartpassColorTokens.extendCategory8,
        category9 = SmartpassColorTokens.extendCategory9,
        category10 = SmartpassColorTokens.extendCategory10,
        category11 = SmartpassColorTokens.extendCategory11,
        category12 = SmartpassColorTokens.extendCategory12,
        category13 = SmartpassColorTokens.extendCategory13,
        category14 = SmartpassColorTokens.extendCategory14,
        category15 = SmartpassColorTokens.extendCategory15,
        category16 = SmartpassColorTokens.extendCategory16,
        category17 = SmartpassColorTokens.extendCategory17,
        category18 = SmartpassColorTokens.extendCategory18,
        category19 = SmartpassColorTokens.extendCategory19,
        category20 = SmartpassColorTokens.extendCategory20,
        tag1 = SmartpassColorTokens.extendTag1,
        tag2 = SmartpassColorTokens.extendTag2,
        tag3 = SmartpassColorTokens.extendTag3,
        tag4 = SmartpassColorTokens.extendTag4,
        tag5 = SmartpassColorTokens.extendTag5,
        tag6 = SmartpassColorTokens.extendTag6,
        tag7 = SmartpassColorTokens.extendTag7,
        tag8 = SmartpassColorTokens.extendTag8,
        tag9 = SmartpassColorTokens.extendTag9,
        tag10 = SmartpassColorTokens.extendTag10,
        quiz1 = SmartpassColorTokens.extendQuiz1,
        quiz2 = SmartpassColorTokens.extendQuiz2,
        quiz3 = SmartpassColorTokens.extendQuiz3,
        quiz4 = SmartpassColorTokens.extendQuiz4,
        quiz5 = SmartpassColorTokens.extendQuiz5,
    ),
    isDark = true,
)
