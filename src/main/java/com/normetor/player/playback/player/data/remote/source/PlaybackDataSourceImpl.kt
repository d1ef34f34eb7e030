/*
 * Reads a manifest's full text from a URI on the IO dispatcher. The stream is opened through
 * Firebase Performance's URL connection wrapper, so the request is measured.
 */
package com.normetor.player.playback.player.data.remote.source

import com.normetor.player.playback.internal.common.api.restful.service.PlaybackAPIService
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

internal class PlaybackDataSourceImpl(
    val playbackApiService: PlaybackAPIService
) : PlaybackDataSource {

    suspend fun downloadManifest(
        manifestUri: String
    ): String? = withContext(Dispatchers.IO) {
        return@withContext try {
            val url = URL(manifestUri)
            val inputStream = FirebasePerfUrlConnection.openStream(url)
            inputStream.use {
                it!!.bufferedReader().use { reader ->
                    reader.readText()
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a malformed URI or a read error, becomes null, so callers must
            // treat null as a failed download.
            null
        }
    }

    companion object {

    }
}
