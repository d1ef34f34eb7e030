/*
 * Builds Recommendations from the persons list after ContentsListMapper has mapped it, copying the
 * result into a new ArrayList.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.RecommendationsResponse
import com.lanretix.smartpass.core.model.Recommendations

internal object RecommendationsMapper : (RecommendationsResponse) -> Recommendations {
    override fun invoke(response: RecommendationsResponse): Recommendations {
        return Recommendations(
            persons = ArrayList(ContentsListMapper.invoke(response.persons))
        )
    }
}
