/*
 * Calls the QR use start endpoint with no request parameter and unwraps the Result with
 * toModelOrThrow.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.QrUseStartModel
import jp.bravovel.aupay.data.source.QrUseStartDataSource

class DefaultQrUseStartRepository(
    private val qrUseStartDataSource: QrUseStartDataSource,
) : QrUseStartRepository {
    override suspend fun cancelQrUseStart() {
        qrUseStartDataSource.cancel()
    }

    /**
     * A fallback model has resultsSuccess false.
     */
    override suspend fun qrUseStart(resume: Boolean): QrUseStartModel =
        qrUseStartDataSource.qrUseStart().toModelOrThrow(resume) { QrUseStartModel(magiItem = it) }
}
