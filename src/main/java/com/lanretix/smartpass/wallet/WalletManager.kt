/*
 * Fetches the Ponta point balance and barcode status together, turns them into a
 * WalletInquiryResult, reports errors and point status to analytics, and caches the usable
 * outcomes with a timestamp. When the fresh result is unusable, it falls back to a cached result
 * no older than 24 hours, or else Invalid. isLegal needs a login cookie and prefers a valid cache
 * entry before querying. A mutex makes concurrent inquiries run one at a time, so inquiryResult,
 * barcodeResult and the cache are written by one call at a time.
 */
package com.lanretix.smartpass.wallet

import android.app.Application
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.PontaBarcode
import com.lanretix.smartpass.core.model.PontaPoint
import com.lanretix.smartpass.repository.FlamingoRepository
import com.lanretix.smartpass.ui.home.ponta.PontaShelfAnalytics
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class WalletManager @Inject constructor(
	private val flamingoRepository: FlamingoRepository,
	private val walletCache: WalletCache,
	private val pontaShelfAnalytics: PontaShelfAnalytics,
	private val application: Application,
	private val cookieManager: AppCookieManager,
) {
	/** 照会処理の排他制御。 */
	private val mutex = Mutex()

	/** ウォレット機能の結果。 */
	var inquiryResult: WalletInquiryResult = WalletInquiryResult.Invalid
		private set

	/** 直前のバーコード照会結果。 */
	var barcodeResult: ApiResult<PontaBarcode>? = null
		private set

	/** 照会結果が Legal かを判定する。 */
	suspend fun isLegal(): Boolean {
		val vtkt = cookieManager.getVtkt()

		// ログインしていない場合は常に有効でない
		if (vtkt == null) return false

		// A fresh cache entry skips the network. The empty shelf name means reportErrors sends
		// nothing, because it only reports for one exact shelf name.
		val result = getValidWalletCache() ?: getWalletInquiry("")

		return result is WalletInquiryResult.Legal
	}

	/** ポイント残高を照会して inquiryResult に保存する。 */
	suspend fun getWalletInquiry(shelfName: String): WalletInquiryResult {
		// Concurrent callers wait here, so two inquiries never interleave their writes to the
		// cache and the properties.
		mutex.withLock {
			// APIを呼び出す
			val (point, barcode) = coroutineScope {
				// Both requests run concurrently inside coroutineScope. If either throws, the
				// other is cancelled and the exception leaves the lock.
				val pointDeferred = async { flamingoRepository.getPontaPoint() }
				val barcodeDeferred = async { flamingoRepository.getPontaBarcode() }

				pointDeferred.await() to barcodeDeferred.await()
			}

			// バーコード照会結果を保持
			barcodeResult = barcode

			// This stays false unless the barcode result is used, which happens only when the
			// point data is not Legal.
			var pontaRelation = false
			// For example, a Success whose data is Legal gives Legal even when the barcode call
			// failed. A non-Legal point with a failed barcode gives null.
			val result = when (point) {
				// ポイント残高情報の取得に失敗した場合は空の結果を返す
				is ApiResult.Error -> null

				// ポイント残高情報の取得に成功した場合
				is ApiResult.Success -> when {
					// ポイント有効の場合は有効な結果を返す
					point.data.isLegal -> point.data.toInquiryResult(false)

					// ポイント有効でない場合
					else -> when (barcode) {
						// バーコード照会に失敗したら空の結果を返す
						is ApiResult.Error -> null

						// バーコード照会に成功した場合は、その結果を反映して返す
						is ApiResult.Success -> {
							pontaRelation = barcode.data.pontaRelation
							point.data.toInquiryResult(pontaRelation)
						}
					}
				}
			}

			// エラーを送信
			reportErrors(point, barcode, shelfName)

			// ログインしている場合にポイントステータスを送信
			if (AppRepository.isLogin(application)) {
				// A null result is reported as Invalid. processResult is passed only when the
				// point call succeeded.
				pontaShelfAnalytics.reportPointStatus(result ?: WalletInquiryResult.Invalid, (point as? ApiResult.Success)?.data?.pointIf?.processResult, pontaRelation)
			}

			// 処理が成功した場合のみ、キャッシュを更新する
			val inquiryResult = when (result) {
				is WalletInquiryResult.Success -> {
					// ポイント照会を保存
					walletCache.save(result, System.currentTimeMillis())

					result
				}

				is WalletInquiryResult.Legal -> {
					walletCache.save(result, System.currentTimeMillis())

					result
				}

				is WalletInquiryResult.CannotUsePoint -> {
					walletCache.save(result, System.currentTimeMillis())

					result
				}

				else -> {
					// 24時間以内のキャッシュのみ使用する
					walletCache.load()?.takeUnless { System.currentTimeMillis() > TimeUnit.HOURS.toMillis(24) + it.time }?.toInquiryResult() ?: WalletInquiryResult.Invalid
				}
			}

			// 照会した情報を保持
			this.inquiryResult = inquiryResult

			// For null or Invalid results, this is the cached entry if it was saved within 24
			// hours, else Invalid. That value also replaces inquiryResult.
			return inquiryResult
		}
	}

	/** キャッシュをクリアする。 */
	suspend fun clearCache() {
		walletCache.clear()
	}

	/** 24時間以内に保存されたキャッシュの結果を返す。 */
	suspend fun getValidWalletCache(): WalletInquiryResult? {
		// An entry is dropped only when now exceeds its time plus 86,400,000 ms. An entry exactly
		// 24 hours old is still returned.
		return walletCache.load()?.takeUnless { System.currentTimeMillis() > TimeUnit.HOURS.toMillis(24) + it.time }?.toInquiryResult()
	}

	/** エラーを送信する。 */
	private fun reportErrors(pointResult: ApiResult<PontaPoint>, barcodeResult: ApiResult<PontaBarcode>, shelfName: String) {
		// ポイント棚の場合
		if (shelfName == "ポイント") {
			// ポイント残高のエラーを送信
			(pointResult as? ApiResult.Success)?.data?.let { point ->
				point.errors?.let {
					// The status from the error body wins. The response's HTTP status code is used
					// only when that status is null.
					val status = it.result?.status ?: point.httpStatusCode
					AnalyticsComponent.getInstance(application).firebaseEvent.send(FirebaseAnalyticsCustomEvent.ErrorCustom) {
						this.shelfName = shelfName
						errorMessage = "/v1/get-ponta-point"
						errorCode = it.code
						subErrorCode = it.subcode
						httpStatusCode = status?.toString()
					}
				}
			}

			// ポイント取得APIのレスポンスエラーを送信
			(pointResult as? ApiResult.Error)?.exception?.let {
				// Transport or parse failures go through a separate analytics path from the error
				// bodies inside a successful response.
				pontaShelfAnalytics.sendApiErrorEvent(shelfName, "/v1/get-ponta-point", it)
			}

			// バーコード照会APIのレスポンスエラーを送信
			(barcodeResult as? ApiResult.Error)?.exception?.let {
				pontaShelfAnalytics.sendApiErrorEvent(shelfName, "/v1/check-ponta-barcode", it)
			}
		}
	}

	companion object {
		/** [WalletInquiryResult] に変換する。 */
		private fun PontaPoint?.toInquiryResult(pontaRelation: Boolean): WalletInquiryResult {
			// レスポンスが空の場合は不明とする
			if (this == null) return WalletInquiryResult.Invalid

			// 有効の場合
			if (isLegal) return WalletInquiryResult.Legal

			// 結果がない場合は不明とする
			val point = pointIf ?: return WalletInquiryResult.Invalid
			// Missing pointIf or processResult data cannot be classified, so it maps to Invalid
			// rather than CannotUsePoint.
			val result = point.processResult ?: return WalletInquiryResult.Invalid

			// ポイント利用可否で分岐
			return if (result.pointUseable == "1") {
				// ポイントが利用可能な場合は残高表示する
				val totalPoint = result.useableAuIdPoint + result.useableLtdPoint01 // auIDウォレット有効ポイント＋利用可ポイント上限付き01

				// For example, useableAuIdPoint 300 and useableLtdPoint01 200 give totalPoint 500,
				// pontaPoint 300 and auMarketPoint 200. auIdPoint comes from useableCmnPoint.
				// Totals are capped at fifteen nines and the per-kind values at nine nines.
				WalletInquiryResult.Success(
					totalPoint = totalPoint.coerceAtMost(999999999999999),
					auIdPoint = result.useableCmnPoint.coerceAtMost(999999999999999),
					pontaPoint = result.useableAuIdPoint.coerceAtMost(999999999),
					auMarketPoint = result.useableLtdPoint01.coerceAtMost(999999999),
					pontaLink = pontaRelation,
				)
			}
			// ポイントを利用できない場合
			else {
				// Any pointUseable value other than the exact string "1" lands here.
				WalletInquiryResult.CannotUsePoint
			}
		}
	}
}
