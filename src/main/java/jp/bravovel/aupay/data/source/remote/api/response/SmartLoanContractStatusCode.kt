package jp.bravovel.aupay.data.source.remote.api.response

/** The user's smart loan contract status; code is the value sent as the smartloan parameter. */
enum class SmartLoanContractStatusCode(val code: String?) {
    NO_CONTRACT("0"),
    CONTRACTED("1"),
    APPLYING("2");

    companion object {
        fun valueOfCode(code: String?): SmartLoanContractStatusCode? = values().firstOrNull { it.code == code }
    }
}
