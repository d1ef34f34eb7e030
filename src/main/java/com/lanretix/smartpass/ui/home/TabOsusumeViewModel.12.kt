package com.lanretix.smartpass.ui.home

import android.app.Application
import androidx.lifecycle.ViewModel
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager
import com.lanretix.smartpass.core.model.FrameId
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.ui.home.promotion.PromotionState
import com.lanretix.smartpass.wallet.WalletManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class TabOsusumeViewModel @Inject constructor(
    val application: Application,
    val entertainmentManager: EntertainmentManager,
    val loginManager: LoginManager,
    val walletManager: WalletManager,
    val recommendationFrameState: StateFlow<RecommendationFrameState>
) : ViewModel() {

    sealed interface WeeklyShelfState : StateProgress {

        data class Success(
            val frame: HomeTitleSettings.FrameData,
            val shelves: List<Shelf>,
            val promotionState: PromotionState
        ) : WeeklyShelfState {

            /**
             * Always Weekly, whatever frame data this Success holds, so every Success maps to the
             * same frame.
             */
            override val frameId: FrameId
                get() = FrameId.Weekly

            /**
             * A fixed label, the same for every Success regardless of its shelves.
             */
            override val contentsName: String
                get() = "any contents"

            /**
             * Fixed at true, not worked out from the shelves, so a Success with an empty shelves
             * list still reports as loaded.
             */
            override val isLoaded: Boolean
                get() = true

            /**
             * Always visible, even when shelves is empty or promotionState carries nothing to
             * show.
             */
            override val isVisible: Boolean
                get() = true

            /**
             * Sealed, so a when over Shelf has to handle all three shelf kinds.
             */
            sealed interface Shelf {

                // Panels shown on a pickable course shelf: either the course picker or a chosen course.
                sealed interface CoursePanel {

                    data class Detail(
                        val course: WeeklyLawson.WeeklyLawsonCourse
                    ) : CoursePanel

                    data object Select : CoursePanel
                }

                data class PickableCourse(
                    val subTitle: HomeTitleSettings.SubTitleData?,
                    val shelfItem: WeeklyLawson.WeeklyLawsonShelf,
                    val items: List<CoursePanel>
                ) : Shelf

                data class VersionUp(val versionUp: WeeklyLawsonEntity.VersionUp) : Shelf

                data class WeeklyItem(
                    val subTitle: HomeTitleSettings.SubTitleData?,
                    val items: List<WeeklyLawson.WeeklyLawsonItem>
                ) : Shelf
            }
        }
    }
}
