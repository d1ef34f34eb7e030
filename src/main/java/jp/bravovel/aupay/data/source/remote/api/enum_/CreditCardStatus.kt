package jp.bravovel.aupay.data.source.remote.api.enum_

/** au PAY card status of the user (creditItem.creditCardStatus); ERROR for an unknown value. */
enum class CreditCardStatus(val status: Int) {
    NOT_HELD(0),
    HELD(1),
    SUSPENDED(2),
    ERROR(-1),
}
