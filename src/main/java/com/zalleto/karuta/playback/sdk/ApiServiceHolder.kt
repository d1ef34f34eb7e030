package com.zalleto.karuta.playback.sdk

/**
 * APIサービスプロバイダーのみを保持します。
 */
class ApiServiceHolder(val apiServiceProvider: RetrofitServiceFactory)
