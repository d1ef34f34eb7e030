/*
 * Handles two-argument taps, picking the action by the kind fixed at construction and casting both
 * arguments to the types that action needs. Kinds 0 and 1 log a tap and open the URL in the web
 * view, differing only in the logging call they use. Kind 2 logs a video tap and queues
 * OpenVideoDetail, and any other kind logs a playlist tap and queues PlayMusic. All navigation
 * except the web view goes through events appended to uiEvents.
 */
package com.lanretix.smartpass.ui.favorite

import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.VideoManager
import kotlinx.coroutines.flow.update

/** お気に入り画面のリンク・映像作品・プレイリストのタップを処理する */
class FavoriteTapHandler(
  val fragment: TabFavoriteFragment,
  val kind: Int,
) : Function2<Any, Any, Unit> {
  override fun invoke(first: Any, second: Any) {
    when (kind) {
      0 -> {
        val linkUrl = first as String
        val buttonName = second as String
        fragment.viewModel.sendTapEvent(buttonName = buttonName)
        fragment.viewModel.showWebView(linkUrl)
      }

      1 -> {
        val linkUrl = first as String
        val textLinkName = second as String
        fragment.viewModel.sendTextLinkTap(textLinkName = textLinkName, textLinkLabel = null)
        fragment.viewModel.showWebView(linkUrl)
      }

      2 -> {
        val videoRecord = first as VideoManager.LocalVideoRecord
        val category = second as FavoriteCategory
        val viewModel = fragment.viewModel
        // orEmpty sends an empty series title when there is no display name, while the episode
        // subtitle is passed through as returned.
        val seriesTitle = VideoManager.getDisplayName(videoRecord).orEmpty()
        val episodeTitle = VideoManager.getSubtitle(videoRecord)
        val frameName = when (category) {
          FavoriteCategory.Favorite -> "お気に入りの映像作品"
          FavoriteCategory.History -> "最近再生した映像作品"
        }
        viewModel.firebaseEvent.favorite.onVideoTap("お気に入り", seriesTitle, episodeTitle, frameName)
        fragment.viewModel.uiEvents.update { events ->
          events + TabFavoriteViewModel.UiEvent.OpenVideoDetail(videoRecord)
        }
      }

      else -> {
        val musicInfo = first as MusicManager.MusicInfo
        val category = second as FavoriteCategory
        val playlistId = musicInfo.id
        // With a null id the tap is dropped entirely: nothing is logged and no event is queued.
        if (playlistId != null) {
          val viewModel = fragment.viewModel
          // A missing name is sent as empty text.
          val playlistName = musicInfo.name.orEmpty()
          val frameName = when (category) {
            FavoriteCategory.Favorite -> "お気に入りのプレイリスト"
            FavoriteCategory.History -> "最近再生したプレイリスト"
          }
          viewModel.firebaseEvent.favorite.onMusicTap("お気に入り", playlistId, playlistName, frameName)
          fragment.viewModel.uiEvents.update { events ->
            events + TabFavoriteViewModel.UiEvent.PlayMusic(playlistId)
          }
        }
      }
    }
  }
}
