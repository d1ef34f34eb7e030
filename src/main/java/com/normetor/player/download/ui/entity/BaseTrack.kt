/*
 * Models video, audio and subtitle tracks as a sealed hierarchy, so a when over BaseTrack can
 * cover all three cases without an else branch.
 */
package com.normetor.player.download.ui.entity

sealed interface BaseTrack {

    /**
     * Width and height are nullable strings rather than numbers, while bitrate is always present
     * as a string.
     */
    data class VideoTrack(
        val id: Int,
        val groupId: Int,
        val lang: String?,
        val width: String?,
        val height: String?,
        val bitrate: String,
    ) : BaseTrack {
        /**
         * Gives the same text as the generated data class toString would, with all six fields in
         * declaration order.
         */
        override fun toString() = "VideoTrack(id=$id, groupId=$groupId, lang=$lang, width=$width, height=$height, bitrate=$bitrate)"
    }

    data class AudioTrack(
        val id: Int,
        val groupId: Int,
        val lang: String?,
        val bitrate: String,
    ) : BaseTrack {
        override fun toString(): String {
            return "AudioTrack(id=$id, groupId=$groupId, lang=$lang, bitrate=$bitrate)"
        }
    }

    /**
     * Subtitles carry a non-null label in place of a bitrate.
     */
    data class SubtitleTrack(
        val id: Int,
        val groupId: Int,
        val lang: String?,
        val label: String,
    ) : BaseTrack {
        override fun toString(): String {
            return "SubtitleTrack(id=$id, groupId=$groupId, lang=$lang, label=$label)"
        }
    }
}
