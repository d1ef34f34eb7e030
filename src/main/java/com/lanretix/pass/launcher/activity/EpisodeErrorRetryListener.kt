/*
 * Retry handler for a loading message: reloads episodes from the current video's episodeIds, and
 * does nothing while they are unavailable.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.ui.LoadingMessageView

class EpisodeErrorRetryListener(
    private val fragment: TabVideoFragmentOld,
) : LoadingMessageView.OnClickListener {
    override fun onRetryClick() {
        fragment.showEpisodeLoading(
            fragment.viewModel.playData?.videoInfo?.episodeIds
                ?: return,
        )
    }
}
