package jp.bravovel.aupay.data.source.remote.api.enum_

/** Kinds of a local-government (jichitai) campaign shown on the settlement screen. */
enum class JichitaiCampaignCategory(val category: String) {
    POINT("1"),
    BALANCE("2"),
    LOTTERY("3"),
}
