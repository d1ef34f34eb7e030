package com.obbedex.bvott.playback.coreplayer.unify.setting.usecase

/**
 * 規範設定相關行為邏輯的產出內容
 */
interface SettingsAdjustmentUseCase
