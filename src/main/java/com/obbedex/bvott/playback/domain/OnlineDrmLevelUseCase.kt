package com.obbedex.bvott.playback.domain

/**
 * 線上 DRM 等級的使用邏輯
 */
sealed interface OnlineDrmLevelUseCase {
    /**
     * 期望取得的資料內容
     */
    sealed class Output {
        /** 要求嚴格的安全等級 */
        data object StrictLevel : Output()
        /** 要求模糊的安全等級 */
        data object LooseLevel : Output()
    }
}
