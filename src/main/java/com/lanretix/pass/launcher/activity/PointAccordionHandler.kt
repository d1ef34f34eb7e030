/*
 * Logs Ponta shelf accordion toggles. Depending on whether the accordion was expanded or
 * collapsed, it sends one of two tap labels, each with the same category and the frame.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class PointAccordionHandler(private val viewModel:
        TabOsusumeViewModel) : (Boolean, HomeTitleSettings.FrameData) ->
        Unit {
    override fun invoke(expanded: Boolean,
        frame: HomeTitleSettings.FrameData) {
        // true sends the first label and false the second; only analytics is touched, never view
        // state.
        if (expanded) {
            viewModel.pontaShelfAnalytics.sendTapEvent("\u30a2\u30b3\u30fc\u30c7\u30a3\u30aa\u30f3_\u958b\u304f", "Ponta\u30dd\u30a4\u30f3\u30c8", frame)
        } else {
            viewModel.pontaShelfAnalytics.sendTapEvent("\u30a2\u30b3\u30fc\u30c7\u30a3\u30aa\u30f3_\u9589\u3058\u308b", "Ponta\u30dd\u30a4\u30f3\u30c8", frame)
        }
    }
}
