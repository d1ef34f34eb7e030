/*
 * Caches the query controls from QueryControlRepository and turns the one currently in effect into
 * a UrlConverter. Construction starts an IO coroutine that collects the application's time flow.
 * init() does the first load and then lets each later emission refresh the cache.
 * getAnshinLpUrlConverter picks a control by start time and pairs its URL list with one parameter
 * that reflects the repair-support entry state.
 */
package com.lanretix.pass.launcher.common

import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.QueryControl
import com.lanretix.smartpass.repairsupport.EntryState
import com.lanretix.smartpass.repairsupport.RepairSupportManager
import com.lanretix.smartpass.repository.QueryControlRepository
import com.lanretix.smartpass.repository.TimeRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class DefaultUrlConvertManager @Inject constructor(
    private val timeRepository: TimeRepository,
    private val queryControlRepository: QueryControlRepository,
    private val repairSupportManager: RepairSupportManager
) : UrlConvertManager {

    /**
     * Stays false until init() finishes its first update, so the collector does not fetch before
     * that.
     */
    private var urlReady = false
    private var queryControls: List<QueryControl> = listOf()

    companion object {}

    init {
        // Refresh the query controls on every emission once init() has completed
        CoroutineScope(Dispatchers.IO).launch {
            SmapassApplication.instance.timeFlow.collect {
                if (urlReady) {
                    update()
                }
            }
        }
    }

    override suspend fun init() {
        update()
        urlReady = true
    }

    override fun getAnshinLpUrlConverter(): UrlConverter {
        // With nothing cached, the result has an empty URL list and no parameters.
        if (queryControls.isEmpty()) {
            return UrlConverter()
        }
        val now = timeRepository.currentTimeMillis()
        // Picks the enabled control with the latest start time not after now; ties keep list
        // order because sortedByDescending is stable.
        queryControls.asSequence()
            .mapNotNull { control ->
                // A control whose start time can't be read is skipped.
                val started = runCatching { AppRepository.defaultDateFormatter.parse(control.started)?.time }.getOrNull()
                if (control.enabled && started != null) Triple(control.key, started, control) else null
            }
            .filter { it.second <= now }
            .sortedByDescending { it.second }
            .map { it.third }
            .firstOrNull()?.also { queryControl ->
                val s = if (repairSupportManager.entryState.value == EntryState.Complete) "1" else "0"
                val map = mapOf(queryControl.queryKey to s)
                // Because also is inline, this return leaves the whole function.
                return UrlConverter(queryControl.urlList, map)
            }
        // Reached when no enabled control has a readable start time at or before now.
        return UrlConverter()
    }

    suspend fun update() {
        // A null result keeps the previous cache, and filterIsInstance drops null elements.
        queryControlRepository.getQueryControls()?.also {
            LogUtil.d(it.toString())
            queryControls = it.filterIsInstance<QueryControl>()
        }
    }
}
