/*
 * Turns a fetched weekly entity into the screen model and publishes it through one shared
 * StateFlow. Only entries that are enabled and inside their period at the current time are kept.
 * saveWeeklyLawson builds the model and replaces the stored value. toWeeklyLawson builds the same
 * model without storing it. Building reads the clock, the selected pickable courses, the app
 * version and the premium flag, and may ask the coupon repository per item whether its barcode was
 * used.
 */
package com.lanretix.smartpass.weekly

import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity.Item.CouponState
import com.lanretix.smartpass.repository.CouponRepository
import com.lanretix.smartpass.repository.TimeRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * One instance for the app: the home screen stores the weekly data that the coupon course screens
 * and MainViewModel read.
 */
@Singleton
class DefaultWeeklyLawsonManager @Inject constructor(
    private val couponComponent: CouponComponent,
    private val couponRepository: CouponRepository,
    private val timeRepository: TimeRepository,
) : WeeklyLawsonManager {

    /**
     * Holds null until the first saveWeeklyLawson, and each save replaces the whole value.
     */
    private val lawsonState = MutableStateFlow<WeeklyLawson?>(null)
    private val lawson: StateFlow<WeeklyLawson?> = lawsonState.asStateFlow()

    /**
     * This property and observeWeeklyLawson both return the same read-only view, so callers cannot
     * write the state.
     */
    override val weeklyLawson: StateFlow<WeeklyLawson?>
        get() = lawson

    override fun observeWeeklyLawson(): StateFlow<WeeklyLawson?> {
        return lawson
    }

    override suspend fun saveWeeklyLawson(weeklyLawsonEntity: WeeklyLawsonEntity) {
        lawsonState.value = weeklyLawson(weeklyLawsonEntity)
    }

    override suspend fun toWeeklyLawson(entity: WeeklyLawsonEntity): WeeklyLawson = weeklyLawson(entity)

    private suspend fun currentCourseItems(
        entity: WeeklyLawsonEntity,
        currentTime: Long,
        courseList: List<String>,
        isCurrent: Boolean,
    ): Map<String, List<WeeklyLawson.WeeklyLawsonItem>> {
        // Positionally, whether the key is among the selected courses becomes the used-check flag,
        // and entity.enable becomes the flag that empties the list. A disabled entity therefore
        // yields an empty list under every key.
        return entity.courseItems.mapValues { (k, v) ->
            val isCurrentLocal = k in courseList
            currentItems(v, currentTime, isCurrentLocal, isCurrent, false)
        }
    }

    private suspend fun currentItems(
        items: List<WeeklyLawsonEntity.Item>,
        currentTime: Long,
        isCurrentShared: Boolean,
        isCurrentLocal: Boolean,
        isOtherItem: Boolean,
    ): List<WeeklyLawson.WeeklyLawsonItem> {
        // A false flag drops the whole list before any repository call is made.
        if (!isCurrentLocal) return emptyList()

        return items
            .filter { it.enabled }
            .mapNotNull {
                if (!it.isWithinPeriod(currentTime)) return@mapNotNull null

                val endDate = it.couponEnd
                // With start 100, end 200 and time 250 the state is End. At time 50 a stored
                // Active becomes ComingSoon, but a stored End stays End. Between 100 and 200 the
                // stored state is kept.
                val couponState = if (endDate < currentTime) {
                    CouponState.End
                } else {
                    val startDate = it.couponStart
                    when {
                        currentTime < startDate -> {
                            when (it.couponState) {
                                CouponState.End -> CouponState.End
                                else -> CouponState.ComingSoon
                            }
                        }
                        else -> {
                            it.couponState
                        }
                    }
                }

                // The image follows the computed state, not the stored one.
                val imagePath = when (couponState) {
                    CouponState.ComingSoon -> it.images.comingSoonImage
                    CouponState.Active -> it.images.activeImage
                    CouponState.EndingSoon -> it.images.endingSoonImage
                    CouponState.End -> it.images.endImage
                }

                // When the flag is false no repository lookup is made and the item counts as
                // unused.
                val isUsed = if (isCurrentShared) isUsedCoupon(it) else false
                WeeklyLawson.WeeklyLawsonItem(
                    it.lawsonId,
                    imagePath,
                    couponState,
                    it.couponId,
                    it.couponDisplayName,
                    it.linkUrl,
                    it.publicStart,
                    it.publicEnd,
                    it.isDelivery,
                    endDate,
                    isUsed,
                    it.other1Flag,
                    isOtherItem,
                )
            }.sortedBy {
                it.serialId
            }
    }

    private suspend fun isUsedCoupon(item: WeeklyLawsonEntity.Item): Boolean {
        // A missing or non-numeric coupon id counts as unused.
        val couponId = item.couponId?.toLongOrNull() ?: return false

        // This checks the stored state, not the one computed from the clock, so an item shown as
        // ComingSoon is still looked up if it is stored as Active.
        return when (item.couponState) {
            CouponState.Active, CouponState.EndingSoon -> {
                // A failed lookup is treated as unused rather than propagated.
                when (val result = couponRepository.getCouponStatus(couponId)) {
                    is ApiResult.Success -> result.data.lwBarcodeUsed
                    is ApiResult.Error -> false
                }
            }
            else -> false
        }
    }

    private suspend fun weeklyLawson(entity: WeeklyLawsonEntity): WeeklyLawson {
        // The clock is read once, so every item, shelf and course is judged against the same
        // instant.
        val currentTime = timeRepository.currentTimeMillis()

        // Null selections are dropped, and the remaining values are matched against the keys of
        // courseItems.
        val courseList = couponComponent.selectedPickableCoursesState.value.values.filterNotNull()

        // Only a non-null, incompatible minVersion yields versionUp. A missing or compatible
        // minVersion gives null.
        val version = if (entity.minVersion?.isCompatibleWith(AppRepository.versionName) == false) {
            entity.versionUp
        } else {
            null
        }

        // Other items use the premium flag as the used-check flag and entity.enable as the
        // emptying flag, and are marked as other items.
        val otherItems = currentItems(entity.otherItems, currentTime, AppRepository.isPremium(), entity.enable, true)

        val shelfList = entity.shelves.filter { it.enabled && it.isWithinPeriod(currentTime) }.map {
            WeeklyLawson.WeeklyLawsonShelf(
                it.lawsonId,
                it.images,
                it.title,
                it.shelfId,
                it.linkUrl,
                it.couponPeriodOf(currentTime),
            )
        }.sortedBy { it.serialId }

        // Courses are filtered by enabled and period under every key. Unlike courseItems, they are
        // kept for unselected courses and for a disabled entity.
        val courseList2 = entity.courses.mapValues { (_, v) ->
            v.filter { it.enabled && it.isWithinPeriod(currentTime) }.map { course ->
                WeeklyLawson.WeeklyLawsonCourse(
                    course.lawsonId,
                    course.images,
                    course.title,
                    course.shelfId,
                    course.courseId,
                    course.stockCheck,
                    course.isVisibleHome,
                    course.courseType,
                    course.couponPeriodOf(currentTime),
                )
            }.sortedBy { it.serialId }
        }

        val courseItems = currentCourseItems(entity, currentTime, courseList, entity.enable)

        return WeeklyLawson(entity.enable, version, otherItems, shelfList, courseList2, courseItems)
    }
}
