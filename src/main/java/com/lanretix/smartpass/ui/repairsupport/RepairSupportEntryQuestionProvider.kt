package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel.AnswerCommon
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel.AnswerPurchaseStore
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel.AnswerWhen

/**
 * Preview states for the entry questions. The tap flags are always set cumulatively and pick the
 * screen: none set shows Q1, first shows Q2, first and second show Q3, all three show Q4. Each
 * screen appears twice: once with no answers and once with answer ids filled in, so both the empty
 * and the answered layout get a preview.
 */
internal class RepairSupportEntryQuestionProvider :
    CollectionPreviewParameterProvider<RepairSupportEntryUiState>(
        listOf(
            // Q1 の画面
            RepairSupportEntryUiState(),
            // Q1 AnswerPurchaseStore.AuShop
            RepairSupportEntryUiState(
                answerPurchaseStoreId = AnswerPurchaseStore.AuShop.answerId,
            ),
            // Q2 の画面
            RepairSupportEntryUiState(
                isFirstTapNext = true,
            ),
            // Q2 AnswerPurchaseStore.Other
            RepairSupportEntryUiState(
                isFirstTapNext = true,
                answerPurchaseStoreId = AnswerPurchaseStore.Other.answerId,
                answerParticipationStatusId = AnswerCommon.Yes.answerId,
            ),
            // Q3の 画面
            RepairSupportEntryUiState(
                isFirstTapNext = true,
                isSecondTapNext = true,
            ),
            // Q3 AnswerPurchaseStore.AuShop -> AnswerCommon.No
            RepairSupportEntryUiState(
                isFirstTapNext = true,
                isSecondTapNext = true,
                answerPurchaseStoreId = AnswerPurchaseStore.AuShop.answerId,
                answerParticipationStatusId = AnswerCommon.No.answerId,
                answerInitialDataMigrationId = AnswerCommon.Yes.answerId,
                answerDataMigrationWhenId = AnswerWhen.After.answerId,
            ),
            // Q4 の画面
            RepairSupportEntryUiState(
                isFirstTapNext = true,
                isSecondTapNext = true,
                isThirdTapNext = true,
            ),
            // Q4 - AnswerPurchaseStore.Other -> AnswerCommon.Yes -> AnswerCommon.No
            RepairSupportEntryUiState(
                isFirstTapNext = true,
                isSecondTapNext = true,
                isThirdTapNext = true,
                answerPurchaseStoreId = AnswerPurchaseStore.Other.answerId,
                answerParticipationStatusId = AnswerCommon.Yes.answerId,
                answerInitialDataMigrationId = AnswerCommon.No.answerId,
                answerDataMigrationWhenId = AnswerWhen.After.answerId,
            ),
        )
    )
