package com.obbedex.bvott.playback.coreplayer.unify.setting.usecase

/**
 * 取得畫質相關選項列表邏輯介面定義
 */
interface GetSettingQualityOptionsUseCase
