/*
 * Wraps a tag, an integer position and two captured values as a one-argument function whose
 * argument is cast per branch. Tags 0 to 4 forward the captures, the position and the argument to
 * other calls and return their result. Tags 5 to 8 and the fallback instead treat the argument as
 * an analytics parameter object, fill its fields from the captures and the position, and return
 * Unit. Constructors differ only in parameter order and in whether the tag is fixed or passed in,
 * so the tag must match the capture types that invoke casts to.
 */
package androidx.compose.foundation

import android.content.ContentValues

import androidx.collection.MutableObjectIntMap
import androidx.compose.foundation.lazy.LazyListMeasureResult
import androidx.compose.foundation.lazy.`LazyListState$prefetchScope$1`
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt
import androidx.compose.runtime.Composition
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.ui.layout.Placeable
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase

import com.lanretix.pass.launcher.http.smartpass.Content
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.ui.coupon.TabCouponDetailViewModel
import com.lanretix.smartpass.ui.home.pppd.PontaPassPremiumDealAnalytics

/**
 * One-argument function that runs one of several captured bodies, chosen by [tag].
 */
class TaggedLambda1 private constructor(
    val tag: Int,
    val position: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
) : Function1<Any?, Any?> {

    /**
     * Fixes tag 8, whose branch reads the String as the link target and the Content as the item
     * being logged.
     */
    constructor(
        position: Int,
        firstCapture: String,
        secondCapture: Content,
    ) : this(8, position, firstCapture, secondCapture)

    /**
     * Takes the caller's tag; the following constructor differs only in placing position after
     * both captures.
     */
    constructor(
        firstCapture: Any?,
        position: Int,
        secondCapture: Any?,
        tag: Int,
    ) : this(tag, position, firstCapture, secondCapture)

    constructor(
        firstCapture: Any?,
        secondCapture: Any?,
        position: Int,
        tag: Int,
    ) : this(tag, position, firstCapture, secondCapture)

    /**
     * Captures are copied to locals once; each branch then casts p1 to the type it expects, so an
     * argument of another type throws.
     */
    override fun invoke(p1: Any?): Any? {
        val position = this.position
        val secondCapture = this.secondCapture
        val firstCapture = this.firstCapture
        when (tag) {
            0 -> {
                // Branches 0 to 4 return the forwarded call's result unchanged.
                return ScrollNode.a((firstCapture as ScrollNode), position, (secondCapture as Placeable), p1 as Placeable.PlacementScope)
            }
            1 -> {
                return `LazyListState$prefetchScope$1`.a(
                    firstCapture as Function1<*, *>,
                    position,
                    secondCapture as LazyListMeasureResult,
                    p1 as LazyLayoutPrefetchState.PrefetchResultScope,
                )
            }
            2 -> {
                return ImeEditCommand_androidKt.b(
                    firstCapture as String,
                    secondCapture as List<*>,
                    position,
                    p1 as TextFieldBuffer,
                )
            }
            3 -> {
                return RecomposeScopeImpl.a(firstCapture as RecomposeScopeImpl, position, secondCapture as MutableObjectIntMap<Any?>, p1 as Composition)
            }
            4 -> {
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.b(firstCapture as String, position, secondCapture as ContentValues?, p1 as SupportSQLiteDatabase)
            }
            5 -> {
                // Uses position as written: position 5 puts 5 between the fixed text and its
                // suffix, and the screen name and content id both come from the view model's
                // coupon id.
                val firebaseAnalyticsEventParams2 = p1 as FirebaseAnalyticsEventParams
                val instance = TabCouponDetailViewModel.DEFAULT_VALUE
                val screenType = firstCapture as TabCouponDetailViewModel.ScreenType
                val tabCouponDetailViewModel = secondCapture as TabCouponDetailViewModel
                firebaseAnalyticsEventParams2.setScreenName(screenType.logScreenName(tabCouponDetailViewModel.couponId))
                firebaseAnalyticsEventParams2.setEventCategory(screenType.logEventCategory())
                firebaseAnalyticsEventParams2.setEventAction("ローソンで使えるクーポンをまとめて表示する_" + position + "枚")
                firebaseAnalyticsEventParams2.setEventLabel("クーポン選択画面_遷移")
                firebaseAnalyticsEventParams2.setContentId(tabCouponDetailViewModel.couponId.toString())
                firebaseAnalyticsEventParams2.setContentLabel(tabCouponDetailViewModel.lastCouponId)
                return Unit
            }
            6 -> {
                val params = p1 as FirebaseAnalyticsEventParams
                val companion = PontaPassPremiumDealAnalytics.stable
                val frameData = firstCapture as HomeTitleSettings.FrameData
                val item = secondCapture as PontaPassPremiumDealPanel.Item
                // Adds one to position before joining it to the item id, so position 0 with item
                // id "A1" yields the action "1_A1".
                params.setScreenName("ホーム")
                params.setEventCategory(frameData.frameKey)
                params.setEventAction("" + (position + 1) + "_" + item.itemId)
                params.setEventLabel("商品詳細ページ_遷移")
                return Unit
            }
            7 -> {
                val params2 = p1 as FirebaseAnalyticsEventParams
                val companion2 = PontaPassPremiumDealAnalytics.stable
                val frameData2 = firstCapture as HomeTitleSettings.FrameData
                val campaignBanner = secondCapture as CampaignBanner
                params2.setScreenName("ホーム")
                params2.setEventCategory(frameData2.frameKey)
                // The action joins a fixed prefix with the banner id's value, and the content
                // order is position plus one, so position 2 is logged as "3".
                params2.setEventAction("ショッピングバナー_" + campaignBanner.id.value)
                params2.setEventLabel("ショッピングバナー_遷移")
                params2.setContentOrder((position + 1).toString())
                params2.setContentLabel(campaignBanner.url)
                return Unit
            }
            8 -> {
                val firebaseAnalyticsEventParams3 = p1 as FirebaseAnalyticsEventParams
                val linkTarget = firstCapture as String
                val content = secondCapture as Content
                firebaseAnalyticsEventParams3.setScreenName("ホーム")
                firebaseAnalyticsEventParams3.setEventCategory("ホーム")
                // Unlike tags 6, 7 and the fallback, this branch writes position without adding
                // one, both inside the action and as the content order.
                firebaseAnalyticsEventParams3.setEventAction("注目のおトク特典_ct_" + position + "枠目")
                val brandId = content.brandId
                val id = content.id
                val title = content.title
                // The label joins a fixed prefix with link target, brand id, content id and title
                // separated by underscores; link target "in", brand "b", id 42 and title "T" give
                // the prefix followed by "in_b_42_T".
                val sb = StringBuilder("クーポン_").append(linkTarget).append("_").append(brandId).append("_")
                sb.append(id)
                sb.append("_")
                sb.append(title)
                firebaseAnalyticsEventParams3.setEventLabel(sb.toString())
                firebaseAnalyticsEventParams3.setFrameName("注目のおトク特典")
                firebaseAnalyticsEventParams3.setContentId(content.id.toString())
                firebaseAnalyticsEventParams3.setContentOrder(position.toString())
                firebaseAnalyticsEventParams3.setContentLabel(content.title)
                firebaseAnalyticsEventParams3.setCouponType(content.type.value)
                // The same link target string is also passed unchanged to setIntOrExt.
                firebaseAnalyticsEventParams3.setIntOrExt(linkTarget)
                firebaseAnalyticsEventParams3.setBrandId(content.brandId)
                return Unit
            }
            else -> {
                val firebaseAnalyticsEventParams = p1 as FirebaseAnalyticsEventParams
                firebaseAnalyticsEventParams.setScreenName("ホーム")
                // Category comes from the frame key and action from the item's coupon id; content
                // order is position plus one.
                firebaseAnalyticsEventParams.setEventCategory((firstCapture as HomeTitleSettings.FrameData).frameKey)
                firebaseAnalyticsEventParams.setEventAction((secondCapture as WeeklyLawson.WeeklyLawsonItem).couponId)
                firebaseAnalyticsEventParams.setEventLabel("クーポン詳細_遷移")
                firebaseAnalyticsEventParams.setContentOrder((position + 1).toString())
                // Passes "is_delivery" for delivery items and an explicit null otherwise.
                firebaseAnalyticsEventParams.setCouponCategory(
                    if ((secondCapture as WeeklyLawson.WeeklyLawsonItem).isDelivery) {
                        "is_delivery"
                    } else {
                        null
                    },
                )
                return Unit
            }
        }
    }
}
