package com.zalleto.smartpass.player.sdk

import android.app.PictureInPictureParams
import java.util.concurrent.CopyOnWriteArrayList
import com.obbedex.bvott.playback.ui.mobile.core.common.PictureInPictureHandler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PictureInPictureCallbackManager(private val handler: PictureInPictureHandler):CoroutineScope
{
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.Default
    private val callbacks = CopyOnWriteArrayList<PictureInPictureCallback>()

    init {
        // Collection starts as soon as the manager is built, on the Default dispatcher.
        launch {
            handler.actionFlow.collect {
                dispatchToCallbacks(it)
            }
        }
    }

    /**
     * Adds a receiver of the params the handler builds (the player screen applies them to its
     * picture-in-picture window). Adding the same callback twice has no effect.
     */
    fun addCallback(callback: PictureInPictureCallback) {
        callbacks.addIfAbsent(callback)
    }

    // Callbacks run one after another in list order. Each waits for the previous one to finish on
    // the main thread.
    private suspend fun dispatchToCallbacks(params: PictureInPictureParams) {
        callbacks.forEach {
            withContext(Dispatchers.Main) { it.onParamsChanged(params) }
        }
    }
}
