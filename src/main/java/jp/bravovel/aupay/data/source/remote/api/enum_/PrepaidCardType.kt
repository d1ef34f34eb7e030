/*
 * Ties each prepaid card state to a string code; the codes jump from 5 to 70, 80 and 90.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

enum class PrepaidCardType(
    val state: String
) {
    NOT_OWNED("0"),
    CARD_APPLY("1"),
    LOCKING_USAGE("2"),
    FIRST_LOCKING_USAGE("3"),
    USED("4"),
    UNDER_PAYMENT_USAGE_RESTRICTION("5"),
    DURING_FLOW_RESTRICTION("70"),
    CORPORATE_USERS("80"),
    NOT_DISPLAYABLE("90");
}
