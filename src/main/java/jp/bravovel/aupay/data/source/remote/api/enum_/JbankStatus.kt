package jp.bravovel.aupay.data.source.remote.api.enum_

/** Link status of the user's bank account used for charging; ERROR for an unknown value. */
enum class JbankStatus(val status: Int) {
    NOT_LINKED(0),
    LINKED(1),
    ERROR(-1),
}
