/*
 * Handles the settlement screen after a payment through two independent requests. The
 * payment-finished notice is sent through GetQrFinishObserver, and onSuccessGetQrFinish and
 * onFailureGetQrFinish turn its answer into LiveEvent calls for the point, campaign, store-logo
 * and point-exclusion areas. The request is kept in lastGetQrFinishRequest so that a token refresh
 * can send it again. The lottery animation is fetched in a coroutine on Dispatchers.Default, and
 * any failure there only leaves the animation out.
 */
package jp.bravovel.aupay.ui.settlement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.bravovel.aupay.data.GetQrFinishObserver
import jp.bravovel.aupay.data.model.GetQrFinishModel
import jp.bravovel.aupay.data.repository.GetGachaAnimationRepository
import jp.bravovel.aupay.data.repository.GetQrFinishRepository
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.request.GetGachaAnimationRequest
import jp.bravovel.aupay.data.source.remote.api.request.GetQrFinishRequest
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The settlement screen's requests after a payment: the payment-finished notice (points and
 * campaign benefits, through [GetQrFinishObserver]) and the lottery animation.
 */
class SettlementViewModel(
    private val getQrFinishRepository: GetQrFinishRepository,
    private val getGachaAnimationRepository: GetGachaAnimationRepository,
) : ViewModel() {

    /**
     * Both failure paths send it with 0, 0, 0, so the area still appears, without points.
     */
    val showPointAreaEvent = LiveEvent<SettlementFragment.PointAreaData>()
    val showSantaroPointBannerEvent = LiveEvent<SettlementFragment.SantaroBannerAreaData>()
    val updatePointExclusionShopEvent = LiveEvent<SettlementFragment.PointExclusionShopData>()
    val showPointExclusionAmountViewEvent = LiveEvent<Unit>()
    val showJichitaiCampaignAreaEvent = LiveEvent<SettlementFragment.JichitaiCampaignAreaData>()
    val showStoreLogoEvent = LiveEvent<String?>()
    val showAnimationWebViewAreaEvent = LiveEvent<SettlementFragment.animationWebViewAreaData>()
    /**
     * Sent false first by both answer handlers, whatever the outcome.
     */
    val updateGetQrFinishLoadingEvent = LiveEvent<Boolean>()
    /**
     * Sent once a retry is stored, asking the screen to start the token refresh.
     */
    val isNeedRefreshVtktEvent = LiveEvent<Unit>()
    /**
     * The empty-token case sends this through postCall instead of call.
     */
    val requestLogoutEvent = LiveEvent<Boolean>()

    /** The last payment-finished notice sent, resent after a token refresh. */
    private var lastGetQrFinishRequest: GetQrFinishRequest? = null

    /** Sends the payment-finished notice; its result comes back through [GetQrFinishObserver]. */
    fun onLoadGetQrFinish(
        payAmount: String,
        procDtime: String,
        qrPayCode: String,
        qrStoreCode: String,
        qrPayStoreKbnName: String,
        qrStoreKbnName: String,
        tranId: String,
        paymntAmt: String,
        voucherNo: String,
    ) {
        Timber.d("onLoadGetQrFinish payAmount_$payAmount procDtime_$procDtime")
        val request = GetQrFinishRequest(
                payAmt = payAmount,
                payDateTime = procDtime,
                merchantId = qrPayCode,
                storeId = qrStoreCode,
                merchantName = qrPayStoreKbnName,
                storeName = qrStoreKbnName,
                tranId = tranId,
                paymntAmt = paymntAmt,
                voucherNo = voucherNo,
            )
        // Stored before sending, so the retry set up in onSuccessGetQrFinish resends this same
        // request after a token refresh; each later call replaces it.
        lastGetQrFinishRequest = request
        GetQrFinishObserver.sendGetQrFinishEvent(getQrFinishRepository, request)
    }

    /** Asks whether the payment won a lottery animation, and shows it when there is one. */
    fun onLoadGetGachaAnimation(payAmount: String, paymntAmt: String, procDtime: String, qrPayCode: String) {
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.Default) {
                    getGachaAnimationRepository.getGachaAnimation(
                        false,
                        GetGachaAnimationRequest(
                            payAmt = payAmount,
                            paymntAmt = paymntAmt,
                            payDateTime = procDtime,
                            merchantId = qrPayCode,
                        ),
                    )
                }
            }.onSuccess { model ->
                val url = model.url
                // The animation is shown only when the HTTP response succeeded and a URL came
                // back; a null height becomes 320, while a height of 180 stays 180.
                if (model.magiItem.isHttpResponseSuccess && url != null) {
                    showAnimationWebViewAreaEvent.call(
                        SettlementFragment.animationWebViewAreaData(url, model.height ?: DEFAULT_ANIMATION_HEIGHT)
                    )
                }
            }.onFailure {
                // No animation: the settlement screen stays as it is.
                Timber.d("getGachaAnimation failed: $it")
            }
        }
    }

    /** Shows what the payment-finished notice returned. */
    fun onSuccessGetQrFinish(model: GetQrFinishModel) {
        updateGetQrFinishLoadingEvent.call(false)
        // An HTTP failure skips MagiHelper and the retry state and shows zero points.
        if (!model.magiItem.isHttpResponseSuccess) {
            showPointAreaEvent.call(SettlementFragment.PointAreaData(0, 0, 0))
            return
        }
        val isValid = MagiHelper.validateErrorFromMagiItemResponse(model.magiItem, object : MagiHelper.OnMagiErrorListener {
            override fun onRefreshToken() {
                // The refresh is counted under the TOP API type.
                val type = RetryHelper.APIType.TOP
                RetryHelper.updateRetryState(type)
                // Once RetryHelper says the TOP retries are used up, the screen logs out instead
                // of refreshing again.
                if (RetryHelper.shouldLogout(type)) {
                    requestLogoutEvent.call(true)
                    return
                }
                RetryHelper.setRetryObject(object : AuPayFacade.RetryHandler {
                    override fun exec(refreshedToken: String) {
                        // An empty token from the app ends in logout, and the notice is not
                        // resent.
                        if (refreshedToken.isEmpty()) {
                            requestLogoutEvent.postCall(true)
                            return
                        }
                        // With a token, the shared refresh handling runs for TOP and the last
                        // stored notice is sent again; if no request is stored, nothing is resent.
                        RetryHelper.commonLogicForRefreshedToken(refreshedToken, type)
                        lastGetQrFinishRequest?.let {
                            GetQrFinishObserver.sendGetQrFinishEvent(getQrFinishRepository, it)
                        }
                    }
                })
                isNeedRefreshVtktEvent.call(Unit)
            }

            override fun onForceLogout() {
                requestLogoutEvent.call(true)
            }
        })
        // A magiItem error, a refresh or a logout shows nothing more; loading was already turned
        // off above.
        if (!isValid) {
            return
        }
        // The retry state is cleared only after a valid answer.
        RetryHelper.resetRetry()
        showPointAreaEvent.call(
            SettlementFragment.PointAreaData(model.basePoint, model.smaPrePoint, model.merchantPoint)
        )
        showStoreLogoEvent.call(model.storeLogoImageUrl)
        model.santaroPointBanner?.let {
            showSantaroPointBannerEvent.call(
                SettlementFragment.SantaroBannerAreaData(
                    santaroPointBanner = it,
                    isMember = model.isSantaroMember,
                    point = model.santaroPoint,
                    isStar = model.isSantaroStar,
                    campaignDetailInfo = model.campaignDetailInfo,
                )
            )
        }
        // Sent on every valid answer, whatever the detail list holds.
        showJichitaiCampaignAreaEvent.call(
            SettlementFragment.JichitaiCampaignAreaData(model.jichitaiCampaignDetailList)
        )
        // Exactly one of the two point-exclusion events goes out: the shop text and URL for an
        // excluded shop, otherwise the amount view.
        if (model.isPointExclusionShop) {
            updatePointExclusionShopEvent.call(
                SettlementFragment.PointExclusionShopData(model.pointExclusionShopText, model.pointExclusionShopUrl)
            )
        } else {
            showPointExclusionAmountViewEvent.call(Unit)
        }
    }

    /** The notice failed: the payment stands, shown without points. */
    fun onFailureGetQrFinish(throwable: Throwable) {
        Timber.d("getQrFinish failed: $throwable")
        updateGetQrFinishLoadingEvent.call(false)
        // A logout status in the thrown message ends in logout without showing points.
        if (ApiHelper.shouldLogoutForApiStatus(throwable.localizedMessage)) {
            requestLogoutEvent.call(true)
            return
        }
        // Any other failure clears the retry state and shows zero points.
        RetryHelper.resetRetry()
        showPointAreaEvent.call(SettlementFragment.PointAreaData(0, 0, 0))
    }

    companion object {
        /** Height (dp) of the lottery animation when the server gives none. */
        const val DEFAULT_ANIMATION_HEIGHT = 320
    }
}
