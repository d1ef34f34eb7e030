/*
 * Models each row of the search list as one of a closed set of item kinds. viewType tells the
 * kinds apart, and word holds the row's text. Header rows without text (HistoryTop, CategoryTop)
 * return an empty word. The viewType values run from 0 to 5, and no two kinds share one.
 */
package com.lanretix.pass.launcher.search

import androidx.annotation.DrawableRes
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.HelmesSoaringWord
import com.lanretix.smartpass.core.model.HelmesSoaringWord.Distribution

/**
 * データは3種類ある。入力後のサジェスト(Suggestion)、入力前の履歴(History)、または急上昇ワード(SoaringWord)だ。
 * Topは一覧上に表示される「見出し」なので、それぞれのデータは2種類で実装する。
 */
sealed interface SearchItem {
    val viewType: Int

    val word: String

    data class Suggestion(override val word: String): SearchItem {
        override val viewType: Int
            get() = 0
    }

    data object HistoryTop : SearchItem {
        val type = 1

        override val viewType: Int
            get() = type

        override val word: String
            get() = ""
    }

    data class History(override val word: String): SearchItem {
        override val viewType: Int
            get() = 2
    }

    data object CategoryTop : SearchItem {
        val type = 5

        override val viewType: Int
            get() = type

        override val word: String
            get() = ""
    }

    /**
     * A header row that still carries a soaring word, so its word is that entry's text rather than
     * empty.
     */
    data class SoaringWordTop(
        val soaringWord: HelmesSoaringWord
    ): SearchItem {
        @DrawableRes
        val distImageResId = when (soaringWord.distribution) {
            Distribution.New -> R.drawable.dist_new
            Distribution.Stay -> R.drawable.dist_stay_ligth
            Distribution.Up -> R.drawable.dist_up
            Distribution.Down -> R.drawable.dist_down
            else -> 0
        }

        override val viewType: Int
            get() = 3

        override val word: String
            get() = soaringWord.word
    }

    /**
     * A ranking entry. The caller supplies the rank image, while the trend image is derived the
     * same way as in SoaringWordTop.
     */
    data class SoaringWord(
        val soaringWord: HelmesSoaringWord,
        @DrawableRes val rankingImageResId: Int
    ): SearchItem {
        @DrawableRes
        val distImageResId = when (soaringWord.distribution) {
            Distribution.New -> R.drawable.dist_new
            Distribution.Stay -> R.drawable.dist_stay_ligth
            Distribution.Up -> R.drawable.dist_up
            Distribution.Down -> R.drawable.dist_down
            else -> 0
        }

        override val viewType: Int
            get() = 4

        override val word: String
            get() = soaringWord.word
    }
}
