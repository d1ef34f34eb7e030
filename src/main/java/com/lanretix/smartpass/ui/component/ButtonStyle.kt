/*
 * Defines the fixed set of button looks as a sealed hierarchy in which each variant supplies a
 * ButtonColors for the enabled and disabled states and an optional ButtonBorder. Five singletons
 * read their values from SmartpassTheme, while CustomStyle returns colors and a border given by
 * the caller. Both properties have composable getters, so they can only be read inside
 * composition, and each read builds a fresh object from the current theme.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme

/**
 * Because the class is sealed, every subtype is declared here, so a when over ButtonStyle can be
 * exhaustive without an else branch.
 */
sealed class ButtonStyle {
    @get:Composable
    abstract val colors: ButtonColors

    /**
     * Null means no border is drawn; Filled, Neutral, Text and NeutralWhite always return null.
     */
    @get:Composable
    abstract val border: ButtonBorder?

    data object Filled : ButtonStyle() {
        override val colors: ButtonColors
            @Composable
            get() = ButtonColors(
                containerColor = SmartpassTheme.color.surface.accentPrimary,
                contentColor = SmartpassTheme.color.content.basicInverse,
                disabledContainerColor = SmartpassTheme.color.surface.statusDisabled,
                disabledContentColor = SmartpassTheme.color.content.statusDisabled,
            )

        override val border: ButtonBorder?
            @Composable
            get() = null
    }

    data object Outlined : ButtonStyle() {
        /**
         * This override narrows the type to a non-null ButtonBorder, so Outlined is the only
         * preset that always has a border, and that border is 2.dp wide.
         */
        override val border: ButtonBorder
            @Composable
            get() = ButtonBorder(
                width = 2.dp,
                borderColor = SmartpassTheme.color.border.accentPrimary,
                disabledBorderColor = SmartpassTheme.color.border.statusDisabled,
            )
        /**
         * The container is transparent in both states, so only the border and content colors
         * change when the button is disabled.
         */
        override val colors: ButtonColors
            @Composable
            get() = ButtonColors(
                containerColor = Color.Transparent,
                contentColor = SmartpassTheme.color.content.accentPrimary,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = SmartpassTheme.color.content.statusDisabled,
            )
    }

    data object Neutral : ButtonStyle() {
        override val colors: ButtonColors
            @Composable
            get() = ButtonColors(
                containerColor = SmartpassTheme.color.surface.basicNeutralFixed,
                contentColor = SmartpassTheme.color.content.basicPrimary,
                disabledContainerColor = SmartpassTheme.color.surface.statusDisabled,
                disabledContentColor = SmartpassTheme.color.content.statusDisabled,
            )

        override val border: ButtonBorder?
            @Composable
            get() = null
    }

    /**
     * With a transparent container and no border, only the content color is visible, and it is
     * basicPrimary while enabled.
     */
    data object Text : ButtonStyle() {
        override val colors: ButtonColors
            @Composable
            get() = ButtonColors(
                containerColor = Color.Transparent,
                contentColor = SmartpassTheme.color.content.basicPrimary,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = SmartpassTheme.color.content.statusDisabled,
            )

        override val border: ButtonBorder?
            @Composable
            get() = null
    }

    /**
     * This differs from Neutral only in the enabled container color, which is surface basicPrimary
     * instead of basicNeutralFixed.
     */
    data object NeutralWhite : ButtonStyle() {
        override val colors: ButtonColors
            @Composable
            get() = ButtonColors(
                containerColor = SmartpassTheme.color.surface.basicPrimary,
                contentColor = SmartpassTheme.color.content.basicPrimary,
                disabledContainerColor = SmartpassTheme.color.surface.statusDisabled,
                disabledContentColor = SmartpassTheme.color.content.statusDisabled,
            )

        override val border: ButtonBorder?
            @Composable
            get() = null
    }

    /**
     * A style whose colors and border are given by the caller.
     *
     * No border is drawn when [borderWidth] is 0.dp.
     */
    @ConsistentCopyVisibility
    data class CustomStyle internal constructor(
        private val containerColor: Color,
        private val contentColor: Color,
        private val disabledContainerColor: Color,
        private val disabledContentColor: Color,
        private val borderWidth: Dp,
        private val borderColor: Color,
        private val disabledBorderColor: Color,
    ) : ButtonStyle() {
        /**
         * The stored colors are passed through unchanged and no theme value is read, so this style
         * does not follow theme changes.
         */
        override val colors: ButtonColors
            @Composable
            get() = ButtonColors(
                containerColor = containerColor,
                contentColor = contentColor,
                disabledContainerColor = disabledContainerColor,
                disabledContentColor = disabledContentColor
            )

        override val border: ButtonBorder?
            @Composable
            get() {
                // The comparison is exact, so only 0.dp gives null, and any other width such as
                // 1.dp builds a border.
                if (borderWidth == 0.dp) return null
                // The arguments are positional, in the order width, enabled border color, disabled
                // border color.
                return ButtonBorder(
                    borderWidth, borderColor, disabledBorderColor
                )
            }
    }
}
