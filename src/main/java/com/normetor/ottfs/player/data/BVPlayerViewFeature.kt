/*
 * Holds one player-view flag, enablePSE, and prints it as BVPlayerViewFeature(enablePSE=...).
 */
package com.normetor.ottfs.player.data

data class BVPlayerViewFeature(
    val enablePSE: Boolean
) {
    override fun toString(): String {
        return StringBuilder()
            .append("BVPlayerViewFeature(")
            .append("enablePSE=").append(enablePSE)
            .append(")")
            .toString()
    }
}
