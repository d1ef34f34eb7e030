package com.lanretix.pass.launcher.app.analytics.firebase

import android.net.Uri

/**
 * Inner classes can only be created from an instance of this class.
 */
class FirebaseAnalyticsEventComponent {
    // Daily
    inner class Daily {
        fun onDailySaveButtonTap(name: String, label: String, sortPattern: String) {
            send(FirebaseAnalyticsCustomEvent.ButtonTap) {
                screenName = dailyContentsEidtScreenName
                buttonName = name
                buttonLabel = label
                pattern = sortPattern
                // This event always sends contentOrder as null.
                contentOrder = null // TODO : これいるのか？
            }
        }
    }

    enum class DailyType(val label: String) {
        LocationSetting("地域を設定する"),
        TodayWeather("今日の天気"),
        RainRadar("付近の雨雲"),
        Uv("紫外線情報"),
        Heatstroke("熱中症情報"),
        Operation("運行情報"),
        RouteSearch("ルート検索"),
        DailyBonus("毎日ガチャ"),
        DailyCustomsUiSetting("編集"),
        DailyCustomsUiNewNotifyCard("カード追加のお知らせ"),
        Anshin("データお預かり"),
        WeatherClothes("服装予報"),
    }

    // 映像音声
    inner class Entertainment {
        fun onTextLinkTap() {
            send(FirebaseAnalyticsCustomEvent.TextLinkTap) {
                screenName = "ホーム"
                eventCategory = "ホーム"
                eventAction = "動画自動再生設定"
                eventLabel = "動画自動再生設定_ct"
                textLinkName = "動画自動再生設定"
                textLinkLabel = "動画自動再生設定"
            }
        }
    }

    // クーポン詳細
    inner class CouponDetail {
        /**
         * couponId may be null and is passed as eventAction unchanged.
         */
        fun onFloatingActionButtonImp(couponId: String?) {
            send(FirebaseAnalyticsCustomEvent.Impression) {
                screenName = "クーポン詳細"
                eventAction = couponId
                eventCategory = "フローティングアクションボタン"
                // The impression uses one fixed combined label, whichever single button is tapped
                // later.
                eventLabel = "Pontaバーコード-auPAY"
            }
        }

        /**
         * Tap label comes from the enum; the overload below takes a free-form string for labels
         * outside it.
         */
        fun onFloatingActionButtonTap(button: CouponDetailFloatingActionButton, couponId: String?) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                screenName = "クーポン詳細"
                eventAction = couponId
                eventCategory = "フローティングアクションボタン"
                eventLabel = button.eventLabel
            }
        }

        fun onFloatingActionButtonTap(action: String, couponId: String?) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                screenName = "クーポン詳細"
                eventAction = couponId
                eventCategory = "フローティングアクションボタン"
                eventLabel = action
            }
        }

        fun onAuPayButtonTap() {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                screenName = "クーポン詳細"
                eventCategory = "クーポン詳細"
                eventLabel = "auPAYへ"
            }
        }
    }

    enum class CouponDetailFloatingActionButton(val eventLabel: String) {
        PontaBarcode("Pontaバーコード"), AuPay("auPAY");
    }

    // Error
    inner class Error {
        fun onErrorCustomLogin(screen: String, errorCd: String, errorMsg: String) {
            send(FirebaseAnalyticsCustomEvent.ErrorCustom) {
                screenName = screen
                eventCategory = "ログインエラー"
                eventAction = errorCd
                eventLabel = errorMsg
                errorName = "ログインエラー"
                // The login error code goes into eventAction; errorCode is always the literal "not
                // set" here.
                errorCode = "not set"
                errorMessage = errorMsg
            }
        }

        fun onErrorCustomLola(
            screen: String,
            lolaErrorType: LOLaErrorType,
            errorCd: String?,
            errorMsg: String?
        ) {
            send(FirebaseAnalyticsCustomEvent.ErrorCustom) {
                screenName = screen
                eventCategory = "LOLaエラー"
                eventAction = lolaErrorType.action
                eventLabel = lolaErrorType.label
                errorName = "LOLaエラー"
                errorCode = errorCd
                errorMessage = errorMsg
            }
        }

        /**
         * Only the code is sent here; eventLabel, errorName and errorMessage stay unset.
         */
        fun onErrorCustomLemonade(code: String) {
            send(FirebaseAnalyticsCustomEvent.ErrorCustom) {
                screenName = "スプラッシュ"
                eventCategory = "システムauID取得処理"
                eventAction = "エラーコード取得_Lemonade"
                errorCode = code
            }
        }

        fun onErrorCustomPrincipalRetry(action: String, code: String) {
            send(FirebaseAnalyticsCustomEvent.ErrorCustom) {
                screenName = "スプラッシュ"
                eventCategory = "ユーザー情報取得処理"
                eventAction = action
                errorCode = code
            }
        }

        fun onErrorCustomSSL(screen: String, errorCd: String, to: Uri?, from: Uri?) {
            send(FirebaseAnalyticsCustomEvent.ErrorCustom) {
                screenName = screen
                eventCategory = "SSLエラー表示"
                // Prefers the destination URI and falls back to the origin URI, then to "not set";
                // errorMessage below repeats this same choice.
                eventAction = to?.toString() ?: from?.toString() ?: "not set"
                eventLabel = errorCd
                errorName = "WebViewSSLエラー"
                // The prefix depends only on whether `to` is null, so with both URIs null the code
                // still reads 遷移元エラー_ while the message is "not set".
                errorCode =
                    if (to != null) "遷移先エラー_$errorCd" else "遷移元エラー_$errorCd"
                errorMessage = to?.toString() ?: from?.toString() ?: "not set"
            }
        }
    }

}
