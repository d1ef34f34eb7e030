/*
 * Adapts a LoadErrorPolicy to ExoPlayer's LoadErrorHandlingPolicy. Each callback turns ExoPlayer's
 * integer data type into a DataType through one shared map, with DataType.Unknown as the fallback.
 * It then forwards the load duration, exception and error count to the delegate. A null duration
 * from the delegate becomes C.TIME_UNSET.
 */
package com.normetor.ottfs.player.error

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy

internal class LoadErrorPolicyAdapter(private val delegate: LoadErrorPolicy) :
    LoadErrorHandlingPolicy {
    /**
     * ExoPlayer reads C.TIME_UNSET here as "do not exclude the track", so a null from the delegate
     * never excludes one.
     */
    override fun getBlacklistDurationMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        return delegate.getBlacklistDurationMsFor(
            dataType = dataTypeMap[loadErrorInfo.mediaLoadData.dataType] ?: DataType.Unknown,
            loadDurationMs = loadErrorInfo.loadEventInfo.loadDurationMs,
            exception = loadErrorInfo.exception,
            errorCount = loadErrorInfo.errorCount
        ) ?: C.TIME_UNSET
    }

    /**
     * Any integer missing from the map, such as a custom data type, is passed on as
     * DataType.Unknown.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int): Int {
        return delegate.getMinimumLoadableRetryCount(
            dataType = dataTypeMap[dataType] ?: DataType.Unknown
        )
    }

    /**
     * ExoPlayer treats a C.TIME_UNSET retry delay as a fatal error, so a null from the delegate
     * stops retrying.
     */
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        return delegate.getRetryDelayMsFor(
            dataType = dataTypeMap[loadErrorInfo.mediaLoadData.dataType] ?: DataType.Unknown,
            loadDurationMs = loadErrorInfo.loadEventInfo.loadDurationMs,
            exception = loadErrorInfo.exception,
            errorCount = loadErrorInfo.errorCount
        ) ?: C.TIME_UNSET
    }

    companion object {
        /**
         * Maps eight ExoPlayer data-type constants; a lookup by any other integer returns null,
         * which each caller replaces with DataType.Unknown.
         */
        private val dataTypeMap = mapOf(
            C.DATA_TYPE_UNKNOWN to DataType.Unknown,
            C.DATA_TYPE_MEDIA to DataType.Media,
            C.DATA_TYPE_MEDIA_INITIALIZATION to DataType.MEDIA_INITIALIZATION,
            C.DATA_TYPE_DRM to DataType.DRM,
            C.DATA_TYPE_MANIFEST to DataType.MANIFEST,
            C.DATA_TYPE_TIME_SYNCHRONIZATION to DataType.TIME_SYNCHRONIZATION,
            C.DATA_TYPE_AD to DataType.AD,
            C.DATA_TYPE_MEDIA_PROGRESSIVE_LIVE to DataType.MEDIA_PROGRESSIVE_LIVE
        )
    }
}
