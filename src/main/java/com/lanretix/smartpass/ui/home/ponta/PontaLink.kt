/*
 * Two Ponta link states, each pairing an enabled flag with a fixed numeric status value.
 */
package com.lanretix.smartpass.ui.home.ponta

internal enum class PontaLink(
    internal val isEnabled: Boolean,
    val statusValue: Int,
) {
    LinkEnabled(
        isEnabled = true,
        statusValue = 10,
    ),
    LinkDisabled(
        isEnabled = false,
        statusValue = 50,
    ),
    ;

    companion object
}
