/*
 * Creates one cast manager on the first initialize call, using the factory registered with the
 * cast component registry, and relays its callback events to listeners. A coroutine on the main
 * dispatcher collects the manager's event flow and hands each non-null event to every registered
 * listener in a separate coroutine. Adding listeners and walking the listener list both lock this
 * object, so an add never overlaps a dispatch.
 */
package com.zalleto.smartpass.player.sdk

import android.app.Application
import com.obbedex.bvott.cast.BVOTTCastManager
import com.obbedex.bvott.cast.BVOTTCoreCastComponent
import com.obbedex.bvott.cast.core.model.BVOTTCastConfig
import com.obbedex.bvott.cast.core.registry.BVOTTCastComponentRegistry
import com.obbedex.bvott.cast.event.BVOTTCastCallbackEvent
import com.zalleto.smartpass.player.core.model.CastAuthInfo
import com.zalleto.smartpass.player.domain.cast.AppendCastPlayLogUseCase
import com.zalleto.smartpass.player.domain.cast.BVOTTRemoteSessionInfoProvider
import com.zalleto.smartpass.player.domain.cast.CastAuthInfoProvider
import com.zalleto.smartpass.player.domain.logger.PlaybackLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object BVOTTCast {

    /**
     * Stays null until initialize runs; once it is set, later initialize calls do nothing.
     */
    private var castManager: BVOTTCastManager? = null
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    var authInfo: CastAuthInfo = CastAuthInfo("", "")

    private val castAuthInfoProvider: CastAuthInfoProvider = object : CastAuthInfoProvider {}

    private val callbackListeners = arrayListOf<CallbackEventListener>()


    fun addCallbackListener(callback: CallbackEventListener) {
        synchronized(BVOTTCast@ this) {
            // A listener already in the list is not added a second time.
            if (!callbackListeners.contains(callback)) {
                callbackListeners.add(callback)
            }
        }
    }

    fun initialize(context: Application) {
        if (castManager == null) {
            val logger = PlaybackLogger("BVOTTCast")
            val config = BVOTTCastConfig(context)
            // The core cast component is built by the factory registered with the SDK.
            val factory = BVOTTCastComponentRegistry.factory
                ?: throw IllegalStateException("core player factory is not registered!")
            val component =
                factory.func.invoke(config)
            castManager = BVOTTCastManager(
                logger,
                component,
                sessionInfoProvider,
                BVOTTCastCallbackEvent(logger)
            )

            // The collector runs as long as the event flow stays open, and events emitted while no
            // listener is registered reach no one.
            scope.launch {
                castManager?.callbackEvent?.eventFlow?.collect { event ->
                    if (event == null) {
                        return@collect
                    }

                    // The lock covers only walking the list. Each onEvent runs later in its own
                    // child coroutine, so a slow listener does not hold the lock.
                    synchronized(BVOTTCast@ this@BVOTTCast) {
                        callbackListeners.forEach { callback ->
                            launch(Dispatchers.Main) { callback.onEvent(event) }
                        }
                    }
                }
            }

        }
    }

    private val sessionInfoProvider: BVOTTRemoteSessionInfoProvider =
        BVOTTRemoteSessionInfoProvider()
    private val appendPlayLogUseCase = AppendCastPlayLogUseCase()
}
