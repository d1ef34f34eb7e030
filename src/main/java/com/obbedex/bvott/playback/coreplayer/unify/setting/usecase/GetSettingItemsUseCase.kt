/*
 * Declares an empty interface for setting-item use cases; it has no members to implement.
 */
package com.obbedex.bvott.playback.coreplayer.unify.setting.usecase

interface GetSettingItemsUseCase
