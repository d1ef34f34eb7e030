/*
 * Bundles the application context, exposed as a plain Context, with preferences, the title logo
 * repository, a version response and optional logo items; it has no behaviour.
 */
package com.lanretix.pass.launcher.application

import android.app.Application
import android.content.Context

import com.lanretix.pass.launcher.http.xml.VersionResponse
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.TitleLogoRepository

class CheckImageTask(
    context: Application,
    val appPrefs: AppPreferences,
    val titleLogoRepository: TitleLogoRepository,
    val version: VersionResponse,
    val titleLogoItems: VersionResponse.TitleLogoItems?,
) {
    val context: Context = context
}
