/*
 * ExoPlayer data source factory that hands out a new RoutingDataSource bound to the given context
 * on each call.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import com.google.android.exoplayer2.upstream.DataSource

class CustomDataSourceFactory(private val context: Context) : DataSource.Factory {
    override fun createDataSource(): DataSource {
        return RoutingDataSource(context)
    }
}
