/*
 * Holds a list of ad items. Each item pairs optional native display content with tracking data: an
 * impression URL and a click value.
 */
package com.lanretix.smartpass.core.model

data class NextRyuuzinData(
    val list: List<AdItem>
) {
    data class AdItem(
        val native: Native?,
        val tracking: Tracking
    ) {
        data class Native(
            val id: String,
            val originId: String,
            val title: String,
            val mainImageLink: String?,
            val description: String?,
            val alt: String?,
            val param1: String?,
            val param2: String?,
            val param3: String?
        )
        data class Tracking(
            val imp: TrackingEvent,
            val click: ClickEvent
        ) {
            data class TrackingEvent(
                val url: String
            )

            data class ClickEvent(
                val rd: String
            )
        }
    }
}
