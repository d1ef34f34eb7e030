/*
 * Koin definition that builds PlaybackRepositories from the Android context and two dependencies
 * resolved from the container.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

val PlaybackRepositoriesDefinition: Definition<PlaybackRepositories> = {
    PlaybackRepositories(androidContext(), get(), get())
}
