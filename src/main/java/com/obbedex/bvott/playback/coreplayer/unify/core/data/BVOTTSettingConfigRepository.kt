/*
 * Implements SettingConfigRepository with an auto-play type check and access to a private
 * SharedPreferences file.
 */
package com.obbedex.bvott.playback.coreplayer.unify.core.data

import android.content.Context
import android.content.SharedPreferences
import com.obbedex.bvott.playback.core.setting.SettingItemType

internal class BVOTTSettingConfigRepository : SettingConfigRepository {

    /**
     * Returns true only for AutoPlay; for example, Speed or AutoOpSkip give false.
     */
    fun isAutoPlay(type: SettingItemType): Boolean {
        return when (type) {
            SettingItemType.AutoPlay -> true
            else -> false
        }
    }

    /**
     * MODE_PRIVATE restricts the file to this app, and Android hands back the same instance for a
     * given name within a process.
     */
    internal fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("bvott_setting_config", Context.MODE_PRIVATE)
    }

    companion object
}
