/*
 * Koin definition creating PlaybackUIManager from the Android context plus six dependencies
 * resolved by type.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

val PlayerServiceDefinition: Definition<PlaybackUIManager> = {
    PlaybackUIManager(
        androidContext(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
    )
}
