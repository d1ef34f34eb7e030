/*
 * Wraps one java.io.File as a play-log file, with an empty companion.
 */
package com.zalleto.smartpass.player.core.model

import java.io.File

data class PlayLogFile(
    val file: File,
) {
    companion object
}
