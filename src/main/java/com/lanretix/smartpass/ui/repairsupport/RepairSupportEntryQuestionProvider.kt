package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel.AnswerCommon
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel.AnswerPurchaseStore
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel.AnswerWhen

/**
 * Preview states for the entry questions. The show flags are always set cumulatively and pick the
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
                answerPurchaseStore = AnswerPurchaseStore.AuShop.answerId,
            ),
            // Q2 の画面
            RepairSupportEntryUiState(
                showQuestionFailureLossSupport = true,
            ),
            // Q2 AnswerPurchaseStore.Other
            RepairSupportEntryUiState(
                showQuestionFailureLossSupport = true,
                answerPurchaseStore = AnswerPurchaseStore.Other.answerId,
                answerFailureLossSupport = AnswerCommon.Yes.answerId,
            ),
            // Q3の 画面
            RepairSupportEntryUiState(
                showQuestionFailureLossSupport = true,
                showQuestionCareer = true,
            ),
            // Q3 AnswerPurchaseStore.AuShop -> AnswerCommon.No
            RepairSupportEntryUiState(
                showQuestionFailureLossSupport = true,
                showQuestionCareer = true,
                answerPurchaseStore = AnswerPurchaseStore.AuShop.answerId,
                answerFailureLossSupport = AnswerCommon.No.answerId,
                answerCareer = AnswerCommon.Yes.answerId,
                answerWhen = AnswerWhen.After.answerId,
            ),
            // Q4 の画面
            RepairSupportEntryUiState(
                showQuestionFailureLossSupport = true,
                showQuestionCareer = true,
                showQuestionWhen = true,
            ),
            // Q4 - AnswerPurchaseStore.Other -> AnswerCommon.Yes -> AnswerCommon.No
            RepairSupportEntryUiState(
                showQuestionFailureLossSupport = true,
                showQuestionCareer = true,
                showQuestionWhen = true,
                answerPurchaseStore = AnswerPurchaseStore.Other.answerId,
                answerFailureLossSupport = AnswerCommon.Yes.answerId,
                answerCareer = AnswerCommon.No.answerId,
                answerWhen = AnswerWhen.After.answerId,
            ),
        )
    )
