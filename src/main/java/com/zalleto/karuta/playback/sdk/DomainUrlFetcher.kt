/*
 * Resolves the domain URL for one entry-point type. When no URL overrides are cached, it first
 * loads entry points from the remote API. Failures in that remote flow go to
 * RemoteDataSourceErrorHandler, the upstream runs on Dispatchers.IO, and each emitted list is
 * expanded by ListFlowBuilder and collected by EnvironmentPreparedCollector. The cached overrides
 * are then looked up by type. On a miss it logs a warning and an error, then falls back to the
 * built-in config of the current environment.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOn

@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class DomainUrlFetcher(private val host: EntryPointRepository, private val inputType: String) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? {
        val manager = host
        val type = inputType
        // Entry points are only loaded while no domain URLs are known yet
        if (manager.localDataSource.urlOverrides.value.isEmpty()) {
            val remoteDataSource = manager.remoteDataSource
            val flow = remoteDataSource.entryPointApi.fetchEntryPoint(RequestParamsFactory.buildAppParams())
            @Suppress("UNCHECKED_CAST")
            val forwardingFlow = ForwardingFlow(flow) as Flow<List<EnvironmentInfo>>
            val errorHandler = RemoteDataSourceErrorHandler(remoteDataSource)
            val caughtFlow = forwardingFlow.catch { errorHandler.invoke(this, it) }
            val ioFlow = caughtFlow.flowOn(Dispatchers.IO)
            // flatMapConcat finishes each list's inner flow before taking the next list, and
            // collect suspends until the whole chain completes, so the lookup below runs only
            // after loading ends.
            ioFlow.flatMapConcat { ListFlowBuilder(manager).createFlow(it) }.collect(EnvironmentPreparedCollector(manager))
        }
        val localDataSource = manager.localDataSource
        val urlOverrides = localDataSource.urlOverrides
        // The overrides are read again after loading; a type absent from the map gives null and
        // takes the fallback path.
        val url = (urlOverrides.value as Map<String, String>)[type]
        if (url == null) {
            val overridesText = urlOverrides.value.toString()
            val loggerLazy = localDataSource.logger.loggerLazy
            val logger = loggerLazy.value as AsyncLogger
            // The warning carries the whole overrides map as text, so the log shows which types
            // were known when the lookup failed.
            logger.dispatch(LoggerInfo(LogLevel.WARNING, "Karuta", overridesText, null))
            val fallbackError = IllegalStateException(
                "Use fallback entry points due to failed to get the domain URL for $type."
            )
            val errorLogger = loggerLazy.value as AsyncLogger
            errorLogger.dispatch(LoggerInfo(LogLevel.ERROR, "Karuta", "", fallbackError))
            // Built-in entry points of the configured environment
            val config = when (localDataSource.environment.name) {
                "Production" -> SdkConfigStore.productionConfig
                "Staging" -> SdkConfigStore.stagingConfig
                "Testing" -> SdkConfigStore.testingConfig
                else -> throw NoWhenBranchMatchedException()
            }
            // An unknown environment name throws before this line; a type missing from the
            // built-in config gives null, which is logged as an error and then returned to the
            // caller.
            val fallbackUrl = config.endpointInfo[type]
            if (fallbackUrl == null) {
                val unknownTypeError = IllegalStateException(
                    "Return null URL due to unknown type($type)"
                )
                val nullUrlLogger = loggerLazy.value as AsyncLogger
                nullUrlLogger.dispatch(LoggerInfo(LogLevel.ERROR, "Karuta", "", unknownTypeError))
            }
            return fallbackUrl
        }
        return url
    }
}
