package jp.bravovel.aupay.data.model

import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState

/**
 * How a payment API call went before its data: whether an HTTP response came back, and what the
 * server said about the auth token.
 */
data class MagiItem(
    val magiState: MagiState = MagiState.SUCCESS,
    val isHttpResponseSuccess: Boolean = true,
)
