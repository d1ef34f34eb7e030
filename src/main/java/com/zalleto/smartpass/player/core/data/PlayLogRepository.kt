/*
 * Declares an empty interface that the play-log repository implementation fulfils.
 */
package com.zalleto.smartpass.player.core.data

interface PlayLogRepository {
}
