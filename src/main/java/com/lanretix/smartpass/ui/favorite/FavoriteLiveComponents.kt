package com.lanretix.smartpass.ui.favorite

import androidx.compose.runtime.Composable
import com.lanretix.android.smartpass.R

/**
 * Favorite Live Components
 *
 * @param onClickTextLink         Callback function that responds to the event of clicking on one of the text links.
 */
@Composable
fun FavoriteLiveComponents(
    onClickTextLink: (url: String, textLinkName: String) -> Unit,
) {
    // The list always holds exactly one link.
    val links = buildList {
        add(
            FavoriteTextLinkItem(
                textId = R.string.favorite_live_confirm_text,
                linkUrl = "https://video.example/mypage/?tb=external&medid=ppas_live&srcid=none&serial=au_live&branch=20260326",
                textLinkName = "「動画購入履歴」を確認する",
            ),
        )
    }

    // Clicks are passed straight to the caller; this composable opens nothing itself.
    FavoriteTextLinks(
        links = links,
        onClickTextLink = onClickTextLink,
    )
}
