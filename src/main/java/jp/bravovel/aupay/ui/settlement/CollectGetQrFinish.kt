/*
 * Feeds every GetQrFinishObserver state into a GetQrFinishCollector bound to the given fragment.
 */
package jp.bravovel.aupay.ui.settlement

import jp.bravovel.aupay.data.GetQrFinishObserver

/**
 * GetQrFinish状況の収集
 */
internal suspend fun collectGetQrFinish(fragment: SettlementFragment) {
    GetQrFinishObserver.getQrFinishState.collect(GetQrFinishCollector(fragment))
}
