package com.obbedex.bvott.playback.coreplayer.unify.setting.usecase

/**
 * 取得預設畫質相關邏輯介面定義
 */
interface GetDefaultQualityOptionUseCase
