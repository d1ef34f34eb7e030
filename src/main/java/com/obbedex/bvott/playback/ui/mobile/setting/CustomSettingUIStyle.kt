package com.obbedex.bvott.playback.ui.mobile.setting

import androidx.annotation.DrawableRes

/**
 * All setters take drawable resource ids, not Drawable instances, so every icon must exist as a
 * resource.
 */
interface CustomSettingUIStyle {
    /**
     * Setting close button icon image.
     */
    fun setSettingCloseButtonIconResource(@DrawableRes resId: Int)

    /**
     * Setting back button icon image.
     */
    fun setSettingBackButtonIconResource(@DrawableRes resId: Int)

    /**
     * Setting option selection icon image.
     */
    fun setSettingOptionSelectedIconIconResource(@DrawableRes resId: Int)

    /**
     * Setting option arrow icon image.
     */
    fun setSettingOptionArrowIconResource(@DrawableRes resId: Int)
}
