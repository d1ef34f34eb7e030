/*
 * Records the result of the app's Firebase Remote Config fetch-and-activate in a state flow, so
 * that callers can suspend until it finishes. As the Task completion listener, onComplete moves
 * remoteConfigStateFlow from Initialized to FetchAndActivateComplete and stamps fetchTimeFlow.
 * waitForFetchComplete suspends until that completed state appears.
 */
package com.lanretix.pass.launcher.common

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanretix.smartpass.ui.ai.AiChatAnalytics
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

@Singleton
class FirebaseRemoteConfig @Inject constructor(
    private val aiChatAnalytics: AiChatAnalytics
) : OnCompleteListener<Boolean> {
    /**
     * Zero means no fetch has completed yet; otherwise the value is the epoch milliseconds of the
     * last completion.
     */
    private val _fetchTimeFlow = MutableStateFlow(0L)
    val fetchTimeFlow : StateFlow<Long> = _fetchTimeFlow

    sealed class RemoteConfigState {
        data object Initialized : RemoteConfigState()

        data object FetchInProgress : RemoteConfigState()

        data class FetchAndActivateComplete(val isFetchSuccessful: Boolean) : RemoteConfigState()
    }

    val remoteConfigStateFlow = MutableStateFlow<RemoteConfigState>(RemoteConfigState.Initialized)

    /**
     * Wait for any FetchAndActivate operation to complete.
     *
     * @return [RemoteConfigState.FetchAndActivateComplete], whether a new set of parameter
     *         values was fetched.
     */
    /**
     * The activated value of [key], or "" when it has none.
     */
    fun getString(key: String): String = Firebase.remoteConfig.getString(key)

    suspend fun waitForFetchComplete(): RemoteConfigState.FetchAndActivateComplete {
        LogUtil.d("Start.")
        // first returns at once if the state is already complete, and it never returns if
        // onComplete is never called. A failed fetch still completes the wait, with
        // isFetchSuccessful set to false.
        val result = remoteConfigStateFlow.first { it is RemoteConfigState.FetchAndActivateComplete } as RemoteConfigState.FetchAndActivateComplete
        if (!result.isFetchSuccessful) {
            LogUtil.i("FetchAndActivate failed, continue running with local config values.")
        }
        LogUtil.d("result = $result")
        return result
    }

    /**
     * アプリ起動時の fetchAndActivate が終わった: 取得に成功したかどうかを待っている呼び出し元へ知らせる.
     */
    override fun onComplete(task: Task<Boolean>) {
        // isSuccessful is true when the task ended without error, whether or not new values were
        // activated.
        remoteConfigStateFlow.value = RemoteConfigState.FetchAndActivateComplete(task.isSuccessful)
        _fetchTimeFlow.value = System.currentTimeMillis()
    }

    companion object
}
