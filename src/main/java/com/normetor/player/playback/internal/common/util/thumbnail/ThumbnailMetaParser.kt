package com.normetor.player.playback.internal.common.util.thumbnail

import java.util.concurrent.TimeUnit

internal class ThumbnailMetaParser(webUrl: String) {
    companion object {
        val timeLine = run {
            // This matches a WebVTT-style cue timing such as "00:00:05.000 --> 00:00:10.000".
            val timestamp = "\\d{2}:\\d{2}:\\d{2}.\\d{3}".toRegex()

            "$timestamp\\s*-->\\s*$timestamp".toRegex()
        }

        /**
         * A sprite cue names an image with an #xywh=x,y,width,height fragment.
         */
        val coordsLine = ".+#xywh=\\d+,\\d+,\\d+,\\d+".toRegex()

        /**
         * The folder of the thumbnail file's URL, where its sprite images lie. This lives in the
         * companion, so all instances share it and the last constructed one wins.
         */
        lateinit var THUMBNAIL_URL_PREFIX: String

        /**
         * For example, "01:02:03.004" gives 3600000 + 120000 + 3000 + 4 = 3723004 ms.
         */
        fun parseTime(timestamp: String): Long {
            val timeParts = timestamp.substringBefore(".").split(":")
            val millis = timestamp.substringAfter(".")
            var time = TimeUnit.HOURS.toMillis(timeParts[0].toLong())
            time += TimeUnit.MINUTES.toMillis(timeParts[1].toLong())
            time += TimeUnit.SECONDS.toMillis(timeParts[2].toLong())
            time += TimeUnit.MILLISECONDS.toMillis(millis.toLong())

            return time
        }
    }

    init {
        THUMBNAIL_URL_PREFIX = webUrl.substringBeforeLast("/")
    }

    val thumbnails = ArrayList<ThumbnailMetadata>()
}
