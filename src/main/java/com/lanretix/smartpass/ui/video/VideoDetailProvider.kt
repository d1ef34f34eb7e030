/*
 * Feeds Compose previews six VideoDetailViewModel states: loading, a default error, and four
 * Success variants derived from SampleDetail, each with a different play button status and some
 * optional fields cleared.
 */
package com.lanretix.smartpass.ui.video

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

/**
 * Each list element becomes one preview instance, in list order.
 */
internal class VideoDetailProvider : CollectionPreviewParameterProvider<VideoDetailViewModel.UiState>(
    listOf(
        VideoDetailViewModel.UiState.Loading,
        VideoDetailViewModel.UiState.Error(),
        VideoDetailViewModel.UiState.Success(
            SampleDetail.copy(playButtonStatus = VideoDetailViewModel.PlayButtonStatus.PLAY, pLayEpisode = null)
        ),
        VideoDetailViewModel.UiState.Success(SampleDetail.copy(isFavorite = true, playButtonStatus = VideoDetailViewModel.PlayButtonStatus.MORE, subTitle = null, cast = null, copyright = null)),
        VideoDetailViewModel.UiState.Success(
            SampleDetail.copy(
                playButtonStatus = VideoDetailViewModel.PlayButtonStatus.AGAIN,
                pLayEpisode = SampleDetail.pLayEpisode?.let {
                    /**
                     * Keeps only the sample episode's title, clearing position and progress; if
                     * SampleDetail has no episode, pLayEpisode stays null.
                     */
                    VideoDetailViewModel.UiState.Success.PLayEpisode(
                        lastPosition = null,
                        title = it.title,
                        progressDuration = null,
                    )
                }
            )
        ),
        VideoDetailViewModel.UiState.Success(SampleDetail.copy(isPontaPass = false, playButtonStatus = VideoDetailViewModel.PlayButtonStatus.TELASA, hasTrailer = false, pLayEpisode = null)),
    )
)
