/*
 * Chooses between the two control panel placements described on each constant.
 */
package com.normetor.player.playback.player.common

enum class PanelType {
    /**
     * 控制面板被嵌入在影片內
     */
    EMBEDDED,

    /**
     * 控制面板位於影片外的獨立view
     */
    STANDALONE,
}
