/*
 * Wraps one no-argument screen action chosen by kind. Kinds 0 and 1 act on the fragment's view
 * model and return Unit, while any other kind returns the LazyListState's first visible item index
 * as Any, so callers must cast the result.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.update

/** kind 0, 1: target は TabFavoriteFragment、それ以外: target は LazyListState */
class FavoriteFragmentAction(
  val target: Any,
  val kind: Int,
) : Function0<Any> {

  override fun invoke(): Any {
    return when (kind) {
      0 -> {
        val fragment = target as TabFavoriteFragment
        fragment.viewModel.sendTextLinkTap(
          textLinkName = "デモ音楽アプリの「ライブラリ」を確認する",
          textLinkLabel = null,
        )
        fragment.viewModel.uiEvents.update { events ->
          events + TabFavoriteViewModel.UiEvent.ConfirmMusicPassApp
        }
        // Unit is returned explicitly because every branch of the when must produce an Any.
        Unit
      }

      1 -> {
        val fragment = target as TabFavoriteFragment
        // Clears the scroll-to-top request once the screen has acted on it.
        fragment.viewModel.uiState.update { prev ->
          prev.copy(scrollToTop = false)
        }
        Unit
      }

      else -> (target as LazyListState).firstVisibleItemIndex
    }
  }
}
