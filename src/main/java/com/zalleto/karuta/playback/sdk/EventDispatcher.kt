/*
 * Forwards events to a fixed pair of trackers. dispatch calls setConfig on each tracker whose
 * getPriority() bits are all present in the event code. onAppStart passes localData.msno to every
 * tracker. The coroutine context is re-read from the provider's scope on every access.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context

import com.zalleto.karuta.playback.utils.CoroutineProvider

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope

class EventDispatcher(
    val appContext: Context,
    private val coroutineProvider: CoroutineProvider,
    val authenticationLocalDataSource: PlaybackDependencies,
    val logger: KarutaLogger,
) : CoroutineScope {

    override val coroutineContext: CoroutineContext get() = coroutineProvider.scope.coroutineContext

    val handlers: List<SdkInitializer> = listOf(
        AmplitudeTracker(),
        EmptyAnalyticsTracker(),
    )

    fun dispatch(event: NamedArrayEntry) {
        handlers.forEach { handler ->
            if ((handler.getPriority() and event.code) == handler.getPriority()) {
                handler.setConfig(event)
            }
        }
    }


    /**
     * Gives every tracker the member id once the SDK has started.
     */
    fun onAppStart() {
        val memberId = authenticationLocalDataSource.localData.msno
        handlers.forEach { it.setUserId(memberId) }
    }
}
