/*
 * Pairs a trend word with the kind of change in its ranking. Each Distribution entry carries a
 * string form, such as "up" for Up.
 */
package com.lanretix.smartpass.core.model

/**
 * トレンドワード
 *
 * @param[word] ワード
 * @param[distribution] 変動分類
 */
data class HelmesSoaringWord(
    val word: String,
    val distribution: Distribution
) {
    /**
     * 変動分類
     *
     * @param[value] 表示
     */
    enum class Distribution(val value: String) {
        New("new"),
        Stay("stay"),
        Up("up"),
        Down("down"),
        None("");

        companion object
    }
}
