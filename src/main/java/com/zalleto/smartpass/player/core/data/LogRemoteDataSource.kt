/*
 * Declares an empty interface that the remote play-log data source implements.
 */
package com.zalleto.smartpass.player.core.data

interface LogRemoteDataSource {
}
