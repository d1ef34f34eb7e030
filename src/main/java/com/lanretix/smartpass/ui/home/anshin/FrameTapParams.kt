package com.lanretix.smartpass.ui.home.anshin

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.core.model.HomeTitleSettings

/**
 * Fills the tap parameters of a frame's title link ("もっとみる"). variant tells the frames apart in
 * the label: 1 for the daily and weekly frames, 4 for the recommendations; any other value gives
 * the plain label.
 */
class FrameTapParams(
    private val frame: HomeTitleSettings.FrameData,
    private val variant: Int,
) : (FirebaseAnalyticsEventParams) -> Unit {
    override fun invoke(params: FirebaseAnalyticsEventParams) {
        params.screenName = "ホーム"
        params.eventCategory = frame.frameKey
        params.eventAction = "もっとみる"
        params.eventLabel = when (variant) {
            4 -> "もっとみる_おすすめ_遷移"
            else -> "もっとみる_遷移"
        }
        params.frameName = frame.titleArea?.title?.text
    }
}
