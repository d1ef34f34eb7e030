/*
 * Converts a Repro response into ReproData by copying ttl and rebuilding the user profile and
 * track sections. Each of the five user profile lists is mapped entry for entry, keeping order and
 * count, with no filtering or checks.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.ReproResponse
import com.lanretix.smartpass.core.model.ReproData

internal object ReproMapper : (ReproResponse) -> ReproData {
    /**
     * Usable as a (ReproResponse) -> ReproData function; invoke only forwards to mapRepro.
     */
    override fun invoke(delegete: ReproResponse): ReproData {
        return mapRepro(delegete)
    }

    /**
     * Values are copied as given; no regex or key is checked here.
     */
    fun mapRepro(response: ReproResponse): ReproData {
        // Every text, int, double and fixed-date entry carries urlRegex, key and value.
        // Current-date entries carry only urlRegex and key, so there is no value to copy. Track
        // holds only noProperties entries, each pairing a urlRegex with an event. Empty lists in
        // the response give empty lists in the model.
        return ReproData(
            ttl = response.ttl,
            userProfile = response.userProfile.let { data ->
                ReproData.UserProfile(
                    typeText = data.typeText.map { userProfile ->
                        ReproData.TypeText(
                            urlRegex = userProfile.urlRegex,
                            key = userProfile.key,
                            value = userProfile.value,
                        )
                    },
                    typeInt = data.typeInt.map { userProfile ->
                        ReproData.TypeInt(
                            urlRegex = userProfile.urlRegex,
                            key = userProfile.key,
                            value = userProfile.value,
                        )
                    },
                    typeDouble = data.typeDouble.map { userProfile ->
                        ReproData.TypeDouble(
                            urlRegex = userProfile.urlRegex,
                            key = userProfile.key,
                            value = userProfile.value,
                        )
                    },
                    typeCurrentDate = data.typeCurrentDate.map { userProfile ->
                        ReproData.TypeCurrentDate(
                            urlRegex = userProfile.urlRegex,
                            key = userProfile.key,
                        )
                    },
                    typeFixedDate = data.typeFixedDate.map { userProfile ->
                        ReproData.TypeFixedDate(
                            urlRegex = userProfile.urlRegex,
                            key = userProfile.key,
                            value = userProfile.value,
                        )
                    },
                )
            },
            track = response.track.let { data ->
                ReproData.Track(
                    noProperties = data.noProperties.map { track ->
                        ReproData.NoProperties(
                            urlRegex = track.urlRegex,
                            event = track.event,
                        )
                    }
                )
            },
        )
    }
}
