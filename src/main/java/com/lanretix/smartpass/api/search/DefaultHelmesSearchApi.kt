/*
 * Calls the Helmes search service through HelmesSearchApiClient to fetch soaring words,
 * suggestions and categories, and to report which word or suggestion the user accepted. Each
 * method fixes version 2 and a serviceId, then checks the envelope's errorCode and throws
 * SmartpassApiException.InvalidRequest for any non-zero value. Only after that check is the
 * payload mapped into core models. The submit methods return nothing on success.
 */
package com.lanretix.smartpass.api.search

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.mapper.HelmesCategoryMapper
import com.lanretix.smartpass.core.model.CategoryType
import com.lanretix.smartpass.core.model.HelmesCategory
import com.lanretix.smartpass.core.model.HelmesSoaringWord
import com.lanretix.smartpass.core.model.HelmesSuggestion

class DefaultHelmesSearchApi(
    private val client: HelmesSearchApiClient,
) : HelmesSearchApi {
    /**
     * 選択されたバーストワードを送信する。
     * [number]はアクセプトしたバーストワードのウィンドウ配置のインデックス。(0-based)
     */
    override suspend fun submitHelmesSoaringWord(
        soaringWord: HelmesSoaringWord,
        number: Int,
    ) {
        // The server rank is 1-based, so index 0 is sent as rank 1.
        val response = client.getHelmesSoaringWordSubmit(
            version = 2,
            searchOrigin = "app",
            serviceId = "372_hwd",
            hwd = soaringWord.word,
            number = number + 1,
            os = "android",
        )
        // Any non-zero errorCode fails the submit; when it is 0, nothing else in the response is
        // read.
        if (response.errorCode != 0) {
            throw SmartpassApiException.InvalidRequest(
                null,
                desc = "errorCode = ${response.errorCode}, errorMessage = ${response.errorMessage}",
                url = response.errorCode.toString(),
            )
        }
    }

    /**
     * バーストワード一覧を取得する。
     */
    override suspend fun getHelmesSoaringWords(): List<HelmesSoaringWord> {
        // The list request is capped with limit 10 and uses the same serviceId as the soaring-word
        // submit.
        val response = client.getHelmesSoaringWords(
            version = 2,
            searchOrigin = "app",
            serviceId = "372_hwd",
            limit = 10,
            os = "android",
        )
        if (response.errorCode != 0) {
            throw SmartpassApiException.InvalidRequest(
                null,
                desc = "errorCode = ${response.errorCode}, errorMessage = ${response.errorMessage}",
                url = response.errorCode.toString(),
            )
        }
        // A null items list gives an empty result. An item whose distribution matches no
        // Distribution entry's value becomes Distribution.None instead of failing.
        return response.items
            ?.map { item ->
                HelmesSoaringWord(
                    word = item.word,
                    distribution = HelmesSoaringWord.Distribution
                        .entries
                        .firstOrNull { distribution -> distribution.value == item.distribution }
                        ?: HelmesSoaringWord.Distribution.None,
                )
            }
            ?: emptyList()
    }

    /**
     * サジェストを取得する。
     */
    override suspend fun getHelmesSuggestion(
        searchOrigin: String,
        query: String,
        tracerId: String,
        isPremium: Boolean,
    ): HelmesSuggestion {
        // The premium flag travels as the string "1" or "0", not as a boolean.
        val premium = if (isPremium) "1" else "0"
        // The arguments are positional: version 2, searchOrigin, query, limit 10, tracerId,
        // serviceId, os, then premium. They must keep the client's parameter order, because the
        // adjacent String values would be swapped silently.
        val response = client.getHelmesSuggestion(2, searchOrigin, query, 10, tracerId, "372_all", "android", premium)
        if (response.errorCode != 0) {
            throw SmartpassApiException.InvalidRequest(
                null,
                desc = "errorCode = ${response.errorCode}, errorMessage = ${response.errorMessage}",
                url = response.errorCode.toString(),
            )
        }
        // Only query, suggestions and tracerId are carried into HelmesSuggestion, and all three
        // are taken from the response rather than from the arguments.
        return HelmesSuggestion(response.query, response.suggestions, response.tracerId)
    }

    /**
     * ヘルメスの カテゴリ一覧を取得
     */
    override suspend fun getHelmesCategories(type: CategoryType): List<HelmesCategory> {
        // The path segment comes from type.value. serviceId is "372_all" here, unlike the "372_hwd" used for
        // soaring words.
        val response = client.getHelmesCategories(
            type = type.value,
            version = 2,
            searchOrigin = "app",
            serviceId = "372_all",
        )
        if (response.errorCode != 0) {
            throw SmartpassApiException.InvalidRequest(
                null,
                desc = "errorCode = ${response.errorCode}, errorMessage = ${response.errorMessage}",
                url = response.errorCode.toString(),
            )
        }
        // items is mapped without a null check, unlike the soaring-word list, and each element
        // goes through HelmesCategoryMapper used as a function.
        return response.items.map(HelmesCategoryMapper)
    }

    /**
     * [number]はアクセプトしたサジェストのウィンドウ配置のインデックス。(0-based)
     */
    override suspend fun submitHelmesSuggestion(
        searchOrigin: String,
        query: String,
        tracerId: String,
        suggestedQuery: String,
        number: Int,
        isPremium: Boolean,
    ) {
        // Same 1-based conversion as the soaring-word submit: index 2 becomes rank 3.
        val rank = number + 1
        // The submit carries the same os and premium flag as the suggestion request.
        val premium = if (isPremium) "1" else "0"
        val response = client.getHelmesSuggestionSubmit(
            version = 2,
            searchOrigin = searchOrigin,
            query = query,
            tracerId = tracerId,
            serviceId = "372_all",
            suggestedQuery = suggestedQuery,
            number = rank,
            os = "android",
            isPremium = premium,
        )
        // As in the other methods, errorCode alone decides success; nothing is returned when it is
        // 0.
        if (response.errorCode != 0) {
            throw SmartpassApiException.InvalidRequest(
                null,
                desc = "errorCode = ${response.errorCode}, errorMessage = ${response.errorMessage}",
                url = response.errorCode.toString(),
            )
        }
    }
}
