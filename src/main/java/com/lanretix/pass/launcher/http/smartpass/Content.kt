/*
 * Models one feature or coupon content item and decides whether it may be shown on this device at
 * a given time. isShowRecommendation and isShowTag share the same gates in the same order: the
 * device flag (junior or android), then a non-empty link URL resolved through PackageRepository,
 * then a date window checked by SmartPassApiResource.isShow. For recommendations, a person-limited
 * coupon is checked against its person window. Every other case uses the public window.
 */
package com.lanretix.pass.launcher.http.smartpass

import android.content.Context
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.smartpass.core.model.Contents
import com.lanretix.smartpass.core.model.ContentsType
import com.lanretix.smartpass.repository.PackageRepository
import java.util.Date

/**
 * 特集・クーポンのコンテンツ
 *
 * @property id コンテンツID
 * @property type コンテンツの種類
 * @property image コンテンツ画像のURL
 * @property linkOutside 外部リンクかどうか
 * @property link 外部リンクのURL
 * @property title コンテンツのタイトル
 * @property brand ブランド名
 * @property brandId ブランドのID
 * @property isPremium プレミア会員限定コンテンツ
 * @property device 表示する端末
 * @property isPerson 対象者限定コンテンツ
 * @property personStarted 限定表示用 掲載開始日時
 * @property personEnded 限定表示用 掲載終了日時
 * @property surveyStarted アンケート表示用 掲載開始日時
 * @property surveyEnded アンケート表示用 掲載終了日時
 * @property publicStarted 公開用表示 掲載開始日時
 * @property publicEnded 公開用表示 掲載終了日時
 */
class Content(
    val id: Long,
    val type: ContentsType,
    val image: String,
    val linkOutside: Boolean,
    private val link: Contents.Link?,
    val title: String,
    var brand: String,
    val brandId: String,
    val isPremium: Boolean,
    private val device: Contents.Device,
    val isPerson: Boolean,
    val personStarted: String?,
    val personEnded: String?,
    val surveyStarted: String?,
    val surveyEnded: String?,
    val publicStarted: String,
    val publicEnded: String,
) {
    /**
     * Looks up the PackageRepository singleton from the context, so the URL returned can change
     * with isAuMarketAppAvailable.
     */
    fun getLinkUrl(context: Context): String? = getLinkUrl(PackageRepository.getInstance(context))

    /**
     * The device flag and URL checks come before any time check, so a content item with a valid
     * window but no usable link stays hidden. For example, if isPerson is true and type is Coupon,
     * the person window is used. If isPerson is true but type is another ContentsType, the public
     * window is used.
     */
    fun isShowRecommendation(context: Context, now: Long, isJunior: Boolean): Boolean {
        // 端末の条件チェック（必ず含める必要あり）
        val isAndroidOk = if (isJunior) device.junior else device.android
        if (!isAndroidOk) return false

        val url = getLinkUrl(context)
        // A null URL comes from an external link with no android URL, or from an ios fallback that
        // is itself null.
        if (url.isNullOrEmpty()) return false

        return if (isPerson && this.isCoupon()) {
            isPersonShow(now)
        } else{
            SmartPassApiResource.isShow(now, publicStarted, publicEnded)
        }
    }

    /**
     * Uses the same gates as isShowRecommendation but ignores isPerson, so only the public window
     * applies.
     */
    fun isShowTag(context: Context, now: Long, isJunior: Boolean): Boolean {
        // 端末の条件チェック（必ず含める必要あり）
        val isAndroidOk = if (isJunior) device.junior else device.android
        if (!isAndroidOk) return false

        val url = getLinkUrl(context)
        if (url.isNullOrEmpty()) return false

        return SmartPassApiResource.isShow(now, publicStarted, publicEnded)
    }

    private fun getLinkUrl(packageRepository: PackageRepository): String? =
        getLinkUrl(packageRepository.isAuMarketAppAvailable())

    /**
     * Internal content never yields null. Its URL is built from id, so id 42 gives
     * ".../coupon/42?sitemove=coupon-home". External content returns link.android, or null if link
     * or android is missing. Only when that URL starts with the fixed app prefix and the app is
     * unavailable does it switch to link.ios.
     */
    private fun getLinkUrl(isAuMarketAppAvailable: Boolean): String? {
        return if (linkOutside) {
            link?.android?.let { url ->
                // au Pay市場パッケージの遷移対応
                if (url.startsWith("https://portal.example/app"))
                // パッケージがなければiOSのURLへ振り分け
                    if (!isAuMarketAppAvailable)
                        link?.ios
                    else
                        url
                else
                    url
            }
        } else {
            // 内部クーポンの場合は遷移テンプレートから遷移
            "https://portal.example/coupon/$id?sitemove=coupon-home"
        }
    }

    private fun isCoupon(): Boolean {
        return type == ContentsType.Coupon
    }

    /**
     * Logs now and both person dates before the check. The nullable personStarted and personEnded
     * are passed unchanged to isShow.
     */
    private fun isPersonShow(now: Long): Boolean {
        LogUtil.d(
            TAG,
            "isPersonShow : \n" +
                    "  now時間 -> ${Date(now)}\n" +
                    "   -started -> $personStarted\n" +
                    "   -ended -> $personEnded"
        )
        return SmartPassApiResource.isShow(
            now = now,
            started = personStarted,
            ended = personEnded
        )
    }

    /**
     * Keys use snake_case. link and device are printed through their own toString.
     */
    override fun toString(): String {
        return "Content{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", image='" + image + '\'' +
                ", link_outside=" + linkOutside +
                ", link=" + link +
                ", title='" + title + '\'' +
                ", brand='" + brand + '\'' +
                ", brand_id='" + brandId + '\'' +
                ", is_premium=" + isPremium +
                ", device=" + device +
                ", is_person=" + isPerson +
                ", person_started='" + personStarted + '\'' +
                ", person_ended='" + personEnded + '\'' +
                ", survey_started='" + surveyStarted + '\'' +
                ", survey_ended='" + surveyEnded + '\'' +
                ", public_started='" + publicStarted + '\'' +
                ", public_ended='" + publicEnded + '\'' +
                '}'
    }

    companion object {
        /**
         * Used as the LogUtil tag in isPersonShow.
         */
        private val TAG = Content::class.java.simpleName
    }
}
