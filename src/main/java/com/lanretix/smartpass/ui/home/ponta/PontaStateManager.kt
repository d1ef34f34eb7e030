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
     */
    suspend fun refreshPoints(force: Boolean = false)

    /**
     * ブースト状態を再取得
     */
    suspend fun refreshBoost(force: Boolean = false)

    /**
     * キャンペーンエントリー状態を取得
     */
    suspend fun fetchCampaignStatus(
        force: Boolean = false,
        area: PontaPassBoostAbTestManager.AbTestArea? = null,
    )

    /** 状態をリセット */
    fun reset()

    /**
     * Takes the same four inputs as resolveBanner, plus pointData. pointData defaults to null, so
     * callers that have no point data can omit it.
     */
    suspend fun updateState(
        boostState: PontaPassBoost?,
        campaignIds: List<PontaPassBoost.CampaignId>?,
        walletInquiryResult: WalletInquiryResult,
        pontaStatus: LoginStatus,
        pointData: PointData? = null,
    )

    /**
     * ブースト状態に応じたバナー画像を決定
     *
     * @param boostState ブースト状態
     * @param campaignIds キャンペーン ID 一覧
     * @param walletInquiryResult WALLET 照会結果
     * @param pontaStatus Ponta ログイン状態
     * @return バナー画像
     */
    fun resolveBanner(
        boostState: PontaPassBoost?,
        campaignIds: List<PontaPassBoost.CampaignId>?,
        walletInquiryResult: WalletInquiryResult,
        pontaStatus: LoginStatus,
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
     * A StateFlow always holds a value, so a new collector receives the latest ApiResult at once.
     * Rapid updates are conflated, and a slow collector may skip intermediate results.
     */
    fun observeBoost(): StateFlow<ApiResult<PontaPassBoost>>

    /**
     * Uses the same StateFlow semantics as observeBoost, carrying the point data result.
     */
    fun observePoint(): StateFlow<ApiResult<PointData>>

    /**
     * Uses the same element type as the campaignIds parameter of updateState and resolveBanner.
     * There that list is nullable rather than wrapped in ApiResult.
     */
    fun observeCampaignIds(): StateFlow<ApiResult<List<PontaPassBoost.CampaignId>>>
}
