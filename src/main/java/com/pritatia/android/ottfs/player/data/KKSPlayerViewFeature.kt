package com.pritatia.android.ottfs.player.data

/**
 * Player view feature data class which contains the feature view config
 * @param enablePSE whether the PSE feature is enabled
 */

data class KKSPlayerViewFeature(val enablePSE: Boolean) {}
