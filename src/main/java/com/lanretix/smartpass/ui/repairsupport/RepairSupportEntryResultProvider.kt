/*
 * Supplies result-screen preview states covering NonSupport, NonSupportNeedRequest,
 * SupportAfterJoin and SupportUnknown once each and SupportBeforeJoin twice. Besides result, only
 * didShowResult and isAuShopPurchase are set; every other field keeps its default.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel.Result

/**
 * Yields the six states in list order, so SupportBeforeJoin is shown first with didShowResult true
 * and then with didShowResult false and isAuShopPurchase true.
 */
internal class RepairSupportEntryResultProvider :
    CollectionPreviewParameterProvider<RepairSupportEntryUiState>(
        listOf(
            // 対象外の場合
            RepairSupportEntryUiState(
                result = Result.NonSupport,
            ),
            // 対象外の場合
            RepairSupportEntryUiState(
                result = Result.NonSupportNeedRequest,
            ),
            // 対象の場合
            RepairSupportEntryUiState(
                result = Result.SupportAfterJoin,
            ),
            // 対象(未加入)の場合
            RepairSupportEntryUiState(
                result = Result.SupportBeforeJoin,
                didShowResult = true,
            ),
            // 対象(AUショップ購入)の場合
            RepairSupportEntryUiState(
                result = Result.SupportBeforeJoin,
                didShowResult = false,
                isAuShopPurchase = true,
            ),
            // 要確認の場合
            RepairSupportEntryUiState(
                result = Result.SupportUnknown,
                didShowResult = true,
            ),
        )
    )
