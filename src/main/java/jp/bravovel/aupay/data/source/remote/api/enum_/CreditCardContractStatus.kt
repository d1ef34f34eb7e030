package jp.bravovel.aupay.data.source.remote.api.enum_

/** au PAY card contract status of the user (userItem.creditCardContractStatus); ERROR if unknown. */
enum class CreditCardContractStatus(val status: Int) {
    NO_CONTRACT(0),
    CONTRACTED(1),
    APPLYING(2),
    ERROR(-1),
}
