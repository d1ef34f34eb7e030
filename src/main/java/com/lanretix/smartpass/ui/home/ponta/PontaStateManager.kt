package com.lanretix.smartpass.ui.home.ponta

import androidx.annotation.VisibleForTesting
import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.PointData
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.wallet.WalletInquiryResult
import kotlinx.coroutines.flow.StateFlow

/**
 * Ponta 表示の状態を管理するマネージャー
 */
interface PontaStateManager {
    /**
     * ポイント関連データを再取得
     *
     * @param isPrioritizeCache true uses a cached answer when there is one
     */
    suspend fun refreshPoints(isPrioritizeCache: Boolean)

    /**
     * ブースト状態を再取得
     */
    suspend fun refreshBoost(isPrioritizeCache: Boolean)

    /**
     * キャンペーンエントリー状態を取得
     *
     * @return the Boost settings and the ids of the campaigns the user has entered
     */
    suspend fun fetchCampaignStatus(
        isPrioritizeCache: Boolean,
        abTestArea: PontaPassBoostAbTestManager.AbTestArea?,
    ): Pair<ApiResult<PontaPassBoost>, ApiResult<List<PontaPassBoost.CampaignId>>>

    /** 状態をリセット */
    fun reset()

    /**
     * Takes the same four inputs as resolveBanner, plus pointData. pointData defaults to null, so
     * callers that have no point data can omit it.
     */
    suspend fun updateState(
        testBoost: PontaPassBoost?,
        campaignIds: List<PontaPassBoost.CampaignId>?,
        walletInquiryResult: WalletInquiryResult,
        loginStatus: LoginStatus,
        point: PointData? = null,
    ): PontaState

    /**
     * ブースト状態に応じたバナー画像を決定
     *
     * @param testBoost ブースト状態
     * @param campaignIds キャンペーン ID 一覧
     * @param walletInquiryResult WALLET 照会結果
     * @param loginStatus Ponta ログイン状態
     * @return バナー画像
     */
    fun resolveBanner(
        testBoost: PontaPassBoost?,
        campaignIds: List<PontaPassBoost.CampaignId>?,
        walletInquiryResult: WalletInquiryResult,
        loginStatus: LoginStatus,
    ): PontaState.Boost.ShowBanner?

    /**
     * キャンペーンエントリー状態
     */
    @VisibleForTesting
    sealed interface CampaignStatus {
        /**
         * キャンペーンの対象ではない
         *
         * @param isPontaPass Ponta パス判定
         */
        data class NotAllowed(val isPontaPass: Boolean) : CampaignStatus

        /**
         * 状態不明
         */
        data object Unknown : CampaignStatus

        /**
         * 未エントリー
         */
        data object NotEntry : CampaignStatus

        /**
         * 依然として未エントリー
         */
        data object StillNotEntry : CampaignStatus

        /**
         * エントリー済み
         */
        data object Entry : CampaignStatus
    }

    /**
     * A StateFlow always holds a value, so a new collector receives the latest ApiResult at once;
     * null until the first fetch. Rapid updates are conflated, and a slow collector may skip
     * intermediate results.
     */
    val boostFlow: StateFlow<ApiResult<PontaPassBoost>?>

    /**
     * Uses the same StateFlow semantics as boostFlow, carrying the point data result.
     */
    val pointDataFlow: StateFlow<ApiResult<PointData>?>

    /**
     * Uses the same element type as the campaignIds parameter of updateState and resolveBanner.
     * There that list is nullable rather than wrapped in ApiResult.
     */
    val campaignIdsFlow: StateFlow<ApiResult<List<PontaPassBoost.CampaignId>>?>
}
