package com.lanretix.smartpass.ui.home

import android.app.Application
import androidx.lifecycle.ViewModel
import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager
import com.lanretix.smartpass.abtesting.GlobalNavigationMenuAbTestManager
import com.lanretix.smartpass.core.model.FrameId
import com.lanretix.smartpass.core.model.GlobalNavigationBubble
import com.lanretix.smartpass.core.model.GlobalNavigationItem
import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.ui.home.anshin.HomeAnshinState
import com.lanretix.smartpass.wallet.WalletManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the state types for each frame on this tab; each frame state reports its fixed FrameId
 * through StateProgress.
 */
@HiltViewModel
class TabOsusumeViewModel @Inject internal constructor(
    private val application: Application,
    private val entertainmentManager: EntertainmentManager,
    private val walletManager: WalletManager,
    ) : ViewModel() {

    val noticeState: StateFlow<NoticeState> =
        MutableStateFlow<NoticeState>(NoticeState.Initial).asStateFlow()

    /**
     * Starts as true and is exposed mutable, so code outside this class can set it.
     */
    val loadingState = MutableStateFlow(true)

    /**
     * Every frame state here follows one pattern: Initial is neither completed nor visible,
     * ErrorOrEmpty is completed but hidden, and Success is completed and visible. A new state
     * should keep that pairing so the flags agree across frames.
     */
    sealed interface GlobalNavigationState : StateProgress {

        // Not a state itself: one cell of Success.itemTable. The bubble is optional and may be
        // null.
        data class Content(
            val item: GlobalNavigationItem,
            val bubble: GlobalNavigationBubble?,
        )

        // The value before any result arrives, so the frame is neither done nor shown.
        data object Initial : GlobalNavigationState {

            override val frameId: FrameId get() = FrameId.GlobalNavigation

            /**
             * The same fixed label is used in every state, so it does not tell states or contents
             * apart.
             */
            override val contentLabel: String get() = "any contents"

            override val isCompleted: Boolean get() = false

            override val isVisible: Boolean get() = false
        }

        // A failed load and an empty result share this one state. Either way the frame counts as
        // completed but stays hidden.
        data object ErrorOrEmpty : GlobalNavigationState {

            override val frameId: FrameId get() = FrameId.GlobalNavigation

            override val contentLabel: String get() = "any contents"

            override val isCompleted: Boolean get() = true

            override val isVisible: Boolean get() = false
        }

        // itemTable is a list of rows, each a list of cells. uiPattern is the A/B test pattern to
        // render with.
        data class Success(
            val itemTable: List<List<Content>>,
            val uiPattern: GlobalNavigationMenuAbTestManager.UiPattern,
        ) : GlobalNavigationState {

            override val frameId: FrameId get() = FrameId.GlobalNavigation

            override val contentLabel: String get() = "any contents"

            override val isCompleted: Boolean get() = true

            override val isVisible: Boolean get() = true
        }
    }

    sealed interface HomeAnshinUiState : StateProgress {

        data object Initial : HomeAnshinUiState {

            override val frameId: FrameId get() = FrameId.Anshin

            override val contentLabel: String get() = "any contents"

            override val isCompleted: Boolean get() = false

            override val isVisible: Boolean get() = false
        }

        data object ErrorOrEmpty : HomeAnshinUiState {

            override val frameId: FrameId get() = FrameId.Anshin

            override val contentLabel: String get() = "any contents"

            override val isCompleted: Boolean get() = true

            override val isVisible: Boolean get() = false
        }

        data class Success(
            val frame: HomeTitleSettings.FrameData,
            val data: HomeAnshinState.Data,
        ) : HomeAnshinUiState {

            override val frameId: FrameId get() = FrameId.Anshin

            override val contentLabel: String get() = "any contents"

            override val isCompleted: Boolean get() = true

            override val isVisible: Boolean get() = true
        }
    }

    sealed interface HomeInformationFrameState : StateProgress {

        data object Initial : HomeInformationFrameState {

            override val frameId: FrameId get() = FrameId.HomeInformation

            override val contentLabel: String get() = "any contents"

            override val isCompleted: Boolean get() = false

            override val isVisible: Boolean get() = false
        }

        data object ErrorOrEmpty : HomeInformationFrameState {

            override val frameId: FrameId get() = FrameId.HomeInformation

            override val contentLabel: String get() = "any contents"

            override val isCompleted: Boolean get() = true

            override val isVisible: Boolean get() = false
        }

        data class Success(
            val item: HomeInformation.Information,
        ) : HomeInformationFrameState {

            override val frameId: FrameId get() = FrameId.HomeInformation

            override val contentLabel: String get() = "any contents"

            override val isCompleted: Boolean get() = true

            override val isVisible: Boolean get() = true
        }
    }

    sealed interface LimitedNoticeState : StateProgress {

        data object Initial : LimitedNoticeState {

            override val frameId: FrameId get() = FrameId.LimitedNotice

            override val contentLabel: String get() = "any contents"

            override val isCompleted: Boolean get() = false

            override val isVisible: Boolean get() = false
        }

        data object ErrorOrEmpty : LimitedNoticeState {

            override val frameId: FrameId get() = FrameId.LimitedNotice

            override val contentLabel: String get() = "any contents"

            override val isCompleted: Boolean get() = true

            override val isVisible: Boolean get() = false
        }

        /**
         * Holds a mutable ArrayList, so the list can change after the state is built. Data class
         * equality compares its current contents.
         */
        data class Success(
            val limitedNotices: ArrayList<LimitedNotice>,
        ) : LimitedNoticeState {

            override val frameId: FrameId get() = FrameId.LimitedNotice

            override val contentLabel: String get() = "any contents"

            override val isCompleted: Boolean get() = true

            override val isVisible: Boolean get() = true
        }
    }

    /** Location used for the menu: from the device, from the user's area, none, or an error. */
    sealed interface MenuLocation {

        /**
         * Has the same fields as UserArea. Keeping them as separate types keeps the source of the
         * coordinates.
         */
        data class Device(
            val latitude: Double,
            val longitude: Double,
        ) : MenuLocation

        /**
         * Carries only a numeric code, with no coordinates.
         */
        data class Error(
            val errorCode: Int,
        ) : MenuLocation

        data object None : MenuLocation

        data class UserArea(
            val latitude: Double,
            val longitude: Double,
        ) : MenuLocation
    }
}
