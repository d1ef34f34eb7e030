package com.lanretix.pass.launcher.app.analytics.firebase

// The nested Favorite, FavoriteMusicList and FavoriteVideoList helpers build the tap event
// parameters and send them.
class FirebaseAnalyticsEventComponent {

    /**
     * Each on...Tap method sends a Tap event and fills it through a matching apply... extension.
     * The methods differ only in which fields they set.
     */
    inner class Favorite {

        /**
         * Every argument but screenName defaults to null, so a caller can send just the screen.
         * The null fields are still assigned, not skipped.
         */
        fun onButtonTap(
            screenName: String,
            buttonName: String? = null,
            buttonLabel: String? = null,
            popupName: String? = null,
            pattern: String? = null
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyButtonTap(screenName, buttonName, buttonLabel, popupName, pattern)
        }

        /**
         * This is private to Favorite, so the same name in FavoriteMusicList and FavoriteVideoList
         * does not clash. Each version sets only its own fields.
         */
        private fun FirebaseAnalyticsEventParams.applyButtonTap(
            screenName: String,
            buttonName: String?,
            buttonLabel: String?,
            popupName: String?,
            pattern: String?
        ) {
            // Only the first 100 characters are kept. A 130-character name keeps characters 0 to
            // 99, while a 40-character or empty name passes unchanged. Every helper in this file
            // applies the same cap to screenName.
            this.screenName = screenName.take(100)
            // Nullable values are assigned as given, with no fallback, so a null argument leaves
            // the field null.
            this.buttonName = buttonName
            this.buttonLabel = buttonLabel
            this.popupName = popupName
            this.pattern = pattern
        }

        fun onCouponTap(
            screenName: String,
            contentId: String,
            contentLabel: String,
            linkOutside: Boolean,
            brandId: String,
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyCouponTap(screenName, contentId, contentLabel, linkOutside, brandId)
        }

        private fun FirebaseAnalyticsEventParams.applyCouponTap(
            screenName: String,
            contentId: String,
            contentLabel: String,
            linkOutside: Boolean,
            brandId: String,
        ) {
            this.screenName = screenName.take(100)
            this.contentId = contentId
            this.contentLabel = contentLabel
            // The Boolean is stored as text: true gives "ext" and false gives "int". No other
            // value is ever written here.
            this.intOrExt = if (linkOutside) "ext" else "int"
            this.brandId = brandId
        }

        fun onMusicTap(
            screenName: String,
            playlistId: String,
            playlistName: String,
            frameName: String,
            ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyMusicTap(screenName, playlistId, playlistName, frameName)
        }

        private fun FirebaseAnalyticsEventParams.applyMusicTap(
            screenName: String,
            playlistId: String,
            playlistName: String,
            frameName: String,
        ) {
            this.screenName = screenName.take(100)
            this.playlistId = playlistId
            this.playlistName = playlistName
            this.frameName = frameName
        }

        fun onTabTap(
            screenName: String,
            buttonName: String,
            buttonLabel: String,
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyTabTap(screenName, buttonName, buttonLabel)
        }

        private fun FirebaseAnalyticsEventParams.applyTabTap(
            screenName: String,
            buttonName: String,
            buttonLabel: String,
        ) {
            this.screenName = screenName.take(100)
            this.buttonName = buttonName
            this.buttonLabel = buttonLabel
        }

        fun onTextLinkTap(
            screenName: String,
            textLinkName: String,
            textLinkLabel: String?,
            ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyTextLinkTap(screenName, textLinkName, textLinkLabel)
        }

        private fun FirebaseAnalyticsEventParams.applyTextLinkTap(
            screenName: String,
            textLinkName: String,
            textLinkLabel: String?
        ) {
            this.screenName = screenName.take(100)
            this.textLinkName = textLinkName
            // The label may be null while textLinkName is always required.
            this.textLinkLabel = textLinkLabel
        }

        fun onVideoTap(
            screenName: String,
            seriesTitle: String,
            episodeTitle: String,
            frameName: String,
            ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyVideoTap(screenName, seriesTitle, episodeTitle, frameName)
        }

        private fun FirebaseAnalyticsEventParams.applyVideoTap(
            screenName: String,
            seriesTitle: String,
            episodeTitle: String,
            frameName: String,
        ) {
            this.screenName = screenName.take(100)
            // Both titles get the same 100-character cap. IDs, names, labels and frameName are
            // copied at any length.
            this.seriesTitle = seriesTitle.take(100)
            this.episodeTitle = episodeTitle.take(100)
            this.frameName = frameName
        }
    }

    /**
     * This class has the same shape as Favorite. Here buttonName and popupName are required, while
     * buttonLabel and pattern may be null.
     */
    inner class FavoriteMusicList {

        fun onButtonTap(
            screenName: String,
            buttonName: String,
            buttonLabel: String?,
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyButtonTap(screenName, buttonName, buttonLabel)
        }

        private fun FirebaseAnalyticsEventParams.applyButtonTap(
            screenName: String,
            buttonName: String,
            buttonLabel: String?
        ) {
            this.screenName = screenName.take(100)
            this.buttonName = buttonName
            this.buttonLabel = buttonLabel
        }

        fun onContentTap(
            screenName: String,
            playlistId: String,
            playlistName: String,
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyContentTap(screenName, playlistId, playlistName)
        }

        private fun FirebaseAnalyticsEventParams.applyContentTap(
            screenName: String,
            playlistId: String,
            playlistName: String,
        ) {
            this.screenName = screenName.take(100)
            this.playlistId = playlistId
            this.playlistName = playlistName
        }

        fun onModalButtonTap(
            screenName: String,
            buttonName: String,
            popupName: String,
            pattern: String?,
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyModalButtonTap(screenName, buttonName, popupName, pattern)
        }

        private fun FirebaseAnalyticsEventParams.applyModalButtonTap(
            screenName: String,
            buttonName: String,
            popupName: String,
            pattern: String?,
        ) {
            this.screenName = screenName.take(100)
            this.buttonName = buttonName
            this.popupName = popupName
            this.pattern = pattern
        }
    }

    /**
     * The video list sends no labels or patterns. Every argument is required, and only the two
     * titles are truncated besides screenName.
     */
    inner class FavoriteVideoList {

        fun onButtonTap(
            screenName: String,
            buttonName: String,
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyButtonTap(screenName, buttonName)
        }

        private fun FirebaseAnalyticsEventParams.applyButtonTap(
            screenName: String,
            buttonName: String,
        ) {
            this.screenName = screenName.take(100)
            this.buttonName = buttonName
        }

        fun onContentTap(
            screenName: String,
            seriesTitle: String,
            episodeTitle: String,
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyContentTap(screenName, seriesTitle, episodeTitle)
        }

        private fun FirebaseAnalyticsEventParams.applyContentTap(
            screenName: String,
            seriesTitle: String,
            episodeTitle: String,
        ) {
            this.screenName = screenName.take(100)
            this.seriesTitle = seriesTitle.take(100)
            this.episodeTitle = episodeTitle.take(100)
        }

        fun onModalButtonTap(
            screenName: String,
            buttonName: String,
            popupName: String,
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyModalButtonTap(screenName, buttonName, popupName)
        }

        private fun FirebaseAnalyticsEventParams.applyModalButtonTap(
            screenName: String,
            buttonName: String,
            popupName: String,
        ) {
            this.screenName = screenName.take(100)
            this.buttonName = buttonName
            this.popupName = popupName
        }
    }
}
