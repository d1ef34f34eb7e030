/*
 * Pairs two integer codes, one labelled light and one labelled dark.
 */
package com.lanretix.smartpass.core.model

data class ColorCode(
    val light: Int,
    val dark: Int,
)
