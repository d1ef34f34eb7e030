package com.obbedex.bvott.playback.coreplayer.unify.setting.usecase

/**
 * 取得倍速相關選項列表邏輯介面定義
 */
interface GetSpeedSettingOptionsUseCase
