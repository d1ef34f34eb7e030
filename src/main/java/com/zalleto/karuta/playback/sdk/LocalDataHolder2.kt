package com.zalleto.karuta.playback.sdk

/**
 * Wraps a PlayerPreferences instance, exposed as localData.
 */
class LocalDataHolder2(val localData: PlayerPreferences) {
}
