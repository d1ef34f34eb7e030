package com.obbedex.bvott.playback.domain

/**
 * UseCase 定義
 */
interface IsDynamicContentTypeUseCase
