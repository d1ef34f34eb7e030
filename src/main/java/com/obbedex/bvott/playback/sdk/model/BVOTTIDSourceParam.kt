package com.obbedex.bvott.playback.sdk.model

/**
 * Define the media source parameters by content id
 * @param contentId The content id of the media source
 * @param licenseId DRM license id
 * @param mediaSourceType The type of media source
 */
public data class BVOTTIDSourceParam(
    val contentId: String,
    val licenseId: String? = null,
    val mediaSourceType: String? = null,
) : BVOTTSourceParam(contentId) {
    /**
     * Optional fields left unset build as null, the same as the constructor defaults.
     */
    public class Builder(
        val contentId: String,
    ) {
        private var licenseId: String? = null
        private var mediaSourceType: String? = null

        /**
         * Each setter returns this same Builder so calls can chain; a repeated call overwrites the
         * earlier value.
         */
        public fun licenseId(licenseId: String): Builder = apply {
            this.licenseId = licenseId
        }

        public fun mediaSourceType(mediaSourceType: String): Builder = apply {
            this.mediaSourceType = mediaSourceType
        }

        /**
         * contentId is also passed to BVOTTSourceParam.
         */
        public fun build(): BVOTTIDSourceParam = BVOTTIDSourceParam(
            contentId = contentId,
            licenseId = licenseId,
            mediaSourceType = mediaSourceType,
        )
    }
}
