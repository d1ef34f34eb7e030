/*
 * Sets up the Smartpass design-system theme for Compose. SmartpassTheme chooses a color set from
 * the dark flag: it builds one from the dark tokens, or takes the light one from
 * createSmartpassColor(). It then passes that set to SmartpassBaseTheme. SmartpassBaseTheme
 * publishes the colors, typography, ripple indication and text-selection colors as composition
 * locals, and sets bodyM as the default text style before composing the content.
 */
package com.lanretix.smartpass.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.lanretix.smartpass.ui.tokens.SmartpassColorTokens

/**
 * Smartpass デザインシステムの基盤テーマ
 *
 * @param color [SmartpassColor]
 * @param typography [SmartpassTypography]
 * @param content 子コンポーザブル
 */
@SuppressLint("ComposableNaming")
@Composable
fun SmartpassBaseTheme(
    color: SmartpassColor,
    typography: SmartpassTypography = SmartpassTheme.typography,
    content: @Composable () -> Unit,
) {
    // Provided as LocalIndication, so clickable descendants that use the default indication show
    // this ripple.
    val rippleIndication = ripple()
    // The selection handle and highlight are tied to the accent content color, so they follow
    // whichever color set was passed in.
    val primarySelectable = color.content.accentPrimary
    // Keyed on the accent color, so the TextSelectionColors object is rebuilt only when that color
    // changes and is reused across other recompositions.
    val selectionColors =
        remember(primarySelectable) {
            // The highlight is the handle color with its alpha replaced by 0.4. copy keeps the RGB
            // channels, so an opaque accent becomes a 40% translucent background behind the
            // selected text.
            TextSelectionColors(
                handleColor = primarySelectable,
                backgroundColor = primarySelectable.copy(alpha = 0.4f),
            )
        }
    // All four locals are provided together, so anything inside content reads the same color,
    // typography, ripple and selection colors given here.
    CompositionLocalProvider(
        LocalSmartpassColor provides color, // 色
        LocalIndication provides rippleIndication, // リップルエフェクト
        LocalTextSelectionColors provides selectionColors, // テキスト選択時の色
        LocalSmartpassTypography provides typography, // タイポグラフィー
    ) {
        // Nested inside the provider, so plain Text calls that give no style of their own pick up
        // typography.bodyM.
        ProvideTextStyle(
            value = typography.bodyM, // Text コンポーザブルのデフォルトのスタイルを上書きする
        ) {
            // Composed last, inside both providers, so it sees every value set above.
            content()
        }
    }
}

/**
 * Smartpass デザインシステムのトップレベルテーマ
 *
 * @param darkTheme ダークテーマかどうか
 * @param content 子コンポーザブル
 */
