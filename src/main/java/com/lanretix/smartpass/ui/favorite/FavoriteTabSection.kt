/*
 * Renders the favorites coupon section inside a lazy list item. It shows an 8dp spacer, then the
 * padded coupon subtitle, then a full-width column on the theme background. The column holds
 * either an empty state or the favorite item list. From member, only favoriteCoupons.items is
 * read, and only to check whether it is empty.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.colors

@Composable
fun LazyItemScope.FavoriteTabSection(member: TabFavoriteViewModel.UiState.Success.Member) {
    Spacer(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(8.dp),
    )
    SectionTitle(
        modifier = Modifier.padding(16.dp),
        text = stringResource(R.string.favorite_sub_title_coupon),
    )
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(
                    SmartpassTheme.colors
                        .background,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (member.favoriteCoupons.items.isEmpty()) {
            EmptyFavoriteState()
        } else {
            // FavoriteItemList gets no data from member here; only its 16dp bottom padding is set
            // by this call.
            FavoriteItemList(
                modifier =
                    Modifier.padding(
                        bottom = 16.dp,
                    ),
            )
        }
    }
}
