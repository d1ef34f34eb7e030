/*
 * Writes analytics fields into an event-parameter object, or builds one other value, using the two
 * strings held by the instance. The fixed selector picks one branch for every call. Selectors 0 to
 * 7 and 9 to 11 cast the argument to FirebaseAnalyticsEventParams, set fixed screen and category
 * texts plus the two strings, and return Unit. Selector 8 sets an accessibility description on a
 * Compose semantics receiver. Any other selector returns a String label built from a WebView's
 * URL, so callers must pass the argument type that their selector expects.
 */
package com.lanretix.pass.launcher.app.analytics.firebase

import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class ContentSemanticsLambda(
    val firstParam: String,
    val secondParam: String?,
    val selector: Int,
) : Function1<Any?, Any?> {
    /**
     * Each run block ends in an assignment, so selectors 0 to 11 return Unit and only the fallback
     * returns a String; an argument of the wrong type for the branch throws ClassCastException at
     * the cast.
     */
    override fun invoke(value: Any?): Any? {
        return when (selector) {
            // 0 to 5 fill what the component's CouponDetail.onFloatingActionButtonTap,
            // Error.onErrorCustomPrincipalRetry, FavoriteVideoList.onButtonTap,
            // HomeInformation.onImpression, LocationSettings.onButtonTap and
            // MusicAutoPlaySetting.onDialogTap fill.
            0 -> (value as FirebaseAnalyticsEventParams).run {
                screenName = "クーポン詳細"
                // secondParam is nullable, so eventAction can be set to null here; the same holds
                // for every field below that receives secondParam directly.
                eventAction = secondParam
                eventCategory = "フローティングアクションボタン"
                eventLabel = firstParam
            }
            1 -> (value as FirebaseAnalyticsEventParams).run {
                screenName = "スプラッシュ"
                eventCategory = "ユーザー情報取得処理"
                eventAction = firstParam
                errorCode = secondParam
            }
            2 -> (value as FirebaseAnalyticsEventParams).run {
                // take(100) keeps at most the first 100 characters, so a 250-character screen name
                // is stored as its first 100, and shorter names pass unchanged.
                screenName = firstParam.take(100)
                buttonName = secondParam
            }
            3 -> (value as FirebaseAnalyticsEventParams).run {
                screenName = "ホーム"
                eventCategory = "${firstParam}_ホームお知らせ枠"
                eventLabel = secondParam
            }
            4 -> (value as FirebaseAnalyticsEventParams).run {
                // One composed string feeds both screenName and eventCategory; with firstParam X
                // both fields end in _X, while the action and button name share a separate
                // constant.
                val name = "地域設定_都道府県選択画面_$firstParam"
                screenName = name
                eventCategory = name
                eventAction = "決定"
                eventLabel = secondParam
                buttonName = "決定"
                buttonLabel = secondParam
            }
            5 -> (value as FirebaseAnalyticsEventParams).run {
                screenName = firstParam.take(100)
                eventCategory = "not set"
                eventAction = "not set"
                eventLabel = "not set"
                buttonName = "モーダル_$secondParam"
                popupName = "音楽自動再生設定"
            }
            6 -> {
                // A bare cast smart-casts value for the assignments below; the local vals only
                // rename the two constructor strings.
                value as FirebaseAnalyticsEventParams
                val eventTapDetail = firstParam
                val eventLabel = secondParam
                value.screenName = "AIエージェント"
                value.eventCategory = "利用規約"
                value.eventAction = eventTapDetail
                value.eventLabel = eventLabel
                Unit
            }
            7 -> {
                value as FirebaseAnalyticsEventParams
                val screenName = firstParam
                val provider = secondParam
                value.screenName = screenName
                value.eventCategory = "提供元"
                value.eventLabel = provider
                Unit
            }
            8 -> {
                (value as SemanticsPropertyReceiver).contentDescription =
                    "$firstParam、$secondParam"
                Unit
            }
            9 -> {
                value as FirebaseAnalyticsEventParams
                val textLinkName = firstParam
                val eventLabel = secondParam
                value.screenName = "お気に入り"
                value.textLinkName = textLinkName
                value.textLinkLabel = eventLabel
                Unit
            }
            10 -> {
                value as FirebaseAnalyticsEventParams
                val errorCode = firstParam
                val subErrorCode = secondParam
                value.screenName = "回線認証"
                value.eventCategory = "アプリ認証エラー"
                value.errorCode = errorCode

                // subErrorCode is written only when secondParam is non-null and non-empty;
                // otherwise whatever the params object already held is left in place.
                if (!subErrorCode.isNullOrEmpty()) {
                    value.subErrorCode = subErrorCode
                }
                Unit
            }
            11 -> {
                value as FirebaseAnalyticsEventParams
                val pattern = firstParam
                val errorCode = secondParam

                value.screenName = "回線認証"
                // firstParam goes to pattern and secondParam to errorCode here, the reverse of
                // selector 10, where firstParam is the error code.
                value.pattern = pattern
                value.errorCode = errorCode
                Unit
            }
            else -> {
                // Any selector above 11 or below 0 ends here. A null WebView is accepted and takes
                // the same firstParam fallback as an empty URL.
                // Falls back to the first parameter when the page has no URL.
                (value as WebView?).let {
                    "${secondParam}Webview(${it?.url.orEmpty().ifEmpty { firstParam }}）"
                }
            }
        }
    }
}
