/*
 * Handles a shelf content click for one Success state: it raises the click count of that state's
 * frame, then hands all four arguments unchanged to the view model's content click handler.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentContentItem
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentShelfItem
import kotlin.collections.IndexedValue

// Counts the frame click, then reports the shelf content click.
internal class ShelfContentClick94(
    @JvmField val viewModel: TabOsusumeViewModel,
    @JvmField val state: TabOsusumeViewModel.EntertainmentState.Success
) : (String, Int, EntertainmentShelfItem, IndexedValue<EntertainmentContentItem>) -> Unit {

    /**
     * Each invocation counts one click; repeated clicks are each counted.
     */
    override fun invoke(title: String, position: Int, shelf: EntertainmentShelfItem, item: IndexedValue<EntertainmentContentItem>) {
        // Frame data comes from the state captured at construction, so later state changes are not
        // seen.
        val frameData: HomeTitleSettings.EntertainmentFrameData = state.frameData
        val viewModel = this.viewModel
        // The count is raised before the click is reported, so onShelfContentClicked runs after
        // this increment.
        viewModel.incrementFrameClickCount(frameData)
        viewModel.onShelfContentClicked(title, position, shelf, item)
    }
}
