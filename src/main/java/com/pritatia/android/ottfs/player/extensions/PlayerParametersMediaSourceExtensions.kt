/*
 * Builds DASH MediaSources from either KKSPlayerParameters or KKSPlayerSource. Both first build a
 * MediaItem carrying live offset settings and then choose a data source chain. With useCache,
 * reads go through downloadCache and a write sink stores fetched data, and cacheStreamKeys limit
 * what is loaded. Without it, downloadCache is only read. KKSPlayerSource adds an offlineCache
 * path for downloaded content, which can attach a stored Widevine key set id. Each online path
 * uses the drmSessionManager passed in.
 */
package com.pritatia.android.ottfs.player.extensions

import android.content.Context
import android.net.Uri
import android.os.Build
import com.google.android.exoplayer.MediaItem
import com.google.android.exoplayer.drm.DrmSessionManager
import com.google.android.exoplayer.drm.DrmSessionManagerProvider
import com.google.android.exoplayer.offline.StreamKey
import com.google.android.exoplayer.source.MediaSource
import com.google.android.exoplayer.source.dash.DashMediaSource
import com.google.android.exoplayer.upstream.DataSource
import com.google.android.exoplayer.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer.upstream.DefaultHttpDataSource
import com.google.android.exoplayer.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer.upstream.FileDataSource
import com.google.android.exoplayer.upstream.cache.Cache
import com.google.android.exoplayer.upstream.cache.CacheDataSinkFactory
import com.google.android.exoplayer.upstream.cache.CacheDataSource
import com.google.android.exoplayer.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer.util.Util
import com.pritatia.android.ottfs.player.KKSPlayerParameters
import com.pritatia.android.ottfs.player.data.KKSPlayerSource
import com.pritatia.android.ottfs.player.error.LoadErrorPolicyAdapter

/**
 * Because this is a getter, every access creates a new factory with the fixed user agent.
 */
private val httpDataSourceFactory: DefaultHttpDataSourceFactory
    get() {
        return DefaultHttpDataSourceFactory("PritaTiaPlayer/(Linux;Android ${Build.VERSION.RELEASE}) ExoPlayerLib/2.13.0")
    }

internal fun KKSPlayerParameters.buildMediaSource(context: Context,
                                                  drmSessionManager: DrmSessionManager,
                                                  downloadCache: Cache,
                                                  cacheStreamKeys: ArrayList<StreamKey>,
                                                  useCache: Boolean): MediaSource {
    return MediaItem.Builder()
            .setUri(Uri.parse(videoUrl))
            .setLiveTargetOffsetMs(targetLiveOffset)
            .setLiveMaxOffsetMs(maxLiveOffset)
            .setLiveMinOffsetMs(minLiveOffset)
            .build()
            .run {
                // Network and local URIs come from defaultDataSourceFactory. Cached data is read
                // through FileDataSource, and new data is written by the sink.
                // FLAG_IGNORE_CACHE_ON_ERROR falls back to upstream when a cache read fails.
                if (useCache) {
                    val defaultDataSourceFactory = DefaultDataSourceFactory(context, httpDataSourceFactory)
                    // The fragment size is 5_242_880 bytes, or 5 MiB, so cached data is split into
                    // files of at most that size.
                    val cacheDataSourceCreator = CacheDataSinkFactory(downloadCache,
                            5_242_880L)
                    val cacheDataSourceFactory = CacheDataSourceFactory(downloadCache,
                            defaultDataSourceFactory,
                            FileDataSource.Factory(),
                            cacheDataSourceCreator,
                            CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                            object : CacheDataSource.EventListener {
                                override fun onCachedBytesRead(cacheSizeBytes: Long, cachedBytesRead: Long) {
                                }

                                override fun onCacheIgnored(reason: Int) {
                                }
                            })

                    // The stream keys filter the manifest down to the listed streams, so only
                    // those tracks are loaded.
                    DashMediaSource.Factory(cacheDataSourceFactory)
                            .setDrmSessionManager(drmSessionManager)
                            .apply {
                                loadErrorPolicy?.run {
                                    setLoadErrorHandlingPolicy(LoadErrorPolicyAdapter(this))
                                }
                            }
                            .setStreamKeys(cacheStreamKeys)
                            .createMediaSource(this)
                } else {
                    // A null sink factory means downloadCache is read but never written here, and
                    // no cache event listener is attached.
                    val defaultDataSourceFactory = DefaultDataSourceFactory(context, httpDataSourceFactory)
                    val cacheDataSourceFactory = CacheDataSourceFactory(downloadCache,
                            defaultDataSourceFactory,
                            FileDataSource.Factory(),
                            null,
                            CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                            null)
                    DashMediaSource.Factory(cacheDataSourceFactory)
                            .setDrmSessionManagerProvider(object: DrmSessionManagerProvider{
                                override fun get(it: MediaItem): DrmSessionManager {
                                    return drmSessionManager
                                }

                            })
                            .setFallbackTargetLiveOffsetMs(10_000)
                            .apply {
                                loadErrorPolicy?.let {
                                    setLoadErrorHandlingPolicy(LoadErrorPolicyAdapter(it))
                                }
                            }
                            .createMediaSource(this)
                }
            }
}

