package jp.bravovel.aupay.data.source.remote.api.enum_

/** Whether the user's Ponta ID is linked; status is the value sent as the pontalink parameter. */
enum class PontaLink(val status: String?) {
    NOT_LINKED("0"),
    LINKED("1"),
}
