/*
 * When the flag is set, it reads from a PreferenceStore whether the reached-limit dialog was
 * already shown. It then passes that value, as a one-item flow, to s together with a
 * PlaybackFlagLaunchLambda. Otherwise it returns a flow with a single Unit.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class ReachedLimitDialogSuspendLambda(private val repository: PlayerSkipFlows) {
    public suspend operator fun invoke(flag: Boolean): Flow<*> {
        if (flag) {
            val settings = repository.playerSkipRepository.dataSource.preferences
            // false is passed as the default for the key_showed_reached_limit_dialog lookup.
            val showed = PreferenceStore(settings.context, debug = settings.msno)
                .getPreference(null, "key_showed_reached_limit_dialog", false) as Boolean


            return s(
                PlaybackFlagLaunchLambda(repository),
                flowOf(showed)
            )
        }

        return flowOf(Unit)
    }
}
