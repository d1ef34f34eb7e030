/*
 * Turns clicks and focus changes on player controls into published events. A click publishes
 * PlayerControlStateEvent.OnClick with the view. A focus change publishes a FocusedViewType, and
 * the seek bar also publishes a SeekBarFocusStateEvent. Null views are ignored.
 */
package com.normetor.player.playback.internal.stb.components.ui

import android.view.View
import com.normetor.player.playback.internal.stb.components.event.PlayerControlStateEvent
import com.normetor.player.playback.internal.stb.components.event.SeekBarFocusStateEvent
import com.normetor.player.playback.internal.stb.viewModel.BasePlaybackViewModel
import com.normetor.player.playback.player.stb.util.component.UIView
import com.lanretix.android.smartpass.R

internal class PlayerControlView : UIView<Unit>(), View.OnFocusChangeListener,
    View.OnClickListener {
    override fun onClick(v: View?) {
        v?.let {
            PlayerControlStateEvent.OnClick(view = it).publish()
        }
    }

    /**
     * For the seek bar, its own focus event is published first, on both gain and loss, before the
     * general focus event.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        v?.let {
            if (it.id == R.id.seek_bar) {
                SeekBarFocusStateEvent.OnFocusChange(hasFocus).publish()
            }
            val focusedViewType = if (hasFocus) {
                when (it.id) {
                    R.id.iv_play_pause_btn -> BasePlaybackViewModel.FocusedViewType.PlayButton
                    R.id.seek_bar -> BasePlaybackViewModel.FocusedViewType.SeekBar
                    R.id.v_mysterious -> BasePlaybackViewModel.FocusedViewType.MysteriousView
                    else -> BasePlaybackViewModel.FocusedViewType.None
                }
            } else {
                // Any view that loses focus reports None, whatever its id.
                BasePlaybackViewModel.FocusedViewType.None
            }
            PlayerControlStateEvent.OnFocusChange(focusedViewType).publish()
        }
    }

    companion object
}
