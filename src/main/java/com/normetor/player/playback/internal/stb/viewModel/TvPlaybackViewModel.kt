/*
 * A playback view model that takes all its behaviour from BasePlaybackViewModel.
 */
package com.normetor.player.playback.internal.stb.viewModel

internal class TvPlaybackViewModel: BasePlaybackViewModel(){

    companion object{

    }

}
