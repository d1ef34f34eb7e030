/*
 * Holds patterns for timing lines and sprite region lines.
 */
package com.obbedex.bvott.playback.thumbseek

import kotlin.text.Regex

class ThumbnailMetaParser {
    companion object {
        private val RegexTime = Regex("""\d{2}:\d{2}:\d{2}.\d{3}""")
        /**
         * Matches lines like 00:01:02.500 --> 00:01:05.000, with optional whitespace around the
         * arrow.
         */
        private val TimestampLine = "${RegexTime.pattern}\\s*-->\\s*${RegexTime.pattern}".toRegex()
        private val SpriteInfoLine = Regex(""".+#xywh=\d+,\d+,\d+,\d+""")
    }
}
