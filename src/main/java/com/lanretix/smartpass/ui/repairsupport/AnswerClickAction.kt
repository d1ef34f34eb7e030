/*
 * Turns a tap on one answer of the repair-support entry questionnaire into a new UI state. A kind
 * 0 instance only passes a kind 1 copy of itself to ClickThrottle.throttleClick. The copy does the
 * work: it checks the view model and the entry screen's interactivity, then rewrites the state
 * held in mutableUiState. Answers form a chain of purchase store, failure/loss support, career and
 * when. Each of the first three answers clears the answers and result that depend on it.
 * Re-tapping the stored answer changes nothing, so later answers survive.
 */
package com.lanretix.smartpass.ui.repairsupport

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel.AnswerCommon
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel.AnswerPurchaseStore
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel.AnswerWhen

/**
 * 回答クリックのメイン処理をキャプチャするクラス（throttle 用ラッパーを介して呼ばれる）。
 */
class AnswerClickAction(
    private val viewModel: RepairSupportEntryViewModel?,
    private val questionType: RepairSupportEntryViewModel.QuestionType,
    private val answer: RepairSupportEntryViewModel.Answer,
    private val kind: Int,
) : Function0<Unit> {

    override fun invoke() {
        // Any kind other than KIND_OUTER runs the real handling, so the inner copy never throttles
        // itself again.
        when (kind) {
            // throttle ラッパー：実処理を ClickThrottle 経由で呼び出す
            KIND_OUTER -> {
                // The copy keeps the same view model, question and answer and only changes kind,
                // so the state change happens only when ClickThrottle invokes it.
                ClickThrottle.throttleClick(
                    AnswerClickAction(viewModel, questionType, answer, KIND_INNER),
                )
            }

            else -> {
                // With no view model, or while the entry screen is not interactive, the tap is
                // dropped without any state change.
                if (viewModel == null) return
                if (!viewModel.isInteractive(RepairSupportEntryViewModel.ScreenType.EntryScreen)) return
                // Every branch below replaces mutable.value with a copy of its current value, so
                // fields a branch does not name keep what they hold.
                val mutable = viewModel.mutableUiState
                val answerId = answer.answerId
                when (questionType) {
                    RepairSupportEntryViewModel.QuestionType.PurchaseStore -> {
                        // Re-selecting the stored store returns early, which keeps the later
                        // answers and the result intact.
                        if (answerId == mutable.value.answerPurchaseStore) return
                        // AuShop opens the failure/loss support question and hides career and
                        // when. It clears every later answer and the result, resets confirmed and
                        // closes the result bottom sheet.
                        if (answerId == AnswerPurchaseStore.AuShop.answerId) {
                            mutable.value = mutable.value.copy(
                                showQuestionFailureLossSupport = true,
                                showQuestionCareer = false,
                                showQuestionWhen = false,
                                answerPurchaseStore = answerId,
                                answerFailureLossSupport = null,
                                answerCareer = null,
                                answerWhen = null,
                                result = null,
                                confirmed = false,
                                isOpenResultBottomSheet = false,
                            )
                        } else if (answerId == AnswerPurchaseStore.Other.answerId) {
                            // Other ends the questionnaire at once: every follow-up question is
                            // hidden and the result is fixed to NonSupportNeedRequest. An id
                            // matching neither store leaves the state unchanged.
                            mutable.value = mutable.value.copy(
                                showQuestionFailureLossSupport = false,
                                showQuestionCareer = false,
                                showQuestionWhen = false,
                                answerPurchaseStore = answerId,
                                answerFailureLossSupport = null,
                                answerCareer = null,
                                answerWhen = null,
                                result = RepairSupportEntryViewModel.Result.NonSupportNeedRequest,
                                confirmed = false,
                                isOpenResultBottomSheet = false,
                            )
                        }
                    }

                    RepairSupportEntryViewModel.QuestionType.FailureLossSupport -> {
                        if (answerId == mutable.value.answerFailureLossSupport) return
                        // Yes goes straight to the when question and No to the career question,
                        // each hiding the other. Both clear career, when and the result but keep
                        // the purchase store answer and this question's visibility.
                        if (answerId == AnswerCommon.Yes.answerId) {
                            mutable.value = mutable.value.copy(
                                showQuestionCareer = false,
                                showQuestionWhen = true,
                                answerFailureLossSupport = answerId,
                                answerCareer = null,
                                answerWhen = null,
                                result = null,
                                confirmed = false,
                                isOpenResultBottomSheet = false,
                            )
                        } else if (answerId == AnswerCommon.No.answerId) {
                            mutable.value = mutable.value.copy(
                                showQuestionCareer = true,
                                showQuestionWhen = false,
                                answerFailureLossSupport = answerId,
                                answerCareer = null,
                                answerWhen = null,
                                result = null,
                                confirmed = false,
                                isOpenResultBottomSheet = false,
                            )
                        }
                    }

                    RepairSupportEntryViewModel.QuestionType.Career -> {
                        if (answerId == mutable.value.answerCareer) return
                        // Career Yes reveals the when question with no result yet. No hides it and
                        // settles on NonSupportNeedRequest. Both clear any earlier when answer.
                        if (answerId == AnswerCommon.Yes.answerId) {
                            mutable.value = mutable.value.copy(
                                showQuestionWhen = true,
                                answerCareer = answerId,
                                answerWhen = null,
                                result = null,
                                confirmed = false,
                                isOpenResultBottomSheet = false,
                            )
                        } else if (answerId == AnswerCommon.No.answerId) {
                            mutable.value = mutable.value.copy(
                                showQuestionWhen = false,
                                answerCareer = answerId,
                                answerWhen = null,
                                result = RepairSupportEntryViewModel.Result.NonSupportNeedRequest,
                                confirmed = false,
                                isOpenResultBottomSheet = false,
                            )
                        }
                    }

                    RepairSupportEntryViewModel.QuestionType.When -> {
                        if (answerId == mutable.value.answerWhen) return
                        // The when result depends on the stored failure/loss support answer, not
                        // on career. Example: support No, career Yes, when Before gives
                        // NonSupportNeedRequest, while support Yes with when Before gives
                        // SupportBeforeJoin.
                        val failureLossSupport = mutable.value.answerFailureLossSupport
                        val yes = AnswerCommon.Yes.answerId
                        val no = AnswerCommon.No.answerId
                        // With no support answer stored, neither branch matches and nothing
                        // changes. The same holds for an id that is not After, Before or Unknown.
                        when {
                            failureLossSupport != null && failureLossSupport == yes -> when (answerId) {
                                // With support Yes every when answer is supported: After, Before
                                // and Unknown map to SupportAfterJoin, SupportBeforeJoin and
                                // SupportUnknown. Question visibility is not touched here.
                                AnswerWhen.After.answerId -> mutable.value = mutable.value.copy(
                                    answerWhen = answerId,
                                    result = RepairSupportEntryViewModel.Result.SupportAfterJoin,
                                    confirmed = false,
                                    isOpenResultBottomSheet = false,
                                )

                                AnswerWhen.Before.answerId -> mutable.value = mutable.value.copy(
                                    answerWhen = answerId,
                                    result = RepairSupportEntryViewModel.Result.SupportBeforeJoin,
                                    confirmed = false,
                                    isOpenResultBottomSheet = false,
                                )

                                AnswerWhen.Unknown.answerId -> mutable.value = mutable.value.copy(
                                    answerWhen = answerId,
                                    result = RepairSupportEntryViewModel.Result.SupportUnknown,
                                    confirmed = false,
                                    isOpenResultBottomSheet = false,
                                )
                            }

                            // With support No only After gives the plain NonSupport result, and
                            // Before and Unknown both give NonSupportNeedRequest.
                            failureLossSupport != null && failureLossSupport == no -> when (answerId) {
                                AnswerWhen.After.answerId -> mutable.value = mutable.value.copy(
                                    answerWhen = answerId,
                                    result = RepairSupportEntryViewModel.Result.NonSupport,
                                    confirmed = false,
                                    isOpenResultBottomSheet = false,
                                )

                                AnswerWhen.Before.answerId,
                                AnswerWhen.Unknown.answerId,
                                -> mutable.value = mutable.value.copy(
                                    answerWhen = answerId,
                                    result = RepairSupportEntryViewModel.Result.NonSupportNeedRequest,
                                    confirmed = false,
                                    isOpenResultBottomSheet = false,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * KIND_INNER only has to differ from KIND_OUTER, since any other kind takes the working
         * branch.
         */
        private const val KIND_OUTER = 0
        private const val KIND_INNER = 1
    }
}
