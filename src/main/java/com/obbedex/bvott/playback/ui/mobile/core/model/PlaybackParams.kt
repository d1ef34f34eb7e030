/*
 * Holds the settings a playback screen is built from: a required panel style, the functions shown
 * in the top menu, and three feature switches for auto-playing the next item, skipping the OP and
 * showing recommendations at the end. The nested Builder takes the panel style up front and lets
 * callers set the rest in any order through chained calls. On build it fills in whatever was left
 * unset.
 */
package com.obbedex.bvott.playback.ui.mobile.core.model

/**
 * It contains the params of playback
 */
data class PlaybackParams(
    val playbackPanelStyle: PlaybackPanelStyle,
    val topMenuFunctions: List<FunctionalType> = listOf(
        FunctionalType.SETTING,
        FunctionalType.Cast
    ),

    // 是否自動播放下一個媒體檔
    val isAutoPlayNextEnabled: Boolean,
    // 是否啟用 OP 跳過
    val isOpSkipEnabled: Boolean,

    // 是否顯示結束推薦介面
    val shouldShowRecommendAtEnd: Boolean,
) {
    class Builder(private val panelStyle: PlaybackPanelStyle) {
        private var isAutoPlayNextEnabled: Boolean = false
        private var isOpSkipEnabled: Boolean = false
        private var shouldShowRecommendAtEnd: Boolean = false
        /**
         * Null marks a menu that was never set, so build falls back to SETTING then Cast; an empty
         * list passed to topMenus is kept as is, giving an empty menu.
         */
        private var topMenuFunctions: List<FunctionalType>? = null

        fun enableAutoPlayNext(enabled: Boolean) = apply {
            isAutoPlayNextEnabled = enabled
        }

        fun enableOpSkip(enabled: Boolean) = apply {
            isOpSkipEnabled = enabled
        }

        fun shouldShowRecommendAtEnd(shouldShow: Boolean) = apply {
            shouldShowRecommendAtEnd = shouldShow
        }

        fun topMenus(menu: List<FunctionalType>) = apply {
            topMenuFunctions = menu
        }

        fun build(): PlaybackParams {
            return PlaybackParams(
                playbackPanelStyle = panelStyle,
                topMenuFunctions = topMenuFunctions ?: listOf(
                    FunctionalType.SETTING,
                    FunctionalType.Cast
                ),
                isAutoPlayNextEnabled = isAutoPlayNextEnabled,
                isOpSkipEnabled = isOpSkipEnabled,
                shouldShowRecommendAtEnd = shouldShowRecommendAtEnd
            )
        }
    }
}