@Composable
fun SmartpassTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // The dark set is built entirely from positional arguments, so each token's place in the list
    // decides its role. Swapping two lines changes which slot gets which color without any compile
    // error. Some tokens fill several slots: darkBackgroundSecondary fills three background slots,
    // and darkAccentPrimary appears in the surface, content and border groups. The dark branch
    // builds a new SmartpassColor each time SmartpassTheme recomposes.
    val color = if (darkTheme) {
        // ダークテーマの配色
        SmartpassColor(
            SmartpassColor.BackgroundColors(
                SmartpassColorTokens.darkBackgroundPrimary,
                SmartpassColorTokens.darkBackgroundSecondary,
                SmartpassColorTokens.darkBackgroundSecondary,
                SmartpassColorTokens.darkBackgroundSecondary,
            ),
            SmartpassColor.SurfaceColors(
                SmartpassColorTokens.darkBackgroundPrimary,
                SmartpassColorTokens.darkSurfaceSecondary,
                SmartpassColorTokens.darkSurfaceTertiary,
                SmartpassColorTokens.darkSurfaceContainer,
                SmartpassColorTokens.darkAccentPrimary,
                SmartpassColorTokens.darkAccentSecondary,
                SmartpassColorTokens.darkAccentTertiary,
                SmartpassColorTokens.darkAlertPrimary,
                SmartpassColorTokens.darkAlertSecondary,
                SmartpassColorTokens.darkAlertTertiary,
            ),
            SmartpassColor.ContentColors(
                SmartpassColorTokens.darkTextPrimary,
                SmartpassColorTokens.darkTextSecondary,
                SmartpassColorTokens.darkTextTertiary,
                SmartpassColorTokens.darkTextDisabled,
                SmartpassColorTokens.darkTextInverse,
                SmartpassColorTokens.darkAccentPrimary,
                SmartpassColorTokens.darkAlertPrimary,
                SmartpassColorTokens.darkAlertSecondary,
                SmartpassColorTokens.darkTextLink,
                SmartpassColorTokens.darkTextOnAccent,
            ),
            SmartpassColor.BorderColors(
                SmartpassColorTokens.darkTextTertiary,
                SmartpassColorTokens.darkBorderSecondary,
                SmartpassColorTokens.darkSurfaceSecondary,
                SmartpassColorTokens.darkAccentPrimary,
                SmartpassColorTokens.darkAlertPrimary,
                SmartpassColorTokens.darkAlertSecondary,
            ),
            SmartpassColor.PressedColors(
                SmartpassColorTokens.darkSurfaceSecondary,
                SmartpassColorTokens.darkSurfaceSecondary,
                SmartpassColorTokens.darkPressedHighlight,
            ),
            SmartpassColor.OverlayColors(
                SmartpassColorTokens.darkOverlay,
                SmartpassColorTokens.darkTextDisabled,
            ),
            SmartpassColor.PontaPassLogoColors(
                SmartpassColorTokens.darkPontaPassLogo,
                SmartpassColorTokens.darkTextInverse,
            ),
            SmartpassColor.ExtendColors(
                SmartpassColorTokens.darkExtend1Primary,
                SmartpassColorTokens.darkExtend1Secondary,
                SmartpassColorTokens.darkExtend1Tertiary,
                SmartpassColorTokens.darkExtend1Container,
                SmartpassColorTokens.darkExtend1OnContainer,
                SmartpassColorTokens.darkExtend2Primary,
                SmartpassColorTokens.darkExtend2Secondary,
                SmartpassColorTokens.darkExtend2Tertiary,
                SmartpassColorTokens.darkExtend2Container,
                SmartpassColorTokens.darkExtend2OnContainer,
                SmartpassColorTokens.darkExtend3Primary,
                SmartpassColorTokens.darkExtend3Secondary,
                SmartpassColorTokens.darkExtend3Tertiary,
                SmartpassColorTokens.darkExtend3Container,
                SmartpassColorTokens.darkExtend3OnContainer,
                SmartpassColorTokens.darkExtend4Primary,
                SmartpassColorTokens.darkExtend4Secondary,
                SmartpassColorTokens.darkExtend4Tertiary,
                SmartpassColorTokens.darkExtend4Container,
                SmartpassColorTokens.darkExtend4OnContainer,
                SmartpassColorTokens.darkExtend5Primary,
                SmartpassColorTokens.darkExtend5Secondary,
                SmartpassColorTokens.darkExtend5Tertiary,
                SmartpassColorTokens.darkExtend5Container,
                SmartpassColorTokens.darkExtend5OnContainer,
                SmartpassColorTokens.darkExtend6Primary,
                SmartpassColorTokens.darkExtend6Secondary,
                SmartpassColorTokens.darkExtend6Tertiary,
                SmartpassColorTokens.darkExtend6Container,
                SmartpassColorTokens.darkExtend6OnContainer,
                SmartpassColorTokens.darkExtend7Primary,
                SmartpassColorTokens.darkExtend7Secondary,
                SmartpassColorTokens.darkExtend7Tertiary,
                SmartpassColorTokens.darkExtend7Container,
                SmartpassColorTokens.darkExtend7OnContainer,
            ),
            true,
        )
    } else {
        // The light set comes entirely from createSmartpassColor(), so light colors are defined
        // there and not in this function.
        createSmartpassColor()
    }

    // Only the color set is passed here, so typography falls back to the SmartpassBaseTheme
    // default, SmartpassTheme.typography, read at this call site.
    SmartpassBaseTheme(color, content = content)
}
