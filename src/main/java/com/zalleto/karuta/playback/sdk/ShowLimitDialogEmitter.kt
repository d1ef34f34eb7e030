/*
 * Flow that, when collected, saves whether the skip-limit dialog was shown into the preferences
 * for localData's msno, then emits Unit once.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun showLimitDialogEmitter(limitRepository: LocalDataHolder, showed: Boolean): Flow<Unit> = flow {
    val localData = limitRepository.localData
    PreferenceStore(localData.context, localData.msno).putPreference(null, "key_showed_reached_limit_dialog", showed)
    emit(Unit)
}
