/*
 * Contract for posting login next-actions and observing them as a shared flow.
 */
package com.lanretix.smartpass.auth

import com.lanretix.pass.launcher.activity.NextAction
import kotlinx.coroutines.flow.SharedFlow

interface LoginActionManager {
    val actionFlow: SharedFlow<NextAction>
    fun postAction(action: NextAction)
}
