/*
 * Converts the entertainment-categories response into the model by passing each of its five
 * category fields through one FirebaseAnalyticsDispatcher and casting each result.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsDispatcher
import com.lanretix.smartpass.api.response.EntertainmentCategoriesResponse
import com.lanretix.smartpass.core.model.EntertainmentCategories

/**
 * レスポンスからデータクラスへ変換
 */
object EntertainmentCategoriesMapper : (EntertainmentCategoriesResponse) -> EntertainmentCategories {

    /**
     * Delegates to the private extension so the conversion can read the response fields without a
     * prefix.
     */
    override fun invoke(response: EntertainmentCategoriesResponse): EntertainmentCategories {
        return response.toEntertainmentCategories()
    }

    private fun EntertainmentCategoriesResponse.toEntertainmentCategories(): EntertainmentCategories {
        // A new instance is created on every conversion, so nothing is shared between calls.
        val mapper = FirebaseAnalyticsDispatcher(14)
        // Each result is cast with as, so a value that is not EntertainmentCategories.Properties
        // throws and aborts the whole conversion.
        return EntertainmentCategories(
            video = mapper.invoke(video) as EntertainmentCategories.Properties,
            music = mapper.invoke(music) as EntertainmentCategories.Properties,
            live = mapper.invoke(live) as EntertainmentCategories.Properties,
            magazine = mapper.invoke(magazine) as EntertainmentCategories.Properties,
            special = mapper.invoke(special) as EntertainmentCategories.Properties,
        )
    }
}
