/*
 * Runs a use case's execute on the dispatcher given at construction, so callers can simply invoke
 * the object from any coroutine.
 */
package com.normetor.player.playback.internal.common.service.usecase.utils.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

abstract class BaseUseCase<Param : Any, Return : Any>(private val defaultDispatcher: CoroutineDispatcher) {

    suspend operator fun invoke(param: Param): Return {
        return withContext(defaultDispatcher) { execute(param) }
    }

    abstract suspend fun execute(param: Param): Return
}
