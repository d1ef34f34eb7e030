/*
 * Implements the setting-items interface as a stateless class with no members.
 */
package com.obbedex.bvott.playback.coreplayer.unify.setting.usecase

class BVOTTSettingItemsUseCase : GetSettingItemsUseCase
