/*
 * Maps the animation reply; an empty url becomes null, so callers test only for null, while height
 * passes through.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.GetGachaAnimationModel

data class GetGachaAnimationResponse(
    val animationUrl: String? = null,
    val animationHeight: Int? = null,
) {
    fun toModel(): GetGachaAnimationModel =
        GetGachaAnimationModel(url = animationUrl?.takeIf { it.isNotEmpty() }, height = animationHeight)
}
