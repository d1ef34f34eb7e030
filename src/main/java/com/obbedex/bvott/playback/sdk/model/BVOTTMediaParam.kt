package com.obbedex.bvott.playback.sdk.model

import com.obbedex.bvott.playback.core.media.ABSProtocol
import com.obbedex.bvott.playback.core.media.DrmLevel
import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.SourceType
import java.io.Serializable

/**
 * Each factory below sets sourceType and fills exactly one of idSourceParam, manifestSourceParam
 * or offlineSourceParam to match it, leaving the other two null. The id is contentId for ID and
 * offline params but manifestUrl for manifest params. As a data class, equality and hashCode cover
 * every constructor value, extraData included.
 */
data class BVOTTMediaParam(
    override val id: String,
    override val contentType: BVOTTContentType,
    val sourceType: SourceType,
    val idSourceParam: BVOTTIDSourceParam? = null,
    val manifestSourceParam: BVOTTManifestSourceParam? = null,
    val offlineSourceParam: BVOTTOfflineSourceParam? = null,
    override val hasRemoteSession: Boolean = true,
    override val title: String? = null,
    override val startPosInSec: Long? = null,
    override val autoPlay: Boolean? = null,
    val defaultQuality: Int? = null,
    val speed: Float? = null,
    val extraData: Serializable? = null
) : MediaParam(
    id = id,
    contentType = contentType,
    hasRemoteSession = hasRemoteSession,
    title = title,
    startPosInSec = startPosInSec,
    autoPlay = autoPlay
) {

    /**
     * Only newIDParam sets hasRemoteSession to true. Manifest and offline params always pass
     * false, so callers relying on the constructor default of true get it only by calling the
     * constructor directly.
     */
    companion object {
        /**
         * Media param of id.
         *
         * @param contentType is [BVOTTContentType].
         * @param contentId is id of video.
         * @param licenseId is license Id.
         * @param title is title of video.
         * @param startPosInSec is start position time in second.
         * @param autoPlay if true, video will auto play.
         * @param mediaSourceType is the media source type.
         * @param defaultQuality is the default resolution use to play video.
         * @param extraData is extra data.
         */
        fun newIDParam(
            contentType: BVOTTContentType,
            contentId: String,
            licenseId: String? = null,
            title: String? = null,
            startPosInSec: Long? = null,
            autoPlay: Boolean? = null,
            mediaSourceType: String? = null,
            defaultQuality: Int? = null,
            speed: Float? = null,
            extraData: Serializable? = null
        ) = BVOTTMediaParam(
            id = contentId,
            contentType = contentType,
            title = title,
            idSourceParam = BVOTTIDSourceParam(
                contentId = contentId,
                licenseId = licenseId,
                mediaSourceType = mediaSourceType
            ),
            hasRemoteSession = true,
            startPosInSec = startPosInSec,
            autoPlay = autoPlay,
            defaultQuality = defaultQuality,
            sourceType = SourceType.ID,
            speed = speed,
            extraData = extraData,
        )

        /**
         * Media param of manifest url.
         *
         * @param contentType is [BVOTTContentType].
         * @param manifestUrl is Url that use play video
         * @param thumbnailSeekingUrl is Url that use to show thumbnail in seeking
         * @param protocol is protocol . Default is [ABSProtocol.DASH]
         * @param title is title of video.
         * @param startPosInSec is start position time in second.
         * @param autoPlay if true, video will auto play.
         * @param defaultQuality is the default resolution use to play video.
         * @param extraData is extra data.
         */
        fun newManifestParam(
            contentType: BVOTTContentType,
            manifestUrl: String,
            thumbnailSeekingUrl: String? = null,
            protocol: ABSProtocol = ABSProtocol.DASH,
            title: String? = null,
            startPosInSec: Long? = null,
            autoPlay: Boolean? = null,
            defaultQuality: Int? = null,
            speed: Float? = null,
            extraData: Serializable? = null
        ) = BVOTTMediaParam(
            id = manifestUrl,
            contentType = contentType,
            sourceType = SourceType.URL,
            manifestSourceParam = BVOTTManifestSourceParam(
                protocol = protocol,
                streamingUrl = manifestUrl,
                thumbnailSeekingUrl = thumbnailSeekingUrl
            ),
            hasRemoteSession = false,
            title = title,
            startPosInSec = startPosInSec,
            autoPlay = autoPlay,
            defaultQuality = defaultQuality,
            speed = speed,
            extraData = extraData
        )

        /**
         * Media param of offline url.
         *
         * @param contentType is [BVOTTContentType].
         * @param contentId is id of video.
         * @param manifestUrl is Url that use play video
         * @param drmLevel is level of DRM.
         * @param thumbnailSeekingUrl is Url that use to show thumbnail in seeking
         * @param title is title of video.
         * @param startPosInSec is start position time in second.
         * @param autoPlay if true, video will auto play.
         * @param defaultQuality is the default resolution use to play video.
         * @param extraData is extra data.
         */
        fun newOfflineParam(
            contentType: BVOTTContentType,
            contentId: String,
            manifestUrl: String,
            drmLevel: DrmLevel = DrmLevel.NONE,
            thumbnailSeekingUrl: String? = null,
            title: String? = null,
            startPosInSec: Long? = null,
            autoPlay: Boolean? = null,
            defaultQuality: Int? = null,
            speed: Float? = null,
            extraData: Serializable? = null
        ) = BVOTTMediaParam(
            id = contentId,
            contentType = contentType,
            sourceType = SourceType.Offline,
            offlineSourceParam = BVOTTOfflineSourceParam(
                contentId = contentId,
                manifestUrl = manifestUrl,
                drmLevel = drmLevel,
                thumbnailSeekingUrl = thumbnailSeekingUrl
            ),
            hasRemoteSession = false,
            title = title,
            startPosInSec = startPosInSec,
            autoPlay = autoPlay,
            defaultQuality = defaultQuality,
            speed = speed,
            extraData = extraData
        )
    }

    /**
     * Every option left unset reaches newIDParam as null, the same as omitting that argument.
     * Setters take non-null values, so once an option is set it cannot be cleared back to null on
     * the same builder.
     */
    class IDBuilder(val contentType: BVOTTContentType, val contentId: String) {
        private var autoPlay: Boolean? = null
        private var defaultQuality: Int? = null
        private var title: String? = null
        private var licenseId: String? = null
        private var mediaSourceType: String? = null
        private var startPosInSec: Long? = null
        private var speed: Float? = null
        private var extraData: Serializable? = null

        /**
         * If true, video will auto play.
         */
        fun autoPlay(autoPlay: Boolean) = apply {
            this.autoPlay = autoPlay
        }

        /**
         * Default value is null.
         */
        fun defaultQuality(defaultQuality: Int) = apply {
            this.defaultQuality = defaultQuality
        }

        /**
         * Default value is null.
         */
        fun title(title: String) = apply {
            this.title = title
        }

        /**
         * Default value is null.
         */
        fun licenseId(licenseId: String) = apply {
            this.licenseId = licenseId
        }

        /**
         * Default value is null.
         */
        fun mediaSourceType(mediaSourceType: String) = apply {
            this.mediaSourceType = mediaSourceType
        }

        /**
         * Default value is null.
         */
        fun startPosInSec(startPosInSec: Long) = apply {
            this.startPosInSec = startPosInSec
        }

        /**
         * Default value is null.
         */
        fun speed(speed: Float) = apply {
            this.speed = speed
        }

        fun extraData(extraData: Serializable) = apply {
            this.extraData = extraData
        }

        /**
         * Each call makes a new param from the fields as they are now, so setter calls made
         * afterwards do not change params already built.
         */
        fun build() = newIDParam(
            contentType = contentType,
            contentId = contentId,
            licenseId = licenseId,
            title = title,
            startPosInSec = startPosInSec,
            autoPlay = autoPlay,
            mediaSourceType = mediaSourceType,
            defaultQuality = defaultQuality,
            speed = speed,
            extraData = extraData
        )
    }

    /**
     * Unlike the other builders, these setters accept null, so passing null clears a value set
     * earlier.
     */
    class ManifestBuilder(val contentType: BVOTTContentType, val manifestUrl: String) {
        /**
         * Matches the DASH default of newManifestParam, so a builder that never calls protocol
         * gives the same result as that factory.
         */
        private var protocol = ABSProtocol.DASH
        private var thumbnailSeekingUrl: String? = null
        private var autoPlay: Boolean? = null
        private var defaultQuality: Int? = null
        private var title: String? = null
        private var startPosInSec: Long? = null

        /**
         * Default value is DASH.
         */
        fun protocol(protocol: ABSProtocol) = apply {
            this.protocol = protocol
        }

        /**
         * Default value is null.
         */
        fun thumbnailSeekingUrl(thumbnailSeekingUrl: String?) = apply {
            this.thumbnailSeekingUrl = thumbnailSeekingUrl
        }

        /**
         * If true, video will auto play.
         */
        fun autoPlay(autoPlay: Boolean?) = apply {
            this.autoPlay = autoPlay
        }

        /**
         * Default value is null.
         */
        fun defaultQuality(defaultQuality: Int?) = apply {
            this.defaultQuality = defaultQuality
        }

        /**
         * Default value is null.
         */
        fun title(title: String?) = apply {
            this.title = title
        }

        /**
         * Default value is null.
         */
        fun startPosInSec(startPosInSec: Long?) = apply {
            this.startPosInSec = startPosInSec
        }

        fun build() = newManifestParam(
            contentType = contentType,
            manifestUrl = manifestUrl,
            thumbnailSeekingUrl = thumbnailSeekingUrl,
            protocol = protocol,
            title = title,
            startPosInSec = startPosInSec,
            autoPlay = autoPlay,
            defaultQuality = defaultQuality
        )
    }

    /**
     * contentId becomes both the param id and the offline source id, while manifestUrl only goes
     * into the offline source.
     */
    class OfflineBuilder(
        val contentType: BVOTTContentType,
        val contentId: String,
        val manifestUrl: String
    ) {
        /**
         * Matches the NONE default of newOfflineParam, so leaving drmLevel unset is the same as
         * omitting it there.
         */
        private var drmLevel: DrmLevel = DrmLevel.NONE
        private var thumbnailSeekingUrl: String? = null
        private var title: String? = null
        private var startPosInSec: Long? = null
        private var autoPlay: Boolean? = null
        private var defaultQuality: Int? = null
        private var speed: Float? = null
        private var extraData: Serializable? = null

        fun drmLevel(drmLevel: DrmLevel) = apply {
            this.drmLevel = drmLevel
        }

        fun thumbnailSeekingUrl(thumbnailSeekingUrl: String) = apply {
            this.thumbnailSeekingUrl = thumbnailSeekingUrl
        }

        fun title(title: String) = apply {
            this.title = title
        }

        fun startPosInSec(startPosInSec: Long) = apply {
            this.startPosInSec = startPosInSec
        }

        /**
         * If true, video will auto play.
         */
        fun autoPlay(autoPlay: Boolean) = apply {
            this.autoPlay = autoPlay
        }

        /**
         * Default value is null.
         */
        fun defaultQuality(defaultQuality: Int) = apply {
            this.defaultQuality = defaultQuality
        }

        /**
         * Default value is null.
         */
        fun speed(speed: Float) = apply {
            this.speed = speed
        }

        fun extraData(extraData: Serializable) = apply {
            this.extraData = extraData
        }

        /**
         * Each call makes a new param from the current fields, and later setter calls do not
         * affect params already built.
         */
        fun build() = newOfflineParam(
            contentType = contentType,
            contentId = contentId,
            manifestUrl = manifestUrl,
            drmLevel = drmLevel,
            thumbnailSeekingUrl = thumbnailSeekingUrl,
            title = title,
            startPosInSec = startPosInSec,
            autoPlay = autoPlay,
            defaultQuality = defaultQuality,
            speed = speed,
            extraData = extraData
        )
    }
}
