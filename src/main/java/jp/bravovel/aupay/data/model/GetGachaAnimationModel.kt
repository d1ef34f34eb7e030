package jp.bravovel.aupay.data.model

/** The lottery (gacha) animation page to show after a payment; url is null when there is none. */
data class GetGachaAnimationModel(
    val magiItem: MagiItem = MagiItem(),
    val url: String? = null,
    val height: Int? = null,
)
