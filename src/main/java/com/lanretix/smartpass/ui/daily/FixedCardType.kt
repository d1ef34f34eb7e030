/*
 * Kinds of fixed card shown after the chosen daily cards; drag reordering skips them.
 */
package com.lanretix.smartpass.ui.daily

enum class FixedCardType {
    LocationSetting,
    Edit
}
