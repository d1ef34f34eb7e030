package com.lanretix.smartpass.ui

/**
 * 要素のimpression状態を表す。
 *
 * * [NotImpression] = impressionではない時
 * * [Deciding] = impressionを判定中の時
 * * [Impression] = impressionの時
 */
enum class ImpressionState {
    /**
     * Reordering these constants changes their ordinal values.
     */
    NotImpression, Deciding, Impression;
}
