/*
 * Acts as the static entry point: it exposes the shared Module, which starts null, and Config, and
 * forwards refresh to RefreshManager. It also wraps receiver registration in a GalaxyEventBus and
 * runs preload tasks through a new ApiTaskManager.
 */
package jp.obnotia.galaxy.core

import android.content.Context

import jp.obnotia.galaxy.core.api.ApiTask
import jp.obnotia.galaxy.core.api.ApiTaskManager
import jp.obnotia.galaxy.core.broadcast.GalaxyEventBus
import jp.obnotia.galaxy.core.log.GLog

object Core {

    @JvmField
    var module: Module? = null

    const val version: String = "2.5.2"

    @JvmField
    var config: Config = Config

    @JvmStatic
    fun refresh() {
        RefreshManager.refresh()
    }

    @JvmStatic
    fun register(context: Context, callback: GalaxyEventBus.Callback): GalaxyEventBus {
        return GalaxyEventBus(context, callback)
    }

    @JvmStatic
    fun preload(vararg apiTasks: ApiTask, function: (() -> Unit)? = null) {
        // With no tasks the completion runs synchronously at once; otherwise the manager is
        // started only after tasks and completion are set.
        if (apiTasks.isEmpty()) {
            GLog.d("Galaxy preload task is 0.")
            function?.invoke()
            return
        }
        ApiTaskManager().apply {
            addAll(*apiTasks)
            completion = function

            start()

        }

        GLog.d("Galaxy preload")
    }
}
