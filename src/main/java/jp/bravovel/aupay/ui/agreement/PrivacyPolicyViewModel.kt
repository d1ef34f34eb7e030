/*
 * Backs the privacy policy agreement screen by sending two server requests, one recording the
 * user's agreement to terms and one for qr_use_start, and reporting their outcome through
 * LiveEvent fields the screen observes. Each request method first checks the token via MagiHelper,
 * raises loadingEvent, runs the repository call on Dispatchers.Default and then sorts the outcome
 * into an HTTP failure, a response checked by MagiHelper, or a thrown exception. The agreement
 * request is built by getParameter from the stored agreement info, filtered by user type.
 * RetryHelper is reset whenever a final result is published, and cancelApi asks both repositories
 * to stop their calls.
 */
package jp.bravovel.aupay.ui.agreement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.bravovel.aupay.data.repository.ModAgreementsRepository
import jp.bravovel.aupay.data.repository.QrUseStartRepository
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.enum_.PpmCodeConstants
import jp.bravovel.aupay.data.source.remote.api.enum_.UserType
import jp.bravovel.aupay.data.source.remote.api.request.ModAgreementsRequest
import jp.bravovel.aupay.data.source.remote.api.request.UpdateAgreement
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.util.component.AgreementComponent
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class PrivacyPolicyViewModel(
        private val qrUseStartRepository: QrUseStartRepository,
        private val modAgreementsRepository: ModAgreementsRepository,
) : ViewModel() {
	/**
	 * Each of these carries one outcome to the observer; loadingEvent is set true before a request
	 * and false when a final result or HTTP failure is reported.
	 */
	val qrStartResult: LiveEvent<Boolean> = LiveEvent()
	val modAgreementsResult: LiveEvent<Boolean> = LiveEvent()
	val loadingEvent: LiveEvent<Boolean> = LiveEvent()
	/**
	 * Carries which request, MOD_AGREEMENTS or QR_USE_START, should be sent again after the token
	 * is refreshed.
	 */
	val isNeedRefreshVtktEvent = LiveEvent<RetryHelper.APIType>()
	val isNeedForceLogoutEvent: LiveEvent<Boolean> = LiveEvent()

	/**
	 * Get parameter for update agreements
	 *
	 * @return list of UpdateAgreement model data
	 */
	private fun getParameter(): List<UpdateAgreement> {
		val list = arrayListOf<UpdateAgreement>()
		val response = AgreementComponent().loadAgreementInfo()
		
		
		// Any user type other than the AU_USER value takes the open or UQ user term list.
		val isAuUser = (AuPayInfoInquiryComponent().loadUserType() == UserType.AU_USER.type)
		
		if (isAuUser) {
			PpmCodeConstants.getAuUserTerms().forEach { code ->
				val agreement = response?.agreements?.firstOrNull { it.kiyakuCode == code }
				agreement?.let {
					// Every entry is marked with status "1" and carries the latest num code from
					// the stored info.
					list.add(UpdateAgreement(kiyakuCode = it.kiyakuCode, kiyakuNumCode = it.kiyakuLatestNumCode, agreementStatus = "1"))
				}
			}
		} else if (!isAuUser) {
			PpmCodeConstants.getOpenUserOrUqUserTerms().forEach { code ->
				val agreement = response?.agreements?.firstOrNull { it.kiyakuCode == code }
				agreement?.let {
					list.add(UpdateAgreement(kiyakuCode = it.kiyakuCode, kiyakuNumCode = it.kiyakuLatestNumCode, agreementStatus = "1"))
				}
			}
		}
		Timber.d("{$list}")
		return list
	}
	
	/**
	 * Cancel the running api calls
	 *
	 */
	fun cancelApi() = viewModelScope.launch {
		// Both repositories are asked to cancel in this order inside a coroutine, so cancelApi
		// returns its Job before either cancel runs.
		qrUseStartRepository.cancelQrUseStart()
		modAgreementsRepository.cancelModAgreements()
	}

	fun modAgreements() = viewModelScope.launch(Dispatchers.Main) {
		// An invalid token ends the call with a logout event before any loading indicator or
		// request.
		if (MagiHelper.isInvalidToken()) {
			isNeedForceLogoutEvent.call(true)
			return@launch
		}

		// Read on the main thread before the request; its channel and company codes fill the
		// request, with fixed defaults when no info is stored.
		val userAgreements = AgreementComponent().loadAgreementInfo()
		runCatching {
			loadingEvent.call(true)
			Timber.d("PrivacyPolicyViewModel start modAgreements method.")
			withContext(Dispatchers.Default) {
				val updateAgreements = getParameter()
				// kiyakuCodeNum is the entry count as text, for example "2" for two entries, so it
				// always matches updateAgreements.
				val request = ModAgreementsRequest(
						channelCode = userAgreements?.channelCode ?: "C0022",
						companyCode = userAgreements?.companyCode ?: "0001",
						kiyakuCodeNum = updateAgreements.size.toString(),
						updateAgreements = updateAgreements
				)
				modAgreementsRepository.modAgreements(true, request)
			}
		}.onSuccess {
			// A failed HTTP response skips MagiHelper's check and publishes the result directly.
			if (!it.magiItem.isHttpResponseSuccess) {
				AgreementComponent().saveNextAgreementCheckDate(false)
				modAgreementsResult.call(it.resultsSuccess)
				loadingEvent.call(false)
				RetryHelper.resetRetry()
			} else {
				// When this check returns false, neither the result nor the loading event is sent
				// from this branch.
				if (MagiHelper.validateErrorFromMagiItemResponse(
								it.magiItem, object : MagiHelper.OnMagiErrorListener {
									override fun onRefreshToken() {
										isNeedRefreshVtktEvent.call(RetryHelper.APIType.MOD_AGREEMENTS)
									}

									override fun onForceLogout() {
										isNeedForceLogoutEvent.call(true)
									}
								}
						)) {
					RetryHelper.resetRetry()
					if (it.resultsSuccess) {
						// The success flag decides the argument passed to
						// saveNextAgreementCheckDate.
						AgreementComponent().saveNextAgreementCheckDate(true)
					} else {
						AgreementComponent().saveNextAgreementCheckDate(false)
					}
					modAgreementsResult.call(it.resultsSuccess)
					loadingEvent.call(false)
				}
			}
		}.onFailure { throwable ->
			if (ApiHelper.shouldLogoutForApiStatus(throwable.localizedMessage)) {
				// Here only the logout event is sent; loading is not turned off and RetryHelper is
				// not reset.
				isNeedForceLogoutEvent.call(true)
			} else {
				AgreementComponent().saveNextAgreementCheckDate(false)
				loadingEvent.call(false)
				modAgreementsResult.call(false)
				RetryHelper.resetRetry()
			}
		}
	}

	/**
	 * Send qr_use_start request to server
	 *
	 */
	fun qrUseStart() = viewModelScope.launch(Dispatchers.Main) {
		if (MagiHelper.isInvalidToken()) {
			isNeedForceLogoutEvent.call(true)
			return@launch
		}
		
		runCatching {
			loadingEvent.call(true)
			Timber.d("PrivacyPolicyViewModel start qrUseStart method.")
			withContext(Dispatchers.Default) {
				// Returns the response whose magiItem and resultsSuccess decide the branches
				// below; a thrown exception goes to onFailure instead.
				qrUseStartRepository.qrUseStart(true)
			}
		}.onSuccess {
			if (!it.magiItem.isHttpResponseSuccess) {
				loadingEvent.call(false)
				qrStartResult.call(false)
				RetryHelper.resetRetry()
			} else {
				if (MagiHelper.validateErrorFromMagiItemResponse(
								it.magiItem, object : MagiHelper.OnMagiErrorListener {
									override fun onRefreshToken() {
										isNeedRefreshVtktEvent.call(RetryHelper.APIType.QR_USE_START)
									}

									override fun onForceLogout() {
										isNeedForceLogoutEvent.call(true)
									}
								}
						)) {
					// Same handling as modAgreements, except that no check date is saved.
					RetryHelper.resetRetry()
					loadingEvent.call(false)
					qrStartResult.call(it.resultsSuccess)
				}
			}
		}.onFailure { throwable ->
			if (ApiHelper.shouldLogoutForApiStatus(throwable.localizedMessage)) {
				isNeedForceLogoutEvent.call(true)
			} else {
				loadingEvent.call(false)
				qrStartResult.call(false)
				RetryHelper.resetRetry()
			}
		}
	}
}
