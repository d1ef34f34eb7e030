/*
 * Turns favorite-screen callbacks into view-model work, picking the action by the eventId fixed at
 * construction and casting the one untyped input to what that action needs, so an input of the
 * wrong type throws ClassCastException. Each branch reads fragment.viewModel at call time, sends
 * analytics where needed, and then either updates view-model flows or calls view-model methods.
 */
package com.lanretix.smartpass.ui.favorite

import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import kotlinx.coroutines.flow.update

/**
 * eventId 0 deletes a coupon, 1 opens all playlists, 2 and 3 open and close the sort sheet, 4
 * applies a sort, and 5 opens a coupon; any other value opens all videos.
 */
class FavoriteEventHandler(
  val fragment: TabFavoriteFragment,
  val eventId: Int,
) : (Any) -> Unit {

  override fun invoke(input: Any) {
    when (eventId) {
      0 -> {
        val contents = input as TabFavoriteViewModel.CouponContents
        val viewModel = fragment.viewModel
        // 一覧から先に取り除いてから削除処理を行う
        viewModel.couponState.update { state ->
          if (state is TabFavoriteViewModel.CouponState.Success) {
            TabFavoriteViewModel.CouponState.Success(state.favoriteCoupon - contents)
          } else {
            // When the state is not Success it is left unchanged, but the delete below still runs.
            state
          }
        }
        // The removal runs in viewModelScope, so it is not cancelled if the fragment goes away
        // first; a failure puts the coupon back.
        viewModel.deleteFavoriteCoupon(contents)
      }

      1 -> {
        val category = input as FavoriteCategory

        fragment.viewModel.sendTextLinkTap(
          textLinkName = when (category) {
            FavoriteCategory.Favorite -> "お気に入りのプレイリスト"
            FavoriteCategory.History -> "最近再生したプレイリスト"
          },
          textLinkLabel = "すべて見る",
        )
        // Appending keeps any events not yet consumed queued ahead of this one.
        fragment.viewModel.uiEvents.update { events ->
          events + TabFavoriteViewModel.UiEvent.ShowMusicAll(category)
        }
      }

      2 -> {
        fragment.viewModel.sendTapEvent(
          buttonName = "並び替えボタン",
          eventLabel = (input as MusicManager.FavoriteSortType).logName,
        )
        fragment.viewModel.setSortBottomSheetOpen(true)
      }

      3 -> {
        fragment.viewModel.sendTapEvent(
          buttonName = "モーダル_閉じる",
          eventLabel = (input as MusicManager.FavoriteSortType).logName,
        )
        fragment.viewModel.setSortBottomSheetOpen(false)
      }

      4 -> {
        val selectedSortType = input as MusicManager.FavoriteSortType
        fragment.viewModel.sendTapEvent(
          buttonName = "モーダル_閉じる",
          eventLabel = selectedSortType.logName,
        )
        val viewModel = fragment.viewModel
        // The sort is saved to preferences first, then set in the Success state together with a
        // closed sheet in one update, and only after that is loadMusic called; when the state is
        // not Success, the sheet flag is not changed here.
        viewModel.appPrefs.setFavoriteSortType(selectedSortType)
        viewModel.musicState.update { state ->
          if (state is TabFavoriteViewModel.MusicState.Success) {
            state.copy(currentSortType = selectedSortType, isOpenSortBottomSheet = false)
          } else {
            state
          }
        }
        fragment.viewModel.loadMusic()
      }

      5 -> {
        val contents = input as TabFavoriteViewModel.CouponContents
        // FavoriteSectionsOrEvent with kind 1 takes its non-zero branch and fills the coupon's id,
        // title, brand and int/ext flag into the tap parameters.
        fragment.viewModel.firebaseEvent.send(
          FirebaseAnalyticsCustomEvent.Tap,
          FavoriteSectionsOrEvent(contents, 1),
        )
        fragment.viewModel.showWebView(contents.link)
      }

      else -> {
        val category = input as FavoriteCategory

        fragment.viewModel.sendTextLinkTap(
          textLinkName = when (category) {
            FavoriteCategory.Favorite -> "お気に入りの映像作品"
            FavoriteCategory.History -> "最近再生した映像作品"
          },
          textLinkLabel = "すべて見る",
        )
        fragment.viewModel.uiEvents.update { events ->
          events + TabFavoriteViewModel.UiEvent.ShowVideoAll(category)
        }
      }
    }
  }
}
