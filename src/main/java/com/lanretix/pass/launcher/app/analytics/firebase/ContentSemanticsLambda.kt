package com.lanretix.pass.launcher.app.analytics.firebase

import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.lanretix.android.lola.client.oidc.ModeDispatcher
import com.lanretix.smartpass.ui.coupon.TabCouponDetailViewModel
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModel
import com.lanretix.smartpass.ui.phoneauth.PhoneAuthViewModel
import com.lanretix.smartpass.ui.settings.auid.AuIdWebViewActivity

/**
 * One function object serves several call sites. selector picks the branch, and firstParam and
 * secondParam mean something different in each branch, as the local names each branch binds show.
 */
class ContentSemanticsLambda(
    val firstParam: String,
    val secondParam: String?,
    val selector: Int,
) : Function1<Any?, Any?> {
    /**
     * value must match the branch. It must be FirebaseAnalyticsEventParams for 0–7 and 9–11,
     * SemanticsPropertyReceiver for 8, and a WebView or null otherwise. A mismatch throws
     * ClassCastException. Branches that only fill in value return Unit.
     */
    override fun invoke(value: Any?): Any? {
        return when (selector) {
            0 -> FirebaseAnalyticsEventComponent.CouponDetail.eventParams(firstParam, secondParam, value as FirebaseAnalyticsEventParams)
            1 -> FirebaseAnalyticsEventComponent.Error.eventParams(firstParam, secondParam, value as FirebaseAnalyticsEventParams)
            2 -> FirebaseAnalyticsEventComponent.FavoriteVideoList.buttonTapParams(firstParam, secondParam, value as FirebaseAnalyticsEventParams)
            3 -> FirebaseAnalyticsEventComponent.HomeInformation.eventParams(firstParam, secondParam, value as FirebaseAnalyticsEventParams)
            4 -> FirebaseAnalyticsEventComponent.LocationSettings.buildButtonTap(firstParam, secondParam, value as FirebaseAnalyticsEventParams)
            5 -> FirebaseAnalyticsEventComponent.MusicAutoPlaySetting.buildDialogTap(firstParam, secondParam, value as FirebaseAnalyticsEventParams)
            6 -> {
                value as FirebaseAnalyticsEventParams
                val eventTapDetail = firstParam
                val eventLabel = secondParam
                ModeDispatcher.prepareSend(eventLabel, "\$tapEventLabel", "\$this\$send", "AIエージェント", value)
                value.eventCategory = "利用規約"
                value.eventAction = eventTapDetail
                value.eventLabel = eventLabel
                Unit
            }
            7 -> {
                value as FirebaseAnalyticsEventParams
                val screenName = firstParam
                val provider = secondParam
                // Reading the static field initializes the view model class.
                TabCouponDetailViewModel.DEFAULT_VALUE
                ModeDispatcher.prepareSend(provider, "\$provider", "\$this\$send", screenName, value)
                value.eventCategory = "提供元"
                value.eventLabel = provider
                Unit
            }
            // A null secondParam is rendered as the text "null" by the string template, so "A"
            // with null becomes "A、null".
            8 -> {
                (value as SemanticsPropertyReceiver).contentDescription =
                    "$firstParam、$secondParam"
                Unit
            }
            9 -> {
                value as FirebaseAnalyticsEventParams
                val textLinkName = firstParam
                val eventLabel = secondParam
                TabFavoriteViewModel.DEFAULT_INDEX
                ModeDispatcher.prepareSend(textLinkName, "\$textLinkName", "\$this\$send", "お気に入り", value)
                value.textLinkName = textLinkName
                value.textLinkLabel = eventLabel
                Unit
            }
            10 -> {
                value as FirebaseAnalyticsEventParams
                val errorCode = firstParam
                val subErrorCode = secondParam
                PhoneAuthViewModel.VERSION_CODE_DEFAULT
                ModeDispatcher.prepareSend(errorCode, "\$errorCode", "\$this\$send", "回線認証", value)
                value.eventCategory = "アプリ認証エラー"
                value.errorCode = errorCode

                // subErrorCode is written only when it is non-null and non-empty. An empty string
                // leaves whatever value already holds untouched.
                if (!subErrorCode.isNullOrEmpty()) {
                    value.subErrorCode = subErrorCode
                }
                Unit
            }
            11 -> {
                value as FirebaseAnalyticsEventParams
                val pattern = firstParam
                val errorCode = secondParam

                PhoneAuthViewModel.VERSION_CODE_DEFAULT
                ModeDispatcher.prepareSend(pattern, "\$pattern", "\$this\$send", "回線認証", value)
                value.pattern = pattern
                // errorCode is copied as-is, including null.
                value.errorCode = errorCode
                Unit
            }
            else -> {
                // Any selector above 11 or below 0 ends here. A null WebView is accepted and takes
                // the same firstParam fallback as an empty URL.
                AuIdWebViewActivity.Companion
                // Falls back to the first parameter when the page has no URL.
                (value as WebView?).let {
                    androidx.constraintlayout.widget.a_2.z(
                        secondParam,
                        "Webview(",
                        it?.url.orEmpty().ifEmpty { firstParam },
                        "）",
                    )
                }
            }
        }
    }
}
