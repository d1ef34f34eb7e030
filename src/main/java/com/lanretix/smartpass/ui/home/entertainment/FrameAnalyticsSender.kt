/*
 * Fills the passed FirebaseAnalyticsEventParams for a click on one content item. It sets a
 * screen-name parameter through ModeDispatcher, a category, and an action and label built from
 * fixed text plus the frame, shelf and content values. It also stores each raw value in its own
 * field.
 */
package com.lanretix.smartpass.ui.home.entertainment

import com.lanretix.android.lola.client.oidc.ModeDispatcher
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

/**
 * Fills the analytics parameters for a click on an entertainment content item.
 */
class FrameAnalyticsSender(
    val frameTitle: String,
    val shelfTitle: String,
    val shelfId: Int,
    val shelfOrder: Int,
    val contentOrder: Int,
    val contentId: Int,
    val contentTitle: String,
    val frameOrder: Int
) : (FirebaseAnalyticsEventParams) -> Unit {
    override fun invoke(arg: FirebaseAnalyticsEventParams) {
        ModeDispatcher.setScreenNameParam(contentTitle, "\$contentTitle", "\$this\$send", "\u30db\u30fc\u30e0", arg)
        arg.eventCategory = "\u30a8\u30f3\u30bf\u30e1"
        // The action joins frameTitle, shelfTitle, shelfId, shelfOrder and contentOrder, with
        // fixed text between them.
        arg.eventAction = "${frameTitle}_${shelfTitle}\u68da_\u68daID${shelfId}_\u68da\u9806${shelfOrder}" +
            "\u756a\u76ee_ct_\u30b3\u30f3\u30c6\u30f3\u30c4${contentOrder}\u756a\u76ee"
        arg.eventLabel = "\u30a8\u30f3\u30bf\u30e1_\u68daID${shelfId}_\u30b3\u30f3\u30c6\u30f3\u30c4ID${contentId}_${contentTitle}"
        arg.frameName = frameTitle
        // The numeric fields are stored as decimal strings (for example, frameOrder 3 becomes
        // "3").
        arg.frameOrder = frameOrder.toString()
        arg.shelfId = shelfId.toString()
        arg.shelfName = shelfTitle
        arg.shelfOrder = shelfOrder.toString()
        arg.contentId = contentId.toString()
        arg.contentLabel = contentTitle
        arg.contentOrder = contentOrder.toString()
    }
}
