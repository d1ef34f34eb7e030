package com.lanretix.smartpass.ui.coupon

import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.ContentsId
import com.lanretix.smartpass.core.model.CouponType
import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.ui.home.ponta.PontaState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class TabCouponDetailViewModel(
    private val couponComponent: CouponComponent,
    private val analyticsComponent: AnalyticsComponent
) {
    sealed class UiState {
        data object Error : UiState()
        data class Success(
            val detail: Detail,
            val status: Status,
            val barcode: CouponBarcodeCard? = null,
            val couponType: CouponType,
            val campaign: Campaign? = null,
            val lwBarcodeUsedMessage: LwBarcodeUsedMessage?,
            val selectedCount: Int = 0,
            val totalCount: Int = 0,
            val pontaStateResult: PontaState.Boost? = null
        ) : UiState() {
            enum class CouponType {
                AuPayCoupon,
                WeeklyCoupon
            }
        }
    }

    /**
     * クーポンの詳細を読み込む
     * 取得したクーポン名は[lastCouponId]に保持される
     */
    private suspend fun CoroutineScope.loadContent(targetId: Long?, isSilent: Boolean) {
        val currentCouponId: ContentsId? = couponId?.let { ContentsId(it) }

        val multipleCouponSelectionEnabled = couponComponent.featureManager.isEnabled(FeatureFlag.MultipleCouponSelection)
        // The selectable count is computed only when the MultipleCouponSelection flag is on and
        // the user is premium, otherwise it is 0. The selected total is always fetched. Both are
        // computed before the coupon id is checked.
        val selectedCouponCount = if (multipleCouponSelectionEnabled && AppRepository.isPremium) {
            val couponList = couponComponent.weeklyContents.map { it.couponId }
            couponComponent.countSelectableCouponList(couponList, false)
        } else 0
        val totalCouponCount = couponComponent.countSelectedCoupons()

        if (currentCouponId == null) {
            // Every failure follows the same pattern: show the error state, then record a screen
            // view without a count unless the load is silent.
            updateErrorUiState(targetId, null)

            if (isSilent.not()) {
                trackScreenView(null)
            }

            return
        }

        // Fetch banner and wallet info in parallel with the coupon detail
        val pointBannerDeferred = async { loadBannerAndBoost() }
        val walletInquiryDeferred = async { loadWalletInquiry() }

        // 詳細情報取得
        val detailContent = when (val result = couponRepository.loadCouponDetail(currentCouponId.value)) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> {
                updateErrorUiState(targetId, result.exception.invalidStatusCode)

                if (isSilent.not()) {
                    trackScreenView(null)
                }

                return
            }
        }

        // This stores the coupon title, not its id.
        lastCouponId = detailContent.title

        // クーポン掲載社具体情報取得
        val brand = detailContent.brandId?.let { id ->
            when (val result = brandRepository.loadBrand(id)) {
                is ApiResult.Success -> result.data
                is ApiResult.Error -> {
                    updateErrorUiState(targetId, result.exception.invalidStatusCode)

                    if (isSilent.not()) {
                        trackScreenView(null)
                    }

                    return
                }
            }
        }

        // A provider is shown only when the brand has a title.
        val brandProvider = brand
            ?.title
            ?.let { title ->
                val linkUrl = brand.linkUrl
                val iconUrl = brand.logoImgUrl
                Provider(title, brand.description, iconUrl, linkUrl)
            }

        // クーポン種別
        val couponType = detailContent.couponType
        val memberCoupon = detailContent.memberCoupon
        val firstCoupon = detailContent.firstCoupon

        // 会員限定クーポンチェック
        if (couponComponent.isAvailableForPremiumType(detailContent).not()) {
            updateErrorUiState(targetId, null)

            if (isSilent.not()) {
                trackScreenView(null)
            }

            return
        }

        // 対象期間外ならエラー
        if (couponComponent.isValidForLoginPeriod(detailContent).not()) {
            updateErrorUiState(targetId, null)

            if (isSilent.not()) {
                trackScreenView(null)
            }

            return
        }

        // 公開期間
        val publicStartDate = SmartPassApiResource.parse(detailContent.publicStarted)
        val publicEndDate = SmartPassApiResource.parse(detailContent.publicEnded)

        // Both dates must parse, and the current time must fall inside the inclusive start..end
        // range. Otherwise the result is null and the screen shows the error state below.
        val publicPeriodText: PublicPeriod? = if (publicStartDate != null && publicEndDate != null) {
            // Japanese locale, so E gives a Japanese weekday inside full-width parentheses.
            val publicDateFormat = SimpleDateFormat("yyyy/MM/dd\uff08E\uff09HH:mm", Locale.JAPAN)
            val currentTime = Date(timeRepository.currentTimeMillis())

            if(currentTime in publicStartDate..publicEndDate) {
                PublicPeriod(
                    title = application.getString(R.string.coupon_detail_public_period_title),
                    text = application.getString(R.string.coupon_detail_public_period_text, publicDateFormat.format(publicEndDate)),
                    remarks = detailContent.publicRemark
                )
            } else {
                null
            }
        } else {
            null
        }

        // 対象掲載期間外ならエラー
        if (publicPeriodText == null) {
            updateErrorUiState(targetId, null)

            if (isSilent.not()) {
                trackScreenView(null)
            }
            return
        }

        // 対象期間 クーポン種別によって変わる
        val targetStartDate: Date?
        val targetEndDate: Date?
        val targetPeriod: TargetPeriod? = when (couponType) {
            CouponType.First -> {
                targetStartDate = SmartPassApiResource.parse(firstCoupon?.started)
                targetEndDate = SmartPassApiResource.parse(firstCoupon?.finished)

                if (targetStartDate != null && targetEndDate != null) {
                    val targetDateFormat = SimpleDateFormat("yyyy/MM/dd\uff08E\uff09HH:mm", Locale.JAPAN)
                    val titleText = application.getString(R.string.coupon_detail_first_period_title)
                    val currentTime = Date(timeRepository.currentTimeMillis())
                    TargetPeriod(
                        title = titleText,
                        text = application.getString(
                            R.string.coupon_detail_period_text,
                            targetDateFormat.format(targetStartDate),
                            targetDateFormat.format(targetEndDate)
                        ),
                        isLate = currentTime < targetStartDate || currentTime > targetEndDate
                    )
                } else {
                    null
                }
            }
            CouponType.Member -> {
                targetStartDate = SmartPassApiResource.parse(memberCoupon?.started)
                targetEndDate = SmartPassApiResource.parse(memberCoupon?.finished)

                if (targetStartDate !=null && targetEndDate != null) {
                    val titleText: Int = R.string.coupon_detail_member_period_title
                    val targetDateFormat = SimpleDateFormat("yyyy/MM/dd\uff08E\uff09HH:mm", Locale.JAPAN)
                    val currentTime = Date(timeRepository.currentTimeMillis())
                    TargetPeriod(
                        title = application.getString(titleText),
                        text = application.getString(
                            R.string.coupon_detail_period_text,
                            targetDateFormat.format(targetStartDate),
                            targetDateFormat.format(targetEndDate)
                        ),
                        isLate = currentTime < targetStartDate || currentTime > targetEndDate
                    )
                } else {
                    null
                }
            }
            else -> null
        }

        // 対象掲載期間外ならエラー
        if (targetPeriod == null) {
            updateErrorUiState(targetId, null)

            if (isSilent.not()) {
                trackScreenView(null)
            }
            return
        }

        // au PAYクーポンでもバーコード表示対象でもなければエラー
        if (auPayContent == null && couponComponent.isBarcodeFirstCoupon(detailContent).not()) {
            updateErrorUiState(targetId, null)

            if (isSilent.not()) {
                trackScreenView(null)
            }
            return
        }

        // クーポン状態取得（毎回呼び出し）
        val couponStatus = when (val result = couponRepository.loadCouponStatus(currentCouponId.value)) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> {
                updateErrorUiState(targetId, result.exception.invalidStatusCode)

                if (isSilent.not()) {
                    trackScreenView(null)
                }
                return
            }
        }

        // LWバーコード使用済みメッセージ
        val lwBarcodeUsedMessage = versionRepository.getLwBarcodeUsedMessage()?.let { message ->
            if (message.type == "1") {
                message.text?.let { LwBarcodeUsedMessage.CustomText(it) }
            } else {
                LwBarcodeUsedMessage.Empty
            }
        } ?: LwBarcodeUsedMessage.DefaultText

        val walletInquiry = walletInquiryDeferred.await()
        val (boostResult, campaignsResult) = pointBannerDeferred.await()
        // Boost and campaign failures become null, so the screen still loads without the banner
        // data.
        val boost = when (boostResult) {
            is ApiResult.Success -> boostResult.data
            is ApiResult.Error -> null
        }
        val campaignList = when (campaignsResult) {
            is ApiResult.Success -> campaignsResult.data
            is ApiResult.Error -> null
        }

        val campaignData = pontaPointStateManager.determineWorkAppPointBanner(
            boost = boost,
            campaignList = campaignList,
            walletInquiryResult = walletInquiry,
            workLoginData = AppRepository.workLoginData
        )
        // User properties are set only when the banner decision carries a target status.
        campaignData?.targetStatus?.let { status ->
            analyticsComponent.firebaseUserProperty.setPpBoostTargetStatus(status)
            reproManager.setReproUserProperties("ppboost_target_statuses", status.userProperty)
        }

        val usages = detailContent.usages
        val requirements = detailContent.requirements
        // The au PAY result has no barcode, counts or Ponta banner, and its screen view never
        // carries a count.
        if (auPayContent != null) {
            val uiState = UiState.Success(
                detail = Detail(
                    image = detailContent.image,
                    name = detailContent.title,
                    publicPeriod = publicPeriodText,
                    targetPeriod = targetPeriod,
                    usages = usages,
                    requirements = requirements,
                    provider = brandProvider,
                    webLink = detailContent.navigationUrlAndroid
                ),
                status = Status(
                    isFavorited = couponStatus.isFavorited,
                    isUsed = couponStatus.isUsed,
                    hasStock = couponStatus.hasStock
                ),
                couponType = UiState.Success.CouponType.AuPayCoupon,
                lwBarcodeUsedMessage = lwBarcodeUsedMessage
            )

            // UI状態をログに出力
            uiState.toString()

            // 閲覧トラッキング
            if (isSilent.not()) {
                trackScreenView(null)
            }

            // State is published after the screen view is recorded.
            _uiState.value = uiState
            return
        }

        // Without au PAY content only First coupons can be shown, so Member coupons stop here even
        // though their target period was built.
        if (detailContent.couponType != CouponType.First) {
            updateErrorUiState(targetId, null)

            if (isSilent.not()) {
                trackScreenView(null)
            }

            return
        }

        val couponDisplayName = weeklyContent?.couponDisplayName
        val detail = Detail(
            image = detailContent.image,
            name = detailContent.title,
            couponDisplayName = couponDisplayName,
            publicPeriod = publicPeriodText,
            targetPeriod = targetPeriod,
            usages = usages,
            requirements = requirements,
            provider = brandProvider
        )
        val status = Status(
            isFavorited = couponStatus.isFavorited,
            isUsed = couponStatus.isUsed,
            hasStock = couponStatus.hasStock
        )
        // The barcode card comes from the status fetched on this load, not from a cached one.
        val barcode = buildCouponBarcodeCard(couponStatus)

        val uiState = UiState.Success(
            detail = detail,
            status = status,
            barcode = barcode,
            couponType = UiState.Success.CouponType.WeeklyCoupon,
            lwBarcodeUsedMessage = lwBarcodeUsedMessage,
            selectedCount = selectedCouponCount,
            totalCount = totalCouponCount,
            pontaStateResult = campaignData
        )

        // UI状態をログに出力
        uiState.toString()

        // 閲覧トラッキング
        if (isSilent.not()) {
            // Only a positive total, or at least two selected coupons, is passed to the screen
            // view. For example, total 0 with 1 selected sends null, and total 0 with 2 selected
            // sends 0.
            trackScreenView(totalCouponCount.takeIf { it > 0 || selectedCouponCount >= 2 })
        }

        _uiState.value = uiState
    }

}
