/*
 * Two options for when the brand icon is shown.
 */
package com.obbedex.bvott.playback.ui.mobile.core.model

enum class BrandIconShowMode {
    ALWAYS_SHOW,
    FOLLOW_CONTROL_PANEL
}
