/*
 * Fills analytics event fields from three strings, picking the layout by a fixed selector. The
 * argument is always cast to FirebaseAnalyticsEventParams before the branch is chosen, so every
 * selector needs that type. Several selectors share one layout, and each branch returns Unit.
 * Selectors outside 0 to 18 fall to a branch that records an error code under a fixed screen name.
 */
package com.lanretix.pass.launcher.app.analytics.firebase


class LabelTapSetting(
    val firstParam: String,
    val secondParam: String?,
    val thirdParam: String?,
    val selector: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // The cast sits before the when, so even the fallback branch throws ClassCastException for
        // any other argument type.
        value as FirebaseAnalyticsEventParams
        return when (selector) {
            // 0 to 15 fill what the component's matching send blocks fill: Error.onErrorCustomLogin,
            // Favorite.onTextLinkTap and onTabTap, FavoriteMusicList.onContentTap and onButtonTap,
            // FavoriteVideoList.onContentTap and onModalButtonTap, HomeInformation.onInformationTap,
            // the MusicPlayer mini/full player events, Search.onListItemTapFavoriteCategory,
            // ServiceList.onServiceTap, VideoDetail.onContentTap and onButtonTap, VideoPlayer.onVideoPlay.
            0 -> value.run {
                screenName = firstParam
                eventCategory = "ログインエラー"
                eventAction = secondParam
                eventLabel = thirdParam
                errorName = "ログインエラー"
                errorCode = "not set"
                // thirdParam fills both eventLabel and errorMessage, and errorName repeats the
                // category constant, so the label and message always match.
                errorMessage = thirdParam
            }
            1 -> value.run {
                screenName = firstParam.take(100)
                textLinkName = secondParam
                textLinkLabel = thirdParam
            }
            // Selectors 2, 4 and 14 store identical fields, so they differ only in which caller
            // uses them.
            2, 4, 14 -> value.run {
                screenName = firstParam.take(100)
                buttonName = secondParam
                buttonLabel = thirdParam
            }
            3 -> value.run {
                screenName = firstParam.take(100)
                playlistId = secondParam
                playlistName = thirdParam
            }
            5, 13, 15 -> value.run {
                screenName = firstParam.take(100)
                // The safe call keeps null titles null; a non-null title of 150 characters is cut
                // to its first 100.
                seriesTitle = secondParam?.take(100)
                episodeTitle = thirdParam?.take(100)
            }
            6 -> value.run {
                screenName = firstParam.take(100)
                buttonName = secondParam
                popupName = thirdParam
            }
            7 -> value.run {
                screenName = "ホーム"
                eventCategory = "${firstParam}_ホームお知らせ枠"
                eventLabel = secondParam
                eventAction = thirdParam
            }
            // These selectors set the three event fields to not set explicitly, which overwrites
            // any earlier values on the params object.
            8, 9, 10 -> value.run {
                eventCategory = "not set"
                eventAction = "not set"
                eventLabel = "not set"
                screenName = firstParam.take(100)
                playlistId = secondParam
                playlistName = thirdParam
            }
            11 -> value.run {
                // secondParam appears only in listItemName; with A, B and C as the three strings,
                // listItemName becomes B_C and eventAction ends in _C.
                screenName = "検索_人気カテゴリ_$firstParam"
                eventCategory = "検索"
                eventAction = "人気カテゴリ_$thirdParam"
                eventLabel = thirdParam
                listItemName = "${secondParam}_${thirdParam}"
            }
            12 -> value.run {
                screenName = "サービス一覧"
                eventCategory = firstParam
                eventLabel = secondParam
                text = thirdParam
            }
            16 -> {
                value.eventCategory = firstParam
                value.eventAction = secondParam
                value.eventLabel = thirdParam
                Unit
            }
            17 -> {
                value.screenName = "お気に入り"
                value.seriesTitle = firstParam.take(100)
                // The !! throws NullPointerException when secondParam is null, so callers using
                // selector 17 must supply an episode title.
                value.episodeTitle = secondParam!!.take(100)
                value.frameName = thirdParam
                Unit
            }
            18 -> {
                value.screenName = "お気に入り"
                value.playlistId = firstParam
                // A null playlist name is replaced by a fixed fallback text rather than being
                // stored as null.
                value.playlistName = secondParam ?: "取得できませんでした"
                value.frameName = thirdParam
                Unit
            }
            else -> {
                value.screenName = "回線認証"
                value.eventCategory = firstParam
                value.eventLabel = secondParam
                value.errorCode = thirdParam
                Unit
            }
        }
    }
}
