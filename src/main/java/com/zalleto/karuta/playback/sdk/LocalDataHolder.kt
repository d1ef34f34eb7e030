/*
 * Groups player preferences and a logger into one holder object.
 */
package com.zalleto.karuta.playback.sdk

class LocalDataHolder(val localData: PlayerPreferences, val logger: KarutaLogger)
