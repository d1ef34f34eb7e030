/*
 * Serves two unrelated roles depending on kind. With kind 0, value is a list of section builders
 * run against the given LazyListScope, and their list order sets the row order; with any other
 * kind, Firebase event parameters are filled from a coupon.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.lazy.LazyListScope
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

/** kind 0: タブのセクションを LazyColumn に追加する、それ以外: クーポンタップのイベントパラメータを設定する */
class FavoriteSectionsOrEvent(
  val value: Any,
  val kind: Int,
) : Function1<Any, Unit> {
  override fun invoke(input: Any) {
    when (kind) {
      0 -> {
        val scope = input as LazyListScope
        // The cast is unchecked, so a list with the wrong element type fails only when a section
        // is invoked.
        @Suppress("UNCHECKED_CAST")
        val tabSections = value as List<(LazyListScope) -> Unit>
        for (section in tabSections) {
          section(scope)
        }
      }

      else -> {
        val params = input as FirebaseAnalyticsEventParams
        val contentItem = value as TabFavoriteViewModel.CouponContents
        with(params) {
          screenName = "お気に入り"
          contentId = contentItem.id.toString()
          contentLabel = contentItem.title
          intOrExt = if (contentItem.outsideLink) "ext" else "int"
          brandId = contentItem.brandId.toString()
        }
      }
    }
  }
}