/**
 * Same chains as the KKSPlayerParameters version, with an extra offline path. Here the live config
 * also sets bounds on playback speed.
 */
internal fun KKSPlayerSource.buildMediaSource(context: Context,
                                              drmSessionManager: DrmSessionManager,
                                              downloadCache: Cache,
                                              cacheStreamKeys: ArrayList<StreamKey>,
                                              useCache: Boolean) : MediaSource {

    val mediaItem = MediaItem.Builder()
            .setUri(Uri.parse(url))
            .setLiveTargetOffsetMs(kksLiveSourceConfig.targetLiveOffset)
            .setLiveMaxOffsetMs(kksLiveSourceConfig.maxLiveOffset)
            .setLiveMinOffsetMs(kksLiveSourceConfig.minLiveOffset)
            .setLiveMinPlaybackSpeed(kksLiveSourceConfig.minPlaybackSpeed)
            .setLiveMaxPlaybackSpeed(kksLiveSourceConfig.maxPlaybackSpeed)
            .build()

    // Branch order matters: useCache wins, so offlineCache is used only when useCache is false.
    return when{
        useCache -> {
            val defaultDataSourceFactory = DefaultDataSourceFactory(context, httpDataSourceFactory)
            val cacheDataSourceCreator = CacheDataSinkFactory(downloadCache,
                    5_242_880L)

            val cacheDataSourceFactory = CacheDataSourceFactory(downloadCache,
                    defaultDataSourceFactory,
                    FileDataSource.Factory(),
                    cacheDataSourceCreator,
                    CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                    object : CacheDataSource.EventListener {
                        override fun onCachedBytesRead(cacheSizeBytes: Long, cachedBytesRead: Long) {
                        }

                        override fun onCacheIgnored(reason: Int) {
                        }
                    })

            val drmMediaSource = DashMediaSource.Factory(cacheDataSourceFactory)
                    .setDrmSessionManager(drmSessionManager)
                    .setStreamKeys(cacheStreamKeys)
                    .createMediaSource(mediaItem)

            drmMediaSource
        }

        // The DASH MIME type is set explicitly, and the source's own streamKeys are used rather
        // than cacheStreamKeys.
        offlineCache != null -> {
            val offlineMediaItem =
                    MediaItem.Builder()
                            .setUri(url)
                            .setStreamKeys(streamKeys)
                            .setMimeType("application/dash+xml")
            // When the DRM data has a keySetId, the item is tied to the Widevine UUID with that id
            // as its key set, so the stored license is used.
            kksDrmData?.apply {
                keySetId?.let {
                    offlineMediaItem.apply {
                        setDrmUuid(Util.getDrmUuid("widevine"))
                        setDrmKeySetId(it.toByteArray())
                    }
                }
            }

            // Anything not found in offlineCache is fetched through this HTTP factory, which uses
            // the same user agent.
            val httpFactory = DefaultHttpDataSource.Factory()
                    .setUserAgent("PritaTiaPlayer/(Linux;Android ${Build.VERSION.RELEASE}) ExoPlayerLib/2.13.0")

            // Create a read-only cache data source factory using the download cache.
            val cacheDataSourceFactory: DataSource.Factory =
                    CacheDataSource.Factory()
                            .setCache(offlineCache!!)
                            .setUpstreamDataSourceFactory(httpFactory)
                            .setCacheWriteDataSinkFactory(null)

            // Create a DASH media source pointing to a DASH manifest uri.
            DashMediaSource.Factory(cacheDataSourceFactory)
                    .createMediaSource(offlineMediaItem.build())
        }
        else -> {
            // Identical to the non-cache branch for KKSPlayerParameters, except that no load error
            // policy is applied.
            val defaultDataSourceFactory = DefaultDataSourceFactory(context, httpDataSourceFactory)
            val cacheDataSourceFactory = CacheDataSourceFactory(downloadCache,
                    defaultDataSourceFactory,
                    FileDataSource.Factory(),
                    null,
                    CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                    null)

            DashMediaSource.Factory(cacheDataSourceFactory)
                    .setDrmSessionManagerProvider(object: DrmSessionManagerProvider{
                        override fun get(it: MediaItem): DrmSessionManager {
                            return drmSessionManager
                        }
                    })
                    .setFallbackTargetLiveOffsetMs(10_000)
                    .createMediaSource(mediaItem)
        }
    }
}
