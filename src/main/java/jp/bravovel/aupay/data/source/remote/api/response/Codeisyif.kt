package jp.bravovel.aupay.data.source.remote.api.response

import java.io.Serializable

/** The ATM charge the read code stands for: where to continue and which bank takes it. */
data class Codeisyif(
    val url: String? = null,
    val bankType: String? = null,
) : Serializable
