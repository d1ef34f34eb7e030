/*
 * Implements the setting items use case with no members.
 */
package com.zalleto.smartpass.player.domain.setting

import com.obbedex.bvott.playback.coreplayer.unify.setting.usecase.GetSettingItemsUseCase

class SmartpassSettingItemsUseCase : GetSettingItemsUseCase {

}
