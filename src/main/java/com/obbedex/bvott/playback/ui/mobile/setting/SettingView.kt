package com.obbedex.bvott.playback.ui.mobile.setting

import android.graphics.Typeface
import android.view.View
import com.obbedex.bvott.playback.core.setting.SettingOption

/**
 * Adds show, hide and typeface control to the translation, font and icon styling contracts.
 * getView returns the Android view to place in a layout.
 */
interface SettingView : CustomSettingTranslationView, CustomSettingFontStyle,
    CustomSettingUIStyle {

    fun getView() : View

    fun show()

    fun hide()

    fun isShowing(): Boolean

    /**
     * Set the font for setting UI.
     */
    fun setTypeface(typeface: Typeface)

    /**
     * Callbacks from the view. Closing is reported separately as a user close or a close because
     * settings were not ready.
     */
    interface SettingViewListener {
        fun onOptionSelected(option: SettingOption)

        /**
         * Close setting UI by user.
         */
        fun onCloseByUser()

        /**
         * Close setting UI due to not ready to use.
         */
        fun onCloseDueToNotReady()
    }
}
