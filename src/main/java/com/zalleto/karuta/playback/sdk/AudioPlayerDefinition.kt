/*
 * Koin definition that builds an AudioFocusManager from three things: the Android context and
 * KarutaLogger taken from the resolving scope, and the system AudioManager looked up through that
 * context.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import android.media.AudioManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AudioPlayerDefinition : (Scope, ParametersHolder) -> AudioFocusManager {
    override fun invoke(scope: Scope, holder: ParametersHolder): AudioFocusManager {
        val context = scope.androidContext()
        val logger = scope.get<KarutaLogger>()
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return AudioFocusManager(context, audioManager, logger)
    }

    companion object {
        val instance = AudioPlayerDefinition()
    }
}
