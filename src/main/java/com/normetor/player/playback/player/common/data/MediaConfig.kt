/*
 * Describes one item to play: a list of sources, each with a URL, a streaming protocol and
 * optional Widevine licence settings, plus title, description, image, start offset, content type,
 * quality and feature flags. DrmInfo is a sealed hierarchy, and its Widevine branch is the only
 * kind a Source can hold, while ClearKey and Scheme stay internal to the module. Each class here
 * defines value equality and a matching hash over its listed properties, so configs and sources
 * can be compared or used as map keys. The sources list compares element by element, which relies
 * on Source.equals.
 */
package com.normetor.player.playback.player.common.data

import com.normetor.player.playback.player.common.ContentType

/**
 * defaultQuality is the only mutable property, and it takes part in equals and hashCode, so
 * reassigning it changes both results for the same instance.
 */
public class MediaConfig(
    public val sources: List<Source>,
    public val title: String,
    public val description: String = "",
    public val imageUrl: String = "",
    public val startTimeMs: Long,
    public val thumbnailSeekingUrl: String?,
    public val contentType: ContentType = ContentType.Online,
    public var defaultQuality: Int? = null,
    public val playWhenReady: Boolean,
    public val sharedUrl: String? = null,
    public val features: List<Feature> = emptyList()
) {

    public enum class Feature {
        PSE,
        D3
    }

    /**
     * value holds the lowercase name of each protocol; DASH is the only constant.
     */
    public enum class Protocol(public val value: String) {
        DASH("dash"),
    }

    public sealed class DrmInfo {
        public class Widevine(
            public val licenseUrl: String,
            public val headers: Map<String, String>?,
            public val forceLevel3: Boolean,
        ) : DrmInfo() {
            /**
             * Set once in init to WIDEVINE and left out of equals, hashCode and toString, because
             * it is the same for every instance.
             */
            internal val scheme: Scheme

            init {
                scheme = Scheme.WIDEVINE
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Widevine) return false

                if (licenseUrl != other.licenseUrl) return false
                // headers may be null; here a null map and an empty map count as different.
                if (headers != other.headers) return false
                if (forceLevel3 != other.forceLevel3) return false

                return true
            }

            override fun hashCode(): Int {
                var result = licenseUrl.hashCode()
                result = 31 * result + (headers?.hashCode() ?: 0)
                result = 31 * result + (if (forceLevel3) 1 else 0)
                return result
            }

            override fun toString(): String {
                return "Widevine(licenseUrl=$licenseUrl, headers=$headers, forceLevel3=$forceLevel3)"
            }
        }

        internal class ClearKey(
            val keyMap: Map<String, String>?,
        ) : DrmInfo() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ClearKey) return false

                if (keyMap != other.keyMap) return false

                return true
            }

            override fun hashCode(): Int {
                // Kotlin's hashCode on a nullable receiver returns 0 for null, so a missing keyMap
                // hashes to 0 without throwing.
                return keyMap.hashCode()
            }

            override fun toString(): String {
                return "ClearKey(keyMap=$keyMap)"
            }
        }

        internal enum class Scheme {
            WIDEVINE,
            CLEARKEY,
        }
    }

    /**
     * drm is typed as Widevine, so a ClearKey entry cannot be attached to a source.
     */
    public class Source(
        public val url: String,
        public val protocol: Protocol,
        public val drm: DrmInfo.Widevine?) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Source) return false

            if (url != other.url) return false
            if (protocol != other.protocol) return false
            if (drm != other.drm) return false

            return true
        }

        /**
         * The result depends only on url, protocol and drm, the same three fields that equals
         * checks.
         */
        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + protocol.hashCode()
            // type is always null
            result = 31 * result
            result = 31 * result + (drm?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // type is always printed as null; no property backs it.
            return "Source(url=$url, protocol=$protocol, type=null, drm=$drm)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaConfig) return false

        // sources and features compare as ordered lists, so the same sources in another order make
        // two configs unequal.
        if (sources != other.sources) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (imageUrl != other.imageUrl) return false
        if (startTimeMs != other.startTimeMs) return false
        if (thumbnailSeekingUrl != other.thumbnailSeekingUrl) return false
        if (contentType != other.contentType) return false
        if (defaultQuality != other.defaultQuality) return false
        if (playWhenReady != other.playWhenReady) return false
        if (sharedUrl != other.sharedUrl) return false
        if (features != other.features) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sources.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + startTimeMs.hashCode()
        result = 31 * result + (thumbnailSeekingUrl?.hashCode() ?: 0)
        result = 31 * result + contentType.hashCode()
        result = 31 * result + (defaultQuality?.hashCode() ?: 0)
        result = 31 * result + (if (playWhenReady) 1 else 0)
        result = 31 * result + (sharedUrl?.hashCode() ?: 0)
        result = 31 * result + features.hashCode()
        return result
    }

    override fun toString(): String {
        return "MediaConfig(sources=$sources, title=$title, description=$description, " +
                "imageUrl=$imageUrl, startTimeMs=$startTimeMs, thumbnailSeekingUrl=$thumbnailSeekingUrl," +
                " contentType=$contentType, defaultQuality=$defaultQuality, playWhenReady=$playWhenReady, " +
                "sharedUrl=$sharedUrl, " +
                "features=$features)"
    }
}
