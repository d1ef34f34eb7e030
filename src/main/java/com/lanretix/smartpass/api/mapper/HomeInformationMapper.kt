/*
 * Filters home information entries down to those that parse cleanly and have a supported type,
 * then wraps them with the response's enable flag. Each entry is mapped inside runCatching, so any
 * failure drops only that entry, and a null list gives an empty result.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.HomeInformationResponse
import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.core.model.ImageUrl
import java.text.SimpleDateFormat
import java.util.Locale

internal object HomeInformationMapper : (HomeInformationResponse) -> HomeInformation {

    override operator fun invoke(response: HomeInformationResponse): HomeInformation {
        return response.informations.orEmpty().mapNotNullTo(ArrayList()) { information ->
            runCatching {
                // Each entry gets its own formatter, so no SimpleDateFormat state is shared. The
                // parse results are discarded: they only confirm that startDate and any present
                // endDate use the offset format, and the original strings are stored.
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH)
                format.parse(information.startDate)
                information.endDate?.let { date -> format.parse(date) }
                // Only RepairInsuranceEntry is accepted, and any other type drops the entry.
                val type = HomeInformation.Type.RepairInsuranceEntry.takeIf {
                    information.type == it.value
                } ?: return@runCatching null
                HomeInformation.Information(
                    text = information.text,
                    type = type,
                    imageUrl = information.imageUrl?.let {
                        ImageUrl(
                            light = it.light,
                            dark = it.dark
                        )
                    },
                    startDate = information.startDate,
                    endDate = information.endDate
                )
            }.getOrNull()
        }.let { informations ->
            HomeInformation(
                informationList = informations,
                enable = response.enable,
            )
        }
    }
}
