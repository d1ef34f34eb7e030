/*
 * Converts any Number to Int and asks the anshin manager to show it; fractions are truncated, so
 * 2.7 passes 2.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class HomeAnshinShowReference(private val viewModel: TabOsusumeViewModel) :
    Function1<Number, Unit> {
    override fun invoke(number: Number) {
        viewModel.homeAnshinManager.show(number.toInt())
    }
}
