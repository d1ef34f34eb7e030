/*
 * Loads one coupon's detail for a detail screen, checks that it may be shown, and publishes the
 * outcome as a UI state, while favorite and status changes are reported as a growing list of
 * events. Callers set contentsId before calling loadCouponDetail, fetchCouponStatus or
 * toggleFavorite; toggleFavorite also needs isFavorite, which a successful fetchCouponStatus fills
 * in. loadCouponDetail moves the state to Loading and then to Success or to an Error whose message
 * embeds an ErrorCode string. All repository calls run in viewModelScope coroutines.
 */
package com.lanretix.pass.launcher.coupon

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.Brand
import com.lanretix.smartpass.core.model.ContentsId
import com.lanretix.smartpass.core.model.CouponDetail
import com.lanretix.smartpass.core.model.CouponStatus
import com.lanretix.smartpass.core.model.CouponType
import com.lanretix.smartpass.repository.BrandRepository
import com.lanretix.smartpass.repository.CouponRepository
import com.lanretix.smartpass.repository.FavoriteRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
internal class TabCouponDetailViewModel @Inject constructor(
	private val application: Application,
	private val brandRepository: BrandRepository,
	private val couponComponent: CouponComponent,
	private val couponRepository: CouponRepository,
	private val favoriteRepository: FavoriteRepository
) : ViewModel() {
	var contentsId: ContentsId? = null
	var label: String? = null
	/**
	 * Stays null until the caller sets it or a status fetch succeeds; while null, toggleFavorite
	 * returns without doing anything.
	 */
	var isFavorite: Boolean? = null

	private val analytics = AnalyticsComponent.getInstance(application)

	private val mutableUiState = MutableStateFlow<UiState>(UiState.Initial)
	val uiState = mutableUiState.asStateFlow()

	/**
	 * Each event is appended to the list rather than replacing it, so a collector receives every
	 * event emitted so far on each update.
	 */
	private val mutableEvents = MutableStateFlow<List<UiEvent>>(emptyList())
	val events = mutableEvents.asStateFlow()

	/**
	 * The code string is formatted into the user-visible error message, so the message identifies
	 * which check failed.
	 */
	enum class ErrorCode(val code: String) {
		InvalidParameter("1"),
		RequestDetailFailed("2"),
		OutsidePublicPeriod("10"),
		NotAvailableMemberStatus("11"),
		NotAvailableCouponType("12")
	}

	interface UiState {
		data object Initial : UiState

		data object Loading : UiState

		data class Success(
			val detail: CouponDetail,
			val brand: Brand?,
			val publicPeriod: PublicPeriod,
			val targetPeriod: TargetPeriod?
		) : UiState

		data class Error(val canReload: Boolean, val errorMessage: String) : UiState
	}

	sealed class UiEvent {
		data class UpdateFavoriteSuccess(val favorited: Boolean) : UiEvent()

		data class UpdateFavoriteError(
			val type: CouponDetailDialog.DialogType
		) : UiEvent()

		data class UpdateStatus(val status: CouponStatus) : UiEvent()
	}

	data class PublicPeriod(val title: String, val text: String)

	data class TargetPeriod(val title: String, val text: String)

	/**
	 * Does nothing if contentsId is null or the request fails; on success it refreshes the cached
	 * favorite flag used by toggleFavorite.
	 */
	fun fetchCouponStatus() {
		viewModelScope.launch {
			val couponId = contentsId ?: return@launch

			val result = couponRepository.getCouponStatus(couponId.value)

			if (result is ApiResult.Success) {
				isFavorite = result.data.favorited
				mutableEvents.update { it + UiEvent.UpdateStatus(result.data) }
			}
		}
	}

	fun loadCouponDetail() {
		// Set synchronously before the coroutine starts, so an observer sees Loading even when the
		// load ends early with an error.
		mutableUiState.value = UiState.Loading

		viewModelScope.launch {
			val couponId = contentsId

			if (couponId == null) {
				mutableUiState.value =
					createErrorState(this@TabCouponDetailViewModel, ErrorCode.InvalidParameter.code)

				return@launch
			}

			val result = couponRepository.getCouponById(couponId.value)

			when (result) {
				is ApiResult.Success -> {
					val detail = result.data
					val brandId = detail.brandId

					// A missing brand id or a failed brand request leaves brand null without
					// failing the whole load.
					val brand = if (brandId == null) {
						null
					} else {
						val brandResult = brandRepository.loadBrand(brandId)

						if (brandResult is ApiResult.Success) {
							brandResult.data
						} else {
							null
						}
					}

					// This check runs after the brand request, so the brand is fetched even for a
					// coupon that is rejected here.
					if (!couponComponent.isAvailableForPremiumType(detail)) {
						mutableUiState.value = createErrorState(
							this@TabCouponDetailViewModel,
							ErrorCode.NotAvailableMemberStatus.code
						)

						return@launch
					}

					val publicStartDatetime = SmartPassApiResource.parse(detail.publicStarted)
					val publicEndDatetime = SmartPassApiResource.parse(detail.publicEnded)
					// Both bounds must parse and the range check is inclusive at both ends: with a
					// public period of 10:00 to 18:00, a load at 18:00 passes, while one at 18:01
					// or an unparseable date ends in OutsidePublicPeriod.
					val publicPeriod = if (publicStartDatetime != null &&
						publicEndDatetime != null) {
						val now = Date(System.currentTimeMillis())

						if (now in publicStartDatetime..publicEndDatetime) {
							// Only the end of the public period is formatted into the text.
							val formatter = SimpleDateFormat(
								"yyyy/MM/dd（E）HH:mm", Locale.JAPAN
							)

							PublicPeriod(
								application.getString(R.string.coupon_detail_basic_public_title),
								application.getString(
									R.string.coupon_detail_basic_public_period_format,
									formatter.format(publicEndDatetime)
								)
							)
						} else {
							null
						}
					} else {
						null
					}

					if (publicPeriod == null) {
						mutableUiState.value = createErrorState(
							this@TabCouponDetailViewModel,
							ErrorCode.OutsidePublicPeriod.code
						)

						return@launch
					}

					// Only member coupons reach Success; every other coupon type ends in
					// NotAvailableCouponType.
					mutableUiState.value = when (detail.couponType) {
						CouponType.Member -> {
							val coupon = detail.memberCoupon
							val startDatetime = SmartPassApiResource.parse(coupon?.started)
							val endDatetime = SmartPassApiResource.parse(coupon?.finished)
							// The target period is optional: a null memberCoupon or an unparseable
							// date gives null here, but the state is still Success.
							val targetPeriod = if (startDatetime != null && endDatetime != null) {
								val formatter = SimpleDateFormat(
									"yyyy/MM/dd（E）HH:mm",
									Locale.JAPAN
								)

								TargetPeriod(
									application.getString(R.string.coupon_detail_target_title),
									application.getString(
										R.string.coupon_detail_target_period_format,
										formatter.format(startDatetime),
										formatter.format(endDatetime)
									)
								)
							} else {
								null
							}

							UiState.Success(
								detail, brand, publicPeriod, targetPeriod
							)
						}

						else -> {
							createErrorState(
								this@TabCouponDetailViewModel,
								ErrorCode.NotAvailableCouponType.code
							)
						}
					}
				}

				is ApiResult.Error -> {
					// Only a failed detail request gives a reloadable error, and it uses a
					// different message format from the other error codes.
					mutableUiState.value = UiState.Error(
						true,
						application.getString(
							R.string.coupon_detail_error_message_reload_format,
							ErrorCode.RequestDetailFailed.code
						)
					)
				}
			}
		}
	}

	/**
	 * The direction of the toggle comes from the cached isFavorite value. A success flips the
	 * cache and emits the new value, while a failure leaves the cache unchanged and emits an error
	 * dialog type.
	 */
	fun toggleFavorite() {
		val contentsId = contentsId ?: return
		val isFavorite = isFavorite ?: return

		if (isFavorite) {
			viewModelScope.launch {
				val result = favoriteRepository.removeFavorite(contentsId.value)

				if (result is ApiResult.Success) {
					this@TabCouponDetailViewModel.isFavorite = false

					mutableEvents.update {
						it + UiEvent.UpdateFavoriteSuccess(
							false
						)
					}
				} else if (result is ApiResult.Error) {
					mutableEvents.update {
						it + UiEvent.UpdateFavoriteError(
							CouponDetailDialog.DialogType.UPDATE_FAVORITE_FAILED
						)
					}
				}
			}
		} else {
			viewModelScope.launch {
				val result = favoriteRepository.addFavorite(contentsId.value)

				if (result is ApiResult.Success) {
					this@TabCouponDetailViewModel.isFavorite = true

					mutableEvents.update {
						it + UiEvent.UpdateFavoriteSuccess(
							true
						)
					}
				} else if (result is ApiResult.Error) {
					val exception = result.exception

					// When adding a favorite, an HTTP 413 status maps to the over-limit dialog.
					// Any other error, and every failure to remove a favorite, maps to the generic
					// failure dialog.
					val dialogType = if (exception is SmartpassApiException.InvalidStatus &&
						exception.code == HttpURLConnection.HTTP_ENTITY_TOO_LARGE
					) {
						CouponDetailDialog.DialogType.UPDATE_FAVORITE_OVER_LIMIT
					} else {
						CouponDetailDialog.DialogType.UPDATE_FAVORITE_FAILED
					}

					mutableEvents.update {
						it + UiEvent.UpdateFavoriteError(
							dialogType
						)
					}
				}
			}
		}
	}

	companion object {
		/**
		 * Builds a non-reloadable error. The view model instance is passed in because the
		 * companion object has no access to application on its own.
		 */
		private fun createErrorState(
			exception: TabCouponDetailViewModel,
			code: String
		) = UiState.Error(
			false,
			exception.application.getString(R.string.coupon_detail_error_message_format, code)
		)
	}
}
