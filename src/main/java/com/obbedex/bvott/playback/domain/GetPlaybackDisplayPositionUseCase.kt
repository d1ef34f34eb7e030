package com.obbedex.bvott.playback.domain

/**
 * 取得呈現用途的播放時間資訊的自訂邏輯
 */
class GetPlaybackDisplayPositionUseCase(
    isDynamicContentTypeUseCase: IsDynamicContentTypeUseCase = DefaultIsDynamicContentTypeUseCase()
)
