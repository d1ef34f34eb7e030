/*
 * ExoPlayer DataSource that chooses a concrete delegate on each open. URIs with the scheme
 * "rawresource" go to RawResourceDataSource, and every other URI goes to DefaultHttpDataSource
 * with cross-protocol redirects allowed. Transfer listeners are collected first and attached to
 * each new delegate. read, getUri and close all use the latest delegate.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.upstream.TransferListener

class RoutingDataSource(
    val context: Context
) : DataSource {

    /**
     * Null until the first open. close does not reset it, so getUri still reports the closed
     * delegate's URI.
     */
    private var currentSource: DataSource? = null

    /**
     * A listener added here reaches only delegates created by later open calls, not one that is
     * already open.
     */
    private val transferListeners = mutableListOf<TransferListener>()

    override fun close() {
        currentSource?.close()
    }

    override fun getUri(): Uri? {
        return currentSource?.uri
    }

    override fun addTransferListener(transferListener: TransferListener) {
        transferListeners.add(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        // 如果本身就在播放再重新创建一下
        currentSource?.close()

        // 准备数据源
        val source = when (dataSpec.uri.scheme) {
            "rawresource" -> DataSource.Factory { RawResourceDataSource(context) }
            else -> DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
        }

        // 开启数据源
        val dataSource = source.createDataSource()

        // 给数据源注册传输回调
        transferListeners.forEach {
            dataSource.addTransferListener(it)
        }

        currentSource = dataSource
        // Returns the length reported by the delegate's own open.
        return currentSource?.open(dataSpec) ?: -1L
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        // Before any open, reading reports end of input instead of failing.
        return currentSource?.read(buffer, offset, readLength) ?: C.RESULT_END_OF_INPUT
    }
}
