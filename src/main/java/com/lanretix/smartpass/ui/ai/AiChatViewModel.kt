package com.lanretix.smartpass.ui.ai

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.smartpass.repository.AiChatRepository
import com.lanretix.smartpass.ui.ai.data.AiChatUiState
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.ui.ai.data.PontaChatViewItem
import com.lanretix.smartpass.ui.ai.data.UserAiChatItem
import com.lanretix.smartpass.worker.AiChatWorker
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Coordinates the AI chat screen's startup, privacy-policy consent and option selection. Chat
 * state lives in the manager, and this class only sequences repository calls and falls back to
 * startNewChat on failure.
 */
@HiltViewModel
class AiChatViewModel @Inject constructor(
    internal val application: Application,
    private val repository: AiChatRepository,
    internal val manager: AiChatManager,
    internal val analytics: AiChatAnalytics,
    private val privacyPolicyManager: AiChatPrivacyPolicyManager
) : ViewModel() {

    /** Activityに渡すイベント */
    sealed interface ActivityEvent {

        /** Browserでのアプリ外遷移指示 */
        data class BrowserRequest(val url: String) : ActivityEvent

        /** WebViewでのアプリ内遷移指示 */
        data class WebViewRequest(val url: String) : ActivityEvent

    }

    /** UI状態を監視 */
    val uiState: StateFlow<AiChatUiState> = manager.uiState

    /** Activity向けイベント送信バッファ */
    internal val mutableEvents = MutableStateFlow<List<ActivityEvent>>(emptyList())

    /** Activityとの連携用処理データ */
    val events: StateFlow<List<ActivityEvent>> = mutableEvents.asStateFlow()

    /**
     * The opening animation starts on every construction, before the startup check, so it runs
     * even when startup is skipped.
     */
    init {

        // オープニングアニメーションを実行
        manager.launchOpening(viewModelScope)

        // 初回のみ、起動処理を実施
        val state = uiState.value
        // Startup requests go out only when the state is Main and no logs exist yet. Any other
        // state, or a non-empty log, leaves the chat as the manager holds it.
        if (state is AiChatUiState.Main && state.logs.isEmpty()) {
            // Runs in viewModelScope, so the whole startup sequence is cancelled if the ViewModel
            // is cleared partway through.
            viewModelScope.launch {

                // 1. プライバシーポリシーの同意状態を確認
                val privacyPolicyResult = privacyPolicyManager.checkPrivacyPolicy()

                // 2. プライバシーポリシー確認処理が失敗した場合、最新チャットを表示して終了
                if (privacyPolicyResult !is ApiResult.Success<*>) {
                    // Any result other than Success, failure included, skips the policy citation
                    // and startUp and falls back to a new chat.
                    manager.startNewChat()
                    return@launch
                }

                // 3. --- プライバシーポリシー確認済み ---

                // 4. プライバシーポリシー更新済み
                val policy = privacyPolicyResult.data as PolicyContentInfo.PolicyContent?
                if (policy != null) {
                    // プライバシーポリシー引用処理の表示
                    val result = repository.getAiChatSettings()

                    // 引用を表示
                    val imageUrl = result?.privacyPolicy?.imageUrl
                    // The citation needs both a non-null imageUrl and the policy. Settings that
                    // could not be loaded end in the fallback instead.
                    if (imageUrl != null) {
                        manager.showPolicyCitation(imageUrl, policy)
                    } else {
                        // エラーの場合、最新チャットを表示して終了
                        manager.startNewChat()
                    }
                    // startUp is not called while a policy is pending. It runs later from
                    // onClickAgreementDialogButton, once agreement succeeds.
                    return@launch
                }

                // 5. プライバシーポリシーの同意も更新もない場合
                //   →プライバシーポリシー同意済みとして通常起動処理を継続。
                startUp()
            }
        }
    }

    /** 起動処理（最後ガイドの取得・表示） */
    suspend fun startUp() {

        // == 初回ヒアリング判定リクエスト == //
        val isFirstHearingResult = repository.isFirstHearing(AiChatEventHandler(this, 0))

        // == AIチャット設定の取得 == //
        val aiChatSettings = repository.getAiChatSettings()

        // == 判定・設定取得の成否判定 == //
        if (isFirstHearingResult != null && aiChatSettings != null) {
            // Both results must be non-null to get here. true shows the first hearing and false
            // the opening talk.
            if (isFirstHearingResult) {
                // == 初回ヒアリング取得 == //
                val firstHearingResult = repository.getFirstHearing(AiChatEventHandler(this, 1))

                // On success, FirstHearing is set before the item is added and before the footer
                // guide text is shown.
                if (firstHearingResult != null) {
                    // == 初回ヒアリング表示 == //
                    setOpeningState(AiChatManager.OpeningState.FirstHearing)

                    manager.addChatViewItem(firstHearingResult)

                    // 入力欄ガイドを表示
                    manager.sendQuestion(aiChatSettings.footerGuide.text, true)
                } else {
                    // 初回ヒアリング取得失敗→エラー表示して終了
                    manager.startNewChat()
                }
            } else {
                // Returning users get the opening talk instead of the hearing questions.
                val openingTalkResult = repository.getOpeningTalk(AiChatEventHandler(this, 2))

                if (openingTalkResult != null) {
                    // オープニングトーク表示
                    setOpeningState(AiChatManager.OpeningState.OpeningTalk)

                    manager.addChatViewItem(openingTalkResult)
                } else {
                    // オープニングトーク取得失敗→エラー表示して終了
                    manager.startNewChat()
                }
            }
        } else {
            // 判定・設定取得失敗→エラー表示して終了
            manager.startNewChat()
        }
    }

    /** 「同意する」ボタンのクリック時の処理 */
    fun onClickAgreementDialogButton(policy: PolicyContentInfo.PolicyContent) {
        viewModelScope.launch {
            // 1. プライバシーポリシーに同意する
            val agreeResult = privacyPolicyManager.agreePrivacyPolicy(policy)

            // The chat is cleared before startUp, so items that startUp adds are not wiped by the
            // clear.
            if (agreeResult is ApiResult.Success<*>) {
                // 2. 最新チャット削除リクエスト(UI更新を伴う)
                manager.clearChat()

                // 3. 起動処理を継続
                startUp()
            } else {
                // エラーの場合、最新チャットを表示して終了
                manager.startNewChat()
            }
        }
    }

    /**
     *  最後ガイドに対するフリー入力ボタンのクリック時の処理
     */
    fun requestFreeInput(option: PontaAiChatItem.OptionItem, viewItem: PontaChatViewItem) {
        // A false from setUserInterests means the answer could not be sent; on success the AI
        // agent used flag is set.
        viewModelScope.launch {

            // リクエスト実行
            val selectResult = repository.setUserInterests(option, AiChatBackActionFunction(this@AiChatViewModel, 4))

            // リクエストを投げる前にエラー
            if (!selectResult) {
                // エラー表示して終了
                manager.startNewChat()
                return@launch
            }

            // リクエスト実行中の追加処理
            manager.addChatViewItem(viewItem)
        }
    }

    /**
     *  最後ガイドに対する2nd Hearingのボタンのクリック時の処理
     */
    fun requestSecondHearing(option: PontaAiChatItem.OptionItem) {
        // The requests are strictly sequential. setUserInterests is never called if
        // getSecondHearing returns null, and the reply item is shown only after both requests.
        viewModelScope.launch {

            // 2問目の取得
            val secondHearingResult = repository.getSecondHearing(option.index, AiChatEventHandler(this@AiChatViewModel, 3))

            // リクエストを投げる前にエラー
            if (secondHearingResult == null) {
                // エラー表示して終了
                manager.startNewChat()
                return@launch
            }

            // 選択リクエスト
            val selectResult = repository.setUserInterests(option, AiChatBackActionFunction(this@AiChatViewModel, 4))

            // リクエストを投げる前にエラー
            if (!selectResult) {
                // エラー表示して終了
                manager.startNewChat()
                return@launch
            }

            // リクエスト実行中の追加処理
            manager.addChatViewItem(secondHearingResult)
        }
    }

    /** オープニングアニメーションの状態更新 */
    fun setOpeningState(state: AiChatManager.OpeningState) {
        // Thin delegate to the manager, also used by the startUp callbacks and sendOption.
        manager.setOpeningState(state)
    }

    /** ChatOptionItemのクリックイベント */
    fun sendOption(option: PontaAiChatItem.OptionItem) {

        // ユーザー質問の追加
        manager.addChatItem(UserAiChatItem.Message(option.text))

        // オープニングアニメーション解除
        setOpeningState(AiChatManager.OpeningState.None)

        // Workerで処理を非同期移行
        AiChatWorker.enqueueWork(
            application,
            manager,
            AiChatWorker.Operation.Recommendations,
            option.text
        )
    }

}
