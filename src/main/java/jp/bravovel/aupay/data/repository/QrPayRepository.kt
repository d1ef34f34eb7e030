package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.QrPayModel
import jp.bravovel.aupay.data.source.remote.api.request.QrPayRequest

interface QrPayRepository {
    suspend fun cancelQrPay()

    /**
     * Sends the request. With resume, an expired token gives a model whose magiItem asks for a
     * token refresh instead of an error; an HTTP failure gives a model with a failed magiItem;
     * any other failure is thrown.
     */
    suspend fun qrPay(resume: Boolean, request: QrPayRequest): QrPayModel
}
