/*
 * Lists the four music sort orders, each paired with the string resource id of its label;
 * declaration order sets each ordinal.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.annotation.StringRes

import com.lanretix.android.smartpass.R

enum class MusicSortType(
    @StringRes val textId: Int
) {
    PLAY_HISTORY(
        textId = R.string.favorite_sort_play_history
    ),

    PLAY_COUNT(
        textId = R.string.favorite_sort_play_count
    ),

    FAVORITE_HISTORY(
        textId = R.string.favorite_sort_favorite_history
    ),

    NAME(
        textId = R.string.favorite_sort_name
    );
}
