/*
 * Loads the pickable coupon detail into the view model's UI state and then reports a screen view.
 * It first fetches the coupons and, on success, sets the selected course id and the description
 * for the current course. Next it sets the header and confirm-dialog images from selectedCourse.
 * Last, it looks up the course title in the weekly shelf before sending analytics.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.ImageUrl
import kotlinx.coroutines.flow.update

internal suspend fun PickableCouponDetailViewModel.loadPickableCouponDetail() {
    val pickableInfo = pickableInfo
    val pickableCouponResult = pickableCouponRepository.fetchPickableCoupons()
    // On an error, the state is left untouched, but the image and analytics steps below still run.
    when (pickableCouponResult) {
        is ApiResult.Error -> Unit
        is ApiResult.Success -> {
            // Get detail
            val couponDetail = pickableCouponResult.data
            selectedCourseIdFlow.value = couponDetail.detail?.screenName
            // Get description
            val desc = pickableInfo?.courseId?.let { courseCode ->
                couponDetail.description[courseCode]
            }
            uiStateFlowMutable.update { state ->
                state.copy(
                    description = PickableCouponDetailViewModel.UiState.Description(
                        imageUrl = ImageUrl(
                            light = desc?.imageUrl?.light.orEmpty(),
                            dark = desc?.imageUrl?.dark.orEmpty(),
                        ),
                        title = desc?.title,
                        text = desc?.text,
                    )
                )
            }
        }
    }
    // This step is skipped entirely when selectedCourse is null, leaving the earlier header images
    // as they were.
    selectedCourse?.let { course ->
        val images = course.images
        uiStateFlowMutable.update {
            it.copy(
                headerImageUrl = getCourseImageUrl(images),
                confirmDialogImageUrl = images.activeImage,
            )
        }
    }
    // For analytics
    val eLawsonShelf = weeklyRepository.updateWeekly(reloadLawson = false)
    // The title stays null if the shelf id, the shelf, its course list or a course with a matching
    // courseId is missing.
    lastCourseId = pickableInfo?.shelfId?.let { eLawsonShelf?.courses?.get(it) }
        ?.firstOrNull { shelfCourse -> shelfCourse.courseId == pickableInfo?.courseId }?.title
    // The event is sent only after lastCourseId has been assigned above.
    firebaseAnalyticsEvent.send(
        FirebaseAnalyticsCustomEvent.ScreenView,
        PickableCouponAnalyticsSetter(this, 0)
    )
    analyticsManager.sendLastAccessedDTime()
}
