/*
 * Wraps the view model's barcode tap handling as a function value taking a PontaState.Barcode and
 * its frame, and passes both unchanged to onBarcodeClicked.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.ponta.PontaState

internal class BarcodeClickHandler(private val viewModel:
        TabOsusumeViewModel) : (PontaState.Barcode,
    HomeTitleSettings.FrameData) -> Unit {
    override fun invoke(barcode: PontaState.Barcode,
        frame: HomeTitleSettings.FrameData) { viewModel.onBarcodeClicked(barcode, frame) }
}
