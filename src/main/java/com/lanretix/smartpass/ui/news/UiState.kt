package com.lanretix.smartpass.ui.news

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

/**
 * UI状態を表す sealed interface
 */
sealed interface UiState {
    /** 初期状態 */
    data object Initial : UiState

    /** ローディング中 */
    data object Loading : UiState

    /** 成功状態 */
    @Stable
    class Success(val initial: MultiNoticeData) : UiState {
        /** データの変更を検知できるようにComposeのstateとして保持 */
        val state: MutableState<MultiNoticeData> = mutableStateOf(initial)

        /** 現在のデータ */
        val currentData: MultiNoticeData
            get() = state.value
    }

    /** エラー状態 */
    data class Error(val errorCode: String?) : UiState

    /** データなし */
    data object Empty : UiState
}
