/*
 * Holds a theme's color palette as eight groups of Compose colors, with each group kept in its own
 * MutableState. Reading a group inside composition therefore ties the reader to that one group.
 * Every group is an immutable data class of Color values, and several add alias getters that map
 * other names onto a single stored field. The invoke operators return their receiver, so callers
 * can write either `colors.text` or `colors().text()` and get the same object. isDark is set once
 * at construction.
 */
package com.lanretix.smartpass.ui

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

/**
 * @param background サーフェスを背景とする各レイヤーの色
 * @param surface フィルなどの色
 * @param content テキスト、アイコンといったコンテンツの色
 * @param border 枠線の色
 * @param pressed 押下状態の色
 * @param overlay オーバーレイの色
 * @param pontaPassLogo PontaPassロゴの色
 * @param extend 拡張色
 */
@Stable
class SmartpassColor(
    background: BackgroundColors,
    surface: SurfaceColors,
    content: ContentColors,
    border: BorderColors,
    pressed: PressedColors,
    overlay: OverlayColors,
    pontaPassLogo: PontaPassLogoColors,
    extend: ExtendColors,
    isDark: Boolean
) {
    /**
     * Under structuralEqualityPolicy, a new value that equals the current one by data-class equals
     * is not treated as a change. Readers of that group are then not invalidated.
     */
    private val backgroundState: MutableState<BackgroundColors> =
        mutableStateOf(background, structuralEqualityPolicy())
    private val surfaceState: MutableState<SurfaceColors> =
        mutableStateOf(surface, structuralEqualityPolicy())
    private val contentState: MutableState<ContentColors> =
        mutableStateOf(content, structuralEqualityPolicy())
    private val borderState: MutableState<BorderColors> =
        mutableStateOf(border, structuralEqualityPolicy())
    private val pressedState: MutableState<PressedColors> =
        mutableStateOf(pressed, structuralEqualityPolicy())
    private val overlayState: MutableState<OverlayColors> =
            mutableStateOf(overlay, structuralEqualityPolicy())
    private val pontaPassLogoState: MutableState<PontaPassLogoColors> =
        mutableStateOf(pontaPassLogo, structuralEqualityPolicy())
    private val extendState: MutableState<ExtendColors> =
        mutableStateOf(extend, structuralEqualityPolicy())
    /**
     * isDark is a plain value, not state, so it cannot change for this instance. A theme with a
     * different darkness needs a new SmartpassColor.
     */
    val isDark =  isDark

    /**
     * Each getter reads `.value`, so a composable that reads `background` records a dependency on
     * backgroundState alone and not on the other seven groups.
     */
    val background: BackgroundColors
        get() = backgroundState.value
    val surface: SurfaceColors
        get() = surfaceState.value
    val content: ContentColors
        get() = contentState.value
    val border: BorderColors
        get() = borderState.value
    val pressed: PressedColors
        get() = pressedState.value
    val overlay: OverlayColors
        get() = overlayState.value
    val pontaPassLogo: PontaPassLogoColors
        get() = pontaPassLogoState.value
    val extend: ExtendColors
        get() = extendState.value

    // Other names the screens read the groups by; each group's `x()` reads the group itself.
    val text: ContentColors get() = content
    val textColors: ContentColors get() = content
    val contentColors: ContentColors get() = content
    val backgroundColors: BackgroundColors get() = background
    /**
     * Returns this same instance, so `colors().text().primary` yields the same Color as
     * `colors.content.basicPrimary`.
     */
    operator fun invoke() = this

    /**
     * Four levels with no defaults. primary, background, base and surface all return level0, and
     * level3 has no alias.
     */
    @Immutable
    data class BackgroundColors(
        val level0: Color,
        val level1: Color,
        val level2: Color,
        val level3: Color
    ) {
        /**
         * These aliases hold no storage of their own. Equality and copy() act only on the four
         * level fields.
         */
        val primary: Color get() = level0
        val secondary: Color get() = level1
        val tertiary: Color get() = level2
        val background: Color get() = level0
        val base: Color get() = level0
        val surface: Color get() = level0
        operator fun invoke() = this
    }

    /**
     * primary, background, surface and card all resolve to basicPrimary, and accent resolves to
     * accentPrimary. The other eight fields are read by their own names.
     */
    @Immutable
    data class SurfaceColors(
        val basicPrimary: Color,
        val basicSecondary: Color,
        val basicNeutralFixed: Color,
        val basicAlphaPrimary: Color,
        val accentPrimary: Color,
        val accentSecondary: Color,
        val accentAlphaPrimary: Color,
        val statusDisabled: Color,
        val statusCautionPrimary: Color,
        val statusCautionSecondary: Color
    ) {
        val primary: Color get() = basicPrimary
        val secondary: Color get() = basicSecondary
        val background: Color get() = basicPrimary
        val surface: Color get() = basicPrimary
        val card: Color get() = basicPrimary
        val accent: Color get() = accentPrimary
        operator fun invoke() = this
    }

    /**
     * inverse and onButton both return basicInverse, and highlight and accent both return
     * accentPrimary. Changing either backing field through copy() changes both aliases together.
     */
    @Immutable
    data class ContentColors(
        val basicPrimary: Color,
        val basicSecondary: Color,
        val basicTertiary: Color,
        val basicInverse: Color,
        val basicWhiteFixed: Color,
        val accentPrimary: Color,
        val statusDisabled: Color,
        val statusCaution: Color,
        val statusLink: Color,
        val statusLinkVariantFixed: Color
    ) {
        val primary: Color get() = basicPrimary
        val secondary: Color get() = basicSecondary
        val tertiary: Color get() = basicTertiary
        val inverse: Color get() = basicInverse
        val link: Color get() = statusLink
        val highlight: Color get() = accentPrimary
        val accent: Color get() = accentPrimary
        val onButton: Color get() = basicInverse
        operator fun invoke() = this
    }

    /**
     * divider is not a separate color. It returns basicTertiary, so it always matches that border.
     */
    @Immutable
    data class BorderColors(
        val basicPrimary: Color,
        val basicSecondary: Color,
        val basicTertiary: Color,
        val accentPrimary: Color,
        val statusDisabled: Color,
        val statusCaution: Color
    ) {
        val primary: Color get() = basicPrimary
        val secondary: Color get() = basicSecondary
        val divider: Color get() = basicTertiary
        operator fun invoke() = this
    }

    /**
     * Declares no alias getters or invoke operator, so its three fields are read by name.
     */
    @Immutable
    data class PressedColors(
        val basicPrimary: Color,
        val basicNeutralFixed: Color,
        val accentPrimary: Color
    )

    /**
     * Holds two colors with no aliases and no invoke operator.
     */
    @Immutable
    data class PontaPassLogoColors(
        val primary: Color,
        val secondary: Color
    )

    /**
     * scrim returns basicPrimary. basicSecondary has no alias.
     */
    @Immutable
    data class OverlayColors(
        val basicPrimary: Color,
        val basicSecondary: Color
    ) {
        val scrim: Color get() = basicPrimary
        operator fun invoke() = this
    }

    /**
     * Seven hues with five steps each give 35 required constructor parameters, none with a
     * default. Equality compares all 35, so changing any one of them through copy() and storing
     * the result counts as a change to extendState.
     */
    @Immutable
    data class ExtendColors(
        // Red
        val redPrimary: Color,
        val redSecondary: Color,
        val redTertiary: Color,
        val redQuaternary: Color,
        val redQuinary: Color,
        // Orange
        val orangePrimary: Color,
        val orangeSecondary: Color,
        val orangeTertiary: Color,
        val orangeQuaternary: Color,
        val orangeQuinary: Color,
        // Yellow
        val yellowPrimary: Color,
        val yellowSecondary: Color,
        val yellowTertiary: Color,
        val yellowQuaternary: Color,
        val yellowQuinary: Color,
        // Green
        val greenPrimary: Color,
        val greenSecondary: Color,
        val greenTertiary: Color,
        val greenQuaternary: Color,
        val greenQuinary: Color,
        // Blue
        val bluePrimary: Color,
        val blueSecondary: Color,
        val blueTertiary: Color,
        val blueQuaternary: Color,
        val blueQuinary: Color,
        // Purple
        val purplePrimary: Color,
        val purpleSecondary: Color,
        val purpleTertiary: Color,
        val purpleQuaternary: Color,
        val purpleQuinary: Color,
        // Pink
        val pinkPrimary: Color,
        val pinkSecondary: Color,
        val pinkTertiary: Color,
        val pinkQuaternary: Color,
        val pinkQuinary: Color
    )
}
