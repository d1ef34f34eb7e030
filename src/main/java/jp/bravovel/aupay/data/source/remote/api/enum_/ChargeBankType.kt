package jp.bravovel.aupay.data.source.remote.api.enum_

/** The ATM charge banks; type is the value sent as bankType and passed between screens. */
enum class ChargeBankType(val type: String) {
    SEVEN("1"),
    LAWSON("2"),
}
