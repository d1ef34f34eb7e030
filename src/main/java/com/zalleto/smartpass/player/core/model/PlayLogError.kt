/*
 * Two play-log error kinds, network issue and system error, plus an empty companion.
 */
package com.zalleto.smartpass.player.core.model

enum class PlayLogError {
    NETWORK_ISSUE,
    SYSTEM_ERROR;

    companion object
}
