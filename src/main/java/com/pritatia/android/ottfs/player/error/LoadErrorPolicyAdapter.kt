/*
 * Adapts the player's integer-keyed load error policy to a LoadErrorPolicy delegate. Each callback
 * looks up the integer data type in the shared dataTypes map, passes codes missing from the map as
 * DataType.Unknown, and then forwards the call.
 */
package com.pritatia.android.ottfs.player.error

import com.google.android.exoplayer.upstream.LoadErrorHandlingPolicy

class LoadErrorPolicyAdapter(
        private val delegate: LoadErrorPolicy) : LoadErrorHandlingPolicy {

    companion object {
        // Keys are the player's data type constants
        val dataTypes = mapOf(
                Pair(0, DataType.Unknown),
                Pair(1, DataType.Media),
                Pair(2, DataType.MEDIA_INITIALIZATION),
                Pair(3, DataType.DRM),
                Pair(4, DataType.MANIFEST),
                Pair(5, DataType.TIME_SYNCHRONIZATION),
                Pair(6, DataType.AD),
                Pair(7, DataType.MEDIA_PROGRESSIVE_LIVE)
        )
    }

    override fun getMinimumLoadableRetryCount(dataType: Int): Int {
        // For example, dataType 3 becomes DRM, while 9 is not in the map and becomes Unknown.
        return delegate.getMinimumLoadableRetryCount(dataTypes[dataType] ?: DataType.Unknown)
    }

    override fun getBlacklistDurationMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        return loadErrorInfo.run {
            // A null from the delegate is replaced by the unset-time constant, not by zero.
            delegate.getBlacklistDurationMsFor(
                    dataTypes[mediaLoadData.dataType] ?: DataType.Unknown,
                    loadEventInfo.loadDurationMs,
                    exception,
                    errorCount
            ) ?: -9223372036854775807L // time unset
        }
    }

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        return loadErrorInfo.run {
            // This uses the same mapping and null fallback as the blacklist case; the delegate
            // decides from the data type, load duration, exception and error count.
            delegate.getRetryDelayMsFor(
                    dataTypes[mediaLoadData.dataType] ?: DataType.Unknown,
                    loadEventInfo.loadDurationMs,
                    exception,
                    errorCount
            ) ?: -9223372036854775807L // time unset
        }
    }
}
