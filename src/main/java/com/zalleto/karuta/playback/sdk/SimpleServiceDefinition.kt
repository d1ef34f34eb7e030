/*
 * Koin definition building PlaybackConstants with its no-argument constructor.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.definition.Definition

val SimpleServiceDefinition: Definition<PlaybackConstants> = {
    PlaybackConstants()
}
