/*
 * Stores a LocalDataHolder and a logger; debugLocalDataSource is accepted but not kept as a field.
 */
package com.zalleto.karuta.playback.sdk

class PlayerSkipConfig constructor(
    val playerSkipLocalDataSource: LocalDataHolder,
    debugLocalDataSource: PlaybackConstants,
    val logger: KarutaLogger,
) {

}
