package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Immutable
import com.lanretix.smartpass.core.model.PointData
import com.lanretix.smartpass.core.model.PontaPassBoost

/**
 * What the Ponta shelf shows, one state per tile: the barcode, the point balance, the Boost
 * banner, au PAY, the point exchange and the point gacha. DefaultPontaStateManager.updateState
 * builds it from the wallet inquiry, the login status, the Boost settings and the point data.
 */
@Immutable
data class PontaState(
    val barcode: Barcode,
    val point: Point,
    val boost: Boost,
    val auPay: AuPay,
    val pointExchange: PointExchange,
    // No answer in this app carries the gacha, so a state built without one shows the gacha's
    // refresh tile.
    val pointGacha: PointGacha = PointGacha.Error,
) {
    /** Ponta barcode tile. */
    sealed interface Barcode {
        data object NotLogin : Barcode

        /** Corporate (legal) contract: no Ponta barcode. */
        data object Legal : Barcode

        data object PontaIdNotConnected : Barcode

        /** Linked Ponta ID: a tap shows the Ponta card with its barcode. */
        data object Data : Barcode
    }

    /** Point balance card. */
    sealed interface Point {
        data object NotLogin : Point

        data object Error : Point

        data object Invalid : Point

        data object CannotUsePoint : Point

        data object Legal : Point

        /** A state with balances to show. */
        sealed interface ShowPoint : Point {
            val totalPoint: Long
            val pontaPoint: Long
            val auMarketPoint: Long
        }

        data class Data(
            override val totalPoint: Long,
            override val pontaPoint: Long,
            override val auMarketPoint: Long,
        ) : ShowPoint

        data class PontaIdNotConnected(
            override val totalPoint: Long,
            override val pontaPoint: Long,
            override val auMarketPoint: Long,
        ) : ShowPoint
    }

    /** Ponta Pass Boost (point return up) banner. */
    sealed interface Boost {
        val memberStatus: MemberStatus

        sealed interface MemberStatus {
            data object NotLogin : MemberStatus

            data object NonMember : MemberStatus

            data object Legal : MemberStatus

            /** isConnected is null when the Ponta link is unknown. */
            data class PontaPassLight(val isConnected: Boolean?) : MemberStatus

            data class PontaPass(val isConnected: Boolean?) : MemberStatus
        }

        /** No Boost settings could be had: the refresh banner. */
        data class Error(override val memberStatus: MemberStatus) : Boost

        /** A banner to show; a tap opens its URL, or the entry dialog when [directEntry] is set. */
        sealed interface ShowBanner : Boost {
            val targetStatus: PontaPassBoost.TargetStatus?
            val bannerData: PontaPassBoost.BannerData
            val directEntry: DirectEntry?
        }

        data class LottieBanner(
            override val memberStatus: MemberStatus,
            override val targetStatus: PontaPassBoost.TargetStatus?,
            override val bannerData: PontaPassBoost.LottieBannerData,
            override val directEntry: DirectEntry?,
        ) : ShowBanner

        data class PngBanner(
            override val memberStatus: MemberStatus,
            override val targetStatus: PontaPassBoost.TargetStatus?,
            override val bannerData: PontaPassBoost.PngBannerData,
            override val directEntry: DirectEntry?,
        ) : ShowBanner

        /**
         * The campaign the entry dialog enters, its dialog settings, and the banner URL the
         * entered state links to.
         */
        data class DirectEntry(
            val campaignId: PontaPassBoost.CampaignId,
            val viewItem: PontaPassBoost.DirectEntry,
            val directEntryUrl: String,
        )
    }

    /** au PAY tile. */
    sealed interface AuPay {
        data object NotLogin : AuPay

        data object Legal : AuPay

        /** au PAY terms agreed (the stored agreement flag is set). */
        data object Agreed : AuPay

        data object NotAgreed : AuPay
    }

    /** Point exchange tile. */
    sealed interface PointExchange {
        data object Error : PointExchange

        data class ShowCreative(val creativeBanner: PointData.CreativeBanner) : PointExchange

        data class ShowDefault(val defaultBanner: PointData.Banner) : PointExchange
    }

    /** Daily point gacha tile. */
    sealed interface PointGacha {
        data class Success(val url: String) : PointGacha

        data object Error : PointGacha
    }
}
