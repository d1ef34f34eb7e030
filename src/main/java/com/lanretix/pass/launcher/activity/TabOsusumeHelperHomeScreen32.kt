/*
 * Turns an accordion toggle into one tap analytics event. The view model is the function reference
 * receiver, and the frame is passed through unchanged.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TabOsusumeHelperHomeScreen32(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function2<Boolean, HomeTitleSettings.FrameData, Unit> {
    override fun invoke(isExpanded: Boolean, frame: HomeTitleSettings.FrameData) {
        // The receiver given to the FunctionReferenceImpl constructor must be a
        // TabOsusumeViewModel, or this cast throws ClassCastException.
        val viewModel = receiver as TabOsusumeViewModel
        val analytics = viewModel.pontaShelfAnalytics
        // True gives the open event name and false gives the close one. The label and frame are
        // the same in both cases.
        val eventName = if (isExpanded) "アコーディオン_開く" else "アコーディオン_閉じる"
        analytics.sendTapEvent(eventName, "Pontaポイント", frame)
    }
}
