/*
 * Loads a thumbnail description from a local path or a URL and parses it line by line into a list
 * of ThumbnailMetadata. A line that matches timeLine starts a new entry with start and end times.
 * A later line that matches coordsLine sets that entry's sprite region and sprite URL. The
 * fetchFailed field links the download block to the check after it, and it is reset on each call.
 */
package com.normetor.player.playback.internal.common.service.usecase.utils

import com.normetor.player.playback.internal.common.service.usecase.utils.base.BaseUseCase
import com.normetor.player.playback.internal.common.service.usecase.utils.base.UseCaseResult
import com.normetor.player.playback.internal.common.util.thumbnail.ThumbnailMetaParser
import com.normetor.player.playback.internal.common.util.thumbnail.ThumbnailMetadata
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.net.URL
import kotlin.coroutines.resume

class LoadThumbnailUseCase: BaseUseCase<LoadThumbnailUseCase.Param, UseCaseResult<ArrayList<ThumbnailMetadata>, Boolean>>(Dispatchers.IO) {

    // Set once a remote thumbnail file could not be downloaded
    var fetchFailed = false

    override suspend fun execute(param: Param): UseCaseResult<ArrayList<ThumbnailMetadata>, Boolean> {

        // A null url fails at once and leaves fetchFailed as it was.
        val url = param.url ?: return UseCaseResult.Failure(false)
        // The field lives on the instance, so without this reset one failed download would make
        // every later call on the same instance fail.
        fetchFailed = false
        val metaParser = ThumbnailMetaParser(url)

        // Local files are read from storage, anything else is downloaded
        val response = if (url.startsWith("/data")) {
            // Resume is called inside the block, so this never really suspends. Unlike the
            // download branch, exceptions from reading the file are not caught here.
            suspendCancellableCoroutine<String> { continuation ->
                File(url).bufferedReader().use { reader ->
                    continuation.resume(reader.readText())
                }
            }
        } else {
            suspendCancellableCoroutine<String> { continuation ->
                try {
                    // An exception from opening the URL or reading it, including the !! on a null
                    // stream, is caught below.
                    FirebasePerfUrlConnection.openStream(URL(url)).use { stream ->
                        val text = stream!!.bufferedReader().use { reader -> reader.readText() }
                        continuation.resume(text)
                    }
                } catch (e: Exception) {
                    // The flag and the empty text both lead to the Failure check below.
                    fetchFailed = true
                    continuation.resume("")
                }
            }
        }

        // A file that was read but is empty fails the same way.
        if (fetchFailed || response.isEmpty()) return UseCaseResult.Failure(false)

        response.reader().forEachLine { line ->
            when {
                ThumbnailMetaParser.timeLine.matches(line) -> {
                    metaParser.thumbnails.add(
                        ThumbnailMetadata().apply {
                            // For a line "a --> b", parseTime gets "a" and then "b", with spaces
                            // trimmed.
                            startTime = ThumbnailMetaParser.parseTime(line.substringBefore("-->").trim())
                            endTime = ThumbnailMetaParser.parseTime(line.substringAfter("-->").trim())
                        }
                    )
                }

                ThumbnailMetaParser.coordsLine.matches(line) -> {
                    // Sprite region given as comma separated x, y, width, height
                    val coords = line.substringAfterLast("=").split(",").map { it.toIntOrNull() }
                    val thumbnail = metaParser.thumbnails.lastOrNull()
                    val cx = coords.getOrNull(0)
                    val cy = coords.getOrNull(1)
                    val cw = coords.getOrNull(2)
                    val ch = coords.getOrNull(3)
                    // A coords line that comes before any timing line, or has fewer than four
                    // valid integers, is ignored. Values after the fourth are dropped.
                    if (thumbnail != null && cx != null && cy != null && cw != null && ch != null) {
                        thumbnail.apply {
                            x = cx
                            y = cy
                            width = cw
                            height = ch
                        }
                        // For the example above, this gives the prefix followed by "/s.jpg".
                        thumbnail.spriteUrl = ThumbnailMetaParser.THUMBNAIL_URL_PREFIX + "/" + line.substringBefore("#")
                    }
                }

                else -> {}
            }
        }

        // If no line matched, this returns Success with an empty list.
        return UseCaseResult.Success(metaParser.thumbnails)
    }

    companion object {
    }

    data class Param(
        val url: String?
    )

}
