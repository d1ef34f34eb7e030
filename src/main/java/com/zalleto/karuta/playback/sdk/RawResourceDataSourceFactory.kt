/*
 * An ExoPlayer factory that builds a new RawResourceDataSource from the routing source's context
 * on each call.
 */
package com.zalleto.karuta.playback.sdk

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.RawResourceDataSource

class RawResourceDataSourceFactory(private val owner: RoutingDataSource) :
    DataSource.Factory {
    override fun createDataSource(): DataSource = RawResourceDataSource(owner.context)
}
