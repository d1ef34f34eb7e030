/*
 * Declares a suspend function over a CoroutineScope whose invocation always throws
 * NullPointerException.
 */
package com.normetor.player.download.ui

import kotlinx.coroutines.CoroutineScope

class PresenterSuspendResult protected constructor() : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        throw NullPointerException()
    }
}
