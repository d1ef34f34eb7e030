/*
 * Forwards a shelf index and the inner value of an EntertainmentShelfId to the view model's
 * updateShelfItemData.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.EntertainmentShelfId
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class ShelfItemUpdateCallback77(
    private val viewModel: TabOsusumeViewModel
) : Function2<Int, EntertainmentShelfId, Unit> {

    override fun invoke(index: Int, shelfId: EntertainmentShelfId) {
        viewModel.updateShelfItemData(index, shelfId.value)
    }
}
