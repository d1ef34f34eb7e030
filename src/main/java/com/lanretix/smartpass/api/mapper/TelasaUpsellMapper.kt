/*
 * Converts a TelasaUpsellResponse into TelasaUpsell, treating the android and ios blocks the same
 * way. Each platform block holds three optional placements, inList, insteadOfPlay and endOfPlay,
 * and each one that is present is copied as a Path with its image and url. A missing platform
 * block gives a null UpcellInfo. A missing placement gives a null Path while its siblings are
 * still mapped.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.TelasaUpsellResponse
import com.lanretix.smartpass.core.model.TelasaUpsell

internal object TelasaUpsellMapper : (TelasaUpsellResponse) -> TelasaUpsell {
    /**
     * invoke only forwards to toTelasaUpsell, so the object can be used as a plain mapping
     * function.
     */
    override fun invoke(input: TelasaUpsellResponse) = toTelasaUpsell(input)

    fun toTelasaUpsell(response: TelasaUpsellResponse): TelasaUpsell {
        // The two platform branches are built independently, so a response with only android
        // yields ios as null and leaves android complete.
        return TelasaUpsell(
            android = response.android?.let { android ->
                TelasaUpsell.UpcellInfo(
                    inList = android.inList?.let { inList ->
                        TelasaUpsell.UpcellInfo.Path(
                            image = inList.image,
                            url = inList.url,
                        )
                    },
                    insteadOfPlay = android.insteadOfPlay?.let { insteadOfPlay ->
                        TelasaUpsell.UpcellInfo.Path(
                            image = insteadOfPlay.image,
                            url = insteadOfPlay.url,
                        )
                    },
                    endOfPlay = android.endOfPlay?.let { endOfPlay ->
                        TelasaUpsell.UpcellInfo.Path(
                            image = endOfPlay.image,
                            url = endOfPlay.url,
                        )
                    },
                )
            },
            ios = response.ios?.let { ios ->
                TelasaUpsell.UpcellInfo(
                    inList = ios.inList?.let { inList ->
                        TelasaUpsell.UpcellInfo.Path(
                            image = inList.image,
                            url = inList.url,
                        )
                    },
                    insteadOfPlay = ios.insteadOfPlay?.let { insteadOfPlay ->
                        TelasaUpsell.UpcellInfo.Path(
                            image = insteadOfPlay.image,
                            url = insteadOfPlay.url,
                        )
                    },
                    endOfPlay = ios.endOfPlay?.let { endOfPlay ->
                        TelasaUpsell.UpcellInfo.Path(
                            image = endOfPlay.image,
                            url = endOfPlay.url,
                        )
                    },
                )
            },
        )
    }
}
