/*
 * Holds the library's runtime core: the server environment and URL read from manifest meta-data, a
 * provisioning state mirrored into shared preferences, and a bounded task queue. On construction
 * the stored state is loaded, and an interrupted provisioning is reset. submitTask runs tasks one
 * at a time on a background thread. queueLock guards the task counter and stateLock guards the
 * state, so both can be used from any thread.
 */
package com.lanretix.android.kpp2lib.internal

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.lanretix.android.kpp2lib.Kpp2LibClient
import com.lanretix.android.kpp2lib.internal.datastore.Shared
import com.lanretix.android.kpp2lib.internal.result.Result
import com.lanretix.android.kpp2lib.internal.task.TaskBase
import com.lanretix.android.kpp2lib.internal.util.LogUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class Client(val context: Context) {
    companion object {
        const val UNSET = 0
    }

    internal val queueLock: Any = Any()
    /**
     * Counts the tasks accepted by submitTask and is changed only under queueLock. Once it reaches
     * five, further submissions are refused.
     */
    internal var executionCount: Int = UNSET
    /**
     * There is a single worker thread, so accepted tasks run in submission order and never in
     * parallel.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    // Server environment read from the app's manifest meta-data
    val serverEnv: String = run {
        var env = ""
        try {
            val info = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                context.packageManager.getApplicationInfo(
                    context.packageName, PackageManager.GET_META_DATA
                )
            }
            // A missing meta-data bundle, a missing key or an unknown package all leave env empty.
            env = info.metaData?.getString("KPP2LibEnv", "") ?: ""
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        env
    }
    /**
     * The KPP2LibServerUrl meta-data, when set, points the library at another server. Otherwise an
     * environment with no entry in SERVER_URLS gives a null lookup, which toString() turns into the
     * text "null".
     */
    val serverUrl: String = run {
        val override = try {
            context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            ).metaData?.getString("KPP2LibServerUrl")
        } catch (ignored: PackageManager.NameNotFoundException) {
            null
        }
        // For example, env "release" with no override gives the release URL from
        // Constants.SERVER_URLS.
        if (override.isNullOrEmpty()) Constants.SERVER_URLS[serverEnv].toString() else override
    }

    /**
     * stateLock and state must stay declared above init. Kotlin runs initializers in textual
     * order, so setState in init would otherwise find them unset.
     */
    private val stateLock: Any = Any()
    private var state: State = State.UNPROVISIONED

    init {
        var state = this.state
        val sharedState: Int = context
            .getSharedPreferences("com.lanretix.android.kpp2lib.shared", Context.MODE_PRIVATE)
            .getInt("key_state", state.value)
        // Stored values 1 to 3 map to their states; 0, a missing key or any other number keeps
        // UNPROVISIONED.
        when (sharedState) {
            1 -> {
                state = State.PROVISIONED
            }
            2 -> {
                state = State.DE_PROVISIONING
            }
            3 -> {
                state = State.PROVISIONING
            }
        }
        LogUtil.logInfo("state=" + state)
        // An interrupted (de)provisioning is reset to unprovisioned
        when (state) {
            State.DE_PROVISIONING, State.PROVISIONING -> {
                setState(State.UNPROVISIONED)
            }
            else -> {
                setState(state)
            }
        }
        LogUtil.logInfo("update state=" + getState())
    }

    enum class State(
        val value: Int
    ) {
        UNPROVISIONED(0),
        PROVISIONED(1),
        DE_PROVISIONING(2),
        PROVISIONING(3);
    }

    interface Callback

    /**
     * Binds the app's callback to the Client that created it, which is reachable through owner.
     */
    inner class ClientCallback(val callbackToApp: Kpp2LibClient.Callback) : Callback {
        val owner: Client
            get() = this@Client
    }

    /**
     * A task reports the state it has reached; it becomes the client's state.
     */
    fun stateNotify(state: State) {
        setState(state)
    }

    fun getState(): State {
        synchronized(stateLock) {
            return state
        }
    }

    /**
     * The field write and the preference write share one lock, so concurrent callers cannot leave
     * memory and storage holding different states.
     */
    fun setState(state: State) {
        synchronized(stateLock) {
            this.state = state
            Shared.putValue(
                context,
                "key_state",
                this.state.value
            )
        }
    }

    fun submitTask(apiNo: Int, task: TaskBase): Kpp2LibClient.Result {
        synchronized(queueLock) {
            // With executionCount at 4, a task is accepted and the count becomes 5. The next call
            // gets the queue-full result (code 4), and its task never runs.
            val clientResult: Kpp2LibClient.Result = if (executionCount < 5) {
                executionCount++
                executor.submit(task)
                LogUtil.logInfo(
                    "Start Task apiNo=" + apiNo + " executionNum=" + executionCount
                )
                Result.toResult(
                    apiNo,
                    Result.syncParams,
                    Result.SYNC
                )
            } else {
                LogUtil.logInfo(
                    "S_RESULT_ERR_QUEUE_FULL apiNo=" + apiNo + " executionNum=" + executionCount
                )
                Result.toResult(
                    apiNo,
                    Result.queueFullParams,
                    ""
                )
            }
            return clientResult
        }
    }
}
