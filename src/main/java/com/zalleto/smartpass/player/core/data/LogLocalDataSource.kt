/*
 * Declares an empty interface that the local play-log data source implements.
 */
package com.zalleto.smartpass.player.core.data

interface LogLocalDataSource {
}
