package com.lanretix.smartpass.ui.home

import android.app.Application
import androidx.lifecycle.ViewModel
import com.lanretix.pass.launcher.activity.TabBaseFragment
import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager
import com.lanretix.pass.launcher.http.entertainment.EntertainmentShelfData
import com.lanretix.pass.launcher.x.home.daily.HomeDailyContentsItem
import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.core.model.EntertainmentCategory
import com.lanretix.smartpass.core.model.FrameId
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentShelfItem
import com.lanretix.smartpass.wallet.WalletManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TabOsusumeViewModel @Inject constructor(
    private val application: Application,
    private val entertainmentManager: EntertainmentManager,
    private val walletManager: WalletManager,
) : ViewModel() {

    /**
     * Every banner state reports the Banner frame. Only visibility and load progress differ
     * between states.
     */
    sealed interface BannerState : StateProgress {
        override val frameId: FrameId
            get() = FrameId.Banner

        data object Initial : BannerState {
            override val isLoadComplete: Boolean
                get() = false

            override val isVisible: Boolean
                get() = false
        }

        /**
         * Load complete but not visible. This is what separates a failed or empty load from
         * Initial, where loading has not finished yet.
         */
        data object ErrorOrEmpty : BannerState {
            override val isLoadComplete: Boolean
                get() = true

            override val isVisible: Boolean
                get() = false
        }

        data class Success(
            val banners: List<Banner>,
            val loadUniqueKey: String,
        ) : BannerState {
            override val isLoadComplete: Boolean
                get() = true

            override val isVisible: Boolean
                get() = true
        }

        override val contentType: String
            get() = "any contents"
    }


    sealed interface DailyContentsState : StateProgress {
        override val frameId: FrameId
            get() = FrameId.Daily

        data object Initial : DailyContentsState {
            override val isLoadComplete: Boolean
                get() = false

            override val isVisible: Boolean
                get() = false
        }

        data class Success(
            val frameData: HomeTitleSettings.FrameData,
            val contents: List<HomeDailyContentsItem>,
            val loadUniqueKey: String,
        ) : DailyContentsState {
            override val isLoadComplete: Boolean
                get() = true

            override val isVisible: Boolean
                get() = true

            companion object {
                /**
                 * Keeps frameData and loadUniqueKey and swaps only the list. This gives the same
                 * result as copy(contents = contents).
                 */
                fun copyWithContents(success: Success, contents: List<HomeDailyContentsItem>): Success {
                    return Success(
                        success.frameData,
                        contents,
                        success.loadUniqueKey,
                    )
                }
            }
        }

        data object ErrorOrEmpty : DailyContentsState {
            override val isLoadComplete: Boolean
                get() = true

            override val isVisible: Boolean
                get() = false
        }

        override val contentType: String
            get() = "any contents"
    }
    sealed interface EntertainmentState : StateProgress {

        override val frameId: FrameId
            get() = FrameId.EntertainmentSpecial

        data object Initial : EntertainmentState {
            override val isLoadComplete: Boolean
                get() = false

            override val isVisible: Boolean
                get() = false
        }

        /**
         * Holds the shelf data as loaded in original beside the items built for display.
         */
        data class Success(
            val frameData: HomeTitleSettings.EntertainmentFrameData,
            val original: List<EntertainmentShelfData>,
            val items: List<EntertainmentShelfItem>,
            val loadUniqueKey: String,
        ) : EntertainmentState {
            /**
             * Replaces the interface's fixed EntertainmentSpecial frame, so a loaded shelf reports
             * the frame of its own category. Initial and ErrorOrEmpty keep EntertainmentSpecial.
             */
            override val frameId: FrameId
                get() = frameData.category.frameId

            override val isLoadComplete: Boolean
                get() = true

            override val isVisible: Boolean
                get() = true

            /**
             * Only the Special category gets its own content type. Every other category falls back
             * to the same "any contents" value the other states use.
             */
            override val contentType: String
                get() = when (frameData.category) {
                    is EntertainmentCategory.Special -> "entertainment:special"
                    else -> "any contents"
                }
        }

        data object ErrorOrEmpty : EntertainmentState {
            override val isLoadComplete: Boolean
                get() = true

            override val isVisible: Boolean
                get() = false
        }


    }
    sealed interface EntertainmentEvent {
        /**
         * Two events are equal when their fragments are equal, whichever instance carries them.
         * hashCode uses only the fragment so it stays consistent with equals.
         */
        class ChangeView(val fragment: TabBaseFragment) : EntertainmentEvent {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ChangeView) return false
                if (fragment != other.fragment) return false
                return true
            }

            override fun hashCode(): Int {
                return fragment.hashCode()
            }

            override fun toString(): String {
                return "ChangeView(fragment=$fragment)"
            }
        }
        /**
         * Equality and hash depend only on the url string, so two events for the same url compare
         * equal.
         */
        class ShowWebView(val url: String) : EntertainmentEvent {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ShowWebView) return false
                if (url != other.url) return false
                return true
            }

            override fun hashCode(): Int {
                return url.hashCode()
            }

            override fun toString(): String {
                return "ShowWebView(url=$url)"
            }
        }
    }
    inner class ChangeHomeDailyCardInitialOrderAbTest
}
