/*
 * Pairs a display name with a Type that says which setting a row stands for.
 */
package com.lanretix.smartpass.ui.settings

data class SettingItem(
  val name: String,
  val type: Type,
) {
  enum class Type {
    AuIdSetting,
    AppSetting,
    PushSetting,
    LocationSetting,
    VideoAutoPlaySetting,
    MusicAutoPlaySetting,
    FeatureSetting,
    CacheDeleteSetting,

    ShowDevelopData,
  }
}
