/*
 * Setters for customizing the error screen: factories for its UI and handle, a config object and
 * an icon resource. They also take per-key maps of titles, messages and error-code visibility
 * keyed by String, while action texts are keyed by any enum constant.
 */
package com.obbedex.bvott.playback.ui.mobile

import androidx.annotation.DrawableRes
import com.obbedex.bvott.playback.ui.mobile.error.ErrorHandleFactory
import com.obbedex.bvott.playback.ui.mobile.error.ErrorUIConfig
import com.obbedex.bvott.playback.ui.mobile.error.ErrorUIFactory

interface CustomErrorUI {
    fun setErrorUIFactory(factory: ErrorUIFactory)

    fun setErrorHandleFactory(factory: ErrorHandleFactory)

    fun setErrorUIConfig(errorUIConfig: ErrorUIConfig)

    fun setErrorIconResId(@DrawableRes errorIconResId: Int)

    fun setErrorTitles(titleMap: Map<String, String>)

    fun setErrorMessages(messageMap: Map<String, String>)

    fun setErrorActionTexts(actionTextMap: Map<Enum<*>, String>)

    fun setErrorCodeVisibilities(visibilityMap: Map<String, Boolean>)

    fun setForceHideAllErrorCodes(forceHide: Boolean)
}
