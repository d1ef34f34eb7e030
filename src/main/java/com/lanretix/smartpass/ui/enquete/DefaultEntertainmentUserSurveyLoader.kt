/*
 * Reads the stored entertainment survey from AppPreferences on the injected default dispatcher and
 * returns it unchanged, including a null result when getEntertainmentSurvey yields none.
 */
package com.lanretix.smartpass.ui.enquete

import com.lanretix.smartpass.core.model.Version
import com.lanretix.smartpass.di.AppModule
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DefaultEntertainmentUserSurveyLoader @Inject constructor(
    val appPrefs: AppPreferences,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) val dispatcher: CoroutineDispatcher,
) : EntertainmentUserSurveyLoader {
    /**
     * The repository calls this once per fetchEnquete.
     */
    override suspend fun loadUserSurvey(): Version.EntertainmentUserSurvey? =
        withContext(dispatcher) {
            appPrefs.getEntertainmentSurvey()
        }
}
