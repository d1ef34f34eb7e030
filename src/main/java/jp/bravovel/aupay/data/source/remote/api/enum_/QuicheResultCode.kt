/*
 * Lists result codes whose code string is the same as the entry's own name.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

enum class QuicheResultCode(val code: String) {
    QCH10000(code = "QCH10000"),
    QCH11000(code = "QCH11000")
}
