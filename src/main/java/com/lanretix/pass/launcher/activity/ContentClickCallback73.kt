/*
 * Turns a four-argument shelf content click into two view model calls. It first counts a click on
 * the frame of the captured Success state, then passes the click on with its arguments unchanged.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentContentItem
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentShelfItem
import kotlin.collections.IndexedValue

internal class ContentClickCallback73(
    private val viewModel: TabOsusumeViewModel,
    private val entertainmentState: TabOsusumeViewModel.EntertainmentState.Success
) : Function4<String, Int, EntertainmentShelfItem, IndexedValue<EntertainmentContentItem>, Unit> {

    override fun invoke(
        title: String,
        index: Int,
        shelf: EntertainmentShelfItem,
        item: IndexedValue<EntertainmentContentItem>
    ) {
        // frameData comes from the state given at construction, so a callback built before a newer
        // Success state keeps counting against the older frame until it is rebuilt.
        viewModel.incrementFrameClickCount(entertainmentState.frameData)
        viewModel.onShelfContentClicked(
            title,
            index,
            shelf,
            item
        )
    }
}
