package com.lanretix.smartpass.ui.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager
import com.lanretix.pass.launcher.osusume.RecommendationPersonItem
import com.lanretix.smartpass.core.model.FrameId
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.wallet.WalletManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TabOsusumeViewModel @Inject constructor(
    val application: Application,
    val entertainmentManager: EntertainmentManager,
    val walletManager: WalletManager,
) : ViewModel() {
    val liveData: MutableLiveData<Any?> = MutableLiveData()

    sealed interface PontaStateEvent {
        data class ShowDirectEntryDialog(
            val campaignId: PontaPassBoost.CampaignId,
            val viewItem: PontaPassBoost.DirectEntry
        ) : PontaStateEvent


        data class ShowWebView(val url: String) : PontaStateEvent

        data object ShowPontaNotConnectedBottomSheet : PontaStateEvent
        data object ShowPontaCardDialog : PontaStateEvent
        data object Login : PontaStateEvent
        data object Refresh : PontaStateEvent
        data object OpenAuPay : PontaStateEvent
    }

    data class ProgressInfo(val progress: Int, val max: Int) {
        /**
         * Computed once at construction, so copy() recomputes it. It is true at or past max:
         * ProgressInfo(5, 5) and ProgressInfo(6, 5) are both complete, and max 0 makes any
         * non-negative progress complete.
         */
        val complete: Boolean = progress >= max
    }

    sealed interface RecommendationFrameState : StateProgress {
        data object Initial : RecommendationFrameState {
            override val frameId: FrameId = FrameId.Bonus
            override val contentsLabel: String = "any contents"
            override val isSettled: Boolean = false
            override val isVisible: Boolean = false
        }

        /**
         * Settled but not visible, so a failed or empty load ends waiting on this frame without
         * showing it.
         */
        data object ErrorOrEmpty : RecommendationFrameState {
            override val frameId: FrameId = FrameId.Bonus
            override val contentsLabel: String = "any contents"
            override val isSettled: Boolean = true
            override val isVisible: Boolean = false
        }

        data class Success(
            val frameData: HomeTitleSettings.FrameData,
            val items: List<RecommendationPersonItem>,
            val loadUniqueKey: String,
        ) : RecommendationFrameState {
            override val frameId: FrameId = FrameId.Bonus
            override val contentsLabel: String = "any contents"
            override val isSettled: Boolean = true
            override val isVisible: Boolean = true
        }
    }

    sealed interface ShelfSortToggleState : StateProgress {
        data object Initial : ShelfSortToggleState {
            override val frameId: FrameId = FrameId.ShelfSortToggle
            override val contentsLabel: String = "any contents"
            override val isSettled: Boolean = false
            override val isVisible: Boolean = false
        }

        data object ErrorOrEmpty : ShelfSortToggleState {
            override val frameId: FrameId = FrameId.ShelfSortToggle
            override val contentsLabel: String = "any contents"
            override val isSettled: Boolean = true
            override val isVisible: Boolean = false
        }

        data class Success(val enable: Boolean) : ShelfSortToggleState {
            override val frameId: FrameId = FrameId.ShelfSortToggle
            override val contentsLabel: String = "any contents"
            override val isSettled: Boolean = true
            override val isVisible: Boolean = true
        }
    }

    sealed interface WeeklyShelfState : StateProgress {
        data object Initial : WeeklyShelfState {
            override val frameId: FrameId = FrameId.Weekly
            override val contentsLabel: String = "any contents"
            override val isSettled: Boolean = false
            override val isVisible: Boolean = false
        }

        data object ErrorOrEmpty : WeeklyShelfState {
            override val frameId: FrameId = FrameId.Weekly
            override val contentsLabel: String = "any contents"
            override val isSettled: Boolean = true
            override val isVisible: Boolean = false
        }
    }

    /**
     * Loaded(null) means loading finished without an entity, which is distinct from Initial, where
     * loading has not finished.
     */
    sealed interface WeeklyLawsonEntityState {
        data object Initial : WeeklyLawsonEntityState
        data class Loaded(val entity: WeeklyLawsonEntity?) : WeeklyLawsonEntityState
    }

    /**
     * Across every state family here, isSettled is false only for Initial, and isVisible is true
     * only for Success.
     */
    sealed interface StateProgress {
        val frameId: FrameId
        val contentsLabel: String
        val isSettled: Boolean
        val isVisible: Boolean

        // Hidden frames sort last; sortable frames follow their position in frameIds,
        // offset by the lowest default index among sortable frames.
        fun getSortIndex(clickCount: List<FrameId>): Int {
            // Int.MAX_VALUE places hidden frames after every visible one, including settled
            // ErrorOrEmpty frames.
            if (!isVisible) return Int.MAX_VALUE
            if (!frameId.sortable) return frameId.defaultIndex
            val index = frameIds.indexOf(frameId)
            val min =
                FrameId.entries.filter { it.sortable }.minOf { it.defaultIndex }
            // For example, position 2 with a lowest sortable defaultIndex of 3 gives 5.
            return index + min
        }

        companion object
    }
}
