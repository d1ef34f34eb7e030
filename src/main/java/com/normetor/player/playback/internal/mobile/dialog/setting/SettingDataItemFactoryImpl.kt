package com.normetor.player.playback.internal.mobile.dialog.setting

import android.content.Context
import com.lanretix.android.smartpass.R
import java.text.DecimalFormat

class SettingDataItemFactoryImpl(private val titleProvider: ((quality: Int) -> String?)?) : SettingDataItemFactory {

    /**
     * With no provider, every quality gets the default string-resource label.
     */
    constructor() : this(null)

    /**
     * At most two fraction digits, with trailing zeros dropped: 1.0 gives "1" and 1.25 gives
     * "1.25".
     */
    internal val speedFormat = DecimalFormat("#.##")

    // Uses the custom title provider when it yields a title, otherwise the default quality label.
    fun getQualityTitle(context: Context, quality: Int): String {
        return titleProvider?.invoke(quality) ?: context.getString(
            R.string.paas_quality_item_title,
            quality
        )
    }
}
