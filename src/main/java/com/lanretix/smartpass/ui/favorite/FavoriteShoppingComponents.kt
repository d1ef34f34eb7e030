/*
 * Composes two shopping text links, each pairing a string resource with a target URL and a link
 * name, and passes them with onClickTextLink to FavoriteTextLinks.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.runtime.Composable
import com.lanretix.android.smartpass.R

@Composable
internal fun FavoriteShoppingContent(
    onClickTextLink: (url: String, textLinkName: String) -> Unit
) {
    // Neither item sets iconId, so both keep its null default.
    FavoriteTextLinks(
        listOf(
            FavoriteTextLinkItem(
                R.string.favorite_shopping_favorite_confirm_text,
                "https://shopping.example/bep/m/mblmyp03?spe_id=mm_favorite",
                textLinkName = "「お気に入り登録した商品」を確認する"
            ),
            FavoriteTextLinkItem(
                R.string.favorite_shopping_confirm_text,
                "https://shopping.example/bep/m/histitem1?spe_id=mm_latest",
                textLinkName = "「最近見た商品」を確認する"
            )
        ),
        onClickTextLink
    )
}
