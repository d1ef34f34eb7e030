/*
 * Singleton that posts login next-actions into a shared flow, which replays the latest action to
 * each new collector.
 */
package com.lanretix.smartpass.auth

import com.lanretix.pass.launcher.activity.NextAction
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

@Singleton
class DefaultLoginActionManager @Inject constructor() : LoginActionManager {
    override val actionFlow = MutableSharedFlow<NextAction>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override fun postAction(action: NextAction) {
        // Under DROP_OLDEST, tryEmit never fails; when the buffer is full, the oldest action is
        // discarded.
        actionFlow.tryEmit(action)
    }
}
