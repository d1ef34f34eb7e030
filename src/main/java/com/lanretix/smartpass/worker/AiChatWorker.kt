/*
 * Runs AI chat requests in the background through WorkManager and feeds their results into a chat
 * manager that the caller also uses. enqueueWork rejects Unknown, shows a thinking item unless it
 * is collapsed, and stores the operation ordinal and text as input data. doWork reads these back
 * on the injected dispatcher and picks the matching repository call. applyApiResult then moves the
 * manager to the answer state and appends any item that came back.
 */
package com.lanretix.smartpass.worker

import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.lanretix.smartpass.di.AppModule
import com.lanretix.smartpass.repository.AiChatRepository
import com.lanretix.smartpass.ui.ai.AiChatAnalytics
import com.lanretix.smartpass.ui.ai.AiChatManager
import com.lanretix.smartpass.ui.ai.data.AiChatUiState
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.ui.ai.data.PontaChatViewItem

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import javax.inject.Named

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * WorkManager supplies the context and parameters; Hilt injects the other dependencies.
 */
@HiltWorker
class AiChatWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val repository: AiChatRepository,
    private val manager: AiChatManager,
    internal val analytics: AiChatAnalytics,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME)
    private val dispatcher: CoroutineDispatcher
) : CoroutineWorker(appContext, params) {

    // Runs the API call, then replaces the thinking indicator with the answer.
    private suspend fun applyApiResult(block: suspend () -> PontaChatViewItem?): Result =
        block.invoke().run {
            // Runs after the call finishes, even when it returned null, so the thinking state is
            // always cleared.
            manager.updatePontaState(AiChatUiState.PontaState.ANSWER)
            manager.setThinkingState(PontaAiChatItem.Thinking)
            // A null result adds no chat item but still ends in success.
            this?.let { manager.addChatViewItem(it) }
            Result.success()
        }

    override suspend fun doWork(): Result = withContext(dispatcher) {
        // A missing or out-of-range ordinal falls back to Unknown. For example, ordinal 7 becomes
        // Unknown, which leads to failure.
        val operation = Operation.entries.getOrElse(inputData.getInt(OPERATION, Operation.Unknown.ordinal)) { Operation.Unknown }
        // Missing text becomes an empty string rather than failing.
        val text: String = inputData.getString(TEXT) ?: ""
        when (operation) {
            Operation.Recommendations ->
                applyApiResult {
                    with(analytics) {
                        // The interest text is recorded in analytics before the request is sent.
                        firebaseUserProperty.setInterestRecommendation(text)
                        reproManager.setUserProperty("interest_recommendation", text)
                    }
                    repository.getPontaRecommendations(
                        text,
                        ApiResultCallback(this@AiChatWorker, 1)
                    )
                }

            Operation.PontaChat -> applyApiResult { repository.getPontaChat(text, ApiResultCallback(this@AiChatWorker, 0)) }
            else -> Result.failure()
        }
    }

    /**
     * Entries are stored by ordinal, so reordering them changes the meaning of work that is
     * already queued.
     */
    enum class Operation {
        Recommendations,
        PontaChat,
        Unknown
    }

    companion object {
        private const val OPERATION = "operation"
        private const val TEXT = "text"
        private const val TAG = "AiChatWorker"

        fun enqueueWork(context: Context, aiChatManager: AiChatManager, operation: Operation, text: String) {
            require(operation != Operation.Unknown) { "Operation cannot be Unknown" }
            val thinkingState = PontaAiChatItem.Thinking
            // Skips adding the thinking item when it is already collapsed, so no duplicate is
            // shown.
            if (aiChatManager.isThinkingCollapsed(thinkingState).not()) {
                aiChatManager.addChatItem(thinkingState)
            }
            val request = OneTimeWorkRequest.Builder(AiChatWorker::class.java)
                    .setInputData(
                        Data.Builder()
                            .putInt(OPERATION, operation.ordinal)
                            .putString(TEXT, text)
                            .build()
                    )
                    .addTag(TAG)
                    .build()
            WorkManager.getInstance(context).enqueue(request)
        }

    }
}
