package com.lanretix.smartpass.auth

import android.content.Intent
import com.lanretix.pass.launcher.activity.CheckVersionActivity
import com.lanretix.pass.launcher.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class LoginActionManagerHelper(
    private val loginActionManager: LoginActionManager,
    private val callback: Callback
) {
    interface Callback {
        // Activity that starts the login flow for posted actions.
        val activity: MainActivity
    }

    /**
     * SupervisorJob keeps one failed collector from cancelling the scope; Main.immediate runs on
     * the main thread, where activity state is touched.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    private var job: Job? = null

    /** 受け取りをやめる */
    fun stopCollecting() {
        job?.cancel()
        job = null
    }

    /**
     * Cancels any earlier collector first, so only one runs. A new collector receives through
     * replay an action posted while none was collecting; a handled action is not replayed again.
     */
    fun startCollecting() {
        job?.cancel()
        job = scope.launch {
            loginActionManager.actionFlow.collect { action ->
                (loginActionManager.actionFlow as? MutableSharedFlow<*>)?.resetReplayCache()
                val activity = callback.activity
                activity.nextAction = action
                // Clears other pending targets so nextAction is the only one left.
                activity.pendingSideTabId = null
                activity.pendingUrl = null
                activity.launchIntent = null
                val intent = Intent(activity, CheckVersionActivity.PushLoginActivity::class.java)
                    .putExtra("extra_request_login", true)
                    .putExtra("extra_is_resume", true)
                activity.loginLauncher.launch(intent)
            }
        }
    }
}
