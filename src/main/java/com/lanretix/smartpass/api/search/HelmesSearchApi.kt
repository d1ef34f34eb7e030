/*
 * Declares the suspend search operations: fetching categories by type, query suggestions and
 * soaring words, and reporting which suggestion or soaring word was picked, by its number.
 */
package com.lanretix.smartpass.api.search

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.CategoryType
import com.lanretix.smartpass.core.model.HelmesCategory
import com.lanretix.smartpass.core.model.HelmesSoaringWord
import com.lanretix.smartpass.core.model.HelmesSuggestion

interface HelmesSearchApi {
    @Throws(SmartpassApiException.InvalidRequest::class)
    suspend fun getHelmesCategories(
        type: CategoryType,
    ): List<HelmesCategory>

    /**
     * isPremium is a Boolean here, while the matching client endpoint takes it as an optional
     * string query value.
     */
    @Throws(SmartpassApiException.InvalidRequest::class)
    suspend fun getHelmesSuggestion(
        searchOrigin: String,
        query: String,
        tracerId: String,
        isPremium: Boolean,
    ): HelmesSuggestion

    @Throws(SmartpassApiException.InvalidRequest::class)
    suspend fun getHelmesSoaringWords(): List<HelmesSoaringWord>

    /**
     * Unlike the other calls here, this one declares no exception for Java callers.
     */
    suspend fun submitHelmesSuggestion(
        searchOrigin: String,
        query: String,
        tracerId: String,
        suggestedQuery: String,
        number: Int,
        isPremium: Boolean,
    )

    @Throws(SmartpassApiException.InvalidRequest::class)
    suspend fun submitHelmesSoaringWord(
        soaringWord: HelmesSoaringWord,
        number: Int,
    )
}
