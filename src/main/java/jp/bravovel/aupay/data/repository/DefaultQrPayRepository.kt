/*
 * Runs a QR payment through QrPayDataSource and unwraps the Result with toModelOrThrow.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.QrPayModel
import jp.bravovel.aupay.data.source.QrPayDataSource
import jp.bravovel.aupay.data.source.remote.api.request.QrPayRequest

class DefaultQrPayRepository(
    private val qrPayDataSource: QrPayDataSource,
) : QrPayRepository {
    override suspend fun cancelQrPay() {
        qrPayDataSource.cancel()
    }

    /**
     * A fallback model leaves both payment result codes false, payErrMsg null and tranId empty.
     */
    override suspend fun qrPay(resume: Boolean, request: QrPayRequest): QrPayModel =
        qrPayDataSource.qrPay(request).toModelOrThrow(resume) { QrPayModel(magiItem = it) }
}
