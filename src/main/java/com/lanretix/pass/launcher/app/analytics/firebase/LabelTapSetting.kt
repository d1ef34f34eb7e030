package com.lanretix.pass.launcher.app.analytics.firebase

import com.lanretix.android.lola.client.oidc.ModeDispatcher
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModel
import com.lanretix.smartpass.ui.phoneauth.PhoneAuthViewModel

/**
 * All branches need value to be FirebaseAnalyticsEventParams. selector picks which fields the
 * three parameters fill, and their meaning changes per branch.
 */
class LabelTapSetting(
    val firstParam: String,
    val secondParam: String?,
    val thirdParam: String?,
    val selector: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // The cast runs before dispatch, so a wrong value type throws ClassCastException for every
        // selector, even one that would not touch it.
        value as FirebaseAnalyticsEventParams
        return when (selector) {
            0 -> FirebaseAnalyticsEventComponent.Error.detailEventParams(firstParam, secondParam, thirdParam, value)
            1 -> FirebaseAnalyticsEventComponent.Favorite.textLinkTapParams(firstParam, secondParam, thirdParam, value)
            2 -> FirebaseAnalyticsEventComponent.Favorite.tabTapParams(firstParam, secondParam, thirdParam, value)
            3 -> FirebaseAnalyticsEventComponent.FavoriteMusicList.contentTapParams(firstParam, secondParam, thirdParam, value)
            4 -> FirebaseAnalyticsEventComponent.FavoriteMusicList.buttonTapParams(firstParam, secondParam, thirdParam, value)
            5 -> FirebaseAnalyticsEventComponent.FavoriteVideoList.contentTapParams(firstParam, secondParam, thirdParam, value)
            6 -> FirebaseAnalyticsEventComponent.FavoriteVideoList.modalButtonTapParams(firstParam, secondParam, thirdParam, value)
            7 -> FirebaseAnalyticsEventComponent.HomeInformation.detailEventParams(firstParam, secondParam, thirdParam, value)
            8 -> FirebaseAnalyticsEventComponent.MusicPlayer.buildMusicMiniplayerOpen(firstParam, secondParam, thirdParam, value)
            9 -> FirebaseAnalyticsEventComponent.MusicPlayer.buildMusicMiniplayerClose(firstParam, secondParam, thirdParam, value)
            10 -> FirebaseAnalyticsEventComponent.MusicPlayer.buildMusicFullplayerOpen(firstParam, secondParam, thirdParam, value)
            11 -> FirebaseAnalyticsEventComponent.Search.applyFavoriteCategoryListItem(firstParam, secondParam, thirdParam, value)
            12 -> FirebaseAnalyticsEventComponent.ServiceList.applyServiceTap(firstParam, secondParam, thirdParam, value)
            13 -> FirebaseAnalyticsEventComponent.VideoDetail.onContentTapBody(firstParam, secondParam, thirdParam, value)
            14 -> FirebaseAnalyticsEventComponent.VideoDetail.onButtonTapBody(firstParam, secondParam, thirdParam, value)
            15 -> FirebaseAnalyticsEventComponent.VideoPlayer.onVideoPlayBody(firstParam, secondParam, thirdParam, value)
            // This is a raw pass-through: the three parameters go straight into category, action
            // and label, and nulls are kept.
            16 -> {
                value.eventCategory = firstParam
                value.eventAction = secondParam
                value.eventLabel = thirdParam
                Unit
            }
            17 -> {
                // Reading the static field initializes the view model class.
                TabFavoriteViewModel.DEFAULT_INDEX
                ModeDispatcher.prepareSend(thirdParam, "\$frameName", "\$this\$send", "お気に入り", value)
                value.seriesTitle = firstParam.take(100)
                // Selector 17 requires a non-null secondParam, because a null one throws
                // NullPointerException. Both titles are cut to their first 100 characters, so a
                // 130-character title keeps 100 and a 40-character one is unchanged.
                value.episodeTitle = secondParam!!.take(100)
                value.frameName = thirdParam
                Unit
            }
            18 -> {
                TabFavoriteViewModel.DEFAULT_INDEX
                ModeDispatcher.prepareSend(thirdParam, "\$frameName", "\$this\$send", "お気に入り", value)
                value.playlistId = firstParam
                // A null playlist name is replaced by a fixed placeholder string instead of being
                // stored as null.
                value.playlistName = secondParam ?: "取得できませんでした"
                value.frameName = thirdParam
                Unit
            }
            else -> {
                PhoneAuthViewModel.VERSION_CODE_DEFAULT
                ModeDispatcher.prepareSend(secondParam, "\$eventLabel", "\$this\$send", "回線認証", value)
                value.eventCategory = firstParam
                value.eventLabel = secondParam
                value.errorCode = thirdParam
                Unit
            }
        }
    }
}
