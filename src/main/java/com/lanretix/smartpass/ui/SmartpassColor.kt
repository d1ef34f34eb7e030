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
     * Each color group is held in its own snapshot state, so a composable that reads only
     * background is invalidated only when background changes. structuralEqualityPolicy compares
     * the data classes by value, so assigning an equal copy notifies no reader.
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
     * This is a plain value, not snapshot state. Reads of it are not tracked, and it stays fixed
     * for the life of this instance.
     */
    val isDark =  isDark

    /**
     * Reading these getters during composition subscribes the caller to the matching state.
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
    val extend: ExtendColors
        get() = extendState.value

    @Immutable
    data class BackgroundColors(
        val level0: Color,
        val level1: Color,
        val level2: Color,
        val level3: Color
    )

    /**
     * Fields prefixed basic, accent and status are separate roles, and swapping two of the same
     * type still compiles.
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
    )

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
    )

    @Immutable
    data class BorderColors(
        val basicPrimary: Color,
        val basicSecondary: Color,
        val basicTertiary: Color,
        val accentPrimary: Color,
        val statusDisabled: Color,
        val statusCaution: Color
    )

    @Immutable
    data class PressedColors(
        val basicPrimary: Color,
        val basicNeutralFixed: Color,
        val accentPrimary: Color
    )

    @Immutable
    data class PontaPassLogoColors(
        val primary: Color,
        val secondary: Color
    )

    @Immutable
    data class OverlayColors(
        val basicPrimary: Color,
        val basicSecondary: Color
    )

    /**
     * There are seven hues with five steps each, 35 colors in all. Callers passing arguments by
     * position must follow the hue-then-step order of the parameters.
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
