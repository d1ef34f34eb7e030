/*
 * Ties each flag to a string code and offers a check on whether a raw string is one of them.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

enum class QrBuContractBuFlg(
    val state: String
) {
    SMAPSU("1"),
    SMAPRE("2"),
    NO_MEMBER("9"),
    WITH_DRAWAL("99");

    companion object {

        /**
         * Matches exactly against every entry, so "9" gives true but "09" gives false.
         */
        fun contains(state: String): Boolean {
            return QrBuContractBuFlg.values().any {
                it.state == state
            }
        }
    }
}
