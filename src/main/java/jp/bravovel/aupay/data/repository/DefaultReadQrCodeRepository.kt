/*
 * Sends the read-QR-code request through ReadQrCodeDataSource and unwraps its Result with
 * toModelOrThrow; cancel only forwards.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.ReadQrCodeModel
import jp.bravovel.aupay.data.source.ReadQrCodeDataSource
import jp.bravovel.aupay.data.source.remote.api.request.ReadQrCodeRequest

class DefaultReadQrCodeRepository(
    private val readQrCodeDataSource: ReadQrCodeDataSource,
) : ReadQrCodeRepository {
    override suspend fun cancelReadQrCode() {
        readQrCodeDataSource.cancel()
    }

    /**
     * The fallback ReadQrCodeModel is built from magiItem alone; its other fields take that
     * class's defaults.
     */
    override suspend fun readQrCode(resume: Boolean, request: ReadQrCodeRequest): ReadQrCodeModel =
        readQrCodeDataSource.readQrCode(request).toModelOrThrow(resume) { ReadQrCodeModel(magiItem = it) }
}
