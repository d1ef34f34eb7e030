/*
 * Holds the serialized shape of a chat reply for kotlinx.serialization: who answered, the UI
 * components to show, and optional follow-up suggestions, usage figures and vector-search
 * evaluation data, each as a nested data class.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class PontaChatApiResponse(
    val respondent: String,
    val items: List<UiComponentResponse>,
    val suggestions: List<String>?,
    val report: ReportResponse?,
    val eval: EvalResponse?
) {
    @Serializable
    data class SearchParamResponse(
        val topN: Int?,
        val sortByTotalDistance: Boolean?
    )

    @Serializable
    data class TitleAndUrlResponse(
        val title: String,
        val url: String
    )

    /**
     * Every field is nullable, so a diagnostics block can carry only some of query, results,
     * parameters or error.
     */
    @Serializable
    data class VectorSearchDetailsResponse(
        val inputQuery: String?,
        val searchResult: List<String>?,
        val searchParams: SearchParamResponse?,
        val error: String?
    )

    @Serializable
    data class EvalResponse(
        val vectorSearch: VectorSearchDetailsResponse?
    )

    /**
     * Reports processing time in fractional seconds plus input and output token counts.
     */
    @Serializable
    data class ReportResponse(
        val processingTimeSeconds: Double,
        val tokensInput: Int,
        val tokensOutput: Int
    )

    /**
     * The kind of component is a free-form type string, and nothing here ties a type to which
     * nullable fields are filled.
     */
    @Serializable
    data class UiComponentResponse(
        val type: String,
        val text: String?,
        val title: String?,
        val columns: List<BenefitItemResponse>?,
        val searchQueries: List<String>?,
        val sources: List<TitleAndUrlResponse>?
    )

    @Serializable
    data class BenefitItemResponse(
        val id: String,
        val title: String,
        val imageUrl: String,
        val url: String
    )
}
