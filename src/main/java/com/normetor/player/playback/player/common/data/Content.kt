/*
 * Models content metadata as a sealed hierarchy with video, live and offline variants. Each
 * variant takes only some fields in its constructor and fixes the rest in its body: id is always
 * "", and type, subtitle, startTimeMs or endTimeMs are constants wherever they are not passed in.
 * Body properties are left out of the generated equals, copy and componentN. Each variant
 * therefore writes hashCode and toString by hand, so that both still cover every property plus
 * extra slots for fields the variant does not have.
 */
package com.normetor.player.playback.player.common.data

import com.normetor.player.playback.player.common.ContentType

/**
 * Base class for content metadata
 *
 * Sub-class must implement it to describe the content.
 */
sealed class Content {
    /**
     * All three variants fix id to "", so it cannot tell two instances apart.
     */
    abstract val id: String
    abstract val title: String
    abstract val subtitle: String?
    abstract val sharedUrl: String?
    abstract val description: String?
    abstract val startTimeMs: Long?
    abstract val endTimeMs: Long?

    /**
     * A [Content] implementation for video.
     */
    data class Video(
        val type: ContentType,
        override val title: String,
        override val sharedUrl: String?,
        override val description: String?,
        override val startTimeMs: Long?,
        val images: List<Image>
    ) : Content() {
        override val id: String = ""
        override val subtitle: String? = null
        override val endTimeMs: Long? = null

        // Folds each property in declaration order with multiplier 31, counting a null as 0. Equal
        // objects still hash alike because the body fields are constants. For example, an absent
        // field adds nothing, so result r simply becomes 31r.
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + type.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + (subtitle?.hashCode() ?: 0)
            result = 31 * result + (sharedUrl?.hashCode() ?: 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (startTimeMs?.hashCode() ?: 0)
            result = 31 * result + (endTimeMs?.hashCode() ?: 0)
            // endStartTimeMs is always null
            result = 31 * result
            return 31 * result + images.hashCode()
        }

        // Unlike a generated toString, this also prints the body constants and a literal
        // endStartTimeMs=null.
        override fun toString(): String =
            "Video(id=$id, type=$type, title=$title, subtitle=$subtitle, sharedUrl=$sharedUrl, " +
                "description=$description, startTimeMs=$startTimeMs, endTimeMs=$endTimeMs, " +
                "endStartTimeMs=null, images=$images)"

        // An empty companion lets extension functions be declared on Video.Companion.
        companion object
    }

    /**
     * A [Content] implementation for live tv.
     */
    data class Live(
        override val title: String,
        override val sharedUrl: String?,
        override val description: String?,
        val images: List<Image>
    ) : Content() {
        override val id: String = ""
        override val subtitle: String? = null
        override val startTimeMs: Long? = null
        override val endTimeMs: Long? = null
        /**
         * Fixed to Online and outside the constructor, so equals ignores it and copy cannot change
         * it.
         */
        val type: ContentType = ContentType.Online

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + type.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + (subtitle?.hashCode() ?: 0)
            result = 31 * result + (sharedUrl?.hashCode() ?: 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (startTimeMs?.hashCode() ?: 0)
            result = 31 * result + (endTimeMs?.hashCode() ?: 0)
            // endStartTimeMs is always null and end is always false
            result = 31 * 31 * result
            result = 31 * result + images.hashCode()
            // seekable is always false and sectionId is always null
            return 31 * 31 * result
        }

        override fun toString(): String =
            "Live(id=$id, type=$type, title=$title, subtitle=$subtitle, sharedUrl=$sharedUrl, " +
                "description=$description, startTimeMs=$startTimeMs, endTimeMs=$endTimeMs, " +
                "endStartTimeMs=null, end=false, images=$images, seekable=false, sectionId=null)"

        companion object
    }

    /**
     * A [Content] implementation for offline content.
     */
    data class Offline(
        override val title: String,
        override val sharedUrl: String?,
        override val description: String?,
        override val startTimeMs: Long? = null,
        val images: List<Image>
    ) : Content() {
        override val id: String = ""
        /**
         * Narrows the inherited String? to a non-null "", which is why hashCode hashes it without
         * a null check.
         */
        override val subtitle: String = ""
        override val endTimeMs: Long? = null
        /**
         * Fixed to Offline, mirroring how Live fixes its type to Online.
         */
        val type: ContentType = ContentType.Offline

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + type.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + subtitle.hashCode()
            result = 31 * result + (sharedUrl?.hashCode() ?: 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (startTimeMs?.hashCode() ?: 0)
            result = 31 * result + (endTimeMs?.hashCode() ?: 0)
            // endStartTimeMs is always null
            result = 31 * result
            return 31 * result + images.hashCode()
        }

        override fun toString(): String =
            "Offline(id=$id, type=$type, title=$title, subtitle=$subtitle, sharedUrl=$sharedUrl, " +
                "description=$description, startTimeMs=$startTimeMs, endTimeMs=$endTimeMs, " +
                "endStartTimeMs=null, images=$images)"
    }
}
