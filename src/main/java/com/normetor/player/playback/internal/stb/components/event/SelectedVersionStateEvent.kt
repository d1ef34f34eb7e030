/*
 * Events for a version-selection panel: UpdateDataSet supplies the list of
 * ChannelPlaylist.MediaSources with an optional media source type, ShowPanel and HidePanel toggle
 * the panel, and OnClick carries the clicked setting item.
 */
package com.normetor.player.playback.internal.stb.components.event

import com.normetor.player.playback.internal.stb.viewModel.BasePlaybackViewModel
import com.normetor.player.playback.player.stb.util.component.ComponentEvent

internal sealed class SelectedVersionStateEvent : ComponentEvent() {
    data class UpdateDataSet(val versionList: List<ChannelPlaylist.MediaSources>, val mediaSourceType: String? = null) : SelectedVersionStateEvent()

    data object ShowPanel : SelectedVersionStateEvent()

    data class HidePanel(val animation: Boolean = false) : SelectedVersionStateEvent()

    data class OnClick(val settingDataItem: BasePlaybackViewModel.SettingDataItem) : SelectedVersionStateEvent()
}
