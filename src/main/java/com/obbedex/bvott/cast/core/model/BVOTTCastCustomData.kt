/*
 * Optional settings for a cast session: a receiver UI style, a locale and a module config, each of
 * which is null when absent. The nested companions hold the string keys for these values.
 * default() fills in only the style, while Builder leaves any part that is not set as null.
 */
package com.obbedex.bvott.cast.core.model

data class BVOTTCastCustomData(
    val uiStyle: ReceiverUiStyle? = null,
    val locale: String? = null,
    val moduleConfig: ModuleConfig? = null
) {

    /**
     * The custom data for Receiver UI Style. Current supported key:-
     * [KEY_UI_SIZE]
     * [KEY_TITLE_FONT_SIZE]
     * [KEY_TIMESTAMP_FONT_SIZE]
     * [KEY_PRIMARY_LIGHT]
     *
     * Provide default value
     */
    data class ReceiverUiStyle(
        val progressBarColor: String,
        val overallUiSize: Float,
        val titleFontSize: Float,
        val timestampFontSize: Float
    ) {

        companion object {
            const val KEY_UI_SIZE = "--ui-size-multiplier"
            const val KEY_TITLE_FONT_SIZE = "--title-font-size-multiplier"
            const val KEY_TIMESTAMP_FONT_SIZE = "--timestamp-font-size-multiplier"
            const val KEY_PRIMARY_LIGHT = "--primary-light"

            /**
             * Uses ReceiverUiSize.Medium's value for all three size fields, so the overall, title
             * and timestamp sizes start out equal. The colour is a fixed hex string.
             */
            fun default(): ReceiverUiStyle {
                val size = ReceiverUiSize.Medium
                return ReceiverUiStyle("#79B5FB", size.value, size.value, size.value)
            }
        }
    }

    /**
     * The custom data for Module Config. Current supported key:-
     * [KEY_ANALYTIC_ENDPOINT]
     * [KEY_ANALYTIC_TOKEN]
     */
    data class ModuleConfig(
        val eventEndpoint: String,
        val analyticsToken: String
    ) {

        companion object {
            const val KEY_ANALYTIC_ENDPOINT = "analytics.eventEndpoint"
            const val KEY_ANALYTIC_TOKEN = "analytics.token"
        }
    }

    /**
     * These are the top-level keys. KEY_MODULE_CONFIG is "modulesConfig", which differs from the
     * property name moduleConfig.
     */
    companion object {
        const val KEY_UI_STYLE = "uiStyle"
        const val KEY_LOCALE = "locale"
        const val KEY_MODULE_CONFIG = "modulesConfig"
        /**
         * Sets only uiStyle to the default style; locale and moduleConfig stay null.
         */
        fun default() = BVOTTCastCustomData(uiStyle = ReceiverUiStyle.default())
    }

    /**
     * Each setter returns this same Builder through apply, so calls chain. Setting a field twice
     * keeps the last value.
     */
    class Builder {
        private var uiStyle: ReceiverUiStyle? = null
        private var locale: String? = null
        private var moduleConfig: ModuleConfig? = null


        fun uiStyle(uiStyle:ReceiverUiStyle) = apply { this.uiStyle = uiStyle }
        fun locale(locale:String) = apply { this.locale = locale }
        fun moduleConfig(moduleConfig:ModuleConfig) = apply { this.moduleConfig = moduleConfig }

        /**
         * Fields that were never set pass through as null, so building without uiStyle gives no
         * style, unlike default().
         */
        fun build(): BVOTTCastCustomData {
            return BVOTTCastCustomData(
                uiStyle, locale, moduleConfig
            )
        }
    }
}
