/*
 * A single suspend method returns the user survey version, or null.
 */
package com.lanretix.smartpass.ui.enquete

import com.lanretix.smartpass.core.model.Version

fun interface EntertainmentUserSurveyLoader {
    suspend fun loadUserSurvey(): Version.EntertainmentUserSurvey?
}
