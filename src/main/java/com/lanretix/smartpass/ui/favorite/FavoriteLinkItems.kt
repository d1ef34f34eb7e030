/*
 * Adds a fixed block of rows to a LazyColumn: section 0 adds the live header and its link, and any
 * other section adds the shopping header, its link and a bottom spacer.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.lazy.LazyListScope

/** section 0: ライブタブのリンク項目、それ以外: ショッピングタブのリンク項目と下部余白 */
class FavoriteLinkItems(
  val onClickTextLink: FavoriteTapHandler,
  val section: Int,
) : Function1<LazyListScope, Unit> {
  override fun invoke(scope: LazyListScope) {
    with(scope) {
      when (section) {
        0 -> {
          // These fixed keys must stay unique across the whole list, so each section can be added
          // at most once per LazyColumn.
          item(
            key = "liveHeader",
            contentType = "liveHeader",
            content = { LiveSubTitle() },
          )

          item(
            key = "liveWebViewLink",
            contentType = "webViewLink",
            content = { LiveWebViewLink(onClickTextLink = onClickTextLink) },
          )
        }

        else -> {
          item(
            key = "shoppingHeader",
            contentType = "shoppingHeader",
            content = { ShoppingSubTitle() },
          )

          // This row shares the webViewLink content type with the live link, so the list can reuse
          // that layout for either row.
          item(
            key = "shoppingWebViewLink",
            contentType = "webViewLink",
            content = { ShoppingWebViewLink(onClickTextLink = onClickTextLink) },
          )

          item(
            key = "bottomSpace",
            contentType = "bottomSpace",
            content = { BottomSpace() },
          )
        }
      }
    }
  }
}
