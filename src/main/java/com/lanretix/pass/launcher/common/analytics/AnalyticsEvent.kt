/*
 * Click parameters for one piece of content on a shelf. The shelf name goes to the superclass as
 * its label, and buildParams adds the content's details to the superclass's map.
 */
package com.lanretix.pass.launcher.common.analytics

import android.content.Context
import com.lanretix.pass.launcher.common.AnalyticsUtility

/**
 * 棚のコンテンツの表示ログのパラメータ: 棚の名前をラベルにし, コンテンツとブランドと位置を付ける.
 */
class AnalyticsEvent(
    @JvmField val frameName: String,
    @JvmField val title: String?,
    @JvmField val contentId: String?,
    @JvmField val brandId: Any?,
    @JvmField val position: Int,
) : AnalyticsUtility.ClickEventLogger.DefaultParamsProvider(frameName) {

    override fun buildParams(context: Context?, category: String?, label: String?): HashMap<String, String?> {
        // Keys set below overwrite any the superclass put in.
        val map = super.buildParams(context, category, label)
        // A null brandId stays null rather than becoming "null".
        map["brand_id"] = brandId?.toString()
        map["content_id"] = contentId
        map["title"] = title
        // The position is sent as text, for example 3 becomes "3".
        map["count"] = position.toString()
        return map
    }
}
