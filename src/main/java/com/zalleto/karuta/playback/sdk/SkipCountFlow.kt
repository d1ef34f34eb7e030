/*
 * Caps the requested skip count at key_skip_limit, saves it as key_skip_times, then emits
 * localData.skipTimes once.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * スキップ回数フロー
 * スキップ回数を `key_skip_limit` の値を上限として保存し、保存後のスキップ回数を流す
 * @param skip スキップ保存値
 * @return Flow<Int> 保存後のスキップ回数
 */
internal fun skipCountFlow(source: LocalDataHolder, skip: Int): Flow<Int> = flow {
    val localData = source.localData
    val context = localData.context
    val skipCount = if (skip != 0) {
        // For example, a skip of 5 with a stored limit of 3 saves 3, and a skip of 0 saves 0
        // without reading the limit.
        skip.coerceAtMost(PreferenceStore(context, localData.preferenceName()).read(null, "key_skip_limit", 0))
    } else 0
    PreferenceStore(context, localData.preferenceName()).write(null, "key_skip_times", skipCount)
    emit(localData.skipTimes)
}
