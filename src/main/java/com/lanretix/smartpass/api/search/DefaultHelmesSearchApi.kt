package com.lanretix.smartpass.api.search

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.mapper.HelmesCategoryMapper
import com.lanretix.smartpass.core.model.CategoryType
import com.lanretix.smartpass.core.model.HelmesCategory
import com.lanretix.smartpass.core.model.HelmesSoaringWord
import com.lanretix.smartpass.core.model.HelmesSuggestion

/**
 * Every call checks response.errorCode. 0 is success, and any other value throws InvalidRequest
 * carrying the code and message, so callers never receive a failed payload.
 */
class DefaultHelmesSearchApi(
    private val client: HelmesSearchApiClient,
) : HelmesSearchApi {
    /**
     * 選択されたバーストワードを送信する。
     * [acceptIndex]はアクセプトしたバーストワードのウィンドウ配置のインデックス。(0-based)
     */
    override suspend fun sendSelectedSoaringWord(
        word: HelmesSoaringWord,
        acceptIndex: Int,
    ) {
        // The server rank is 1-based, so acceptIndex 0 is sent as rank 1.
        val response = client.getHelmesSoaringWordSubmit(
            ver = 2,
            appid = "app",
            wid = "372_hwd",
            acceptWord = word.word,
            rank = acceptIndex + 1,
            os = "android",
        )
        if (response.errorCode != 0) {
            throw SmartpassApiException.InvalidRequest(
                null,
                errorMessage = "errorCode = ${response.errorCode}, errorMessage = ${response.errorMessage}",
                errorCode = response.errorCode.toString(),
            )
        }
    }

    /**
     * バーストワード一覧を取得する。
     */
    override suspend fun getHelmesSoaringWords(): List<HelmesSoaringWord> {
        val response = client.getHelmesSoaringWords(
            ver = 2,
            appid = "app",
            wid = "372_hwd",
            results = 10,
            os = "android",
        )
        if (response.errorCode != 0) {
            throw SmartpassApiException.InvalidRequest(
                null,
                errorMessage = "errorCode = ${response.errorCode}, errorMessage = ${response.errorMessage}",
                errorCode = response.errorCode.toString(),
            )
        }
        // Null items yields an empty list. A distribution value that matches no enum entry becomes
        // Distribution.None rather than failing.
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
        query: String,
        tracerId: String,
        categoryId: String,
        filter: Boolean,
    ): HelmesSuggestion {
        // os is sent only for BASIC_CATEGORIES and the new-user flag only for EXTEND_CATEGORIES.
        // Otherwise each is null, and a category in both sets gets both.
        val os = "android".takeIf { categoryId in BASIC_CATEGORIES }
        val newUserType = if (filter) "1" else "0"
        val nuType = newUserType.takeIf { categoryId in EXTEND_CATEGORIES }
        val response = client.getHelmesSuggestion(2, "app", query, 10, tracerId, categoryId, os, nuType)
        if (response.errorCode != 0) {
            throw SmartpassApiException.InvalidRequest(
                null,
                errorMessage = "errorCode = ${response.errorCode}, errorMessage = ${response.errorMessage}",
                errorCode = response.errorCode.toString(),
            )
        }
        return HelmesSuggestion(response.query, response.suggestions, response.tracerId)
    }

    /**
     * ヘルメスの カテゴリ一覧を取得
     */
    override suspend fun getHelmesCategories(type: CategoryType): List<HelmesCategory> {
        // groupId comes from type.value. wid is "372_all" here, unlike the "372_hwd" used for
        // soaring words.
        val response = client.getHelmesCategories(
            groupId = type.value,
            ver = 2,
            appid = "app",
            wid = "372_all",
        )
        if (response.errorCode != 0) {
            throw SmartpassApiException.InvalidRequest(
                null,
                errorMessage = "errorCode = ${response.errorCode}, errorMessage = ${response.errorMessage}",
                errorCode = response.errorCode.toString(),
            )
        }
        // Each item goes through HelmesCategoryMapper, and server order is kept.
        return response.items.map(HelmesCategoryMapper)
    }

    /**
     * [acceptIndex]はアクセプトしたサジェストのウィンドウ配置のインデックス。(0-based)
     */
    override suspend fun sendHelmesSelectedSuggestion(
        query: String,
        tracerId: String,
        categoryId: String,
        acceptWord: String,
        acceptIndex: Int,
        newUser: Boolean,
    ) {
        // Same 1-based conversion as the soaring-word submit: acceptIndex 2 becomes rank 3.
        val rank = acceptIndex + 1
        // These category rules match getHelmesSuggestion, so the submit carries the same os and
        // new-user flag as the suggestion request for that category.
        val os = "android".takeIf { categoryId in BASIC_CATEGORIES }
        val newUserType = if (newUser) "1" else "0"
        val nuType = newUserType.takeIf { categoryId in EXTEND_CATEGORIES }
        val response = client.getHelmesSuggestionSubmit(
            ver = 2,
            appid = "app",
            query = query,
            tracerId = tracerId,
            category = categoryId,
            acceptWord = acceptWord,
            rank = rank,
            os = os,
            newUserType = nuType,
        )
        if (response.errorCode != 0) {
            throw SmartpassApiException.InvalidRequest(
                null,
                errorMessage = "errorCode = ${response.errorCode}, errorMessage = ${response.errorMessage}",
                errorCode = response.errorCode.toString(),
            )
        }
    }
}
