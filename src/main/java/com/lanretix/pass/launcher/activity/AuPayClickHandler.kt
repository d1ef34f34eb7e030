/*
 * Turns a tap on a PontaState.AuPay entry into a plain function value the home screen can call,
 * forwarding both arguments unchanged to the view model.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.ponta.PontaState

internal class AuPayClickHandler(private val viewModel:
        TabOsusumeViewModel) : (PontaState.AuPay,
    HomeTitleSettings.FrameData) -> Unit {
    override fun invoke(auPay: PontaState.AuPay,
        frame: HomeTitleSettings.FrameData) { viewModel.onAuPayClicked(auPay, frame) }
}
